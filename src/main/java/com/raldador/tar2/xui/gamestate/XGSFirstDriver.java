/*
 * Runs the first-driver selection screen. init builds the background, the chip counter, the driver
 * list box, the portrait, the intro text and the sign button, then calls showCard. While the card
 * animation plays, b_card_am blocks cycle and input until the first story layer is closed. Role
 * picks update the shown info through changeInfor. The sign button opens a SecondSignStar dialog,
 * whose callback charges the price, unlocks and selects the role, notifies listener, sets
 * b_finish, shows a second story and then switches to Select3DView.
 */
package com.raldador.tar2.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.Select3DView;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.role.Role;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tar2.xui.components.FirstDriverBox;
import com.raldador.tar2.xui.components.SecondSignStar;
import com.raldador.tar2.xui.components.StoryLayer;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.LinkedList;

public class XGSFirstDriver extends ComponentBase implements XActionListener {

	XAnimationSprite am_bg_line, am_bg_text;
	XColorRect bgColorRect = null;
	XSprite card_light = null;
	/**
	 * Filled in init with the roles flagged as first roles, and handed to driver_box as the
	 * choices the player can pick from.
	 */
	LinkedList<Role> drivers_list = new LinkedList<Role>();
	XSprite driver = null;
	XLabel label_infor = null;
	XButton btn_sign = null;
	XLabelAtlas label_flower_per = null;
	XSprite driver_name = null;
	FirstDriverBox driver_box = null;
	/** 选择的司机 **/
	private int select_role = -1;
	XActionListener listener = null;
	private boolean b_finish; // 完成第一个车手的引导
	/**
	 * Set at the start of showCard and cleared only by the story layer's close callback; while
	 * true, cycle stops ticking children and handleEvent swallows all input.
	 */
	private boolean b_card_am = false; // 卡片动画播放中

	public XGSFirstDriver(XActionListener mListener) {
		this.listener = mListener;
		init();
	}

	/**
	 * Refreshes portrait, name image, intro text and price label from the role at select_role, so
	 * select_role must already hold a valid role index.
	 */
	private void changeInfor() {
		Role mRole = RoleManager.instance().getRole(select_role);
		driver.setTexture(XTextureCache.getInstance().getBitmap(mRole.getRolePic()));
		driver_name.setTexture(XTextureCache.getInstance().getBitmap(mRole.getNamePic()));
		label_infor.setString(mRole.getRoleIntr());
		label_flower_per.setString("" + mRole.getRolePrice());
	}

	/**
	 * Chains the card animation through delegates: after 0.1s the card scales from 0 to full size
	 * in 0.2s, then the light shows and a sound plays, and after 1s the card shrinks and flies to
	 * the top right. When the move ends, the overlay and light are removed and the first story is
	 * shown.
	 */
	private void showCard() {
		b_card_am = true;
		bgColorRect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);
		// Black full-screen rect at 70% alpha dims the screen behind the card.
		bgColorRect.setAlpha(0.7f);
		card_light = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_GUANG);
		card_light.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager()
				.getCenterY());
		card_light.setVisible(false);
		addChild(card_light);
		// Spins the light 10 degrees every 0.15s, about 67 degrees per second, until it is
		// removed.
		XRepeatForever mRepeat = new XRepeatForever(new XRotateBy(0.15f, 10));
		card_light.runMotion(mRepeat);

		XSprite card_ka = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_KA);
		card_ka.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager()
				.getCenterY());
		// Starting at scale 0 hides the card until the first XScaleTo grows it.
		card_ka.setScale(0.0f);
		addChild(card_ka);

		XDelayTime mDelay = new XDelayTime(0.1f);
		mDelay.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				XNode mNode = (XNode) node;
				XMotion action = new XScaleTo(0.2f, 1.0f);
				action.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						card_light.setVisible(true);
						SoundManager.instance().playSound("tar2_sound/Game_specialgain.ogg");// 拿到卡片时音乐
						XNode mNode = (XNode) node;
						XDelayTime mDelay = new XDelayTime(1.0f);
						mDelay.setDelegate(new XMotionDelegate() {

							@Override
							public void onMotionFinish(XMotion motion, XMotionNode node) {
								card_light.setVisible(false);
								XNode mNode = (XNode) node;
								// Shrink and move both take 0.8s and run together on the card,
								// e.g. ending at scale 0.11 near x = right - 168, y = 40. Only the
								// move carries a delegate, so cleanup depends on it finishing.
								XMotion action = new XScaleTo(0.8f, 0.11f);
								XMotion action2 = new XMoveTo(0.8f, ScreenManager.sharedScreenManager().getRight()
										- 168f, 40);
								action2.setDelegate(new XMotionDelegate() {
									@Override
									public void onMotionFinish(XMotion motion, XMotionNode node) {
										card_light.removeFromParent();
										bgColorRect.removeFromParent();
										XDReader mReader = XDReader.create("data/story0_1_data.xd");
										LinkedList<StoryInfo> infos = new LinkedList<StoryInfo>();
										// Each StoryInfo is built from the reader in turn, but
										// only the first is shown; get(0) needs at least one
										// record, or LinkedList throws IndexOutOfBoundsException.
										for (int i = 0; i < mReader.getRecordCount(); i++) {
											infos.addLast(new StoryInfo(mReader));
										}
										getXGS().addComponent(StoryLayer.create(infos.get(0), new XActionListener() {
											@Override
											public void actionPerformed(XActionEvent event) {
												// Closing the story re-enables cycle and input for
												// the selection screen.
												b_card_am = false;
											}
										}));
										SoundManager.instance().playSound("tar2_sound/voice_good.ogg");
										((XNode) node).removeFromParent();
									}
								});
								mNode.runMotion(action);
								mNode.runMotion(action2);
							}
						});
						mNode.runMotion(mDelay);
					}
				});
				mNode.runMotion(action);
			}
		});
		card_ka.runMotion(mDelay);
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		// After a successful signing every further action is ignored, so the role cannot be bought
		// twice.
		if (b_finish)
			return;
		if (event.getSource() == btn_sign) { // 点击获取
			SecondSignStar comp = new SecondSignStar(new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent event) {
					// 选择车手判断是否有花
					boolean ifCanBuy = UserData.instance().addRoleChip(
							-RoleManager.instance().getRole(select_role).getRolePrice());
					// The boolean from adding the negative price decides the purchase; when it is
					// false, nothing else in this callback runs and b_finish stays false.
					if (ifCanBuy) {
						RoleManager.instance().getRole(select_role).unlock();
						RoleManager.instance().getRole(select_role).selectAsMain();
						// The outer listener is notified with a null event, so it must not read
						// the event.
						if (listener != null)
							listener.actionPerformed(null);
						b_finish = true;
						XDReader mReader = XDReader.create("data/story0_2_data.xd");
						
						SoundManager.instance().playSound("tar2_sound/voice_finish.ogg");
						
						LinkedList<StoryInfo> infos = new LinkedList<StoryInfo>();
						for (int i = 0; i < mReader.getRecordCount(); i++) {
							infos.addLast(new StoryInfo(mReader));
						}
						// Only the first record of the second story is shown; closing it leaves
						// this screen for Select3DView.
						getXGS().addComponent(StoryLayer.create(infos.get(0), new XActionListener() {
							@Override
							public void actionPerformed(XActionEvent event) {
								RaceActivity.getInstance().changeGameState(new Select3DView());
							}
						}));
					}
				}
			});
			// Purchase logic runs only from the dialog's callback, not from the button press
			// itself.
			getXGS().addComponent(comp);
		} else {
			// Any source other than btn_sign is treated as a role pick whose id is a role index,
			// and ids at or above the role count are ignored.
			if (event.getId() < RoleManager.instance().getRoleCount()) {
				select_role = event.getId();
				changeInfor();
			}
		}
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		// During the card animation, the button, list box and background animations are not
		// advanced.
		if (b_card_am)
			return;
		if (btn_sign != null)
			btn_sign.cycle();
		if (driver_box != null)
			driver_box.cycle(dt);
		if (am_bg_text != null)
			am_bg_text.cycle(dt);
		if (am_bg_line != null)
			am_bg_line.cycle(dt);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Input is swallowed while finished or animating, so nothing underneath receives it.
		if (b_finish || b_card_am)
			return true;
		// Children get the event first, then the sign button, then the list box. The method
		// returns true in every case, so this screen consumes all touches.
		if (super.handleEvent(event)) {
			return true;
		} else {
			if (btn_sign != null && btn_sign.handleEvent(event)) {
				return true;
			}
			if (driver_box != null && driver_box.handleEvent(event))
				return true;
		}
		return true;
	}

	@Override
	public void init() {
		super.init();
		// The loop stops at count - 1, so the role with the highest index is never offered, even
		// if it is flagged as a first role.
		for (int i = 0; i < RoleManager.instance().getRoleCount() - 1; i++) {
			Role mRole = RoleManager.instance().getRole(i);
			if (mRole.isFirstRole())
				drivers_list.add(mRole);
		}

		// 加500花
		if (UserData.instance().getRoleChip() < 500) {
			// Tops chips up to exactly 500, e.g. 120 chips gets 380 added; 500 or more is left
			// unchanged.
			UserData.instance().addRoleChip(500 - UserData.instance().getRoleChip());
		}

		ScreenManager mManager = ScreenManager.sharedScreenManager();
		XSprite bg = new XSprite(ResDefine.DRIVERVIEW.GUIDE_BG);
		bg.setPos(mManager.getCenterX(), mManager.getCenterY());
		this.addChild(bg);

		// 动画
		am_bg_text = new XAnimationSprite(ResDefine.DRIVERVIEW.AM_BEIJING, ResDefine.DRIVERVIEW.GUIDE_BEIJING);
		am_bg_text.setPos(-10, -1);
		bg.addChild(am_bg_text);
		am_bg_text.setDelegate(new XAnimationSpriteDelegate() {

			@Override
			public void onAnimationFinish(XAnimationSprite animation) {
				// After each play of the text animation, a random pause of 0.2 to 1.5 seconds
				// passes before animation 0 restarts once, so it replays at irregular intervals.
				XDelayTime mDelay = new XDelayTime(XTool.getNextFloat(0.2f, 1.5f));
				mDelay.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						am_bg_text.getAnimationElement().resume();
						am_bg_text.getAnimationElement().startAnimation(0, false);
					}
				});
				am_bg_text.runMotion(mDelay);
			}
		});
		am_bg_text.getAnimationElement().startAnimation(0, false);
		am_bg_line = new XAnimationSprite(ResDefine.DRIVERVIEW.AM_BEIJING, ResDefine.DRIVERVIEW.GUIDE_BEIJING);
		am_bg_line.setPos(-10, -1);
		bg.addChild(am_bg_line);
		// The line layer shares the same animation files but loops animation 1 continuously.
		am_bg_line.getAnimationElement().startAnimation(1, true);

		// 花数量背景
		XSprite infor_rank_bg = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_HONGHUA);
		infor_rank_bg.setAnchorPoint(0, 0);
		// Anchoring at 0,0 lets the panel be placed by its own width against the right screen
		// edge.
		infor_rank_bg.setPos(mManager.getRight() - infor_rank_bg.getWidth() + 6, 8);
		addChild(infor_rank_bg);
		// 红花图标
		XSprite infor_icon = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_HONGHUA);
		infor_icon.setPos(infor_icon.getWidth() * 0.5f + 48, infor_icon.getHeight() - 7);
		infor_rank_bg.addChild(infor_icon);
		// 金钱
		XLabelAtlas label = new XLabelAtlas(48, ResDefine.DRIVERINFORVIEW.INFOR_JINQIAN_TEXT, ""
				+ UserData.instance().getRoleChip(), 10);
		label.setAnchorPoint(0, 0.5f);
		label.setPos(infor_icon.getPosX() + infor_icon.getWidth() * 0.5f - 6, infor_icon.getPosY() - 2);
		infor_rank_bg.addChild(label);

		// 定
		XSprite bal_sgin = new XSprite(ResDefine.DRIVERVIEW.GUIDE_DING_BG);
		bal_sgin.setPos(0, -bg.getHeight() * 0.5f + 2 + bal_sgin.getHeight() * 0.5f);
		bg.addChild(bal_sgin);

		XSprite di = new XSprite(ResDefine.DRIVERVIEW.GUIDE_DI_BG);
		di.setPos(0, bg.getHeight() * 0.5f - di.getHeight() * 0.5f + 10);
		bg.addChild(di);

		XSprite bg2 = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_BG2);
		bg2.setPos(0, -44);
		bg.addChild(bg2);
		// 车手列表
		driver_box = new FirstDriverBox(drivers_list, this);
		driver_box.setPos(0, bg.getHeight() * 0.5f - driver_box.getHeight() * 0.5f - 8);
		bg.addChild(driver_box);
		// The initial selection comes from the box's centre driver, and the portrait, intro and
		// name below are built from it.
		select_role = driver_box.getCenterDriver();

		driver = new XSprite(RoleManager.instance().getRole(select_role).getRolePic());
		driver.setPos(-driver.getWidth() * 0.5f - 60, 36);
		bg2.addChild(driver);

		// 多行文本显示车手介绍
		label_infor = new XLabel(RoleManager.instance().getRole(select_role).getRoleIntr(), 24, 4);
		// Intro text wraps at 344 pixels with 12 pixels between lines.
		label_infor.setMaxWidth(344);
		label_infor.setLineSpace(12);
		label_infor.setPos(-49, -10);
		bg2.addChild(label_infor);

		// 签约
		btn_sign = XButton.createImgsButton(ResDefine.FIRSTDRIVERVIEW.SELEECT_QIANYUE_BTN);
		btn_sign.setActionListener(this);
		// Button positions are offsets inside bg2, derived from the button's own size.
		btn_sign.setPos(btn_sign.getWidth() * 0.5f + 30, btn_sign.getHeight() * 0.5f + 16);
		bg2.addChild(btn_sign);

		XSprite img_dollar = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_HONGHUA);
		img_dollar.setPos(0, btn_sign.getPosY() + btn_sign.getHeight() - img_dollar.getHeight());
		bg2.addChild(img_dollar);

		// Starts with the price of the first list entry and throws NoSuchElementException if no
		// first roles were found; changeInfor later shows the selected role's price.
		label_flower_per = new XLabelAtlas(48, ResDefine.DRIVERINFORVIEW.INFOR_JINQIAN_TEXT, ""
				+ drivers_list.getFirst().getRolePrice(), 10);
		label_flower_per.setAnchorPoint(0, 0.5f);
		label_flower_per.setPos(img_dollar.getPosX() + img_dollar.getWidth() * 0.5f - 6, img_dollar.getPosY() - 2);
		bg2.addChild(label_flower_per);

		driver_name = new XSprite(RoleManager.instance().getRole(select_role).getNamePic());
		driver_name.setAnchorPoint(0, 1.0f);
		// Anchored at its left and top edge, so the name image's size sets where it sits inside
		// bg2.
		driver_name.setPos(driver_name.getWidth() - 85, -bg2.getHeight() * 0.5f + driver_name.getHeight() + 4f);
		bg2.addChild(driver_name);

		// 动画
		showCard();
	}
}
