/*
 * Runs an eight-cell prize wheel: init builds the cells in a ring, startLottery picks the winning
 * cell and arms a countdown, and each cycle call moves the highlight one step when the countdown
 * runs out. The highlight skips claimed cells and slows down near the end. When it finishes, the
 * winner gets the winning state and the listener receives XActionEvent(1). getAward then hands
 * that prize over through the cell, which blocks a second payout.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.motion.XAnimationSprite;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.service.SoundManager;
import com.raldador.tar2.data.AwardInfo;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.Debug;

public class LuckBox extends XNode {
	AwardInfo[] award_list = new AwardInfo[8];
	/**
	 * Holds exactly eight cells. init makes one per award_list entry and also places cells 5–7 by
	 * fixed index, so the award array must have exactly eight entries.
	 */
	LuckCell[] luck_item = new LuckCell[8];
	
	/**
	 * Seconds until the next highlight step. Zero means the wheel is idle. round_id counts the
	 * steps taken, and the run ends once it passes round_count.
	 */
	private float f_time = 0f;
	private int round_count = 0;
	private int round_id = 0;
	private int award_id = -1;
	
	// 动画闪光
	XAnimationSprite am_flash = null;
	
	// 是否可以给免费(红点)
	private boolean b_new = true;
	
	// 动作监听器
	XActionListener listener = null;
	
	public LuckBox(AwardInfo[] award_list, XActionListener listener) {
		super();
		this.award_list = award_list;
		this.listener = listener;
		init();
	}

	public void cycle(float delta) {
		if (f_time>0) {
			f_time -= delta;
			if (f_time<=0) {
				// 播放闪烁音效
				SoundManager.instance().playSound("tar2_sound/Game_shining.ogg");
				
				// 换中奖
				do {
					// Steps at least once, then keeps going past claimed cells. The loop needs at
					// least one unclaimed cell to end.
					round_id++;
				} while (luck_item[round_id%8].isStateGetted());
				
				// 改状态
				for (int i=0; i<luck_item.length; i++) {
					if (!luck_item[i].isStateGetted()) {
						if (i== round_id%8) {
							luck_item[i].setState(LuckCell.STATE_SELECTED);
						}
						else {
							luck_item[i].setState(LuckCell.STATE_NORMAL);
						}
					}
				}
				
				// 算定速
				if (round_id>=31)
					f_time = 0.18f;
				else if (round_id>=23)
					f_time = 0.08f;
				else if (round_id>=15)
					f_time = 0.04f;
				else
					f_time = 0.02f;
				
				// 判断是否结束
				if (round_count - round_id<0) {
					// The step that pushed round_id past round_count lands on the winner. For
					// example, award_id 5 gives round_count 36, and the run stops at step 37,
					// which is 37%8 = 5. Skipping claimed cells can move round_id further than one
					// per step.
					f_time = 0;
					luck_item[award_id].setState(LuckCell.STATE_GETTTING);
					listener.actionPerformed(new XActionEvent(1));
				}
				else if(round_count - round_id<3){
					// The last three steps slow down further and override the ladder above, which
					// is 0.02s below step 15, 0.04s from 15, 0.08s from 23 and 0.18s from 31. A
					// gap of 2 gives 0.2s, 1 gives 0.28s and 0 gives 0.36s.
					f_time = 0.2f+(2-(round_count - round_id))*0.08f;
				}
			}
		}
		// The flash animation advances on every frame, whether or not a draw is running.
		if (am_flash!=null) {
			am_flash.cycle(delta);
		}
	}
	
	/**
	 * 更换奖品
	 */
	public void freshAward(AwardInfo[] infos) {
		// infos needs at least eight entries. changeAward clears each cell's claimed flags, and a
		// fresh set allows a free draw again.
		for (int i=0; i<luck_item.length; i++) {
			luck_item[i].changeAward(infos[i]);
		}
		b_new = true;
	}
	
	/**
	 * 领取奖品
	 */
	public void getAward() {
		// Uses the award_id from the last startLottery. The cell itself ignores repeat calls, so
		// the prize is granted once.
		Debug.logd("tar2_role_luck","award_id:"+award_id+" award_type"+award_list[award_id].getItemType());
		luck_item[award_id].getAward();
	}

	@Override
	public void init() {
		super.init();
		
		// 设背景
		XSprite bg = new XSprite(ResDefine.LUCKVIEW.LUCK_BG);
		addChild(bg);
		setContentSize(bg.getWidth(), bg.getHeight());
		
		// 放道具
		for (int i=0; i<award_list.length; i++) {
			luck_item[i] = new LuckCell(award_list[i]);
			if (i<3) {
				// Top row: cells 0–2, overlapping by 12 px, inset 26 px from the left edge and 13
				// px from the top edge of the background.
				luck_item[i].setPos((luck_item[i].getWidth()-12)*i-bg.getWidth()*0.5f+luck_item[i].getWidth()*0.5f+26, -bg.getHeight()*0.5f+luck_item[i].getHeight()*0.5f+13);
			}
			else if (i>=3&&i<=4) {
				// Cells 3 and 4 hang below cell 2 in a column, overlapping by 14 px.
				luck_item[i].setPos(luck_item[2].getPosX(), luck_item[2].getPosY()+(luck_item[i].getHeight()-14)*(i-2));
			}
			bg.addChild(luck_item[i]);
		}
		// Bottom row runs right to left and cell 7 closes the left side, so indices 0–7 go
		// clockwise round the ring.
		luck_item[5].setPos(luck_item[1].getPosX(), luck_item[4].getPosY());
		luck_item[6].setPos(luck_item[0].getPosX(), luck_item[4].getPosY());
		luck_item[7].setPos(luck_item[0].getPosX(), luck_item[3].getPosY());
		
		// 添加闪光
		am_flash = new XAnimationSprite(ResDefine.LUCKVIEW.SHANGUANG, ResDefine.LUCKVIEW.LUCK_GUANG);
		am_flash.getAnimationElement().startAnimation(0, true);
		am_flash.setPos(25, -13);
		bg.addChild(am_flash);
	}
	
	/**
	 * 是否已领取
	 */
	public boolean isGetted(int id) {
		// True if the cell shows as claimed or its prize has already been paid out.
		return luck_item[id].isStateGetted() || luck_item[id].isGetted();
	}
	
	/**
	 * 是否可免费
	 */
	public boolean isStartFree() {
		return b_new;
	}
	
	/**
	 * 是否已领取
	 */
	public boolean isStateGetted(int id) {
		return luck_item[id].isStateGetted();
	}
	
	/**
	 * 设为已领取
	 */
	public void setGetted(int id) {
		this.luck_item[id].setState(LuckCell.STATE_GETTED);
	}
	
	/**
	 * 开始抽奖
	 * @param award_id 中奖格子
	 */
	public void startLottery(int award_id) {
		// Chosen so that round_count+1 ≡ award_id (mod 8): ids 0–2 give 40+id, others give id+32.
		// For example, id 1 gives round_count 40, and the run ends at step 41, which is cell 1.
		if (award_id<=2)
			round_count = award_list.length+31+award_id;
		else
			round_count = award_id+31;
		
		this.award_id = award_id;
		round_id = 0;
		// The first step comes after 0.1s. Starting a draw uses up the free draw that isStartFree
		// reports.
		f_time = 0.1f;
		b_new = false;
	}
}
