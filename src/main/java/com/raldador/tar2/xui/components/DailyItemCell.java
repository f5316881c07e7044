/*
 * A single day slot in the daily login reward strip, built as a framed sprite with the award icon,
 * a day label, a "click" prompt, a dark cover and a checkmark. The constructor stores the day
 * index and flags and then calls init, which picks the day-7 or normal layout, attaches the prompt
 * animation and the checkmark, and, only for the current day, adds two wandering sparkle stars and
 * an invisible button covering the frame. The owner must forward frames to cycle and touches to
 * handleEvent. When the button fires, changeState records the claim and switches the slot to its
 * claimed look.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.tar2.data.AwardInfo;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class DailyItemCell extends XNode {
	
	/**
	 * Zero-based day index: 0 to 5 use the normal layout and show day_num + 1 as the label, while
	 * 6 or more use the day-7 layout.
	 */
	private int day_num = 0;
	private boolean b_getted = false;
	/**
	 * True for the day that can be claimed now; it alone gets the highlighted frame, prompt, glow,
	 * stars and button.
	 */
	private boolean b_getting = false;
	private AwardInfo award = null;
	
	XButton btn_get = null;
	XSprite bg = null;
	XSprite black_cover = null;	//黑色封面
	XSprite light_box = null;	//发光效果
	XSprite day_text = null;
	XSprite get_text = null;
	XSprite l_star = null;
	XSprite s_star = null;
	XSprite flag_getted = null;	//表明已经领取
	XActionListener listener = null;
	XAnimationSprite am_get_text = null;
	
	/**
	 * Cached screen center, used by setUpTouchRage to size the button's touch area as twice these
	 * values.
	 */
	private float centerX = 0f;
	private float centerY = 0f;
	
	public DailyItemCell(int day, boolean b_getted, boolean b_current, AwardInfo award, XActionListener listener) {
		this.day_num = day;
		this.b_getted = b_getted;
		this.b_getting = b_current;
		this.award = award;
		this.listener = listener;
		
		init();
	}
	
	/**
	 * Day-7 layout: shows a car icon until car 3 is unlocked, then a coin icon, with the icon and
	 * day text recentred.
	 */
	private void initDay7(){
		boolean isUnlockCar = GameConfig.instance().getCarInfo(3).isUnlocked();
		String tex = ResDefine.DAILYLOGINVIEW.PUTONG2;
		if(b_getting) {
			tex = ResDefine.DAILYLOGINVIEW.HUANG2_BG;
		}
		bg = new XSprite(tex);
		addChild(bg);
		setContentSize(bg.getWidth(), bg.getHeight());
		
		tex = ResDefine.DAILYLOGINVIEW.CHE;
		if(isUnlockCar){
			tex = ResDefine.DAILYLOGINVIEW.JINGBI7;
		}
		XSprite icon = new XSprite(tex);
		icon.setPos(10, -2);
		bg.addChild(icon);
		day_text = new XSprite(ResDefine.DAILYLOGINVIEW.DAY7);
		day_text.setPos(-42, 48);
		day_text.setVisible(!b_getting);
		bg.addChild(day_text);
		if(isUnlockCar){
			icon.setPos(0, -20);
			day_text.setPosX(0);
		}
		get_text = new XSprite(ResDefine.DAILYLOGINVIEW.DIANJI_TEX); 
		// Placed after the unlock shift so the prompt follows day_text's final x.
		get_text.setPos(day_text.getPosX(), day_text.getPosY() - 10);
		get_text.setVisible(b_getting);
		bg.addChild(get_text);
		
		black_cover = new XSprite(ResDefine.DAILYLOGINVIEW.DIEHEI2);
		black_cover.setVisible(b_getted);
		bg.addChild(black_cover);
		
		light_box = new XSprite(ResDefine.DAILYLOGINVIEW.LINGQU3);
		light_box.setVisible(b_getting);
		bg.addChild(light_box);
		// Glow pulse: fade out over 0.3 s, back in over 0.3 s, repeating every 0.6 s; it runs even
		// while the box is hidden.
		XRepeatForever r_rp = new XRepeatForever(new XSequence(new XFadeTo(0.3f, 0.0f), new XFadeTo(0.3f, 1.0f)));
		light_box.runMotion(r_rp);
	}
	
	/**
	 * Normal layout for days 1 to 6: award icon scaled by the award, a ":count" label, and a "day
	 * N" label with the number drawn as its child.
	 */
	private void initNormal() {
		String tex = ResDefine.DAILYLOGINVIEW.PUTONG1;
		if(b_getting) {
			tex = ResDefine.DAILYLOGINVIEW.HUANG1_BG;
		}
		
		bg = new XSprite(tex);
		addChild(bg);
		setContentSize(bg.getWidth(), bg.getHeight());
		
		XSprite icon = new XSprite(award.img_path);
		icon.setPos(-5, -26);
		icon.setScale(award.getDailyScale());
		bg.addChild(icon);
		
		XLabelAtlas label_count = new XLabelAtlas(48, ResDefine.UPGRADEVIEW.CARPORT_JIAGE_TEXT, ":" + award.getCount(), 11);
		label_count.setAnchorPoint(0.5f, 0f);
		label_count.setPos(0, 0);
		bg.addChild(label_count);
		day_text = new XSprite(ResDefine.DAILYLOGINVIEW.TIAN_TEXT);
		day_text.setPos(0, 45);
		day_text.setVisible(!b_getting);
		bg.addChild(day_text);	
		
		XLabelAtlas num = new XLabelAtlas(48, ResDefine.DAILYLOGINVIEW.SHUZI_TEXT, "" + (day_num + 1), 10);
		num.setAnchorPoint(0.5f, 0.5f);
		day_text.addChild(num);
		
		get_text = new XSprite(ResDefine.DAILYLOGINVIEW.DIANJI_TEX);  
		get_text.setPos(day_text.getPosX() - 5, day_text.getPosY() - 10);
		get_text.setVisible(b_getting);
		bg.addChild(get_text);
		
		black_cover = new XSprite(ResDefine.DAILYLOGINVIEW.DIEHEI);
		black_cover.setVisible(b_getted);
		bg.addChild(black_cover);
		
		light_box = new XSprite(ResDefine.DAILYLOGINVIEW.LINGQU2);
		light_box.setVisible(b_getting);
		bg.addChild(light_box);
		XRepeatForever r_rp = new XRepeatForever(new XSequence(new XFadeTo(0.3f, 0.0f), new XFadeTo(0.3f, 1.0f)));
		light_box.runMotion(r_rp);
	}
	
	/**
	 * Day counters in UserData advance before the award is handed out, so they move even when
	 * giveItToPlayer returns false. The visual switch also hides btn_get and flag_getted, which
	 * init creates only for the current day's cell, and swaps the frame back to the plain texture
	 * matching this day's layout.
	 */
	public void changeState(){
		
		UserData.instance().addDays();
		UserData.instance().setDailyLastTime();
		//将物品发给玩家, 并改变效果
		if(award.giveItToPlayer()) {
			black_cover.setVisible(true);
			day_text.setVisible(true);
			get_text.setVisible(false);
			light_box.setVisible(false);
			flag_getted.setVisible(true);
			btn_get.setVisible(false);
			String tex = ResDefine.DAILYLOGINVIEW.PUTONG1;
			if(day_num == 6){
				tex = ResDefine.DAILYLOGINVIEW.PUTONG2;
			}
			bg.setTexture(XTextureCache.getInstance().getBitmap(tex));
		}
	}
	
	/**
	 * The button and the prompt animation are stepped only here, so the parent must call this
	 * every frame.
	 */
	public void cycle(float dt) {
		if (btn_get != null) {
			btn_get.cycle();
		}
		if(am_get_text != null) {
			am_get_text.cycle(dt);
		}
	}

	/**
	 * Only the current day's cell has a button, so every other cell reports the event as not
	 * handled.
	 */
	public boolean handleEvent(XMotionEvent event) {
		if (btn_get != null) {
			return btn_get.handleEvent(event);
		}
		
		return false;
	}

	@Override
	public void init() {
		super.init();
		
		// The layout must be built first: everything below attaches to bg or get_text.
		if(day_num < 6) initNormal();
		else initDay7();
		
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		am_get_text = new XAnimationSprite(ResDefine.DAILYLOGINVIEW.AM_LINGQU, ResDefine.DAILYLOGINVIEW.LINGQU);
		am_get_text.setPos(4, get_text.getHeight() * 0.5f + 2);
		// Attached to get_text so the animation shows and hides together with the prompt.
		get_text.addChild(am_get_text);
		am_get_text.getAnimationElement().startAnimation(0, true);
		
		flag_getted = new XSprite(ResDefine.DAILYLOGINVIEW.DUIGOU);
		flag_getted.setVisible(b_getted);
		bg.addChild(flag_getted);
		
		if(b_getting) {
			l_star = new XSprite(ResDefine.DAILYLOGINVIEW.GUANG_TEX);
			// Star tracks sit inset from the frame edges; for a 120-wide frame line_row is 52, so
			// the left or right star sits at x = -52 or 52.
			final float line_row = bg.getWidth() * 0.5f - 8f;
			final float line_column = bg.getHeight() * 0.5f - 12f;
			float px, py;
			// A random value in [0, 2) below 1 picks the left edge, otherwise the right, then a
			// random height along that edge.
			px = Utils.randomInRange(0f, 2f);
			if(px < 1) px = -line_row;
			else px = line_row;
			py = Utils.randomInRange(-line_column, line_column);
			l_star.setPos(px, py);
			l_star.setAlpha(0f);
			bg.addChild(l_star);
			XSequence rp = new XSequence(new XFadeTo(0.2f, 1.0f), new XFadeTo(0.2f, 0.0f));
			// Each 0.4 s fade-in and fade-out ends by moving the star to a new edge spot and
			// starting a fresh sequence with this same delegate, so the blinking never stops.
			rp.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode motionNode) {
					float px, py;
					px = Utils.randomInRange(0f, 2f);
					if(px < 1) px = -line_row;
					else px = line_row;
					py = Utils.randomInRange(-line_column, line_column);
					l_star.setPos(px, py);
					XSequence rp = new XSequence(new XFadeTo(0.2f, 1.0f), new XFadeTo(0.2f, 0.0f));
					rp.setDelegate(this);
					l_star.runMotion(rp);
				}});
			l_star.runMotion(rp);
			
			// The second star runs along the top or bottom edge at 0.6 scale.
			s_star = new XSprite(ResDefine.DAILYLOGINVIEW.GUANG_TEX);
			py = Utils.randomInRange(0f, 2f);
			if(py < 1) py = -line_column;
			else py = line_column;
			px = Utils.randomInRange(-line_row, line_row);
			s_star.setPos(px, py);
			s_star.setAlpha(0f);
			s_star.setScale(0.6f);
			bg.addChild(s_star);
			// A 0.2 s head start delay offsets the small star by half a blink, so the two stars
			// alternate.
			XDelayTime dt = new XDelayTime(0.2f);
			dt.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode motionNode) {
					XSequence rp = new XSequence(new XFadeTo(0.2f, 1.0f), new XFadeTo(0.2f, 0.0f));
					rp.setDelegate(new XMotionDelegate() {

						@Override
						public void onMotionFinish(XMotion motion,
								XMotionNode motionNode) {
							float px, py;
							py = Utils.randomInRange(0f, 2f);
							if(py < 1) py = -line_column;
							else py = line_column;
							px = Utils.randomInRange(-line_row, line_row);
							s_star.setPos(px, py);
							XSequence rp = new XSequence(new XFadeTo(0.2f, 1.0f), new XFadeTo(0.2f, 0.0f));
							rp.setDelegate(this);
							s_star.runMotion(rp);
						}});
					s_star.runMotion(rp);
				}});
			s_star.runMotion(dt);

			// Invisible button the size of bg, offset by half its size so it covers the centred
			// frame; its command carries day_num for the listener.
			btn_get = XButton.createNoImgButton((int)-(bg.getWidth() * 0.5f), (int)-(bg.getHeight() * 0.5f), bg.getWidth(), bg.getHeight());
			btn_get.setCommand(day_num);
			btn_get.setActionListener(listener);
			bg.addChild(btn_get);
		}
	}
	
	/**
	 * Widens the button's touch area to start at (-f_w, -f_h) and span twice the cached center in
	 * each direction; it does nothing on cells without a button.
	 */
	public void setUpTouchRage(float f_w, float f_h){
		if (btn_get != null) {
			btn_get.setTouchRange(-(int)f_w, -(int)f_h, (int)(centerX * 2), (int)(centerY * 2));
		}
	}

}
