/*
 * Shows a modal popup that dims the screen and counts down the time left on a timer stored in user
 * data. It offers three buttons: close, buy, and a service button that opens a setup layer. The
 * countdown is recomputed from that stored value on every cycle and formatted by getTime into the
 * label built in init. A successful purchase records the payment tag in fee_index, shows a story
 * layer, and then runs the close path. Closing sends fee_index to the listener, so the listener
 * gets the tag after a payment and -1 otherwise.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.xui.components.SetupLayer;
import com.raldador.tar2.xui.components.StoryLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;
import com.raldador.tools.XDReader;

import java.util.Vector;

/**
 * Every button in the popup reports back to this object through actionPerformed.
 */
public class GoldTicketTips extends ComponentBase implements XActionListener{

	XNode bg = null;
    XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null;
	XButton btn_get = null;
	XButton btn_service = null;
	/**
	 * Milliseconds until the stored timer reaches the current time; this goes zero or negative
	 * once it has passed.
	 */
	private long time = 0;
    private SetupLayer setup_layer = null;
    XLabelAtlas label_time = null;
	
	/**
	 * May be null, in which case closing only removes the popup.
	 */
	XActionListener listener = null;
	
	/**
	 * Set to the payment tag on success and -1 on failure, and sent to the listener on close.
	 */
	int fee_index = -1;
	
	public GoldTicketTips(XActionListener listener) {
		super();
		this.listener = listener;
		init();
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		if (event.getSource() == btn_close) {
			Debug.logd("RACE_GOLDTICKETTIPS", "btn_close");
			if(listener != null){
		    	// The event carries fee_index rather than a button, so the listener can tell a
		    	// paid close (the tag) from a plain one (-1).
		    	listener.actionPerformed(new XActionEvent(fee_index));
		    }
		    removeFromParent();
		} else if (event.getSource() == btn_get) {
			Debug.logd("RACE_GOLDTICKETTIPS", "btn_get");
			// The result arrives later through the callback, so the popup stays open until success
			// or until the player closes it.
			RaldadorPay.getInstance().pay(5, new RaldaDorPayCallback() {
				@Override
				public void onSuccess(int tag) {
					
					// Reads every record of the gift note file into StoryInfo objects; the get(5)
					// below needs at least six records.
					Vector v = new Vector();
					XDReader reader = XDReader.create("data/gift_note_data.xd");
		    		for (int i = 0; i < reader.getRecordCount(); i++) {
		    			StoryInfo story = new StoryInfo(reader);
		    			v.add(story);
		    		}
		    		
			        StoryLayer storyLayer = StoryLayer.create((StoryInfo)v.get(5), null);
			        getXGS().addComponent(storyLayer);
			        // Must be set before the close below, because the close path sends fee_index
			        // to the listener.
			        fee_index = tag;
					// Reuses the close branch so the listener is notified and the popup is removed
					// exactly as on a manual close.
					actionPerformed(new XActionEvent(btn_close));
				}
				
				@Override
				public void onFaild(int tag) {
					fee_index = -1;
				}
			});
		} else if (event.getSource() == btn_service) {
			setup_layer = new SetupLayer(1);
			getXGS().addComponent(setup_layer);
		}
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		// Recomputed on every frame so the label follows the clock; the timer is refreshed once
		// the value drops to zero or below.
		time = UserData.instance().getTimeCount(1) - System.currentTimeMillis();
		if(time <= 0){
			UIHelper.freshGoldModeTicket();
		}
		Debug.logd("GOLD_TICKET_TIPS", "time(>0) = " + getTime());
		label_time.setString(getTime());
	}
	
	/**
	 * Splits time into hours, minutes and seconds, subtracting the larger units; for example
	 * 3,725,000 ms gives hour 1, min 62-60=2 and sec 3725-120-3600=5, which prints "01:02:05".
	 */
	public String getTime(){
		Debug.logd("GOLD_TICKET_TIPS", "time = " + time);
		int hour = (int) (time/(60*60*1000));
		int min = (int)((time/(60*1000)) - hour*60);
		int sec = (int)((time/1000) - min*60 - hour*(60*60));
		
		return String.format("%02d:%02d:%02d", hour, min, sec);
	}
	
	@Override
    public boolean handleEvent(XMotionEvent e) {
        // Always returns true, so no touch reaches anything under the popup, even when neither the
        // base class nor a button takes it.
        if(super.handleEvent(e)) return true;
	
        if (buttons == null) {
			return true;
		}
		
		if(buttons.handleEvent(e)) {
		    return true;
		}
		
		return true;
    }
	
	@Override
	public void init() {
		super.init();
		
		// The timer is refreshed before time is first read, so the initial label uses the
		// refreshed value.
		UIHelper.freshGoldModeTicket();
		time = UserData.instance().getTimeCount(1) - System.currentTimeMillis();
		float x = ScreenManager.sharedScreenManager().getCenterX();
		float y = ScreenManager.sharedScreenManager().getCenterY();
		
		//半透明背景遮罩
		XColorRect rect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(rect);
		rect.setAlpha(0.75f);
		
		// An empty 382 by 208 node at the screen center; none of the visible sprites below are
		// added to it.
		bg = new XNode();
		bg.init();
		bg.setPos(x, y);
		bg.setContentSize(382, 208);
		addChild(bg);
		
		
		XSprite bqlsj_bg = new XSprite(ResDefine.GOLDTICKET.BG);
		bqlsj_bg.setAnchorPoint(0.5f, 0.5f);
		bqlsj_bg.setPos(x, y);
		addChild(bqlsj_bg);
		XSprite menpiao_bg = new XSprite(ResDefine.GOLDTICKET.MENPIAOBUZU_TEXT);
		menpiao_bg.setAnchorPoint(0, 0);
		// Child offsets below are computed from the panel sprite's width and height, so they
		// follow the size of the image.
		menpiao_bg.setPos(-110f, -bqlsj_bg.getHeight()*0.5f + menpiao_bg.getHeight()*0.4f);
		bqlsj_bg.addChild(menpiao_bg);
		
		btn_close = XButton.createImgsButton(ResDefine.GOLDTICKET.CLOSE_BTN);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		btn_close.setPos(bqlsj_bg.getWidth()*0.5f - btn_close.getWidth()*1.45f, -bqlsj_bg.getHeight()*0.5f + btn_close.getHeight()*0.5f - 4);
		// Scales the touch area by 1.6 so the small close button is easier to hit; the service
		// button does the same.
		btn_close.setTouchRangeScale(1.6f);
		bqlsj_bg.addChild(btn_close);
		
		btn_service = XButton.createImgsButton(ResDefine.GOLDTICKET.KEFU_BTN);
		btn_service.setActionListener(this);
		buttons.addButton(btn_service);
		// Placed with the close button's width and the same vertical offset, so it sits level with
		// the close button on the other edge.
		btn_service.setPos(-bqlsj_bg.getWidth()*0.5f + btn_close.getWidth()*0.5f - 3, -bqlsj_bg.getHeight()*0.5f + btn_close.getHeight()*0.5f - 4);
		btn_service.setTouchRangeScale(1.6f);
		bqlsj_bg.addChild(btn_service);
		
		XSprite piaojia_bg = new XSprite(ResDefine.GOLDTICKET.PIAOJIA_TEXT);
		piaojia_bg.setAnchorPoint(0.5f, 0.5f);
		piaojia_bg.setPos(0f, 0f);
		bqlsj_bg.addChild(piaojia_bg);
		
		XSprite ren = new XSprite(ResDefine.GOLDTICKET.REN);
		// A scale of -1 mirrors the figure horizontally.
		ren.setScaleX(-1);
		ren.setPos(-190f, 9f);
		piaojia_bg.addChild(ren);
		

		Debug.logd("GOLD_TICKET_TIPS", "time_init = " + getTime());
		// Must be created here, because cycle writes to label_time on every frame.
		label_time = new XLabelAtlas(48, ResDefine.GOLDTICKET.TIME_TEXT, getTime(), 11);
		label_time.setScale(1);
		label_time.setAnchorPoint(0.5f, 0.5f);
		label_time.setPos(piaojia_bg.getWidth() - 60, label_time.getHeight() - 58);
		piaojia_bg.addChild(label_time);
		
		btn_get = XButton.createImgsButton(ResDefine.GOLDTICKET.BUY_BTN);
		btn_get.setActionListener(this);
		buttons.addButton(btn_get);
		btn_get.setPos(bqlsj_bg.getWidth()*0.5f - btn_get.getWidth() - 50, bqlsj_bg.getHeight()*0.5f - btn_get.getHeight()*1.5f - 5);
		bqlsj_bg.addChild(btn_get);
	}
	
}
