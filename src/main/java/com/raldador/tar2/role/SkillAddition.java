/*
 * Turns an attribute skill into a four-slot bonus array and a percent description.
 */
package com.raldador.tar2.role;

public class SkillAddition extends SkillExecutor
{
	
	public SkillAddition(RoleSkill skill)
	{
		super(skill);
		init();
	}

	public float[] getAddition()
	{
		int skill_type = skill.skill_type;
		float[] value = {0, 0, 0, 0};
		if(skill.isEnable())
		{
			// Bits 3 down to 0 of skill_type pick the slots, and each set bit takes the next
			// argument, two at most; e.g. bits 1010 put arg[0] in slot 3 and arg[1] in slot 1.
			int k = 3;
			for(int i = 0; k >= 0 && i < 2; k--)
			{
				if((skill_type & (0x1 << k)) > 0)
				{
					value[k] = skill.arg[i++];
				}
			}
		}
		return value;
	}
	
	@Override
	protected void init()
	{
		super.init();
	}

	@Override
	public String toString() 
	{
		return String.format(skill.describe, Math.round(skill.getArg1() * 100),Math.round(skill.getArg2() * 100));
	}
}
