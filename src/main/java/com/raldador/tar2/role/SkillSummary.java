/*
 * Scales fame and gold by an enabled summary skill's first argument, as chosen by its fame and
 * gold type bits.
 */
package com.raldador.tar2.role;

/** 累加技能 */
public class SkillSummary extends SkillExecutor
{
	public SkillSummary(RoleSkill skill)
	{
		super(skill);
		init();
	}
	
	public int[] getAddition(int fame, int gold)
	{
		int result[] = {0, 0};
		 float add[] = getValue();
		 // Each result is rounded on its own; 0.1 on 250 fame gives 25.
		 result[0] = Math.round(add[0] * fame);
		 result[1] = Math.round(add[1] * gold);
		 return result;
	}

	public float[] getValue()
	{
		float result[] = {0, 0};
		if(skill.isEnable())
		{
			int type = skill.skill_type & 0xf0;
			// Both bits may be set, and then fame and gold get the same rate.
			if((type & RoleConstant.SKILL_MASK_FAME) > 0)
			{
				result[0] = skill.getArg1();
			}
			if((type & RoleConstant.SKILL_MASK_GOLD) > 0)
			{
				result[1] = skill.getArg1();
			}
		}
		return result;
	}
	
	@Override
	protected void init()
	{
		super.init();
	}

	@Override
	public String toNextString()
	{
		return String.format("(下一等级：%.2f%%)", skill.getNextAdd() * 100);
	}
	
	@Override
	public String toString() 
	{
		return String.format(skill.describe, skill.getArg1()*100);
	}
}
