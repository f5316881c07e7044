/*
 * Shows one prize slot of the wheel: a stack of background sprites, the prize icon and, for some
 * prize types, a count label. setState switches which backgrounds are visible and keeps a claimed
 * flag. A separate paid-out flag lets getAward grant the prize only once. changeAward swaps in a
 * new prize and clears both flags.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.UserData;
import com.raldador.tar2.data.AwardInfo;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.Debug;

public class LuckCell extends XNode {
	/**
	 * Display states passed to setState.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_SELECTED = 1;
	public static final int STATE_GETTTING = 2;
	public static final int STATE_GETTED = 3;

	AwardInfo award = null;
	
	// 背景-已领取
	XSprite bg_getted = null;
	// 背景-普通
	XSprite bg_normal = null;
	// 背景-选中
	XSprite bg_selected = null;
	// 背景-中奖   
	XSprite bg_getting = null;
	
	// 道具
	XSprite item = null;
	
	// 道具个数,仅金钱显示
	XLabelAtlas label_item_count = null;

	/**
	 * b_getted is true only while the state is STATE_GETTED. b_user_getted is set by a payout or
	 * by entering STATE_GETTED, and it blocks any further payout.
	 */
	private boolean b_getted = false;
	private boolean b_getting = false;
	
	private boolean b_user_getted = false;
	
	public LuckCell(AwardInfo award) {
		super();
		this.award = award;
		init();
	}
	
	public void changeAward(AwardInfo _award) {
		award = _award;
		item.setTexture(XTextureCache.getInstance().getBitmap(_award.img_path));
		// Types 10 and up are drawn at 0.95 scale, clipped at y 33 and shown without a count. All
		// other types show ":count" under a 0.65-scale icon.
		if (_award.getItemType()>=10) {
			item.setScale(0.95f);
			item.setClipRect(new Rect((int)(-item.getWidth()*0.5f),(int)(-item.getHeight()*0.5f+1),(int)(item.getWidth()*0.5f-1), 33));
			item.setPos(-1, 11);
			label_item_count.setVisible(false);
		}
		else {
			item.setScale(0.65f);
			item.setClipRect(new Rect((int)(-item.getWidth()*0.5f),(int)(-item.getHeight()*0.5f),(int)(item.getWidth()*0.5f), (int)(item.getHeight()*0.5f)));
			item.setPos(-3, -5);
			label_item_count.setString(":"+award.getCount());
			label_item_count.setVisible(true);
		}
		// A new prize starts unclaimed and unpaid, and is shown in the normal state.
		b_getted = false;
		b_user_getted = false;
		setState(STATE_NORMAL);
	}
	
	/**
	 * 领取道具
	 */
	public void getAward() {
		// 避免重复领取
		if (!b_user_getted) {
			// Set before granting, so a second call does nothing.
			b_user_getted = true;
			Debug.logd("tar2_role_luck","award_type"+award.getItemType());
			award.giveItToPlayer();
			// 重置抽奖消耗计数
			if (award.getItemType()<-1) {
				UserData.instance().setCountValue(ResDefine.STORE.LUCK_CONSUME, 0);
			}
			if (award.getItemType()>=10) {
				// Sends the type minus 10. For example, type 12 logs "sign(2,2)".
				Debug.logToServer(String.format("sign(%d,%d)", award.getItemType()-10,2));
			}
		}
	}

	@Override
	public void init() {
		super.init();
		
		// 添加底图-普通
		bg_normal = new XSprite(ResDefine.LUCKVIEW.LUCK_PUTONG);
		addChild(bg_normal);
		setContentSize(bg_normal.getWidth(), bg_normal.getHeight());
		
		bg_getting = new XSprite(ResDefine.LUCKVIEW.LUCK_ZHONGJIANG);
		bg_getting.setVisible(false);
		addChild(bg_getting);
		
		// 添加底图-选中
		bg_selected = new XSprite(ResDefine.LUCKVIEW.LUCK_XUANKUANG);
		bg_selected.setVisible(false);
		addChild(bg_selected);
		
		// 添加道具
		item = new XSprite(award.img_path);
		item.setScale(0.65f);
		item.setPos(-3, -5);
		addChild(item);
		
		// 道具个数,仅金钱显示
		label_item_count = new XLabelAtlas(48, ResDefine.UPGRADEVIEW.CARPORT_JIAGE_TEXT, ":"+award.getCount(), 11);
		label_item_count.setAnchorPoint(0.5f, 1.0f);
		label_item_count.setPos(0, bg_normal.getHeight()*0.5f-12);
		addChild(label_item_count);
		
		// Same layout as in changeAward. Here the label is simply left visible for other types.
		if (award.getItemType()>=10) {
			item.setScale(0.95f);
			item.setClipRect(new Rect((int)(-item.getWidth()*0.5f),(int)(-item.getHeight()*0.5f+1),(int)(item.getWidth()*0.5f-1), 33));
			item.setPos(-1, 11);
			label_item_count.setVisible(false);
		}
		
		// 添加底图-已领取
		bg_getted = new XSprite(ResDefine.LUCKVIEW.LUCK_HEI);
		bg_getted.setVisible(false);
		addChild(bg_getted);
	}
	
	public boolean isGetted() {
		return b_user_getted;
	}
	/**
	 * 是否领取
	 */
	public boolean isStateGetted() {
		return b_getted;
	}
	
	/**
	 * 设状态
	 */
	public void setState(int int_state) {
		// NORMAL shows the plain background. SELECTED adds the frame. GETTTING shows the frame and
		// the win background and hides the plain one. GETTED adds the dark overlay.
		bg_normal.setVisible(int_state!=STATE_GETTTING);
		bg_selected.setVisible(int_state==STATE_SELECTED || int_state==STATE_GETTTING);
		bg_getting.setVisible(int_state==STATE_GETTTING);
		bg_getted.setVisible(int_state==STATE_GETTED);
		b_getted = int_state==STATE_GETTED;
		// Marking a cell claimed also counts as paid, so getAward will no longer grant it.
		if (b_getted) b_user_getted = true;
		b_getting = int_state==STATE_GETTTING;
	}
}
