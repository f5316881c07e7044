/*
 * Modal purchase prompt. init dims the screen, centres a background and adds close, service and
 * buy buttons plus gold, caption and price sprites. initFirstBuy then moves those sprites and the
 * buy button into a first-purchase layout and adds a portrait and a first-charge caption. Only the
 * close button acts, by removing the layer. cycle drives the button group, and handleEvent always
 * consumes input.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XSprite;

import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class RemindBuyLayer  extends ComponentBase implements XActionListener
{
	XSprite  		bg=null;
	XButtonGroup 	buttons = new XButtonGroup();
	XButton btn_close=null;
	XButton btn_service=null;//客服按钮
	XButton btn_buy = null;//购买按钮

	XSprite gold_text=null;
	XSprite buy_text=null;
	XSprite RMB_text=null;

	public RemindBuyLayer()
	{
		init();
	}
	/**
	 * Uses gold_text, buy_text, RMB_text, btn_service and btn_buy, so it can only run after init
	 * has created them.
	 */
	private void initFirstBuy()
	{
		// Stacks the texts vertically, overriding their positions from init: gold_text starts at
		// the service button's x, buy_text sits below gold_text, and RMB_text sits below buy_text,
		// each offset by the heights involved.
		gold_text.setPos(btn_service.getPosX()+gold_text.getWidth()*0.5f,-gold_text.getHeight()*1.5f);
		buy_text.setPos(gold_text.getPosX(),gold_text.getPosY()+gold_text.getHeight()*0.5f+buy_text.getHeight());
		RMB_text.setPos(buy_text.getPosX(),buy_text.getPosY()+buy_text.getHeight()*0.5f+RMB_text.getHeight()*0.5f);

		btn_buy.setPos(bg.getWidth()*0.5f-btn_buy.getWidth()-30,
				bg.getHeight()*0.5f-btn_buy.getHeight()*1.5f-1);

		//人像
		XSprite ren1= new XSprite(ResDefine.REMINDBUYGOLDVIEW.REN1);
		// The (1,1) anchor makes the given point the portrait's far corner, 27 pixels in from bg's
		// right side.
		ren1.setAnchorPoint(1, 1);
		ren1.setPos(bg.getWidth()*0.5f-27,bg.getHeight()*0.5f-84);
		bg.addChild(ren1);
		//首充提示
		XSprite shouchong_text = new XSprite(ResDefine.REMINDBUYGOLDVIEW.SHOUCHONG_TEXT);
		shouchong_text.setAnchorPoint(0, 1);
		shouchong_text.setPos(-bg.getWidth()*0.5f+22, bg.getHeight()*0.5f-27);
		bg.addChild(shouchong_text);
	}
	/**
	 * Alternative layout that only adds the portrait at bg's top-left, leaving the texts and the
	 * buy button where init put them.
	 */
	private void initNormal()
	{
		//人像
		XSprite ren1= new XSprite(ResDefine.REMINDBUYGOLDVIEW.REN1);
		ren1.setAnchorPoint(0, 1);
		ren1.setPos(-bg.getWidth()*0.5f+22,bg.getHeight()*0.5f-27);
		bg.addChild(ren1);

	}
	@Override
	public void actionPerformed(XActionEvent event)
	{
		if(event.getSource()==btn_buy)
		{
		}
		else if(event.getSource()==btn_close)
		{
			removeFromParent();
		}
		else if(event.getSource()==btn_service)
		{
		}
	}

	@Override
	public void cycle(float delta)
	{
		super.cycle(delta);
		if(buttons!=null)
		{
			buttons.cycle();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event)
	{
		if(super.handleEvent(event))
			return true;
		if(buttons!=null)
		{
			if(buttons.handleEvent(event))
				return true;
		}
		// Returning true on every path blocks input to anything beneath this layer.
		return true;
	}

	@Override
	public void init()
	{
		super.init();
		final float center_x = ScreenManager.sharedScreenManager().getCenterX();
		final float center_y = ScreenManager.sharedScreenManager().getCenterY();//中心点

		XColorRect color_r = new XColorRect(0, 0,
				(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(),0xff000000);//底部全屏矩形，阻断点击
		addChild(color_r);
		color_r.setAlpha(0.5f);//半透明

		//背景
		bg = new XSprite(ResDefine.REMINDBUYGOLDVIEW.BG);
		bg.setPos(center_x, center_y);
		addChild(bg);
		//关闭按钮
		btn_close = XButton.createImgsButton(ResDefine.GOLDCUPVIEW.ARCH_X);
		// bg sits at the screen centre, and its children are offset by half its width or height to
		// reach its edges.
		btn_close.setPos(bg.getWidth()*0.5f-btn_close.getWidth()*1.6f,-bg.getHeight()*0.5f+32);
		btn_close.setScale(0.9f);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);

		//客服按钮
		btn_service = XButton.createImgsButton(ResDefine.REMINDBUYGOLDVIEW.KEFU_BTN);
		btn_service.setPos(-bg.getWidth()*0.5f+40,-bg.getHeight()*0.5f+27);
		btn_service.setActionListener(this);
		buttons.addButton(btn_service);
		bg.addChild(btn_service);

		//购买按钮
		btn_buy = XButton.createImgsButton(ResDefine.REMINDBUYGOLDVIEW.GOUMAI_BTN);
		btn_buy.setPos(-20,bg.getHeight()*0.5f-btn_buy.getHeight()*1.5f-1);
		btn_buy.setActionListener(this);
		buttons.addButton(btn_buy);
		bg.addChild(btn_buy);

		//金币数量
		gold_text = new XSprite(ResDefine.REMINDBUYGOLDVIEW.GOLD720000_TEXT);
		gold_text.setPos(50, -gold_text.getHeight());
		bg.addChild(gold_text);

		//获取金币
		buy_text = new XSprite(ResDefine.REMINDBUYGOLDVIEW.HUOQU_TEXT);
		buy_text.setPos(gold_text.getPosX()-50, buy_text.getHeight()*0.6f);
		bg.addChild(buy_text);

		//RMB29.00
		RMB_text = new XSprite(ResDefine.REMINDBUYGOLDVIEW.RMB29_TEXT);
		// Placed just right of buy_text on the same row; initFirstBuy later moves it below
		// buy_text.
		RMB_text.setPos(buy_text.getPosX()+buy_text.getWidth()*0.5f+RMB_text.getWidth()*0.5f, buy_text.getPosY());
		bg.addChild(RMB_text);

		// Must come last, because it repositions the sprites created above.
		initFirstBuy();
	}

}
