// Stand-in for the Baidu/Duoku single-player platform SDK: MM billing data (callers pass null).
package com.duoku.platform.single.item;

public class DKCMMMData {
}
