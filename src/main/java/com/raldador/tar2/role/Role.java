/*
 * Holds one driver read from a config record: name and picture resources, price, flags, screen
 * offsets, and four skill copies whose arguments follow the driver's level. Saved experience and
 * unlock state live in RoleData. fresh() pulls the saved experience, clamps it, resolves the level
 * through RoleManager's level table and pushes that level into every skill. addExp() writes
 * experience, calls fresh() and reports level gains through NotificationCenter. The summing
 * methods combine attribute, fame and gold bonuses from the enabled skills.
 */
package com.raldador.tar2.role;

import android.os.Message;

import com.raldador.race.data.UserData;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.XDReader;

import java.util.Vector;

/**
 * 车手类
 */
public class Role
{
	/**
	 * Key for this driver's saved experience and selection in RoleData, and the bit position of
	 * its unlock flag there.
	 */
	int roleId;
	/** 车手姓名文字描述 */ 
	String name;	
	/** 车手姓名 */
	String namePic;	
	/** 车手肖像 */
	String rolePic;	
	/** 此车手最高等级 */
	int	maxLevel;
	/** 此车手技能 */
	Vector<RoleSkill> skills = new Vector<RoleSkill>(4);
	
	/** 是否是NPC */
	int role_flag;
	int role_price;
	String headImg;
	String role_intr;
	
	String smallHeadImg = "";
	int first_flag;
	
	String carTeamPic = "";
	/** 主屏幕的坐标 */
	public int main_x = 0;
	/** 次屏幕的坐标 */
	public int sec_x = 0;
	
	/** 主屏幕的缩放 */
	public int main_scale_x = 0;
	/** 次屏幕的缩放 */
	public int sec_scale_x = 0;
	/** 当前的级别 */
	private int level = 0;
	/** 车手的经验 */
	private int role_exp = 0;
	/** 级别信息 */
	private RoleLevel level_info = null;
	/** 包含自动收集技能 */
	RoleSkill produce_skill = null;
	
	/**
	 * Fields are read in a fixed order that must match the role data record. RoleManager's skill
	 * and level tables must already be loaded, and RoleData must be initialised, because each
	 * skill id is resolved through RoleManager and init() reads saved experience.
	 */
	public Role(XDReader reader)
	{
		roleId = reader.readInt();
		name = reader.readString();
		namePic = reader.readString();
		rolePic = reader.readString();
		// The value read is reduced by one so maxLevel can index the level table directly; a read
		// value of 10 gives index 9.
		maxLevel = reader.readInt() - 1;
		for(int i = 0; i < 4; i++)
		{
			int skillId = reader.readInt();
			// getSkill returns a copy, so each driver owns its skill objects and can set their
			// levels on its own.
			RoleSkill skill = RoleManager.instance().getSkill(skillId);
			skill.initWithRole(this);
			skills.add(skill);
			// If more than one of the four is a produce skill, the last one read is kept.
			if(skill.isProduce()) produce_skill = skill;
		}
		
		role_flag = reader.readInt();
		headImg = reader.readString();
		role_intr = reader.readString();
		role_price = reader.readInt();
		smallHeadImg = reader.readString();
		first_flag = reader.readInt();
		carTeamPic = reader.readString();
		main_x = reader.readInt();
		sec_x = reader.readInt();
		main_scale_x = reader.readInt();
		sec_scale_x = reader.readInt();	
		init();
	}

	/** 初始化车手状态 */
	private void init()
	{	
		fresh();
	}
	
	/**
	 * 车手经验增加
	 * @param add_exp 增加的经验值
	 * @return 升级的级数
	 */
	public synchronized int addExp(int add_exp)
	{
		int add_level = 0;
		// Experience is only added while the driver is unlocked and below its top level; otherwise
		// nothing is saved and 0 is returned.
		if(level < maxLevel && isUnlocked())
		{
			int saved_level = level;
			RoleData.instance().addRoleExp(roleId, add_exp);
			// fresh() re-reads the saved total, so the difference is the number of levels gained;
			// e.g. level 2 before and 4 after gives 2.
			fresh();
			add_level = level - saved_level;
			if(add_level > 0)
			{
				// The message carries the levels gained as arg1, the driver id as arg2 and this
				// role as obj.
				NotificationCenter.sharedNotificationCenter().post(RoleConstant.NOTIFY_ROLE, 
						Message.obtain(null, RoleConstant.MSG_ROLE_EXP_ADD, add_level, roleId, this));
			}
			// Counts the achievement only on the call that moves the driver onto its top level,
			// not on later calls at that level.
			if(level != saved_level && level == maxLevel)
			{
				UserData.instance().addAchiStatistics(2, 1);
			}
		}
		return add_level;
	}
	
	/**
	 * 刷新车手经验和级别，经验不超过最高等级的起点经验
	 */
	public synchronized void fresh()
	{
		role_exp = RoleData.instance().getRoleExp(roleId);
		RoleLevel max_level = RoleManager.instance().getRoleLevel(maxLevel);
		// Clamping at the start experience of the top level keeps the lookup from going past
		// maxLevel; e.g. a top level starting at 5000 turns a saved 5200 into 5000.
		role_exp = Math.min(role_exp, max_level.getLevelExp());
		// getLevel searches the level table for the entry whose range, from its start experience
		// up to start plus expToNext, contains role_exp; that table index becomes level.
		level = RoleManager.instance().getLevel(role_exp);
		level_info = RoleManager.instance().getRoleLevel(level);
		for(RoleSkill skill : skills)
		{
			// Every skill recomputes its arguments and its enabled state from the new level.
			skill.applyLevel(level);
		}
	}
	
	/**
	 * 获取属性增加
	 */
	public float[] getAttrAddition()
	{
		// Four slots, one per attribute bit that SkillAddition reads; disabled skills and skills
		// of other kinds add nothing.
		float[] addi = {0, 0, 0, 0};	
		for(RoleSkill skill : skills)
		{
			if(!skill.isEnable()) continue;
			if(skill.isAddition())
			{
				float base[] = ((SkillAddition)skill.exec).getAddition();
				for(int i = 0; i < base.length; i++)
				{
					addi[i] += base[i];
				}				
			}
		}
		return addi;
	}	

	/**
	 *  返回车手的车队图片
	 * @return
	 */
	public String getCarTeamPic()
	{
		return carTeamPic;
	}
	
	/**
	 * 获取经验值
	 * @return 当前经验值
	 */
	public int getExp()
	{
		return role_exp;
	}
	
	/**
	 * 获取车手头像信息
	 * @return 头像文件名
	 */
	public synchronized String getHeadImg()
	{
		return headImg;
	}
	
	/**
	 * 获取车手当前级别
	 * @return 车手级别
	 */
	public int getLevel()
	{
		return level;
	}
	
	/**
	 * 获取当前极别经验起点
	 */
	public int getLevelExp()
	{
		// level_info is the table entry that fresh() picked for the current level.
		return level_info.getLevelExp();
	}
	
	/**
	 * 获取车手最高等极
	 * @return 等极
	 */
	public synchronized int getMaxLevel()
	{
		return maxLevel;
	}
	
	/**
	 * 获取车手名称
	 * @return 名称
	 */
	public synchronized String getName()
	{
		return name;
	}
	
	/**
	 * 获取车手名称画面
	 * @return 名称画面文件名
	 */
	public synchronized String getNamePic()
	{
		return namePic;
	}
	
	/**
	 * 获取当前级别升到下一级所需的经验
	 */
	public int getNextExp()
	{
		return level_info.getExpToNext();
	}
	
	/**
	 * 获取此车手的产出技能
	 * @return 产出技能执行
	 */
	public SkillProduce getProduce()
	{
		// Requires a produce skill among the four; without one, produce_skill is null.
		return ((SkillProduce)produce_skill.exec);
	}
	
	public RoleSkill getProduceSkill()
	{
		return produce_skill;
	}
	
	/**
	 * 取得角色所在数组中的下标
	 * @return 角色下标
	 */
	public synchronized int getRoleId()
	{
		return roleId;
	}
	
	public String getRoleIntr()
	{
		return role_intr;
	}

	/**
	 * 获取车手立绘信息
	 * @return 平面画面文件名
	 */
	public synchronized String getRolePic()
	{
		return rolePic;
	}

	/**
	 * 取得角色需要金钱数量
	 */
	public synchronized int getRolePrice()
	{
		return role_price;
	}

	/**
	 * 获取车手现有的技能
	 */
	public final Vector<RoleSkill> getSkills()
	{
		return skills;
	}
	
	public String getSmallHead()
	{
		return smallHeadImg;
	}


	/**
	 * 获取综合效果增加
	 * @param fame
	 * @param golds
	 * @return 0声望增加 1 金币增加
	 */
	public int[] getSummaryAddition(int fame, int golds)
	{
		// Slot 0 sums fame and slot 1 sums gold, with each skill's share rounded by SkillSummary;
		// e.g. two skills at 0.1 on 250 fame give 25 + 25 = 50.
		int[] addition = {0, 0};
		for(RoleSkill skill : skills)
		{
			if(!skill.isEnable()) continue;
			if(skill.isSummary())
			{
				int[] addi = ((SkillSummary)skill.exec).getAddition(fame, golds);
				for(int i = 0; i < addi.length; i++)
				{
					addition[i] += addi[i];
				}
			}
		}
		return addition;
	}

	public float[] getSummaryAdditionValue()
	{
		float[] base_add = {0, 0};
		for(RoleSkill skill : skills)
		{
			// No enable check is made here because SkillSummary.getValue returns zeros for a
			// disabled skill. Values are scaled to percent, so an argument of 0.05 adds 5.
			if(skill.isSummary())
			{
				float[] add = ((SkillSummary)skill.exec).getValue();
				for(int i = 0; i < add.length; i++)
				{
					base_add[i] += add[i] * 100;
				}
			}
		}
		return base_add;
	}
	
	/**
	 * 当前车手是否是配置文件定义的第一个车手
	 * @return 配置文件定义的第一个车手
	 */
	public boolean isFirstRole()
	{
		return first_flag == 1;
	}
	
	/**
	 * 此车手是否是主车手
	 * @return
	 */
	public boolean isMainDriver()
	{
		return roleId == RoleManager.instance().getMainDriver();
	}

	public boolean isNPC()
	{
		// A role_flag of 0 marks an NPC; any other value does not.
		return role_flag == 0;
	}
	
	/**
	 * 此车手是否是副车手
	 * @return
	 */
	public boolean isSecondDriver()
	{
		return roleId == RoleManager.instance().getSecondDriver();
	}
	
	/**
	 * 获取车手状态
	 * @return true表示车手可用
	 */
	public boolean isUnlocked()
	{
		return RoleData.instance().isRoleUnlock(roleId);
	}
	
	/**
	 * 需要多少经验值升级
	 * @return 升级所需经验
	 */
	public int needExp()
	{
		// Example: a level starting at 100 that needs 200 more, with 250 held, gives 200 - (250 -
		// 100) = 50.
		return level_info.getExpToNext() - (role_exp - level_info.getLevelExp());
	}
	
	/**
	 * 设置缺省车手
	 */
	public void selectAsMain()
	{
		// Slot 0 of RoleData's selection is the main driver and slot 1 is the second driver, as
		// isMainDriver and isSecondDriver read them back.
		RoleData.instance().selectRole(roleId, 0);
	}
	
	/**
	 * 设置为缺省副车手
	 */
	public void selectAsSecond()
	{
		RoleData.instance().selectRole(roleId, 1);
	}
	
	/**
	 * 修改车手头像
	 * @param headImg 车手头像文件名
	 */
	public synchronized void setHeadImg(String headImg)
	{
		this.headImg = headImg;
	}
	
	/**
	 * 修改最高等极
	 * @param maxLevel 等极
	 */
	public synchronized void setMaxLevel(int maxLevel)
	{
		// Takes the value as a table index; unlike the constructor, nothing is subtracted.
		this.maxLevel = maxLevel;
	}

	/**
	 * 修改车手名称
	 * @param name
	 */
	public synchronized void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * 修改车手名称画面
	 * @param namePic
	 */
	public synchronized void setNamePic(String namePic)
	{
		this.namePic = namePic;
	}

	/**
	 * 修改RoleID，需谨慎使用。
	 * @param roleID ID
	 */
	public synchronized void setRoleId(int roleID)
	{
		roleId = roleID;
	}
		
	/**
	 * 修改车手肖像
	 * @param rolePic 平面画面文件名
	 */
	public synchronized void setRolePic(String rolePic)
	{
		this.rolePic = rolePic;
	}

	/**
	 * 设置角色需要的价格
	 * @param i 所需的价格
	 */
	public synchronized void setRolePrice(int i)
	{
		role_price = i;
	}
	
	/** 解锁车手 */
	public boolean unlock()
	{
		// unlockRole returns false for an already unlocked driver or an id outside 0..30, so the
		// achievement count only rises on a new unlock.
		boolean ret = RoleData.instance().unlockRole(roleId);
		if(ret)
		{
			UserData.instance().addAchiStatistics(1, 1);
		}
		return ret;
	}
	
}
