package com.brivotor.lib.pay;

/**
 * Details of a fee point for a pay screen drawn by the game; no adapter fills one in.
 */
public class A5PayInfo {
}
