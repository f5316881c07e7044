/*
 * A driver skill built from a config row, with two arguments that grow linearly with the owner's
 * level; it turns on once that level reaches unlock_level. RoleManager keeps template instances
 * read from the reader. Each Role takes a copy, calls initWithRole to choose a SkillProduce,
 * SkillSummary or SkillAddition executor from the type bits, and calls applyLevel whenever its
 * level changes. Formatting and reward logic go to the executor.
 */
package com.raldador.tar2.role;

import com.raldador.tools.XDReader;

/**
 * 技能
 */
public class RoleSkill
{
	/** 技能编号 */
	protected int skill_id = -1;
	/** 技能的描述 */
	protected String describe = "";
	/** 技能类型设置 */
	protected int skill_type = 0;
	/** 技能参数基准 */
	private float[] arg_base = {0f, 0f};
	/** 技能参数成长 */
	private float[] arg_add = {0f, 0f};
	/** 技能解锁等级 */
	private int unlock_level = 0;	
	/** 初始化参数 */
	protected float[] arg = {0f, 0f};
	/** 下一等级参数 */
	protected float next_add = 0f;
	/** 技能级别 */
	private int level = 0;
	/** 拥有此技能的车手 */
	protected Role role = null;	
	/** 是否是产出技能 */
	protected boolean is_produce = false;	
	protected boolean is_addition = false;
	protected boolean is_summary = false;
	protected SkillExecutor exec = null;

	
	/**
	 * 复制一个技能
	 */
	protected RoleSkill(RoleSkill skill)
	{
		// role and exec are not copied, so a copy has no executor until initWithRole runs.
		this.skill_id = skill.skill_id;
		this.describe = skill.describe;
		arg_base[0] = skill.arg_base[0];
		arg_base[1] = skill.arg_base[1];
		arg_add[0] = skill.arg_add[0];
		arg_add[1] = skill.arg_add[1];
		skill_type = skill.skill_type;
		unlock_level = skill.unlock_level;
		init();
		applyLevel(skill.level);
	}
	
	
	public RoleSkill(XDReader reader)
	{
		// The record's first int is read and discarded so that the following fields line up.
		reader.readInt();
		skill_id = reader.readInt();
		skill_type = reader.readInt();
		arg_base[0] = reader.readFloat();
		arg_base[1] = reader.readFloat();
		unlock_level = reader.readInt();
		arg_add[0] = reader.readFloat();
		arg_add[1] = reader.readFloat();
		describe = reader.readString();
	}

	/**
	 * 应用等级变换
	 * @param level_n 需要设定的等级 
	 */
	protected void applyLevel(int level_n)
	{
		if(level_n < 0) return;
		this.level = level_n;
		for(int i = 0; i < arg.length; i++)
			arg[i] = arg_base[i] + arg_add[i] * level_n;
		applyNextLevel(level_n + 1);
	}
	
	protected void applyNextLevel(int level)
	{
		if(level < 0) return;
		// Only the first argument is previewed for the next level, which the executors'
		// toNextString shows.
		next_add = arg_base[0] + arg_add[0] * level;
	}
	
	/**
	 * 取得此技能的复制
	 */
	public RoleSkill copy()
	{
		return new RoleSkill(this);
	}
	
	public void fresh()
	{
		
	}

	/**
	 *  取得此技能的第一个参数
	 * @return
	 */
	public float getArg1()
	{
		return arg[0];
	}
	
	/**
	 * 取得此技能的第二个参数
	 * @return
	 */
	public float getArg2()
	{
		return arg[1];
	}
	
	public long getLeftTime()
	{
		return isProduce() ? ((SkillProduce)exec).leftTime() : 0;
	}
	
	public float getNextAdd()
	{
		return next_add;
	}
	
	protected void init()
	{
		
	}

	/**
	 * 用车手来初始化技能 
	 */
	public void initWithRole(Role role)
	{
		this.role = role;
		// The produce bit wins over the summary bit, and a skill with neither becomes an attribute
		// addition. role is set first because the SkillProduce constructor reads the owner's id to
		// load its saved start time.
		if((skill_type & RoleConstant.SKILL_MASK_PRODUCE) > 0)
		{
			exec = new SkillProduce(this);
			is_produce = true;
		}
		else if((skill_type & RoleConstant.SKILL_MASK_SUMMARY) > 0)
		{
			exec = new SkillSummary(this);
			is_summary = true;
		}
		else
		{
			exec = new SkillAddition(this);
			is_addition = true;
		}
	}
	
	public boolean isAddition()
	{
		return is_addition;
	}
	
	/**
	 * 取得技能是否可用 
	 */
	public boolean isEnable()
	{
		// level is the value last passed to applyLevel, 0 before any call.
		return level >= unlock_level;
	}

	public boolean isProduce()
	{
		return is_produce;
	}
	
	public boolean isSummary()
	{
		return is_summary;
	}
	
	/**
	 * 输出技能字符串
	 */
	public String toNextString()
	{
		return exec != null ? exec.toNextString() : String.format(describe, new Object[]{arg});
	}
	
	/**
	 * 输出技能字符串
	 */
	public String toString()
	{
		return exec != null ? exec.toString() : String.format(describe, new Object[]{arg});
	}
	
	
	/**
	 * 获取技能解锁等极
	 * @return 等极
	 */
	public int unlockLevel()
	{
		return unlock_level;
	}
}
