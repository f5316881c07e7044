/*
 * Loads score-gift records from data/car_gift_data.xd into a static list and answers lookups on
 * it: scores 10, 15 and 30 map to the first three records. A second static list holds indexes of
 * records offered as cumulative gifts. Both lists are shared by all instances, each construction
 * reloads the first, and initAddGiftList must run before getMaxGiftID.
 */
package com.raldador.tar2.xui.components;

import com.raldador.race.data.ConfigUtils;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

/**
 * 分数奖励的管理类
 * */
public class SummaryGiftManager
{
	public static ArrayList<GiftInfo> giftinfo;       //奖励信息列表
	public static ArrayList<Integer> addGiftList;     //累计奖励列表
	private int net_index = 0;
	boolean add = false;

	public SummaryGiftManager()
	{

		giftinfo = new ArrayList<GiftInfo>();
		XDReader reader_car = XDReader.create("data/car_gift_data.xd");
		if (null != reader_car)
		{
			int count = reader_car.getRecordCount();
			for (int i = 0; i < count; i++)
			{
				GiftInfo gift = new GiftInfo(reader_car);
				Debug.logd("giftInfo", gift.toString());
				giftinfo.add(gift);
			}
			reader_car.close();
		}

	}

	/**
	 * 汽车奖励 点击收集车辆次数+1
	 * */
	public void addGiftIndex()
	{
		// The add flag lets each instance raise UserData.giftIndex at most once.
		if (!add)
		{
			UserData.giftIndex = UserData.giftIndex + 1;
			add = true;
		}
	}

	/**
	 * 获取赠送的车辆
	 * */
	public int getAddGift()
	{

		if (null == addGiftList || addGiftList.size() == 0)
		{
			return -1;
		}

		if (UserData.instance().getLevelScore(1) <= 0)
		{
			return -1;
		}

		// Returns an index into giftinfo, not a car id, picked in turn: with list [2, 5, 7] and
		// giftIndex 4 this gives 4 % 3 = 1, so 5.
		return addGiftList.get((UserData.giftIndex) % addGiftList.size());
	}

	/**
	 * 获取三种奖励中，赠送车辆的ID
	 * */
	public int getGiftCarID(int score)
	{
		if (score == 10)
		{
			return giftinfo.get(0).carID;
		}
		else if (score == 15)
		{
			return giftinfo.get(1).carID;
		}
		else if (score == 30)
		{
			return giftinfo.get(2).carID;
		}

		return -1;
	}

	/**
	 * 获取三种奖励中道具的个数
	 * */
	public int getGiftItemNum(int score)
	{
		if (score == 10)
		{
			return giftinfo.get(0).itemCount;
		}
		else if (score == 15)
		{
			return giftinfo.get(1).itemCount;
		}
		else if (score == 30)
		{
			return giftinfo.get(2).itemCount;
		}
		return -1;
	}

	/**
	 * 获取三种奖励中获取星星的颗数
	 * */
	public int getGiftStarNum(int score)
	{
		if (score == 10)
		{
			return giftinfo.get(0).starCount;
		}
		else if (score == 15)
		{
			return giftinfo.get(1).starCount;
		}
		else if (score == 30)
		{
			return giftinfo.get(2).starCount;
		}
		return -1;
	}

	/**
	 * 获取累计奖力中最后一个汽车的ID
	 * */
	public int getMaxGiftCarID()
	{
		return giftinfo.get(giftinfo.size() - 1).carID;
	}

	/**
	 * 获取累计奖励中最后一个赠送汽车的id
	 * */
	public int getMaxGiftID()
	{
		return giftinfo.get(addGiftList.get(addGiftList.size() - 1)).carID;
	}

	/**
	 * 初始化 累计奖励列表
	 * */
	public void initAddGiftList()
	{
		net_index = ConfigUtils.NET_INDEX;
		int maxCarID = GameConfig.instance().getMaxCarID();
		addGiftList = new ArrayList<Integer>();
		for (int i = 0; i < giftinfo.size(); i++)
		{
			// A record qualifies when its id string lists the current NET_INDEX and its car id is
			// above the configured maximum car id.
			if (isAddToList(giftinfo.get(i).IDstr) && maxCarID < giftinfo.get(i).carID)
			{
				addGiftList.add(i);
			}
		}
	}

	/**
	 * 编号列表中包含 net_index 时 该汽车属于累计汽车
	 * */
	public boolean isAddToList(String str)
	{

		boolean is_contain = false;
		// Integer.parseInt throws on any token that is not a plain number, such as " 3" with a
		// space; "1,3,5" with net_index 3 matches on the second token.
		String[] strings = str.split(",");
		Debug.logd("GiftInfo.addgiftindex", strings.toString());
		for (int index = 0; index < strings.length; index++)
		{
			if (net_index == Integer.parseInt(strings[index]))
			{
				is_contain = true;
				break;
			}
		}
		return is_contain;
	}

	public static class GiftInfo
	{
		public int ID;
		public int carID;
		public int starCount;
		public int itemCount;
		public String IDstr;

		/**
		 * Fields are read in file order: four ints, then the id string.
		 */
		public GiftInfo(XDReader reader)
		{
			ID = reader.readInt();
			carID = reader.readInt();
			starCount = reader.readInt();
			itemCount = reader.readInt();
			IDstr = reader.readString();
		}
	}
}
