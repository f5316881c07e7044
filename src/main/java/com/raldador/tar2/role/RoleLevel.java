/*
 * One row of the level table: the level number, the experience at which it starts, and the
 * experience needed to reach the next row. create reads the three ints in that order and returns
 * null when given no reader. Role and RoleManager use getLevelExp and getExpToNext to resolve and
 * clamp levels.
 */
package com.raldador.tar2.role;

import com.raldador.tools.XDReader;

/** 级别信息 */
public class RoleLevel
{
	/** 当前等级 */
	private int level;
	/** 当前等级需要经验 */
	private int exp_cur;
	/** 当前等级到下一等级所需要的经验 */
	private int exp_to_next;

	private RoleLevel()
	{

	}
	
	public static RoleLevel create(XDReader reader)
	{
		RoleLevel level = new RoleLevel();
		if(!level.init(reader)) return null;
		return level;
	}
	
	private boolean init(XDReader reader)
	{
		boolean ret = false;
		if(reader != null)
		{
			level = reader.readInt();
			exp_cur = reader.readInt();
			exp_to_next = reader.readInt();
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 当前等级升到下一级需要的经验
	 * @return 当前等级升到下一级需要的经验
	 */
	public final int getExpToNext()
	{
		return exp_to_next;
	}
	
	/**
	 * 获取车手当前级别
	 * @return 车手级别
	 */
	public final int getLevel()
	{
		return level;
	}
	
	/**
	 * 获取当前级别起始经验值
	 * @return 当前级别起点经验
	 */
	public final int getLevelExp()
	{
		return exp_cur;
	}
}
