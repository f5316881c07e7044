/*
 * Modal dialog that offers a gold purchase. init picks a payment option from cost_money and
 * ConfigUtils.NET_INDEX and shows the matching prompt, and the buy button passes that option to
 * RaldadorPay with this layer as the callback. On success, onSuccess shows a gift note read from a
 * data file and closes once the note is dismissed. The close button closes at once. close reports
 * pay_id to the listener given to the constructor, so the caller learns whether a purchase
 * happened.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ConfigUtils;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.Vector;

public class RemindBuyGoldLayer  extends ComponentBase implements XActionListener,RaldaDorPayCallback
{
	XSprite  bg=null;
	XButtonGroup buttons = new XButtonGroup();

	XButton btn_service=null;//客服按钮
	XButton btn_enter = null;//购买按钮
	XButton btn_close = null;//关闭按钮

	XSprite ask_text = null;
	XActionListener listener = null;
	int cost_money = -1;//花费的金币

	int fee_index = -1;

	/**
	 * Stays -1 unless onSuccess runs, so the listener sees -1 after a plain close.
	 */
	int pay_id = -1;

	public RemindBuyGoldLayer(XActionListener listener,int cost_money)
	{
		this.listener = listener;
		this.cost_money = cost_money;
		init();
	}

	private void close()
	{
		if (listener != null)
		{
			// The event's source is pay_id rather than a button, so the caller has to compare it
			// with pay indices or -1.
			listener.actionPerformed(new XActionEvent(pay_id));
		}
		this.removeFromParent();
	}

	@Override
	public void actionPerformed(XActionEvent event)
	{
		if(event.getSource()==btn_service)
		{
			Debug.logd("RACE_REMINDBUY", "btn_service");
			SetupLayer sl = new SetupLayer(ResDefine.STORE.TIME_GOLD_MODE_ID);
			this.getXGS().addComponent(sl);
		}
		else if(event.getSource()==btn_enter)
		{
			Debug.logd("RACE_REMINDBUY", "btn_enter");
			RaldadorPay.getInstance().pay(fee_index, this);
		}
		else if(event.getSource()==btn_close)
		{
			Debug.logd("RACE_REMINDBUY", "btn_close");
			// This resets fee_index, but close reports pay_id, which is left untouched here.
			fee_index = -1;
			close();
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
		// Always true, so input never falls through to layers below.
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
		color_r.setAlpha(0.75f);//半透明
		//背景
		bg = new XSprite(ResDefine.REMINDBUYGOLDVIEW.BG);
		bg.setPos(center_x, center_y);
		addChild(bg);

		//客服按钮
		btn_service = XButton.createImgsButton(ResDefine.REMINDBUYGOLDVIEW.KEFU_BTN);
		btn_service.setPos(-bg.getWidth()*0.5f+btn_service.getWidth()*0.5f-16,
				-bg.getHeight()*0.5f+btn_service.getHeight()*0.5f-4);
		btn_service.setTouchRangeScale(1.6f);
		btn_service.setActionListener(this);
		buttons.addButton(btn_service);
		bg.addChild(btn_service);

		//关闭按钮
		btn_close = XButton.createImgsButton(ResDefine.COVERVIEW.FENGMIAN_X_BTN);
		btn_close.setPos(bg.getWidth()*0.5f-btn_close.getWidth()*1.45f,
				-bg.getHeight()*0.5f+btn_close.getHeight()*0.5f-4);
		btn_close.setActionListener(this);
		btn_close.setTouchRangeScale(1.3f);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);
		//人像
		XSprite ren1= new XSprite(ResDefine.REMINDBUYGOLDVIEW.REN1);
		ren1.setScale(1f);
		ren1.setAnchorPoint(0, 1);
		ren1.setPos(-ren1.getWidth()-60,bg.getHeight()*0.5f-25);
		bg.addChild(ren1);

		// fee_index is -1 on construction, so the first init defaults to the last entry of
		// BUY_GOLD_COUNT.
		if(fee_index < 0)
		{
			fee_index = RaldadorPay.BUY_GOLD_COUNT.length - 1;
		}
		String  ref = ResDefine.REMINDBUYGOLDVIEW.REMIND_30_TEXT;
		//金币不足提示，默认30元
		if(ConfigUtils.NET_INDEX!=0&&cost_money<=RaldadorPay.BUY_GOLD_COUNT[RaldadorPay.BUY_GOLD_COUNT.length-2])//15元
		{
			ref = ResDefine.REMINDBUYGOLDVIEW.REMIND_15_TEXT;
			fee_index = RaldadorPay.BUY_GOLD_COUNT.length - 2;
			if(ConfigUtils.NET_INDEX == 2 && cost_money<=RaldadorPay.BUY_GOLD_COUNT[RaldadorPay.BUY_GOLD_COUNT.length-3])//10元
			{
				ref = ResDefine.REMINDBUYGOLDVIEW.REMIND_10_TEXT;
				fee_index = RaldadorPay.BUY_GOLD_COUNT.length - 3;
			}
		}
		ask_text = new XSprite(ref);
		ask_text.setPos(ren1.getPosX()+ren1.getWidth()*0.5f+ask_text.getWidth()*0.5f+50,-10);
		bg.addChild(ask_text);

		//首充提示，仅在未购买过时显示
		XSprite shouchong_text = new XSprite(ResDefine.REMINDBUYGOLDVIEW.SHOUCHONG_TEXT);
		shouchong_text.setAnchorPoint(0, 1);
		shouchong_text.setPos(-bg.getWidth()*0.5f+24, bg.getHeight()*0.5f-26);
		bg.addChild(shouchong_text);
		// Visible only while the stored count for TIME_GOLD_MODE_ID is zero or less.
		shouchong_text.setVisible(UserData.instance().getCountValue(ResDefine.STORE.TIME_GOLD_MODE_ID) > 0 ? false : true);

		//购买按钮
		btn_enter = XButton.createImgsButton(ResDefine.REMINDBUYGOLDVIEW.GOUMAI_BTN);
		btn_enter.setPos(bg.getWidth()*0.5f-btn_enter.getWidth()-26,
				bg.getHeight()*0.5f-btn_enter.getHeight()*1.5f-5);
		btn_enter.setActionListener(this);
		buttons.addButton(btn_enter);
		bg.addChild(btn_enter);

		//动画组
		XScaleTo to1 = new XScaleTo(0.2f, 1.1f);
		XScaleTo to2 = new XScaleTo(0.1f, 1.0f);
		//动作序列
		XSequence seq = new XSequence(to1,to2);
		bg.setScale(0.0f);
		bg.runMotion(seq);
	}

	@Override
	public void onFaild(int index)
	{
	}

	@Override
	public void onSuccess(int index)
	{
		// Set before the note appears, so whichever path later calls close reports the paid index.
		this.pay_id = index;
		Vector<StoryInfo> info_list = new Vector<StoryInfo>();
		// Every record is read, and the pay index is used directly as a position in this list, so
		// the file needs a record for each pay index.
		XDReader note_reader = XDReader.create("data/gift_note_data.xd");
		for (int i = 0; i < note_reader.getRecordCount(); ++i)
		{
			StoryInfo info = new StoryInfo(note_reader);
			info_list.add(info);
		}

		// The note's listener closes this dialog, so the caller is notified only after the note is
		// dismissed. A null note closes the dialog immediately.
		StoryLayer gift_note = StoryLayer.create(info_list.get(index),
				new XActionListener()
				{
					@Override
					public void actionPerformed(XActionEvent event)
					{
						close();
					}
				});
		if (gift_note != null)
		{
			this.getXGS().addComponent(gift_note);
		}
		else
		{
			close();
		}
	}

}
