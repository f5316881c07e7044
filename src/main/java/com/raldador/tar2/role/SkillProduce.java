/*
 * Times a produce skill: getArg1 is the interval in milliseconds and getArg2 is the amount given
 * when it completes. start_time comes from RoleData's saved timestamp, so progress carries over
 * between runs. accept() hands out the reward once the interval has passed, then stores the
 * current time and reloads it as the new start.
 */
package com.raldador.tar2.role;

import com.raldador.tar2.data.AwardInfo;

public class SkillProduce extends SkillExecutor 
{
	private long start_time = 0;
	
	public SkillProduce(RoleSkill skill)
	{
		super(skill);
		init();
	}
	
	public boolean accept()
	{
		boolean success = false;
		if(isFull())
		{
			int rounds = Math.round(skill.getArg2());
			AwardInfo awd = null;
			// The reward kind sits in bits 0xf0. Gold becomes an award with id -1 and items become
			// an award with the item type. Experience goes to every role through addExp, which
			// skips locked or maxed roles. Fame gives nothing here but still resets the timer.
			switch(skill.skill_type & 0xf0)
			{
			case RoleConstant.SKILL_MASK_FAME:
				break;
			case RoleConstant.SKILL_MASK_GOLD:
				awd = new AwardInfo(-1, rounds);
				break;
			case RoleConstant.SKILL_MASK_ITEM:
				awd = new AwardInfo((skill.skill_type & RoleConstant.SKILL_MASK_ITEM_TYPE) >>> 15, rounds);
				break;
			case RoleConstant.SKILL_MASK_EXP:
				for(Role role : RoleManager.instance().roles)
				{
					role.addExp(rounds);
				}
				break;
			}
			if(awd != null)
			{
				awd.giveItToPlayer();
			}
			RoleData.instance().setSkillTime(skill.role.getRoleId(), skill.skill_id);
			start_time = RoleData.instance().getSkillTime(skill.role.getRoleId(), skill.skill_id);
			success = true;
		}
		return success;
	}

	public int getCount()
	{
		return Math.round(skill.getArg2());
	}
	
	public float getPercent()
	{
		// Fraction of the interval that has passed, clamped to 0..1.
		return Math.min(Math.max(0.0f, (System.currentTimeMillis() - start_time) / skill.getArg1()), 1.0f);
	}

	public int getProduceItem()
	{
		return (skill.skill_type & RoleConstant.SKILL_MASK_ITEM_TYPE) >>> 15;
	}
	
	public int getProduceType()
	{
		return skill.skill_type & 0xf0;
	}
	
	@Override
	protected void init()
	{
		super.init();
		start_time = RoleData.instance().getSkillTime(skill.role.getRoleId(), skill.skill_id);
	}
	
	public boolean isFull()
	{
		return skill.isEnable() && leftTime() <= 0;
	}
	
	public long leftTime()
	{
		// Positive while waiting; e.g. an interval of 60000 with 45000 elapsed gives 15000, and
		// zero or less counts as full.
		return - (long)(System.currentTimeMillis() - start_time - skill.getArg1());
	}
	
	@Override
	public String toNextString() 
	{
		int ntime = Math.round(skill.getNextAdd()) / 1000;
		int nhours = ntime / 3600;
		int nminute = (ntime % 3600) / 60;
		String nhoursString = String.format("%d时%02d分", nhours, nminute);
		return String.format("(下一等级%s)", nhoursString);
	}

	@Override
	public String toString()
	{
		// Example: an interval of 5400000 ms is 5400 s, which formats as 1时30分.
		int time = Math.round(skill.getArg1()) / 1000;
		int hours = time / 3600;
		int minute = (time % 3600) / 60;
		String intervalString = String.format("%d时%02d分", hours, minute);
		return String.format(skill.describe, (int)skill.getArg2(), intervalString);
	}
}
