/*
 * Names the role notification and its message codes, plus the bit masks that classify a skill's
 * skill_type: reward kind in 0xf0, summary and produce flags above it, and an item type in the top
 * sixteen bits.
 */
package com.raldador.tar2.role;

public final class RoleConstant
{	
	public final static String NOTIFY_ROLE = "notify_role";
	public final static int MSG_ROLE_LEVEL_UP = 1;
	public final static int MSG_ROLE_EXP_ADD = 2;
	
	public final static int SKILL_MASK_EXP = 0x10;
	public final static int SKILL_MASK_GOLD = 0x20;
	public final static int SKILL_MASK_FAME = 0x40;
	
	public final static int SKILL_MASK_ITEM = 0x80;
	public final static int SKILL_MASK_ITEM_TYPE = 0xffff0000;
	
	public final static int SKILL_MASK_SUMMARY = 0x100;
	public final static int SKILL_MASK_PRODUCE = 0x200; 
}
