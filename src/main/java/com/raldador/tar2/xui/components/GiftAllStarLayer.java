/*
 * Pops up a gift pack offer: a panel with close and buy buttons that grows from a tenth of its
 * size, with a half-opacity black cover shown once the growth ends. Buy starts a payment through
 * RaldadorPay, with this layer as the callback. On success, the listener gets a null event and the
 * layer detaches itself. Close removes the cover at once, then shrinks the layer to nothing over
 * 0.1 seconds before detaching it.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

/**
 * 功能：全明星礼包界面
 */
public class GiftAllStarLayer extends ComponentBase implements
		XActionListener,RaldaDorPayCallback {
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null; // 关闭
	XButton btn_buy = null; // 购买某个礼包

	XActionListener listener = null;
	XColorRect bgColorRect = null;

	public GiftAllStarLayer(XActionListener listener) {
		super();

		this.listener = listener;

		init();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_buy) {
			RaldadorPay.getInstance().pay(10,this);
		} else if (e.getSource() == btn_close) {

			XScaleTo to = new XScaleTo(0.1f, 0.0f);

			bgColorRect.removeFromParent();

			to.setDelegate(new XMotionDelegate() {
				public void onMotionFinish(XMotion motion, XMotionNode source) {
					removeFromParent();
				}
			});

			runMotion(to);
		}
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);

		if (buttons != null)
			buttons.cycle();

	}

	@Override
	public boolean handleEvent(XMotionEvent me) {
		// The condition runs only for its effects: the base class sees the touch first, and the
		// buttons get it only if the base class declines. The method then returns true anyway, so
		// the layer takes every touch.
		if (super.handleEvent(me) || buttons == null
				|| buttons.handleEvent(me) == true) {}
		
		return true;
	}

	@Override
	public void init() {
		super.init();

		float x = ScreenManager.sharedScreenManager().getCenterX();
		float y = ScreenManager.sharedScreenManager().getCenterY();

		bgColorRect = new XColorRect(
				0,
				0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				Color.BLACK);

		bgColorRect.setPos(-x * 2 + 20, -10);

		addChild(bgColorRect);
		
		bgColorRect.setAlpha(0.0f);
		
		XSprite bg = new XSprite(ResDefine.GIFTPACKAGE.ALLSTARS_BG);

		bg.setPos(-x + 20, y - 10);
		addChild(bg);

		// 关闭按钮
		btn_close = XButton.createImgsButton(ResDefine.GIFTPACKAGE.X_BTN);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 2.5f
				+ 7, -bg.getHeight() * 0.5f + 47);
		btn_close.setActionListener(this);
		btn_close.setTouchRangeScale(1.6f);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);

		btn_buy = XButton.createImgsButton(ResDefine.GIFTPACKAGE.GOUMAI_BTN);
		btn_buy.setPos(bg.getWidth() * 0.5f - btn_buy.getWidth() * 1.3f- 4 + 24,
				bg.getHeight() * 0.5f - btn_buy.getHeight() * 1.3f -28);

		btn_buy.setActionListener(this);
		buttons.addButton(btn_buy);
		bg.addChild(btn_buy);
		
		// With the layer at (2x-20, 10), the panel's offset (-x+20, y-10) puts it at the screen
		// center (x, y). The cover's offset (-2x+20, -10) puts it at the origin, so it fills the
		// screen.
		setPos(x * 2 - 20, 10);
		setScale(0.1f);

		XScaleTo to = new XScaleTo(0.2f,1.0f);
		to.setDelegate(new XMotionDelegate()
		{
			public void onMotionFinish(XMotion motion,XMotionNode source)
			{
				bgColorRect.setAlpha(0.5f);
			}
		});
		runMotion(to);
	}

	@Override
	public void onFaild(int arg0) {
		
	}

	@Override
	public void onSuccess(int badge) {
		listener.actionPerformed(null);
		removeFromParent();
	}
}
