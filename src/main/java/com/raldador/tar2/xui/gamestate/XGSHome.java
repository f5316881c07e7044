/*
 * Builds and runs the home screen, where the selected car, the main and second drivers and a bar
 * of navigation buttons are shown, and decides which popup layer to open on entry. init lays out
 * every sprite and button, starts slide-in motions after a short delay, then calls showPopUp,
 * which opens at most one layer per call. Each layer's close listener calls fresh and then
 * showPopUp again, so popups chain one after another until none applies. Button presses go through
 * actionPerformed, which either opens a layer in this state or sends a numeric message to the
 * parent view. fresh needs the sprites that init creates, so it must only run after init.
 */
package com.raldador.tar2.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.ConfigUtils;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.BaiduCompetition;
import com.raldador.race.pay.BaiduCompetitionCallback;
import com.raldador.race.view.CoverView;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tar2.data.DailyLoginLayer;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tar2.xui.components.GiftCar10;
import com.raldador.tar2.xui.components.GiftCar15;
import com.raldador.tar2.xui.components.GiftCar30;
import com.raldador.tar2.xui.components.GiftMananger;
import com.raldador.tar2.xui.components.GoldCupLayer;
import com.raldador.tar2.xui.components.LuckLayer;
import com.raldador.tar2.xui.components.StoryLayer;
import com.raldador.tar2.xui.components.SummaryGiftManager;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.Vector;

public class XGSHome extends XGSGameStateBase {
	/**
	 * Message id sent to the parent by fresh, with the selected car id as its first argument.
	 */
	public static final int MSG_CHANGE_CAR = 11;
	/**
	 * Holds every button so touch handling, per-frame updates and enabling can be applied to all
	 * of them at once.
	 */
	private XButtonGroup buttons = new XButtonGroup();
	private XSprite bottom_btn_bg = null, star2 = null;
	private XButton btn_back = null, btn_luck = null, btn_achi = null,
			btn_star_team = null, btn_star_team2 = null, btn_go = null;
	private XButton btn_giftpackage = null;
	private XButton btn_upgrade = null;
	private XSprite text_star1 = null, text_star2 = null, text_car_level = null,
			text_car_name = null;
	XAnimationSprite am_light_round = null, am_gift = null;
	XSprite bg_car_name = null;
	/**
	 * Slide-in motions built in init and started together once the 0.1 second delay in init ends.
	 */
	XMotion car_name_in = null, bottom_bg_in = null, btn_back_in = null;

	public XGSHome(GameStateView parent) {
		super(parent);
	}

	/**
	 * Picks the first popup that applies, in priority order: the luck layer while tutorial step 9
	 * is unfinished, then the daily login layer, then the gold cup layer, else the competition
	 * window once per session. If the luck layer closes and step 9 is still unfinished, the
	 * chained call opens it again.
	 */
	private void showPopUp() {
		UserData data = UserData.instance();

		if (!data.isGameTeach(9)) {
			actionPerformed(new XActionEvent(btn_luck));
		} else if (System.currentTimeMillis() >= UserData.instance()
				.getDailyLastTime() && data.getLevelStar(0) >= 3) {
			// Shown only once the stored daily time has been reached and the first level has at
			// least 3 stars; on close it refreshes the screen and re-runs the popup chain.
			DailyLoginLayer dailyLoginLayer = new DailyLoginLayer(
					new XActionListener() {

						@Override
						public void actionPerformed(XActionEvent e) {
							fresh();
							showPopUp();
						}
					});
			addComponent(dailyLoginLayer);
		} else if (data.hasAchiNotAccept() && data.isGameTeach(12)) {
			actionPerformed(new XActionEvent(btn_achi));
		} else {
			// The b_show flag is set before the window is requested, so it is asked for at most
			// once while the flag stays true, even if this branch is reached again.
			if (!UserData.instance().b_show) {
				UserData.instance().b_show = true;
				BaiduCompetition.getInstance().showWindow(
						RaceActivity.getInstance(),
						new BaiduCompetitionCallback() {

							@Override
							public void showWindowSuccess() {
								// Once the window is shown, a one-shot action is registered that
								// sends a message to the parent and then clears itself, so it
								// cannot fire twice.
								BaiduCompetition.getInstance().setCallbackAction(
										new Runnable() {
											@Override
											public void run() {
												parent.sendMessage(16777227, 0, 0, null);
												BaiduCompetition.getInstance().setCallbackAction(null);
											}
										});
							}

							@Override
							public void closeUpload() {
								// 调用活动
								BaiduCompetition.getInstance()
								.showDKactive();
								
							}

						});
			}
		}
	}

	/**
	 * Dispatches on which button raised the event; layer-opening branches add a layer whose close
	 * listener refreshes the screen and re-runs showPopUp, while the others only send a message to
	 * the parent.
	 */
	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_back) {
			Debug.logd("tar2_homebtn", "btn_back");
			// The screen is marked not loaded and all buttons are disabled before the dialog
			// appears, so nothing else can be pressed while it is pending.
			parent.setCompleteLoaded(false);
			buttons.setEnableOnAllButtons(false);
			parent.postMessage(new Runnable() {
				public void run() {

					// The dialog cannot be cancelled, so one of its two buttons must be used: the
					// negative one restores the loaded flag and re-enables the buttons, the
					// positive one switches to a new CoverView.
					AlertDialog.Builder adb = new AlertDialog.Builder(
							RaceActivity.getInstance())
							.setTitle("\u8fd4\u56de\u5c01\u9762")
							.setMessage("\u786e\u5b9a\u8981\u8fd4\u56de\u5c01\u9762\u5417\uff1f")
							.setCancelable(false)
							.setNegativeButton(
									"\u53d6\u6d88",
									new DialogInterface.OnClickListener() {
										public void onClick(
												android.content.DialogInterface dialog,
												int which) {
											parent.setCompleteLoaded(true);
											buttons.setEnableOnAllButtons(true);
										}
									})
							.setPositiveButton(
									"\u786e\u5b9a",
									new DialogInterface.OnClickListener() {
										public void onClick(
												android.content.DialogInterface dialog,
												int which) {
											parent.setCompleteLoaded(true);
											RaceActivity.getInstance()
													.changeGameState(
															new CoverView());
										}
									});
					adb.show();
				}
			});

		} else if (e.getSource() == btn_luck) {
			// Also reached from showPopUp with a synthetic event while tutorial step 9 is
			// unfinished.
			LuckLayer luckLayer = new LuckLayer(parent,
					new XActionListener() {

						@Override
						public void actionPerformed(XActionEvent e) {
							fresh();
							showPopUp();
						}
					});
			addComponent(luckLayer);
		} else if (e.getSource() == btn_achi) {
			GoldCupLayer goldCupLayer = new GoldCupLayer(new XActionListener() {

				@Override
				public void actionPerformed(XActionEvent e) {
					fresh();
					showPopUp();
				}
			});
			addComponent(goldCupLayer);
		} else if (e.getSource() == btn_star_team) {
			Debug.logd("tar2_homebtn", "btn_star_team");

			// star team screen
			parent.sendMessage(16777222, -1, 0, null);
		} else if (e.getSource() == btn_star_team2) {
			// An image-less second button that sends the same message as btn_star_team.
			parent.sendMessage(16777222, -1, 0, null);
		} else if (e.getSource() == btn_go) {
			Debug.logd("tar2_homebtn", "btn_go");
			parent.sendMessage(16777224, 0, 0, null);
		} else if (e.getSource() == btn_giftpackage) {

			// gift car package depends on the network index
			switch (ConfigUtils.NET_INDEX) {
				// The package shown depends on NET_INDEX: 0 opens GiftCar30 with manager tier 3, 1
				// opens GiftCar15 with tier 2, 2 opens GiftCar10 with tier 1; any other value
				// opens nothing.
				case 0:
					GiftCar30 giftCar30 = new GiftCar30(new XActionListener() {
						public void actionPerformed(XActionEvent e) {
							// On event id 9 every record of the gift note data is read into a
							// StoryInfo and record index 10 is shown as a story layer, so the file
							// needs at least 11 records.
							if (e.getId() == 9) {
								final Vector<StoryInfo> vector = new Vector<StoryInfo>();
								final XDReader reader = XDReader
										.create("data/gift_note_data.xd");
								for (int i = 0; i < reader.getRecordCount(); i++) {
									vector.add(new StoryInfo(reader));
								}
								StoryLayer storyLayer = StoryLayer.create(
										vector.get(10),
										new XActionListener() {

											public void actionPerformed(
													XActionEvent e) {
											}
										});
								XGSHome.this.addComponent(storyLayer);
							}
							// Runs for every event from the package, not only id 9, so the gift
							// button's visibility is rechecked each time.
							fresh();
						}
					});
					addComponent(giftCar30);
					GiftMananger giftMgr = new GiftMananger(
							3, this, giftCar30);
					giftCar30.addGiftMgr(giftMgr);
					break;

				// Same flow as case 0, with event id 8 showing record index 9, so at least 10
				// records are needed.
				case 1:
					GiftCar15 giftCar15 = new GiftCar15(new XActionListener() {
						public void actionPerformed(XActionEvent e) {

							if (e.getId() == 8) {
								final Vector<StoryInfo> vector = new Vector<StoryInfo>();
								final XDReader reader = XDReader
										.create("data/gift_note_data.xd");
								for (int i = 0; i < reader.getRecordCount(); i++) {
									vector.add(new StoryInfo(reader));
								}
								StoryLayer storyLayer = StoryLayer.create(
										vector.get(9), new XActionListener() {

											public void actionPerformed(
													XActionEvent e) {
											}
										});
								XGSHome.this.addComponent(storyLayer);
							}
							fresh();
						}
					});
					addComponent(giftCar15);
					GiftMananger giftMgr1 = new GiftMananger(
							2, this, giftCar15);
					giftCar15.addGiftMgr(giftMgr1);
					break;

				// Same flow with event id 7 showing record index 8, so at least 9 records are
				// needed.
				case 2:
					GiftCar10 giftCar10 = new GiftCar10(new XActionListener() {
						public void actionPerformed(XActionEvent e) {
							if (e.getId() == 7) {
								final Vector<StoryInfo> vector = new Vector<StoryInfo>();
								final XDReader reader = XDReader
										.create("data/gift_note_data.xd");
								for (int i = 0; i < reader.getRecordCount(); i++) {
									vector.add(new StoryInfo(reader));
								}
								StoryLayer storyLayer = StoryLayer.create(
										vector.get(8), new XActionListener() {

											public void actionPerformed(
													XActionEvent e) {
											}
										});
								XGSHome.this.addComponent(storyLayer);
							}
							fresh();
						}
					});
					addComponent(giftCar10);
					GiftMananger giftMgr2 = new GiftMananger(
							1, this, giftCar10);
					giftCar10.addGiftMgr(giftMgr2);
					break;
			}
		}
		else if (e.getSource() == btn_upgrade) {
			parent.sendMessage(16777217, 0,
					0, null);

		}
	}

	/**
	 * Advances the button group and both animations by dt each frame after the base class update.
	 */
	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if (buttons != null) {
			buttons.cycle();
		}
		if (am_light_round != null) {
			am_light_round.cycle(dt);
		}
		if (am_gift != null) {
			am_gift.cycle(dt);
		}
	}

	/**
	 * Re-reads the selected car and second driver from the saved data and updates the sprites
	 * built in init; does nothing if there is no parent.
	 */
	public void fresh() {
		if (parent != null) {
			parent.sendMessage(MSG_CHANGE_CAR, UserData.instance()
					.getSelectCar(), 0, null);
			CarInfo info = GameConfig.instance().getCarInfo(
					UserData.instance().getSelectCar());
			// The car grade indexes JIDI_GRADE, so that array needs an entry for every grade a car
			// can have.
			text_car_level.setTexture(XTextureCache.getInstance().getBitmap(
					ResDefine.HOMEVIEW.JIDI_GRADE[info.getCarGrade()]));
			text_car_name.setTexture(XTextureCache.getInstance().getBitmap(
					info.carName));
			// With no second driver (a negative index), star2 and text_star2 keep the textures and
			// placement they already had; the main driver sprites are not touched here.
			if (RoleManager.instance().getSecondDriver() >= 0) {
				star2.setTexture(XTextureCache.getInstance().getBitmap(
						RoleManager.instance()
								.getRole(
										RoleManager.instance()
												.getSecondDriver())
								.getRolePic()));
				star2.setPosX(RoleManager
						.instance()
						.getRole(
								RoleManager.instance().getSecondDriver()).sec_x);
				star2.setScaleX(RoleManager
						.instance()
						.getRole(
								RoleManager.instance().getSecondDriver()).sec_scale_x);
				text_star2.setTexture(XTextureCache.getInstance().getBitmap(
						RoleManager
								.instance()
								.getRole(
										RoleManager.instance()
												.getSecondDriver())
								.getNamePic()));
			}

			SummaryGiftManager giftManager = new SummaryGiftManager();
			GameConfig gc = GameConfig.instance();

			// Visible only when NET_INDEX is 0, 1 or 2 and the gift car for that index (tiers 30,
			// 15, 10) is still locked; for example index 1 with the tier-15 car locked shows the
			// button, and once that car unlocks it hides.
			btn_giftpackage.setVisible(
					(ConfigUtils.NET_INDEX == 0 && !gc.getCarInfo(
							giftManager.getGiftCarID(30)).isUnlocked())
					|| (ConfigUtils.NET_INDEX == 1 && !gc.getCarInfo(
							giftManager.getGiftCarID(15))
							.isUnlocked())
					|| (ConfigUtils.NET_INDEX == 2 && !gc.getCarInfo(
							giftManager.getGiftCarID(10))
							.isUnlocked()));
		}
	}

	/**
	 * After the gift manager adds its gift for winId, the screen is refreshed so the new car state
	 * and button visibility show.
	 */
	public void giftMgrCallBack(int winId) {
		GiftMananger.HomeaddGift(this, winId);
		fresh();

	}

	@Override
	public void onAnimationFinish(XAnimationSprite am) {
	}

	@Override
	public void onBackPressed() {
		// Back is handled only when no layer is open; while a popup is shown the key is ignored
		// here.
		if (components.isEmpty()) {
			actionPerformed(new XActionEvent(btn_back));
		}
	}

	@Override
	public void onMotionFinish(XMotion m, XMotionNode n) {
	}

	/**
	 * The base class sees the event first; if it does not consume it, the buttons get it, and the
	 * method returns true in every case, so the event is always reported as handled.
	 */
	@Override
	public boolean handleEvent(final XMotionEvent me) {
		if (super.handleEvent(me)) {
			return true;
		}
		if (buttons != null) {
			if (buttons.handleEvent(me)) {
			}
			return true;
		}

		return true;
	}

	@Override
	public void init() {
		super.init();
		final int main_driver = RoleManager.instance().getMainDriver();
		final int second_driver = RoleManager.instance().getSecondDriver();
		XSprite jidi_fengge = new XSprite(ResDefine.HOMEVIEW.JIDI_JIDIFENGE_BG);
		jidi_fengge.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(jidi_fengge);
		// Looping light animation placed just off the background's centre, started at frame
		// sequence 0 with looping on.
		am_light_round = new XAnimationSprite(ResDefine.HOMEVIEW.AM_SD1,
				ResDefine.HOMEVIEW.JIDI_SAICHE_TEX);
		am_light_round.setPos(-4, -5);
		jidi_fengge.addChild(am_light_round);
		am_light_round.getAnimationElement().startAnimation(0, true);

		String str_star1 = ResDefine.HOMEVIEW.JIDI_STAR_NONE;
		// Defaults used when there is no main driver: x 137 with no horizontal scaling.
		int x1 = 137, scalex1 = 1;
		if (main_driver >= 0) {
			Debug.logd("tar2_home", "main_driver:" + main_driver);
			str_star1 = RoleManager.instance().getRole(main_driver)
					.getRolePic();
			x1 = RoleManager.instance().getRole(main_driver).main_x;
			scalex1 = RoleManager.instance().getRole(main_driver).main_scale_x;
		}

		// Anchored at bottom centre and placed at the screen's height, so the driver's feet rest
		// on the bottom edge.
		final XSprite star1 = new XSprite(str_star1);
		star1.setAnchorPoint(0.5F, 1.0F);
		star1.setPos(x1, screen.getHeight());
		star1.setScaleX(scalex1);


		String str_star2 = ResDefine.HOMEVIEW.JIDI_STAR_NONE;
		// Without a second driver the placeholder sits 207.5 to the right of star1, e.g. 137 +
		// 207.5 = 344.5, truncated to 344.
		int x2 = (int)(star1.getPosX() + 207.5F), scalex2 = 1;
		if (second_driver >= 0) {
			str_star2 = RoleManager.instance().getRole(second_driver)
					.getRolePic();
			x2 = RoleManager.instance().getRole(second_driver).sec_x;
			scalex2 = RoleManager.instance().getRole(second_driver).sec_scale_x;
		}
		star2 = new XSprite(str_star2);
		star2.setAnchorPoint(0.5F, 1.0F);
		star2.setPos(x2, star1.getPosY());
		star2.setScaleX(scalex2);
		
		addChild(star2);
		addChild(star1);

		btn_back = XButton.createImgsButton(ResDefine.HOMEVIEW.JIDI_BACK_BTN);
		// Starts one button width left of the screen, fully hidden, and btn_back_in slides it to
		// (7, 7) in 0.2 seconds.
		btn_back.setPos(-btn_back.getWidth(), 7);
		btn_back.setActionListener(this);
		buttons.addButton(btn_back);
		addChild(btn_back);
		btn_back_in = new XMoveTo(0.2F, 7F, 7F);
		btn_back_in.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// The touch area is reset after the slide, because it was taken while the button
				// was still off-screen.
				btn_back.setUpTouchRage();
			}
		});

		XSprite star1_bg = new XSprite(ResDefine.HOMEVIEW.JIDI_STAR_BG);
		// Left edge 30 in from the screen's left and bottom edge 87 above the screen's bottom.
		star1_bg.setPos(30F + (float) star1_bg.getWidth() * 0.5F, Float.valueOf(
				screen.getHeight()).floatValue()
				- (float) star1_bg.getHeight() * 0.5F - 87F);
		addChild(star1_bg);

		String str_star1_name = ResDefine.HOMEVIEW.JIDI_DAIRENMING;
		if (main_driver >= 0) {
			str_star1_name = RoleManager.instance().getRole(main_driver)
					.getNamePic();
		}
		text_star1 = new XSprite(str_star1_name);
		text_star1.setPos(-75, -5);
		text_star1.setScale(0.7F);
		star1_bg.addChild(text_star1);
		String str_star2_name = ResDefine.HOMEVIEW.JIDI_DAIRENMING;
		if (second_driver >= 0) {
			str_star2_name = RoleManager.instance().getRole(second_driver)
					.getNamePic();
		}
		text_star2 = new XSprite(str_star2_name);
		text_star2.setPos(75, 17);
		text_star2.setScale(0.7F);
		star1_bg.addChild(text_star2);

		bottom_btn_bg = new XSprite(ResDefine.HOMEVIEW.JIDI_BTN_BG);
		// Centre is half a height below the screen's bottom, so the bar starts fully hidden;
		// bottom_bg_in raises it until its bottom edge meets the screen's bottom.
		bottom_btn_bg.setPos(screen.getCenterX() + 38F,
				screen.getHeight() + (float) bottom_btn_bg.getHeight() * 0.5F);
		addChild(bottom_btn_bg);
		bottom_bg_in = new XMoveTo(0.2F, bottom_btn_bg.getPosX(), screen
				.getHeight()
				- (float) bottom_btn_bg.getHeight() * 0.5F);
		bottom_bg_in.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// The four bar buttons are children of the bar and move with it, so their touch
				// areas are reset only after it arrives.
				btn_go.setUpTouchRage();
				btn_achi.setUpTouchRage();
				btn_luck.setUpTouchRage();
				btn_star_team.setUpTouchRage();
			}
		});

		btn_go = XButton.createImgsButton(ResDefine.HOMEVIEW.JIDI_CHUFA_TEXT);
		// btn_go is right-aligned inside the bar; each later button is placed to the left of the
		// previous one, overlapping it by 17 or 22.
		btn_go.setPos(
				(float) bottom_btn_bg.getWidth() * 0.5F - btn_go.getWidth(),
				-btn_go.getHeight() * 0.5F + 10F);
		btn_go.setActionListener(this);
		buttons.addButton(btn_go);
		bottom_btn_bg.addChild(btn_go);

		btn_achi = XButton
				.createImgsButton(ResDefine.HOMEVIEW.JIDI_JIANGBEI_TEXT);
		btn_achi.setPos(btn_go.getPosX() - btn_achi.getWidth() + 17F,
				-btn_achi.getHeight() * 0.5F + 17F);
		btn_achi.setActionListener(this);
		buttons.addButton(btn_achi);
		bottom_btn_bg.addChild(btn_achi);
		btn_luck = XButton
				.createImgsButton(ResDefine.HOMEVIEW.JIDI_DUOBAO_TEXT);
		btn_luck.setPos(btn_achi.getPosX() - btn_luck.getWidth() + 22F,
				btn_achi.getPosY());
		btn_luck.setActionListener(this);
		buttons.addButton(btn_luck);
		bottom_btn_bg.addChild(btn_luck);

		btn_star_team = XButton
				.createImgsButton(ResDefine.HOMEVIEW.JIDI_MINGXINGCHEDUI_TEXT);
		btn_star_team.setPos(btn_luck.getPosX() - btn_star_team.getWidth()
				+ 22F, btn_achi.getPosY());
		btn_star_team.setActionListener(this);
		buttons.addButton(btn_star_team);
		bottom_btn_bg.addChild(btn_star_team);

		// Image-less button with no slide-in, so it is usable immediately.
		btn_star_team2 = XButton.createNoImgButton(0, 50, 400, 404);
		btn_star_team2.setActionListener(this);
		buttons.addButton(btn_star_team2);
		addChild(btn_star_team2);

		final XSprite gc = new XSprite(ResDefine.HOMEVIEW.GAME_GAIZHUANG_TEXT);
		gc.setAnchorPoint(1, 1);
		gc.setPos(jidi_fengge.getPosX() + jidi_fengge.getWidth() * 0.5F
				- 135F, jidi_fengge.getPosY() + jidi_fengge.getHeight() * 0.5F
				- 125F);
		addChild(gc);
		// Fades the label out in 0.4 seconds and back in 0.4 seconds, repeated forever, a 0.8
		// second blink.
		XSequence xs = new XSequence(new XMotion[] {
				new XFadeTo(0.4F, 0.0f), new XFadeTo(0.4F, 1.0f) });
		gc.runMotion(new XRepeatForever(xs));

		// car_name
		bg_car_name = new XSprite(ResDefine.HOMEVIEW.JIDI_CAR_BG);
		bg_car_name.setAnchorPoint(1, 0);
		// Anchored at its right edge and placed one width past the screen's right, so it starts
		// hidden and car_name_in slides it in until its right edge meets the screen's right.
		bg_car_name.setPos(screen.getRight() + bg_car_name.getWidth(), 20);
		addChild(bg_car_name);
		car_name_in = new XMoveTo(0.2F, screen.getRight(), bg_car_name
				.getPosY());

		final int select_car = UserData.instance().getSelectCar();
		CarInfo info = GameConfig.instance().getCarInfo(select_car);
		text_car_level = new XSprite(
				ResDefine.HOMEVIEW.JIDI_GRADE[info.getCarGrade()]);
		text_car_level.setAnchorPoint(0, 0.5F);
		text_car_level.setPos(25 - bg_car_name.getWidth(),
				(float) bg_car_name.getHeight() * 0.5F - 8F);
		bg_car_name.addChild(text_car_level);
		text_car_name = new XSprite(
				GameConfig.instance().getCarInfo(select_car).carName);
		text_car_name.setAnchorPoint(0, 0.5F);
		text_car_name.setPos(text_car_level.getPosX() + text_car_level.getWidth() - 5F, text_car_level.getPosY() + 5f);
		bg_car_name.addChild(text_car_name);
		
		SummaryGiftManager giftManager = new SummaryGiftManager();
		GameConfig config = GameConfig.instance();

		btn_giftpackage = XButton
				.createImgsButton(ResDefine.HOMEVIEW.JIDI_HUODONG_BTN);
		btn_giftpackage.setPos(
				screen.getRight() - btn_giftpackage.getWidth() - 7F,
				7F);
		btn_giftpackage.setActionListener(this);
		// Same visibility rule as fresh uses, applied once on entry.
		btn_giftpackage.setVisible((
				ConfigUtils.NET_INDEX == 0 && !config.getCarInfo(
						giftManager.getGiftCarID(30)).isUnlocked())
				|| (ConfigUtils.NET_INDEX == 1 && !config.getCarInfo(
						giftManager.getGiftCarID(15))
						.isUnlocked())
				|| (ConfigUtils.NET_INDEX == 2 && !config.getCarInfo(
						giftManager.getGiftCarID(10))
						.isUnlocked()));

		buttons.addButton(btn_giftpackage);
		addChild(btn_giftpackage);
		am_gift = new XAnimationSprite(ResDefine.HOMEVIEW.AM_LIBAODONGHUA,
				ResDefine.HOMEVIEW.LIBAODONGHUA);
		am_gift.setPos(-27, -37);
		btn_giftpackage.addChild(am_gift);
		// replay the gift animation after a random pause
		am_gift.setDelegate(new XAnimationSpriteDelegate() {
			public void onAnimationFinish(XAnimationSprite am) {
				// The pause is drawn between 0 and 1.5 seconds each time, so repeats are
				// irregular; the delay runs on am_gift itself and restarts the one-shot animation
				// when it ends.
				XDelayTime delay = new XDelayTime(XTool.getNextFloat(0.0F, 1.5F));
				delay.setDelegate(new XMotionDelegate() {
					public void onMotionFinish(XMotion m, XMotionNode n) {
						am_gift.getAnimationElement().resume();
						am_gift.getAnimationElement().startAnimation(0, false);
					}
				});
				am_gift.runMotion(delay);
			}
		});
		am_gift.getAnimationElement().startAnimation(0, false);

		// Image-less button that sends the upgrade message to the parent; like btn_star_team2 it
		// does not slide in.
		btn_upgrade = XButton.createNoImgButton(405, 93, 426, 275);
		btn_upgrade.setActionListener(this);
		buttons.addButton(btn_upgrade);
		addChild(btn_upgrade);

		// The three slide-ins start together 0.1 seconds after init, using a delay run on btn_back
		// before its own slide.
		XDelayTime t = new XDelayTime(0.1F);
		t.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				btn_back.runMotion(btn_back_in);

				bottom_btn_bg.runMotion(bottom_bg_in);
				bg_car_name.runMotion(car_name_in);
			}
		});
		btn_back.runMotion(t);

		// Called last so that every button and sprite exists; showPopUp can press btn_luck or
		// btn_achi and its layers call fresh, both of which need them.
		showPopUp();

	}
}
