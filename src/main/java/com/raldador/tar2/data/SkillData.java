/*
 * Holds one skill with an unlock level, using fixed starting numbers and a randomly drawn type.
 * The constructor picks the type and sets the other values, and getItemType exposes the item
 * field.
 */
package com.raldador.tar2.data;

import com.raldador.race.service.Utils;

public class SkillData {
	public static final int SKILL_REPUTATION_PERCENT = 0;	 	//增加名望/结束奖励的百分比
	public static final int SKILL_GOLD_PERCENT = 1;		 		//增加金钱/结束奖励的百分比
	public static final int SKILL_GOLD_ADD = 2;				 	//增加金钱/结束的增加百分比
	public static final int SKILL_EXPERIENCE_ADD = 3;			//增加玩家经验/结束奖励的固定值
	public static final int SKILL_ITEM_ADD = 4;					//增加道具集满时的效果
	
	int id = -1;							// ID的编码，用于获取图片
	String name = "";						// 技能名称
	int type = -1;							// 技能类型，即四种技能的其中一种
	private int start_value = -1; 			// 起始值：专业级别就是百分比
	private int now_value = -1; 			// 结束值（懒）：专业级别就是百分比
	private int[] attrs_id = {0,1};			// 属性id
	private int[] attrs_value = {20, 30};	// 属性值
	private int unlock_level = -1;			// 解锁等级
	
	// 如果是增加道具集满时的效果这个是记录道具是什么
	private int item_type = -1;		
	public int getItemType(){return item_type;}
	
	/**
	 * Fixed values: start_value 0, now_value 20, item_type 0, unlock_level 0. The type is drawn
	 * through Utils.randomInRange with bounds 0 and 4.
	 */
	public SkillData(){
		// 这里初始化数据，数值写死
		type = Utils.randomInRange(0, 4);
		start_value = 0;
		now_value = 20;
		item_type = 0;
		unlock_level = 0;
	}
}
