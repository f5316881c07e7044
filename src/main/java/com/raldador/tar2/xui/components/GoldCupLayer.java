/*
 * Shows a modal gold-cup panel built from the user's achievement list. init groups achievements by
 * type, marks newly achieved ones as collected, and builds three GoldCupBox rows: type 0, types 3
 * and 4, then types 1 and 2. It then drops the panel in with a two-step move. When that motion
 * ends, the close button appears and popGetDialog shows a dialog for any new cups while the close
 * button is disabled. Closing plays the reverse motion, notifies the listener with a null event,
 * and removes the layer.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;
import java.util.LinkedList;

/*
 *  金杯界面
 *  ComponentBase
 */
public class GoldCupLayer extends ComponentBase implements XActionListener {
	XButton btn_close = null;
	GoldCupBox[] cup_box = new GoldCupBox[3];
	/**
	 * Achieved entries grouped by achievement type 0 to 4, so a type outside that range throws in
	 * init.
	 */
	LinkedList<LinkedList<AchiInfo>> cups = new LinkedList<LinkedList<AchiInfo>>();
	/**
	 * One achieved list per row: row 0 takes type 0, row 1 takes types 3 and 4, and row 2 takes
	 * types 1 and 2.
	 */
	LinkedList<LinkedList<AchiInfo>> cups_type = new LinkedList<LinkedList<AchiInfo>>();
	/**
	 * Every entry grouped by type 0 to 4, achieved or not; used for row totals and next-goal text.
	 */
	LinkedList<LinkedList<AchiInfo>> cups_all = new LinkedList<LinkedList<AchiInfo>>();
	/**
	 * Entries achieved but not yet collected when the layer opened; init collects them, and this
	 * list feeds the reward dialog.
	 */
	LinkedList<AchiInfo> get_new_cup = new LinkedList<AchiInfo>();
	/**
	 * 背景
	 */
	XSprite bg;
	GetDialog get_dialog = null;
	XActionListener listener = null;
	
	/*
	 *  创建金杯界面
	 *  active:	关闭后回调的监听器
	 */
	public GoldCupLayer(XActionListener active){
		listener = active;
		init();
	}
	
	@Override
	public void actionPerformed(XActionEvent event) {
		// Hides the close button, then moves the panel 50 units below center and out to the
		// off-screen start position, 0.2 s each. Only after that does it call the listener and
		// detach, so the exit animation always finishes first.
		if(event.getSource() == btn_close){
			btn_close.setScale(0);
			XMoveTo motion1 = new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getCenterX(),
					ScreenManager.sharedScreenManager().getCenterY() + 50);
			XMoveTo motion2 = new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getCenterX(), -bg.getHeight() * 0.5f);			
			XSequence seque = new XSequence(motion1, motion2);
			seque.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode target) {
					if(listener != null) {
						listener.actionPerformed(null);
					}
					removeFromParent();
				}
			});
			bg.runMotion(seque);
		}
	}
	
	/**
	 * Forwards dt to the boxes so their snap-back animations advance, and to the dialog while it
	 * is open.
	 */
	public void cycle(float dt){
		super.cycle(dt);
		if(btn_close != null){
			btn_close.cycle();
		}
		if(cup_box != null){
			for (int i = 0; i < cup_box.length; i++) {
				if(cup_box[i] != null){
					cup_box[i].cycle(dt);
				}
			}
		}
		if(get_dialog != null){
			get_dialog.cycle(dt);
		}
	}
	
	/**
	 * Uses the achieved count of a type as an index into that type's full list, which assumes
	 * achieved entries come first. For example, 2 achieved out of 5 shows the third entry's
	 * explanation. Rows 1 and 2 join the next goals of their two types with a newline and show
	 * "已完成" when both are complete. Any index other than 0 or 1 is treated as row 2.
	 */
	public String getExplantion(int index){
		String text;
		if(index == 0){
			if(cups.get(0).size() < cups_all.get(0).size()) {
				text = cups_all.get(0).get(cups.get(0).size()).getExplanation();
			}
			else {
				text = "已完成";
			}
		}
		else if(index == 1){
			if(cups.get(3).size() < cups_all.get(3).size()) {
				text = cups_all.get(3).get(cups.get(3).size()).getExplanation();
				if(cups.get(4).size() < cups_all.get(4).size()) {
					text = text + "\n" + cups_all.get(4).get(cups.get(4).size()).getExplanation();
				}
			}
			else {
				if(cups.get(4).size() < cups_all.get(4).size()) {
					text = cups_all.get(4).get(cups.get(4).size()).getExplanation();
				}
				else {
					text = "已完成";
				}
			}
		}
		else {
			if(cups.get(1).size() < cups_all.get(1).size()) {
				text = cups_all.get(1).get(cups.get(1).size()).getExplanation();
				if(cups.get(2).size() < cups_all.get(2).size()) {
					text = text + "\n" + cups_all.get(2).get(cups.get(2).size()).getExplanation();
				}
			}
			else {
				if(cups.get(2).size() < cups_all.get(2).size()) {
					text = cups_all.get(2).get(cups.get(2).size()).getExplanation();
				}
				else {
					text = "已完成";
				}
			}
		}
		return text;
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		if(super.handleEvent(event)) {
			return true;
		}
		if(get_dialog != null && get_dialog.handleEvent(event)) {
			return true;
		}
		if(btn_close != null && btn_close.handleEvent(event)) {
			return true;
		}
		if(cup_box != null){
			for(int i = 0; i < cup_box.length; i++){
				if(cup_box[i] != null && cup_box[i].handleEvent(event)){
					break;
				}
			}
		}
		return true;
	}
	
	public void init(){
		super.init();
		ArrayList<AchiInfo> ach = UserData.instance().achi_lists;
		for(int i = 0; i < 3; i++){
			cups_type.add(new LinkedList<AchiInfo>());
		}
		for(int i = 0; i < 5; i++) {
			cups.add(new LinkedList<AchiInfo>());
			cups_all.add(new LinkedList<AchiInfo>());
		}
		// Uncollected achievements are collected here, before the dialog appears, so reopening the
		// panel will not offer them again.
		for(AchiInfo info:ach){
			if(info.isAchieved()) {
				if(!info.isGetted()) {
					get_new_cup.add(info);	
					info.getAchi();
				}
			}
			if(info.isAchieved()){
				cups.get(info.getAchiType()).add(info);
			}
			cups_all.get(info.getAchiType()).add(info);
			// 按成就类型归入三个盒子
			switch(info.getAchiType()){
			case 0:
				if(info.isAchieved()) cups_type.get(0).add(info);
				break;
			case 1:
			case 2:
				// addFirst reverses the source order for rows 1 and 2; row 0 keeps it.
				if(info.isAchieved()) cups_type.get(2).addFirst(info);
				break;
			case 3:
			case 4:
				if(info.isAchieved()) cups_type.get(1).addFirst(info);
				break;
			}
		}
		XColorRect back_ground = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
										(int) ScreenManager.sharedScreenManager().getHeight(), Color.BLACK);
		addChild(back_ground);
		back_ground.setAlpha(0.4f);
		bg = new XSprite(ResDefine.GOLDCUPVIEW.ARCH_BG);
		bg.setPos(ScreenManager.sharedScreenManager()
				.getCenterX(), -bg.getHeight() * 0.5f);
		addChild(bg);

		XSprite jiangbei = new XSprite(ResDefine.GOLDCUPVIEW.ARCH_JIANGBEI);
		jiangbei.setPos(0, -bg.getHeight() * 0.5f + jiangbei.getHeight() * 0.5f
				+ 19);
		bg.addChild(jiangbei);

		btn_close = XButton
				.createImgsButton(ResDefine.GOLDCUPVIEW.ARCH_X);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() - 22,
				-bg.getHeight() * 0.5f + 24);
		btn_close.setActionListener(this);
		btn_close.setTouchRangeScale(1.5f);
		bg.addChild(btn_close);
		
		int[] cup_count = new int[3];
		cup_count[0] = cups_all.get(0).size();
		cup_count[1] = cups_all.get(3).size() + cups_all.get(4).size();
		cup_count[2] = cups_all.get(1).size() + cups_all.get(2).size();
		// Rows with achieved cups use the list constructor; empty rows use the type constructor
		// with the row index, so their icon and hit zone still match the row.
		for(int i = 0; i < cup_box.length; i++){
 			if(cups_type != null && cups_type.size() > 0 && cups_type.get(i) != null
					&& cups_type.get(i).size() > 0 && cups_type.get(i).getFirst() != null) {
				cup_box[i] = new GoldCupBox(cups_type.get(i), cup_count[i], getExplantion(i));
			}
			else {
				cup_box[i] = new GoldCupBox(i, cup_count[i], getExplantion(i));
			}
			// Rows are stacked at a step of box height minus 4, so neighbors overlap by 4 units.
			cup_box[i].setPos(-cup_box[i].getWidth() * 0.5f + 2, -bg.getHeight() * 0.5f + 63
					+ (cup_box[i].getHeight() - 4) * i);
			bg.addChild(cup_box[i]);
		}
		
		btn_close.setScale(0);
		float x = ScreenManager.sharedScreenManager().getCenterX();
		float y1 = ScreenManager.sharedScreenManager().getCenterY() + 50;
		float y2 = ScreenManager.sharedScreenManager().getCenterY();
		XMoveTo motion1 = new XMoveTo(0.2f, x, y1);
		XMoveTo motion2 = new XMoveTo(0.2f, x, y2);
		
		XSequence seque = new XSequence(motion1, motion2);
		seque.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode target) {
				btn_close.setScale(1);
				btn_close.setUpTouchRage();
				popGetDialog();
			}
		});
		bg.runMotion(seque);
	}
	
	/**
	 * A touch range scale of 0 disables the close button while the dialog is open. The dialog
	 * callback sets it back to 1 and clears get_dialog, so cycle and handleEvent stop forwarding
	 * to the dialog.
	 */
	public void popGetDialog(){
		btn_close.setTouchRangeScale(0);
		if(get_new_cup != null && get_new_cup.size() > 0){
			get_dialog = GetDialog.createGoldCup(get_new_cup, new XActionListener(){
				public void actionPerformed(XActionEvent event) {
					btn_close.setTouchRangeScale(1);
					get_dialog = null;
				}
			});
			addChild(get_dialog);
		}
		else{
			btn_close.setTouchRangeScale(1);
		}
	}

}
