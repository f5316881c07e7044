/*
 * Shows a dimmed popup with a close button, a buy button and a countdown label. init sets time to
 * an absolute deadline six minutes ahead; each cycle turns it into remaining milliseconds,
 * restarts at six minutes once it reaches zero, shows it as HH:MM:SS and turns it back into a
 * deadline.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XSprite;

import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/**
 * 能量过期界面
 * */
public class TicketTimeLayer extends ComponentBase implements XActionListener
{

	XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null;
	XButton btn_buy = null;
	private long time = 0;
	XLabelAtlas label_time = null;

	public TicketTimeLayer()
	{
		init();
	}

	@Override
	public void actionPerformed(XActionEvent e)
	{
		if (e.getSource() == btn_buy)
		{

		}
		else if (e.getSource() == btn_close)
		{
			removeFromParent();
		}
	}

	@Override
	public void cycle(float dt)
	{
		super.cycle(dt);

		if (buttons != null)
		{
			buttons.cycle();
		}
		Debug.logd("GOLD_TICKET_TIPS", "system_time:" + System.currentTimeMillis());
		// time holds the deadline between frames and the remaining time only inside this method;
		// e.g. a deadline 90000 ms away displays "00:01:30".
		time -= System.currentTimeMillis();
		Debug.logd("GOLD_TICKET_TIPS", "time = " + time);
		if (time <= 0)
		{
			time = 360000L;
		}

		label_time.setString(getTime());
		time = System.currentTimeMillis() + time;
	}
	
	public String getTime()
	{
		// Reads time as remaining milliseconds: 360000 gives h 0, m 6 and s 360 - 360 = 0, so
		// "00:06:00".
		int h = (int) (time / (1000 * 60 * 60));
		int m = (int) ((time / (1000 * 60)) - h * 60);
		int s = (int) ((time / 1000) - m * 60 - h * 60 * 60);

		return String.format("%02d:%02d:%02d", h, m, s);
	}
	
	@Override
	public boolean handleEvent(XMotionEvent e)
	{
		if (!super.handleEvent(e))
		{

			if (buttons == null) 
			{
				
			}
			else
			{
				if (buttons.handleEvent(e))
				{

				}
			}
		}

		// Every event is reported as handled, whether or not a button used it.
		return true;
	}
	
	@Override
	public void init()
	{
		super.init();
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();

		XColorRect rect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
		addChild(rect);
		rect.setAlpha(0.5f);

		//背景
		XSprite sp_bg = new XSprite(ResDefine.TICKETTIEMVIEW.BG);
		sp_bg.setPos(centerX, centerY);
		addChild(sp_bg);

		//关闭按钮
		btn_close = XButton.createImgsButton(ResDefine.GOLDCUPVIEW.ARCH_X);
		// Buttons join the group so that cycle and handleEvent drive them, and the close button
		// closes the popup through actionPerformed.
		btn_close.setPos(sp_bg.getWidth() * 0.5f - btn_close.getWidth() * 1.5f - 2f, -sp_bg.getHeight() * 0.5f + 19f);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		sp_bg.addChild(btn_close);

		// The label is built while time is still 0, so it reads "00:00:00" until the first cycle.
		label_time = new XLabelAtlas(48, ResDefine.TICKETTIEMVIEW.TIME_TEXT, getTime(), 11);
		label_time.setScale(0.85f);
		label_time.setAnchorPoint(0f, 1f);
		label_time.setPos(15f, -21f);
		sp_bg.addChild(label_time);
		
		//购买按钮
		btn_buy = XButton.createImgsButton(ResDefine.REMINDBUYGOLDVIEW.GOUMAI_BTN);
		btn_buy.setPos(-btn_buy.getWidth() * 0.5f, sp_bg.getHeight() * 0.5f - btn_buy.getHeight() * 1.3f - 3f);
		btn_buy.setActionListener(this);
		buttons.addButton(btn_buy);
		sp_bg.addChild(btn_buy);
		
		//6分钟后
		time = System.currentTimeMillis() + 360000L;
	}

}
