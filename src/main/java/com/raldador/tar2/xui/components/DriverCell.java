/*
 * Builds and runs one card in a driver list for a Role: a background, the car-team picture, a
 * level-and-name banner and a production box with a countdown. init builds the sprite tree once
 * and ends with fresh, which re-syncs visibility, banner layout and textures with the role's
 * current state. cycle is meant to run each frame: it pulls the remaining time from the role's
 * produce, grows the clipped reveal of the item and calls timeOut when the time runs out. Touches
 * reach the two buttons through handleEvent, and actionPerformed reports the role id to the
 * listener, or the role id plus the role count after a successful collect. item_time caches the
 * remaining milliseconds and is shared by cycle, getTime and actionPerformed.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Color;
import android.graphics.Rect;

import com.raldador.race.service.SoundManager;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.role.Role;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tools.Debug;

public class DriverCell extends XNode implements XActionListener {

	/**
	 * Receives the events built in actionPerformed; it is never null-checked, so a card must not
	 * be clicked without one.
	 */
	XActionListener listener = null;

	Role driver = null;
	XSprite bg_hei = null;
	XSprite bg = null;
	XSprite banner_bg = null;
	
	XSprite pic_flag = null;

	/**
	 * Holds btn_sign and btn_get_open so that cycle, handleEvent and setEnableBtnTouch can reach
	 * both through one group.
	 */
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_sign = null;
	XButton btn_get_open = null;
	XLabelAtlas label_time = null;

	XSprite item_light = null;
	XNode item_box = null;
	XSprite item_dark = null;
	XSprite item_get_light = null;
	XSprite item_get = null;

	XSprite item_get_text = null;
	XAnimationSprite am_get = null;

	XNode banner_content = null;

	XSprite text_lv = null;
	XLabelAtlas label_level = null;
	XAnimationSprite am_lv_max = null;

	XSprite text_name = null;

	XSprite role = null;
	
	/**
	 * Remaining production time in milliseconds, as getTime formats it; a value of 0 or below
	 * means the reward is ready.
	 */
	private float item_time = 0;

	public DriverCell(Role driver, XActionListener listener) {
		this.driver = driver;
		this.listener = listener;
		// init reads driver, so both fields must be set first; the array and group field
		// initializers have already run at this point, even though bg_selected and bg_normal are
		// declared below.
		init();
		
	}

	/**
	 * Index 0 is the card background and index 1 is the banner; init and fresh both pick one pair
	 * by whether the role is the main or second driver.
	 */
	private String[] bg_selected = new String[] {
			ResDefine.DRIVERVIEW.GUIDE_TESHU_BG,
			ResDefine.DRIVERVIEW.GUIDE_HUANGTIAOFU_BG };

	private String[] bg_normal = new String[] {
			ResDefine.DRIVERVIEW.GUIDE_PUTONG_BG,
			ResDefine.DRIVERVIEW.GUIDE_LANTIAOFU_BG };

	/**
	 * Splits item_time into fields by subtracting the larger units, e.g. 3725000 ms gives hour 1,
	 * minute 62 - 60 = 2, second 3725 - 120 - 3600 = 5, so the label reads "1:02:05".
	 */
	private String getTime() {
		Debug.logd("GOLD_TICKET_TIPS", "time = " + item_time);
		int hour = (int) (item_time / (60 * 60.0f * 1000));
		int minute = (int) ((item_time / (60 * 1000.0f)) - hour * 60);
		int second = (int) ((item_time / 1000.0f) - minute * 60 - hour * 60
				* 60);
		if (second < 60 && minute == 0 && hour == 0) {
			minute = 1;
		}
		// Zero or negative time overrides everything above, so the label shows "0:00:00" and never
		// a negative value.
		if(item_time <= 0){
			hour = 0;
			minute = 0;
			second = 0;
		}
		String time = String.format("%d:%02d:%02d", hour, minute, second);
		return time;
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		// Tapping sign sends only the plain role id, which the listener cannot tell apart from a
		// tap on a card that is still counting down.
		if (event.getSource() == btn_sign) {
			listener.actionPerformed(new XActionEvent(driver.getRoleId()));
		} else if (event.getSource() == btn_get_open) {
			// A collect is tried only after the countdown reaches zero. If accept() returns false,
			// nothing happens: no sound, no event and no state change.
			if(item_time <= 0){
				if(driver.getProduce().accept()){
					SoundManager.instance().playSound("tar2_sound/Game_commongain.ogg");	
					// Adding the role count moves collect events outside the range of plain role
					// ids, so the listener can tell them apart, e.g. role 3 of 10 sends 13.
					listener.actionPerformed(new XActionEvent(driver.getRoleId()
							+ RoleManager.instance().getRoleCount()));
					item_get_light.setVisible(false);
					item_get_text.setVisible(false);
					label_time.setVisible(true);
					am_get.getAnimationElement().resume();
					am_get.getAnimationElement().startAnimation(0, false);
					// Grows and fades out the reward copy as a pickup effect; timeOut later resets
					// its scale to 0.8 and its alpha to 1 before showing it again.
					XScaleTo scale = new XScaleTo(0.8f, 1.3f);
					XFadeTo fadeto = new XFadeTo(0.8f, 0.0f);
					item_get.runMotion(scale);
					item_get.runMotion(fadeto);
					// Restarts the countdown from the produce so that cycle begins updating again
					// on the next frame.
					item_time = driver.getProduce().leftTime();
				}
			}else{
				SoundManager.instance().playSound("tar2_sound/Game_button_2.ogg");	
				listener.actionPerformed(new XActionEvent(driver.getRoleId()));
			}
		}
	}

	/**
	 * item_light is null only before init has run, so this check skips all animation work until
	 * the card is built.
	 */
	public void cycle(float dt) {
		if (buttons != null)
			buttons.cycle();
		if (item_light != null) {
			if(am_get != null)
				am_get.cycle(dt);
			// Once item_time reaches 0 this block stops running, so timeOut fires once per expiry
			// here, until a collect sets item_time again.
			if(item_time > 0 && driver.isUnlocked()){
				item_time = driver.getProduce().leftTime();
				if(item_time <= 0){
					item_light.setClipRect(new Rect((int)(-item_light.getWidth() * 0.5f), (int)(-item_light.getHeight() * 0.5f), (int)(item_light.getWidth() * 0.5f), (int)(item_light.getHeight() * 0.5f)));
					label_time.setString(getTime());
					timeOut();
				}else{
					// fraction of the production cycle already elapsed
					float f = 1 - (item_time / driver.getProduce().getPercent());
					// The clip rect is in centered local coordinates and keeps only the bottom
					// part of height f times h, e.g. h = 100 and f = 0.25 gives top 50 - 25 = 25
					// and bottom 50, the lower quarter.
					item_light.setClipRect(new Rect((int)(-item_light.getWidth() * 0.5f), (int)(item_light.getHeight() * 0.5f - f * item_light.getHeight()), (int)(item_light.getWidth() * 0.5f), (int)(item_light.getHeight() * 0.5f)));
					label_time.setString(getTime());
				}
			}
			if(am_lv_max != null)
				am_lv_max.cycle(dt);
		}
	}

	/**
	 * Dereferences every widget that init creates, so it is valid only after init; call it again
	 * whenever the role's unlock state, level or driver role changes.
	 */
	public void fresh() {
		bg_hei.setVisible(!isUnlocked());
		btn_sign.setVisible(!isUnlocked());
		item_box.setVisible(isUnlocked());
		btn_get_open.setVisible(isUnlocked());
		item_dark.setVisible(isUnlocked());
		am_lv_max.setVisible(driver.getLevel() >= driver.getMaxLevel());
		label_level.setVisible(driver.getLevel() < driver.getMaxLevel());
		text_lv.setVisible(driver.getLevel() < driver.getMaxLevel());
		// The banner shows getLevel() + 1, and the same value is used when init creates
		// label_level.
		label_level.setString("" + (driver.getLevel() + 1));

		if (driver.getLevel() >= driver.getMaxLevel()) {
			// At max level the MAX animation takes the place of "Lv" and the number, so the name
			// moves to x = 77 and the content width becomes the name's width plus 70.
			text_name.setPos(70 + 7, text_name.getPosY());
			banner_content.setContentSize(
					(int) (text_name.getWidth() + 70),
					(int) text_name.getHeight());
			// Moving the content left by half its width centers it on the banner, because its
			// children are laid out from x = 0.
			banner_content.setPos(-banner_content.getWidth() * 0.5f, 0);
		} else {
			text_name.setPos(label_level.getPosX() + label_level.getWidth(),
					text_name.getPosY());
			banner_content.setContentSize(
					(int) (text_lv.getWidth() + label_level.getWidth() + text_name
							.getWidth()), (int) text_name.getHeight());
			banner_content.setPos(-banner_content.getWidth() * 0.5f, 0);
		}

		if(!(driver.isMainDriver() || driver.isSecondDriver())){
			bg.setTexture(XTextureCache.getInstance().getBitmap(bg_normal[0]));
			banner_bg.setTexture(XTextureCache.getInstance().getBitmap(bg_normal[1]));
		}else{
			bg.setTexture(XTextureCache.getInstance().getBitmap(bg_selected[0]));
			banner_bg.setTexture(XTextureCache.getInstance().getBitmap(bg_selected[1]));
			String texture = null;
			if(driver.isMainDriver())
			{
				texture = ResDefine.DRIVERVIEW.GUIDE_JIASHI_TEXT;
			}
			// This check runs second, so a role that is both main and second driver gets the
			// second-driver flag.
			if(driver.isSecondDriver())
			{
				texture = ResDefine.DRIVERVIEW.GUIDE_LINGHANG_TEXT;
			}
			pic_flag.setTexture(XTextureCache.getInstance().getBitmap(texture));	
			pic_flag.setPos(-bg.getWidth() * 0.5f + pic_flag.getWidth() * 0.5f + 25, -bg.getHeight() * 0.5f + 56.0f);
		}
		pic_flag.setVisible(driver.isMainDriver() || driver.isSecondDriver());

		if (driver.getProduce().isFull())
			timeOut();

		if (driver.isUnlocked()) {
			role.darkMode(false);
			// Color 0 clears the grey tint that is applied below and in init while the role is
			// locked.
			role.setColor(0);
		} else {
			role.darkMode(true);
			role.setColor(Color.argb(255, 123, 123, 123));
		}
	}

	/**
	 * Any event whose ID is not 0 is consumed with true and never reaches the buttons. ID 0 goes
	 * to the buttons, but the method still returns false, whatever they do with it.
	 */
	public boolean handleEvent(XMotionEvent event) {
		boolean ret = false;
		if (event.getID() != 0) {
			ret = true;
		} else {
			if (buttons != null && buttons.handleEvent(event)) {
			}
		}
		return ret;
	}

	@Override
	public void init() {
		super.init();

		// This must be set before label_time is created below, because that label's first text
		// comes from getTime.
		item_time = Math.round(driver.getProduce().leftTime());
		
		if(!(driver.isMainDriver() || driver.isSecondDriver())){
			bg = new XSprite(bg_normal[0]);
			banner_bg = new XSprite(bg_normal[1]);
		}else{
			bg = new XSprite(bg_selected[0]);
			banner_bg = new XSprite(bg_selected[1]);
		}
		addChild(bg);
		
		String texture = null;
		if(driver.isMainDriver())
		{
			texture = ResDefine.DRIVERVIEW.GUIDE_JIASHI_TEXT;
		}
		if(driver.isSecondDriver())
		{
			texture = ResDefine.DRIVERVIEW.GUIDE_LINGHANG_TEXT;
		}
		// When the role is neither main nor second driver, texture stays null and the flag is only
		// created hidden; fresh sets its texture later if the role gains one of those places.
		pic_flag = new XSprite(texture);
		pic_flag.setPos(-bg.getWidth() * 0.5f + pic_flag.getWidth() * 0.5f + 25, -bg.getHeight() * 0.5f + 56.0f);
		pic_flag.setVisible(driver.isMainDriver() || driver.isSecondDriver());
		bg.addChild(pic_flag);

		role = new XSprite(driver.getCarTeamPic());
		role.setAnchorPoint(0.5f, 1.0f);
		role.setPos(-10, bg.getHeight() * 0.5f - 6f);

		if (!driver.isUnlocked()) {
			role.darkMode(true);
			role.setColor(Color.argb(255, 123, 123, 123));
		}

		bg_hei = new XSprite(ResDefine.DRIVERVIEW.GUIDE_HEI_BG);
		bg_hei.setVisible(!driver.isUnlocked());
		bg.addChild(bg_hei);

		bg.addChild(role);

		btn_sign = XButton
				.createImgsButton(ResDefine.DRIVERVIEW.GUIDE_QIANYUE_BTN);
		btn_sign.setActionListener(this);
		btn_sign.setVisible(!driver.isUnlocked());
		btn_sign.setPos(btn_sign.getWidth() * 0.35f, -btn_sign.getHeight()
				* 0.5f);
		buttons.addButton(btn_sign);
		bg.addChild(btn_sign);

		item_box = new XNode();
		item_box.setVisible(driver.isUnlocked());
		item_box.init();
		String dark_item = null;
		String light_item = null;
		String get_item_light = ResDefine.DRIVERVIEW.GUIDE_SHOUHUO;
		// produce types: 16 = exp, 32 = gold, 128 = item
		switch (driver.getProduce().getProduceType()) {
		case 16:
			dark_item = ResDefine.DRIVERVIEW.GUIDE_EXP2;
			light_item = ResDefine.DRIVERVIEW.GUIDE_EXP;
			break;
		case 32:
			dark_item = ResDefine.DRIVERVIEW.GUIDE_JINBI2;
			light_item = ResDefine.DRIVERVIEW.GUIDE_JINBI3;
			break;
		case 128:
			switch (driver.getProduce().getProduceItem()) {
			case 0:
				dark_item = ResDefine.DRIVERVIEW.GUIDE_FEIDAN2;
				light_item = ResDefine.LUCKVIEW.ITEM_PIC[0];
				break;

			case 2:
				dark_item = ResDefine.DRIVERVIEW.GUIDE_HUDUN2;
				light_item = ResDefine.LUCKVIEW.ITEM_PIC[2];
				break;

			default:
				break;
			}
			break;
		}
		item_dark = new XSprite(dark_item);
		// The dark, light and reward sprites share a scale of 0.8, and item_box's content size
		// below uses the same 0.8 factor.
		item_dark.setScale(0.8f);
		item_dark.setVisible(isUnlocked());
		item_box.addChild(item_dark);
		item_light = new XSprite(light_item);
		// Starts with a clip rect over the whole sprite; cycle then narrows it from the top to
		// show progress.
		item_light.setClipRect(new Rect((int)(-item_light.getWidth() * 0.5f), (int)(-item_light.getHeight() * 0.5f), (int)(item_light.getWidth() * 0.5f), (int)(item_light.getHeight() * 0.5f)));
		item_light.setVisible(isUnlocked());
		item_light.setScale(0.8f);
		item_box.addChild(item_light);
		label_time = new XLabelAtlas(48, ResDefine.DRIVERVIEW.GUIDE_DAOJISHI_TEXT, getTime(), 11);
		label_time.setAnchorPoint(0.5f, 0.5f);
		label_time.setVisible(isUnlocked());
		label_time.setPos(5, item_dark.getHeight() * 0.5f);
		item_box.addChild(label_time);
		item_get_light = new XSprite(get_item_light);
		item_get_light.setPos(5, -2);
		item_get_light.setVisible(false);
		item_box.addChild(item_get_light);
		item_get = new XSprite(light_item);
		item_get.setVisible(false);
		item_get.setScale(0.8f);
		item_box.addChild(item_get);
		am_get = new XAnimationSprite(ResDefine.DRIVERVIEW.AM_DIANJI,
				ResDefine.DRIVERVIEW.GUIDE_DIANJI);
		am_get.setPos(5, -2);
		item_box.addChild(am_get);
		item_get_text = new XSprite(ResDefine.DRIVERVIEW.GUIDE_DJLQ);
		item_get_text.setPos(item_get_light.getPosX(), item_get.getHeight()
				* 0.5f - 3);
		item_get_text.setVisible(false);
		item_box.addChild(item_get_text);
		// The box size is the scaled item plus the timer label, and it is then placed inside the
		// background's edge, 10 units in horizontally and 9 units vertically.
		item_box.setContentSize((int) (item_dark.getWidth() * 0.8f),
				(int) (item_dark.getHeight() * 0.8f + label_time.getHeight()));
		item_box.setPos(
				bg.getWidth() * 0.5f - item_box.getWidth() * 0.5f - 10,
				-bg.getHeight() * 0.5f + item_box.getHeight() * 0.5f - 9);
		bg.addChild(item_box);

		banner_bg.setPos(0, bg.getHeight() * 0.5f - 30);
		bg.addChild(banner_bg);
		banner_content = new XNode();
		banner_content.init();
		text_lv = new XSprite(ResDefine.DRIVERVIEW.GUIDE_LV_TEXT);
		text_lv.setAnchorPoint(0.0f, 0.5f);
		text_lv.setScale(0.7f);
		banner_content.addChild(text_lv);
		// The digits are drawn from an atlas image with 48 as the first character code, the same
		// form label_time uses.
		label_level = new XLabelAtlas(48, ResDefine.DRIVERVIEW.GUIDE_DENGJI_TEXT, "" + (driver.getLevel() + 1), 10);
		label_level.setAnchorPoint(0, 0.5f);
		label_level.setVisible(driver.getLevel() < driver.getMaxLevel());
		label_level.setScale(0.7f);
		label_level.setPos(text_lv.getWidth(), 2);
		banner_content.addChild(label_level);
		am_lv_max = new XAnimationSprite(
				ResDefine.DRIVERINFORVIEW.AM_MAX,
				ResDefine.DRIVERINFORVIEW.INFOR_MAX2);
		am_lv_max.setScale(0.7f);
		am_lv_max.setPos(42, 5);
		am_lv_max.setVisible(driver.getLevel() >= driver.getMaxLevel());
		banner_content.addChild(am_lv_max);
		am_lv_max.getAnimationElement().startAnimation(1, true);
		text_name = new XSprite(driver.getNamePic());
		text_name.setAnchorPoint(0.0f, 0.5f);
		text_name.setScale(0.6f);
		banner_content.addChild(text_name);
		banner_bg.addChild(banner_content);

		// This invisible button covers the whole background, from (-w/2, -h/2) with size w by h,
		// so a tap anywhere on an unlocked card reaches actionPerformed.
		btn_get_open = XButton
				.createNoImgButton((int) (-bg.getWidth() * 0.5f),
						(int) (-bg.getHeight() * 0.5f), (int) bg.getWidth(),
						(int) bg.getHeight());
		btn_get_open.setActionListener(this);
		btn_get_open.setVisible(driver.isUnlocked());
		// The empty default sound leaves the sound choice to actionPerformed: the gain sound for a
		// collect and the button sound otherwise.
		btn_get_open.setDefaultClickSound("");
		buttons.addButton(btn_get_open);
		bg.addChild(btn_get_open);
		
		if (driver.getProduce().isFull())
			timeOut();
		setContentSize((int) banner_bg.getWidth(), 194);
		// Runs last because the banner layout in fresh needs every banner child to exist.
		fresh();
	}

	public boolean isMainDriver() {
		return driver.isMainDriver();
	}

	public boolean isSecondDriver() {
		return driver.isSecondDriver();
	}

	public boolean isUnlocked() {
		return driver.isUnlocked();
	}

	/**
	 * Touch ranges are recomputed whatever the value of enable; only the enabled state of the
	 * group follows the argument.
	 */
	public void setEnableBtnTouch(boolean enable) {
		if (btn_get_open != null)
			btn_get_open.setUpTouchRage();
		if (btn_sign != null)
			btn_sign.setUpTouchRage();
		if(buttons != null)
			buttons.setEnableOnAllButtons(enable);
	}

	/**
	 * Does nothing unless the role is unlocked and its produce is full. init, fresh and cycle all
	 * call it, and each call that passes the check starts a new repeating blink on item_get_text.
	 */
	public void timeOut() {
		if (isUnlocked() && driver.getProduce().isFull()) {
			item_get.setScale(0.8f);
			item_get.setAlpha(1.0f);
			item_get.setVisible(true);
			item_get_text.setVisible(true);
			item_get_light.setVisible(true);
			// The names are the reverse of the effect: the first step fades to 0 and the second
			// back to 1, each over 0.4, and this repeats forever.
			XFadeTo fadein = new XFadeTo(0.4f, 0.0f);
			XFadeTo fadeout = new XFadeTo(0.4f, 1.0f);
			XSequence sequence = new XSequence(fadein, fadeout);
			XRepeatForever repeat = new XRepeatForever(sequence);
			item_get_text.runMotion(repeat);
			label_time.setVisible(false);
		}
	}
}
