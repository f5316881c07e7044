/*
 * Base for a skill's behaviour object, holding the owning skill and an init hook.
 */
package com.raldador.tar2.role;

public class SkillExecutor
{
	protected RoleSkill skill = null;
	
	public SkillExecutor(RoleSkill skill)
	{
		this.skill = skill;
	}
	
	protected void init()
	{
		
	}
	
	public String toNextString()
	{
		return null;
	}
}
