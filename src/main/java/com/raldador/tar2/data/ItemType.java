/*
 * Defines item codes, display names, and purchase prices for in-race items. Sentinel codes mark no
 * item, loose coins, and a random pick. Prices sit in an array offset by two from the item index.
 */
package com.raldador.tar2.data;

public class ItemType {
	public static final int ITEM_MISSILE = 0; // 追踪飞弹
	public static final int ITEM_RACE = 1; // 加速型道具
	public static final int ITEM_SHIELD = 2; // 保护型道具
	public static final int ITEM_MAGNET = 3; // 吸引型道具
	public static final int ITEM_LIGHTING = 4; // 闪导型道具
	public static final int ITEM_STAR_CARD = 5; // 明星卡
	public static final int ITEM_NONE = Integer.MAX_VALUE; // 没有道具默认值
	public static final int ITEM_MONEY = -1; // 零散的金币
	public static final int ITEM_RANDOM = 9999; // 表示随机

	public static final String ITEM_MISSILE_NAME = "追踪飞弹";
	public static final String ITEM_RACE_NAME = "极速前进";
	public static final String ITEM_SHIELD_NAME = "防御护盾";
	public static final String ITEM_STARTCARD_NAME = "明星卡";
	public static final String ITEM_MONEY_NAME = "金币";

	/**
	 * The first two slots are -1 and are not reached through getItemPrice, which always adds 2 to
	 * the index.
	 */
	private static final int[] ITEM_PRICE = { -1, -1, 5000, 7200, 4500 };// 购买道具时用的价格，getItemPrice函数中item_index已经+2了
	
	/**
	 * 得到购买道具需要花费的钱
	 * 
	 * @param item_index
	 */
	public static int getItemPrice(int item_index) {
		// For example, getItemPrice(0) reads slot 2 and returns 5000, and getItemPrice(2) returns
		// 4500. An index above 2 or below -2 throws ArrayIndexOutOfBoundsException.
		return ITEM_PRICE[item_index+2];
	}
}
