// Stand-in for the Baidu/Duoku single-player platform SDK: the item to pay for.
package com.duoku.platform.single.item;

public class GamePropsInfo {

	public GamePropsInfo(String id, String price, String title, String userData) {
	}
}
