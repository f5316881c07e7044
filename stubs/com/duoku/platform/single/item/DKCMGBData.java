// Stand-in for the Baidu/Duoku single-player platform SDK: game base billing data (callers pass null).
package com.duoku.platform.single.item;

public class DKCMGBData {
}
