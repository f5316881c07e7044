/*
 * Builds one row of the gold-cup panel: a background with the category icon, a fixed heading
 * sprite, an explanation label, an "(achieved/total)" counter, and a clipped horizontal strip with
 * one glow sprite and cup image per achievement. When the box holds more than three cups, a touch
 * press inside its row starts a drag. Each move event shifts every glow sprite by the change in X.
 * On release, checkLine starts a 0.2 s snap-back that cycle plays frame by frame, so the owner
 * must call cycle each frame.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.AchiInfo;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.Debug;

import java.util.LinkedList;

/*
 *  金杯查看盒子
 *  XNode
 */
public class GoldCupBox extends XNode {
	private int total_count;
	private String explanation;
	LinkedList<AchiInfo> gold_cups = new LinkedList<AchiInfo>();
	LinkedList<XSprite> cup_light = new LinkedList<XSprite>();
	XLabel label_process = null;
	private int type;
	/**
	 * Holds the last touch X coordinate during a drag, despite the name; each move shifts the
	 * strip by the difference from it.
	 */
	private float now_point_y = -1;
	private boolean b_move = false;
	/**
	 * Snap-back state: f_time is the time left, f_v is the speed in units per second, and f_s is
	 * the distance still to travel. cycle moves the strip only while f_time is positive.
	 */
	private float f_time = 0;
	private float f_v = 0;
	private float f_s = 0;
	/**
	 * Strip limits: the first cup's X may not exceed line_left and the last cup's X may not fall
	 * below line_right. Otherwise checkLine animates the strip back.
	 */
	private float line_left = 0;
	private float line_right = 0;
	/*
	 *  创建进度盒子
	 *  type:		进度的类型
	 *  total:		总数
	 *  exp:		说明
	 */
	public GoldCupBox(int type, int total, String exp) {
		this.type = type;
		total_count = total;
		explanation = exp;
		init();
	}
	
	/*
	 *  创建列表盒子
	 *  gold_lists: 	列表信息
	 *  total:			总数
	 *  exp:			说明
	 */
	public GoldCupBox(LinkedList<AchiInfo> gold_lists, int total, String exp) {
		gold_cups = gold_lists;
		total_count = total;
		explanation = exp;
		init();
	}
	
	/**
	 * Picks the distance back inside the limits and the speed that covers it in 0.2 s. For
	 * example, if the first cup rests at X 30, f_s is -30 and f_v is -150 per second. The left
	 * overrun is checked first, so a strip that overruns both ends is pulled left.
	 */
	private void checkLine() {
		f_time = 0.2f;
		if(cup_light.getFirst().getPosX() > line_left) {
			f_s = -(cup_light.get(0).getPosX() - line_left);
			f_v = f_s / f_time;
		}
		else if(cup_light.getLast().getPosX() < line_right) {
			f_s = line_right - cup_light.getLast().getPosX();
			f_v = f_s / f_time;
		}
	}
	
	/**
	 * Moves the strip by f_v*dt each frame, clamped to the remaining f_s so it never overshoots.
	 * For example, with 1 unit left and a step of -2.4, the final step becomes -1.
	 */
	public void cycle(float dt){
		if(f_time > 0){
			f_time -= dt;
			float f = f_v * dt;
			if(Math.abs(f_s) <= Math.abs(f)){
				f = f_s;
			}
			for(XSprite sp : cup_light) {
				sp.setPosX(sp.getPosX() + f);
			}
			f_s -= f;
		}
	}
	/**
	 * Only pointer ID 0 is handled; other pointers return true, which also stops the layer from
	 * offering the event to later boxes. Returning false for a press outside this row lets the
	 * next box try.
	 */
	public boolean handleEvent(XMotionEvent event){
		if (event.getID() != 0)
			return true;
		// 0: 按下  2: 移动  1: 抬起
		if (gold_cups.size() > 3 && event.getAction() == 0){
			// The hit rectangle moves down 124 units per type. GoldCupLayer gives box i type i, so
			// the rectangle follows the box's row.
			if(XTool.isPointInRect(event.getX(), event.getY(), 268, type * 124 + 85, 521, 128)){
				now_point_y = event.getX();
				b_move = true;
				return true;
			}
		}
		else if(event.getAction() == 2 && b_move){
			float f = event.getX() - now_point_y;
			now_point_y = event.getX();
			for(XSprite sp : cup_light) {
				sp.setPosX(sp.getPosX() + f);
			}
			return true;
		}
		else if(event.getAction() == 1 && b_move){
			b_move = false;
			checkLine();
			return true;
		}
		return false;
	}
	
	public void init() {
		super.init();
		// Maps the first achievement's type to a row type: 0 stays 0, 1 and 2 become 2, and 3 and
		// 4 become 1. Other values keep the type the constructor set, which is 0 for the list
		// constructor.
		if(gold_cups != null && gold_cups.size() > 0) {
			// 成就类型对应的盒子类型
			switch(gold_cups.getFirst().getAchiType()) {
			case 0:
				type = 0;
				break;
			case 1:
			case 2:
				type = 2;
				break;
			case 3:
			case 4:
				type = 1;
				break;
			}
		}
		XSprite bg = new XSprite(ResDefine.GOLDCUPVIEW.ARCH_BG2);
		bg.setAnchorPoint(0, 0);
		addChild(bg);
		
		XSprite sp = new XSprite(ResDefine.GOLDCUPVIEW.CUP_TYPE[type]);
		sp.setAnchorPoint(0, 0.5f);
		sp.setPos(10, bg.getHeight() * 0.5f);
		bg.addChild(sp);
		
		XSprite sp_text = new XSprite(ResDefine.GOLDCUPVIEW.ARCH_XINMUBIAO);
		sp_text.setAnchorPoint(0, 0);
		sp_text.setPos(sp.getWidth() + 30, 10);
		bg.addChild(sp_text);
		
		Debug.logd("tar2_gold_cup", "size:" + gold_cups.size());
		
		XLabel label = new XLabel(explanation, 18, 4);
		label.setWidth(122);
		label.setPos(sp_text.getPosX() - 2, sp_text.getPosY() + sp_text.getHeight() + label.getHeight() * 0.5f + 7);
		bg.addChild(label);
		
		XSprite right_bg = new XSprite(ResDefine.GOLDCUPVIEW.ARCH_BG3);
		right_bg.setAnchorPoint(0, 0);
		right_bg.setScaleX(-1);
		right_bg.setPos(bg.getWidth() + right_bg.getWidth(), (bg.getHeight() - right_bg.getHeight()) * 0.5f + 2);
		addChild(right_bg);
		
		XSprite left_bg = new XSprite(ResDefine.GOLDCUPVIEW.ARCH_BG3);
		left_bg.setAnchorPoint(0, 0);
		left_bg.setPos(bg.getWidth(), (bg.getHeight() - left_bg.getHeight()) * 0.5f + 2);
		addChild(left_bg);
		
		if(gold_cups != null && gold_cups.size() > 0) {
			XNode node = new XNode();
			node.init();
			for(int i = 0; i < gold_cups.size(); i++) {
				XSprite guang = new XSprite(ResDefine.GOLDCUPVIEW.ARCH_GUANG);
				guang.setAnchorPoint(0, 0);
				guang.setPos(guang.getWidth() * i, 0);
				cup_light.add(guang);
				node.addChild(guang);
				
				XSprite cup_img = new XSprite(gold_cups.get(i).getCupImg());
				cup_img.setPos(guang.getWidth() * 0.5f, guang.getHeight() * 0.5f);
				guang.addChild(cup_img);
			}
			left_bg.addChild(node);
			line_left = 0;
			// line_right is the X at which the last cup's left edge meets the right side of the
			// viewing window. The window is two ARCH_BG3 widths wide, as the clip rect shows.
			line_right = left_bg.getWidth() * 2 - cup_light.getFirst().getWidth();
			node.setClipRect(new Rect(6, 0, left_bg.getWidth() * 2 - 7, left_bg.getHeight()));
			
			// The counter shows the number of cups in this box against the total passed in, for
			// example "(2/7)".
			label_process = new XLabel(String.format("(%d/%d)", gold_cups.size(), total_count), 14, 8);
		}
		else{
			label_process = new XLabel(String.format("(%d/%d)", 0, total_count), 14, 8);
		}
		label_process.setPos(bg.getWidth() - 6, bg.getHeight() - 10);
		bg.addChild(label_process);
		
		setContentSize(bg.getWidth() + left_bg.getWidth() * 2, left_bg.getHeight());
	}

}
