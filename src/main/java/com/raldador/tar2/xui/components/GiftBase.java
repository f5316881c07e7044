/*
 * Base popup for gift offers. init() builds a container node at the screen centre, and subclasses
 * hang their art and buttons on it. show() pops the container in, and close() shrinks it away and
 * then removes the popup. Buttons added through addButton report to actionPerformed, which sends
 * CLOSE_BUTTON to onClose, BUY_BUTTON to onBuy and any other id to onClick; all three are empty
 * hooks here. block_touch_event is shared by show, close and handleEvent so that touches are
 * ignored while a transition runs.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

public class GiftBase extends ComponentBase implements XActionListener, RaldaDorPayCallback {

	public static final int CLOSE_BUTTON = 10; // 关闭按钮点击
	public static final int BUY_BUTTON = 11; // 购买按钮点击

	XSprite bg = null;
	XButtonGroup button_group = null;
	XNode container = null;
	/**
	 * True while the open animation runs and from close() onward; handleEvent returns early while
	 * it is set.
	 */
	boolean block_touch_event = false;
	XActionListener callback = null;
	GiftMananger giftmgr = null;

	public GiftBase(XActionListener l) {
		callback = l;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		switch (e.getId()) {
		case CLOSE_BUTTON:
			onClose();
			break;
		case BUY_BUTTON:
			onBuy();
			break;
		default:
			onClick(e.getId());
		}
	}

	public void onClose() {

	}

	public void onClick(int id) {

	}

	/**
	 * Requires init() to have run first, because container is created there; the button group
	 * itself is created on the first call.
	 */
	protected void addButton(XButton btn) {
		if (button_group == null)
			button_group = new XButtonGroup();
		
		button_group.addButton(btn);
		container.addChild(btn);
		btn.setActionListener(this);
	}

	public void onBuy() {

	}

	public void addGiftMgr(GiftMananger gm) {
		giftmgr = gm;
		addChild(giftmgr);
	}

	/**
	 * Endless pulse that scales up to 1.15 over 0.4 and back to 1 over 0.4, so one cycle takes
	 * 0.8.
	 */
	protected void buttonMotion(XNode node) {
		XScaleTo big = new XScaleTo(0.4f, 1.15f);
		XScaleTo small = new XScaleTo(0.4f, 1.f);
		XSequence ac = new XSequence(big, small);
		node.runMotion(new XRepeatForever(ac));
	}

	/**
	 * 关闭窗口
	 */
	public void close() {
		block_touch_event = true;

		// The container vanishes at once, and the motion below targets that same scale, so its
		// finish is what removes the window and sends callback the -1 event.
		container.setScale(0.f);

		XMotion delayMotion = new XScaleTo(0.2f, 0f);
		delayMotion.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// 关闭释放窗口，清理资源，回调callback
				removeFromParent();
				callback.actionPerformed(new XActionEvent(-1));
			}
		});

		container.runMotion(delayMotion);
	}

	/**
	 * callback: 窗口关闭时，调用callback
	 */
	public void setCallbak(XActionListener l) {
		callback = l;
	}

	/**
	 * The buttons get the event first, then the gift manager; every path returns true, so the
	 * event counts as handled even when nothing was hit.
	 */
	@Override
	public boolean handleEvent(XMotionEvent e) {
		if (block_touch_event)
			return true;
		if (button_group != null) {
			if (button_group.handleEvent(e))
				return true;
		}
		if(giftmgr!=null) {
			if(giftmgr.handleEvent(e)) return true;
		}
		return true;
	}

	@Override
	public void init() {
		super.init();

		container = new XNode();
		container.init();
		
		container.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager()
				.getCenterY());
		addChild(container,1);
	}

	@Override
	public void onFaild(int reason) {

	}

	public void show() {

		// Starts at scale 0, overshoots to 1.1 in 0.2 and settles at 1 in 0.1; touches stay
		// blocked until this 0.3 sequence finishes.
		block_touch_event = true;
		container.setScale(0.f);

		XSequence ac = new XSequence(new XScaleTo(0.2f, 1.1f),
				new XScaleTo(0.1f, 1.f));
		ac.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				block_touch_event = false;
			}

		});

		container.runMotion(ac);
	}
	
	@Override
	public void onSuccess(int orderId) {
		// close() only starts the animation, so callback receives orderId first and receives the
		// -1 close event later, when the animation ends.
		close();
		if (callback != null)
			callback.actionPerformed(new XActionEvent(orderId));
	}

}
