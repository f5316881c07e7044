/*
 * Builds one card of the driver strip for a role: a base sprite, the role's head image, a second
 * sprite anchored at its top center, and a highlight. The highlight pulses by fading out and back
 * in over 0.4 seconds each, but stays hidden until setSelect shows it. An invisible button
 * covering the base sprite reports taps directly to the given listener, using the role id as its
 * command.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.role.Role;

public class FirstDriverCell extends XNode {
	Role driver = null;
	XSprite bg_normal = null;
	XSprite bg_select = null;
	XSprite select_light = null;
	XSprite head_pic = null;
	XButton btn_select = null;
	XActionListener listener = null;

	public FirstDriverCell(Role driver, XActionListener listener) {
		super();
		this.driver = driver;
		this.listener = listener;

		init();
	}

	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_select) {
			if (listener != null)
				listener.actionPerformed(new XActionEvent(btn_select.command));

		}

	}

	public int getId() {
		return driver.getRoleId();
	}

	public boolean handleEvent(XMotionEvent me) {
		return btn_select != null && btn_select.handleEvent(me);
	}

	@Override
	public void init() {
		super.init();

		bg_normal = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_LAN);
		addChild(bg_normal);

		head_pic = new XSprite(driver.getHeadImg());
		addChild(head_pic);

		bg_select = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_HONG);
		bg_select.setAnchorPoint(0.5f, 0);
		bg_select.setPos(0, -bg_normal.getHeight() * 0.5f + 15);
		
		addChild(bg_select);

		select_light = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_HUANG);

		 select_light.setVisible(false);
		addChild(select_light);
		
		XFiniteTimeMotion fade_out = new XFadeTo(0.4f, 0.0f);
		XFiniteTimeMotion fade_in = new XFadeTo(0.4f, 1.0f);
		XSequence seq_sh = new XSequence(
				new XFiniteTimeMotion[] { fade_out, fade_in });
		XRepeatForever seq_shan = new XRepeatForever(seq_sh);
		select_light.runMotion(seq_shan);

		btn_select = XButton.createNoImgButton((int) (-bg_normal.getWidth() * 0.5f),
				(int) (-bg_normal.getHeight() * 0.5f), bg_normal.getWidth(),
				bg_normal.getHeight());

		btn_select.setActionListener(listener);
		btn_select.setCommand(driver.getRoleId());
		addChild(btn_select);
		
		// The card takes the base sprite's size, and the box derives its cell spacing from this
		// width.
		setContentSize(bg_normal.getWidth(), bg_normal.getHeight());
	}
	
	public void setSelect(boolean selected){
		select_light.setVisible(selected);
		
	}
	
	/**
	 * The box calls this after each slide so the button's touch area follows the card to its new
	 * position.
	 */
	public void setUpTouchRage() {
		btn_select.setUpTouchRage();
	}
}
