package com.raldador.tar2.role;

import com.raldador.tools.XDReader;

import java.util.Vector;

/**
 * 车手管理
 */
public class RoleManager
{
	private static RoleManager instance = null;
	/** 级别与经验值的对应信息 */
	Vector<RoleLevel> role_level = new Vector<RoleLevel>();
	/** 所有可用的技能 */
	Vector<RoleSkill> role_skill = new Vector<RoleSkill>();
	/** 所有车手 */
	Vector<Role> roles = new Vector<Role>();
	
	/**
	 * 取得当前级别
	 * @param exp 当前经验值
	 * @return 当前级别
	 */
	protected int getLevel(int exp)
	{
		// This is a binary search over levels sorted by start experience. A level covers [start,
		// start + toNext). Values below the first level give 0, and values above the last level
		// give the last index.
		int leftIndex = 0;
		int rightIndex = role_level.size() - 1;
		int midIndex;
		while(true)
		{
			midIndex = (leftIndex + rightIndex) / 2;
			int cur_exp = role_level.get(midIndex).getLevelExp();
			if(exp >= cur_exp + role_level.get(midIndex).getExpToNext())
			{
				leftIndex = midIndex + 1;
			}
			else if(exp < cur_exp)
			{
				rightIndex = midIndex - 1;
			}
			else
			{
				rightIndex = midIndex;
				leftIndex = midIndex;
			}
			// Stops when the range has collapsed. A matching midpoint collapses it at once, and
			// the left index is returned.
			if(rightIndex <= leftIndex) break;
		}
		return leftIndex;
	}
	
	/**
	 * 取得主车手
	 * @return 主车手的ID
	 */
	public int getMainDriver()
	{
		return RoleData.instance().getSelectRoleID()[0];
	}
	
	/**
	 * 根据车手的Id获取车手
	 * @param roleId 车手下标
	 * @return 车手引用
	 */
	public Role getRole(int roleId)
	{
		if(roleId >= 0 && roleId < roles.size())
			return roles.get(roleId);
		return null;
	}
	
	/**
	 * 获取车手的数量
	 */
	public int getRoleCount()
	{
		return roles.size();
	}
	
	/**
	 * 获得等级信息 
	 * @param level等级
	 * @return 等级信息
	 */
	protected RoleLevel getRoleLevel(int level)
	{
		// Throws ArrayIndexOutOfBoundsException for levels outside the table. Role relies on
		// maxLevel being in range.
		return role_level.elementAt(level);
	}
	
	/**
	 * 获得当前副车手
	 * @return 副车手的ID
	 */
	public int getSecondDriver()
	{
		return RoleData.instance().getSelectRoleID()[1];
	}
	
	/**
	 * 获取一项技能的备份
	 * @param skillId 技能ID
	 * @return 车手给定的技能id的克隆选项
	 */
	protected RoleSkill getSkill(int skillId)
	{
		// A copy is returned, so each role owns its own skill state.
		return role_skill.get(skillId).copy();
	}
	
	/**
	 * 初始化
	 * 装入车手级别经验的转化信息
	 * 装入个车手可能的技能信息
	 * 装入各个车手的信息
	 */
	public void init()
	{
		// A second launch in the same process loads the tables again, not on top of the first.
		role_level.clear();
		role_skill.clear();
		roles.clear();
		// Files are loaded in this order because the Role constructor looks up skills already
		// loaded from the skill table.
		XDReader reader = XDReader.create("data/role_grow_data.xd");
		if(reader != null)
		{
			int length = reader.getRecordCount();
			for(int i = 0; i < length; i++)
			{
				RoleLevel cache = RoleLevel.create(reader);
				role_level.add(cache);
			}
		}
		reader = XDReader.create("data/role_skill_data.xd");
		if(reader != null)
		{
			int length = reader.getRecordCount();
			for(int i = 0; i < length; i++)
			{
				RoleSkill skill = new RoleSkill(reader);
				role_skill.add(skill);
			}
		}
		reader = XDReader.create("data/role_data.xd");
		if(reader != null)
		{
			int length = reader.getRecordCount();
			for(int i = 0; i < length; i++)
			{
				Role role = new Role(reader);
				roles.add(role);
			}
		}
	}

	/**
	 * 取得对象的实例 
	 * @return 车手对象管理实例
	 */
	public static RoleManager instance()
	{
		if(instance == null)
		{
			instance = new RoleManager();
		}
		return instance;
	}
}
