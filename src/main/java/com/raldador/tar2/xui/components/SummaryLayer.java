/*
 * Builds the post-race result screen from a GameResult: a win or loss background (a rank above 1
 * counts as a loss), sliding panels for the result, time, destroy count, gold, score and flowers,
 * and the two drivers' portraits with their experience bars. Building the driver panels adds the
 * race experience to each role, and the level recorded beforehand in curLevel1 decides whether
 * level-up effects play and how long init waits. After that wait, addGift may open a paid gift
 * dialog, and the back, continue, retry, buy and upgrade buttons are created either right then or
 * from that dialog's callback. Button presses come back through actionPerformed, which switches
 * game states or opens further layers, while cycle ticks the button group and every stored
 * animation sprite each frame.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XDelayTime;
import a5game.motion.XEaseIn;
import a5game.motion.XEaseOut;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import android.graphics.Rect;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.ConfigUtils;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.UICV;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.view.HomeView;
import com.raldador.race.view.Select3DView;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.role.Role;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.Vector;

/**
 * 游戏结算界面
 *
 */
public class SummaryLayer extends ComponentBase implements XActionListener, XMotionDelegate {
	private XButtonGroup buttonGroup; // 按钮集合
	private XButton btn_back; // 结算界面返回按钮
	private XButton btn_go; // 结算界面继续按钮
	private XButton btn_newcar; // 结算领奖翻牌处,新买一辆赛车场景的按钮
	private XButton btn_again;// 再来一次
	private XButton btn_carup; // 结算领奖翻牌处，改装赛车场景的按钮
	private XButton btn_back_combat; // 闯关返回按钮

	private XAnimationSprite btnAm1 = null; // 光圈动画灌圈赛车
	private XAnimationSprite btnAm2 = null; // 光圈动画改装赛车
	private XAnimationSprite shakeLightAm = null; // 光圈动画赛车头上
	/**
	 * Owning game state view; actionPerformed sends it messages from the teaching branch and from
	 * the combat back button, and only the teaching branch checks it for null.
	 */
	private GameStateView gsv = null;
	private float centerX; // x方向的中点
	private float centerY; // y方向的中点

	/**
	 * Set once in init: true when result.rank is 1 or lower, false for any rank above 1; it picks
	 * the background, trophy and result text, and whether the winning car animation is shown.
	 */
	private boolean bSucess = false; // 成功或者失败

	private GameResult result = null; // 游戏结果信息
	/**
	 * Created in init before any panel or gift logic runs; addGift and setFaildButtons both read
	 * getAddGift from it, so it must exist before either is called.
	 */
	private SummaryGiftManager giftManager = null; // 计费礼包开启管理类

	/**
	 * Filled from data/gift_note_data.xd by the gift callback; records are appended on every
	 * callback with an id of 0 or more, and the callback reads fixed positions 8 to 10.
	 */
	Vector<StoryInfo> story_list = new Vector<StoryInfo>(); // 游戏剧情故事
	StoryLayer storyLayer = null; // 游戏剧情回顾显示
	XButton allstarBtn = null; // 全明星赛按钮
	
	/**
	 * Holds the level of the role most recently passed through getSuperStarDataSpr, read before
	 * its experience is added; isMainLevelUp and isSecLevelUp both compare against this single
	 * value. setFDriver handles the main driver first, so afterwards it holds the second driver's
	 * earlier level when that role exists.
	 */
	private int curLevel1 = 0;// 经验增加前等级

	// 经验条
	XSprite jindutiao = null;
	// 经验增长特效
	XAnimationSprite expAm1 = null;
	XAnimationSprite expAm2 = null;
	// 升级特效
	XAnimationSprite levelUpAm1 = null;
	XAnimationSprite levelUpAm2 = null;

	// 新手指导动画
	XTeachLayer teachLayer = null;
	// 计费礼包
	private GiftBase giftlayer = null;

	/**
	 * Stores the result and view before init, because init reads result throughout to choose
	 * panels, texts and timings.
	 */
	public SummaryLayer(GameResult result, GameStateView gsv) {
		this.result = result;
		this.gsv = gsv;
		init();
	}

	/**
	 * Adds a pulsing highlight centred on the button at z-order 1: it fades to full opacity over
	 * 0.9 s and back to zero over 0.9 s, repeating forever, so one pulse lasts 1.8 s.
	 */
	private void addBreathyLight(XButton btn) {
		XFadeTo to1 = new XFadeTo(0.9f, 1.0f);
		XFadeTo to2 = new XFadeTo(0.9f, 0.0f);
		XSprite tuijian = new XSprite(ResDefine.SUMMARY.SUMMARY_TUIJIANANNIU_TEX);
		XSequence sequence = new XSequence(to1, to2);
		XRepeatForever forever = new XRepeatForever(sequence);
		tuijian.runMotion(forever);
		tuijian.setPos(btn.getWidth() / 2, btn.getHeight() / 2);

		btn.addChild(tuijian, 1);
	}

	/**
	 * 添加对应按钮的动画
	 * 
	 * @param btn1 新赛车按钮，可为null
	 * @param btn2 改装赛车按钮，可为null
	 */
	private void btnAm(final XButton btn1, final XButton btn2) {
		// Each present button gets a one-shot glow that first starts 1.2 s after this call and
		// then restarts 1.5 s after each finish, for as long as its field is not null. When both
		// buttons exist, one delay run on btn_newcar starts both sprites together. With both
		// arguments null nothing is created.
		if (btn1 != null && btn2 != null) {
			// 新赛车
			btnAm1 = new XAnimationSprite(ResDefine.SUMMARY.BISAIJIESUANANNIU_AM, ResDefine.SUMMARY.BISAIJIESUAN_PNG);
			btn1.addChild(btnAm1);

			// 改装赛车

			btnAm2 = new XAnimationSprite(ResDefine.SUMMARY.BISAIJIESUANANNIU_AM, ResDefine.SUMMARY.BISAIJIESUAN_PNG);
			btn2.addChild(btnAm2);

			btnAm1.setDelegate(new XAnimationSpriteDelegate() {

				@Override
				public void onAnimationFinish(XAnimationSprite animation) {
					// The null check ends the restart chain once the field is cleared;
					// setFaildButtons passes btn_newcar as btn1, so the delay runs on the same
					// button that carries this sprite.
					if (btnAm1 != null) {
						XDelayTime delay = new XDelayTime(1.5f);
						delay.setDelegate(new XMotionDelegate() {

							@Override
							public void onMotionFinish(XMotion motion, XMotionNode node) {
								btnAm1.getAnimationElement().startAnimation(0, false);

							}
						});
						btn_newcar.runMotion(delay);
					}
				}
			});
			btnAm2.setDelegate(new XAnimationSpriteDelegate() {
				@Override
				public void onAnimationFinish(XAnimationSprite animation) {
					if (btnAm2 != null) {
						XDelayTime delay = new XDelayTime(1.5f);
						delay.setDelegate(new XMotionDelegate() {
							@Override
							public void onMotionFinish(XMotion motion, XMotionNode node) {
								btnAm2.getAnimationElement().startAnimation(0, false);
							}
						});
						btn_carup.runMotion(delay);
					}
				}
			});
			// A single delay drives the first play of both glows so they start at the same moment.
			XDelayTime delay = new XDelayTime(1.2f);

			delay.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					btnAm1.getAnimationElement().startAnimation(0, false);
					btnAm2.getAnimationElement().startAnimation(0, false);
				}
			});

			btn_newcar.runMotion(delay);

			// Placing the sprite at half the button's width and height centres it within the
			// button.
			btnAm1.setPos(btn1.getWidth() / 2, btn1.getHeight() / 2);
			btnAm2.setPos(btn2.getWidth() / 2, btn2.getHeight() / 2);

			addBreathyLight(btn1);
			addBreathyLight(btn2);

		} else if (btn1 != null && btn2 == null) {
			// 新赛车
			btnAm1 = new XAnimationSprite(ResDefine.SUMMARY.BISAIJIESUANANNIU_AM, ResDefine.SUMMARY.BISAIJIESUAN_PNG);
			btn1.addChild(btnAm1);
			btnAm1.setDelegate(new XAnimationSpriteDelegate() {

				public void onAnimationFinish(XAnimationSprite animation) {
					XDelayTime delay = new XDelayTime(1.5f);
					delay.setDelegate(new XMotionDelegate() {

						public void onMotionFinish(XMotion motion, XMotionNode node) {
							btnAm1.getAnimationElement().startAnimation(0, false);

						}
					});
					btn_newcar.runMotion(delay);
				}
			});
			XDelayTime delay = new XDelayTime(1.2f);
			delay.setDelegate(new XMotionDelegate() {

				public void onMotionFinish(XMotion motion, XMotionNode node) {
					btnAm1.getAnimationElement().startAnimation(0, false);

				}
			});
			btn_newcar.runMotion(delay);
			btnAm1.setPos(btn1.getWidth() / 2, btn1.getHeight() / 2);

			addBreathyLight(btn1);
		} else if (btn1 == null && btn2 != null) {
			// 改装赛车

			btnAm2 = new XAnimationSprite(ResDefine.SUMMARY.BISAIJIESUANANNIU_AM, ResDefine.SUMMARY.BISAIJIESUAN_PNG);
			btn2.addChild(btnAm2);

			btnAm2.setDelegate(new XAnimationSpriteDelegate() {
				public void onAnimationFinish(XAnimationSprite animation) {
					XDelayTime delay = new XDelayTime(1.5f);
					delay.setDelegate(new XMotionDelegate() {

						public void onMotionFinish(XMotion motion, XMotionNode node) {
							btnAm2.getAnimationElement().startAnimation(0, false);

						}
					});
					btn_carup.runMotion(delay);
				}
			});
			XDelayTime delay = new XDelayTime(1.2f);
			delay.setDelegate(new XMotionDelegate() {

				public void onMotionFinish(XMotion motion, XMotionNode node) {
					btnAm2.getAnimationElement().startAnimation(0, false);

				}
			});
			btn_carup.runMotion(delay);
			btnAm2.setPos(btn2.getWidth() / 2, btn2.getHeight() / 2);

			addBreathyLight(btn2);
		}
	}

	/**
	 * 判断主车主等级是否升级
	 * 
	 * @return
	 */
	private boolean isMainLevelUp() {
		// A negative main-driver index means no main driver and is reported as no level-up.
		// Example: curLevel1 4 and a level of 5 after addExp gives true.
		if (RoleManager.instance().getMainDriver() >= 0) {
			Role driver = RoleManager.instance().getRole(RoleManager.instance().getMainDriver());
			int curLevel2 = driver.getLevel();
			if (curLevel2 > curLevel1)
				return true;
		}
		return false;
	}

	/**
	 * 判断副车主等级是否升级
	 * 
	 * @return
	 */
	private boolean isSecLevelUp() {
		// Same test for the second driver, against the same shared curLevel1.
		if (RoleManager.instance().getSecondDriver() >= 0) {
			Role driver = RoleManager.instance().getRole(RoleManager.instance().getSecondDriver());
			int curLevel2 = driver.getLevel();
			if (curLevel2 > curLevel1)
				return true;
		}
		return false;
	}

	public void actionPerformed(XActionEvent evt) {
		// The all-star button exists only over an empty driver slot; it opens GiftAllStarLayer,
		// whose callback sets the button's touch range scale to 0 and shows the story record at
		// position 6 of the gift note data.
		if (evt.getSource() == allstarBtn) {
			XActionListener l = new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent arg0) {
					allstarBtn.setTouchRangeScale(0);
					Vector<StoryInfo> story_list = new Vector<StoryInfo>();
					XDReader xdr = XDReader.create("data/gift_note_data.xd");
					for (int i = 0; i < xdr.getRecordCount(); i++) {
						StoryInfo si = new StoryInfo(xdr);
						story_list.add(si);
					}
					StoryLayer sL = StoryLayer.create(story_list.get(6), null);// 全明星开启标志
					getXGS().addComponent(sL);
				}
			};
			GiftAllStarLayer dl = new GiftAllStarLayer(l);
			getXGS().addComponent(dl);
		} else if (evt != null && !UserData.instance().isGameTeach(12)) {
			// Reached while teaching step 12 is not marked done: any press other than the all-star
			// button only forwards a message to gsv, when set, and none of the button branches
			// below run.
			if (gsv != null) {
				gsv.sendMessage(67108865, 0, 0, Integer.valueOf(0));
			}
		} else {
			if (btn_back != null && evt.getSource() == btn_back) {
				// The first back press while step 17 is unmarked records it, saves, and opens
				// Select3DView; later presses return to HomeView.
				if(UserData.instance().isGameTeach(17)){
					RaceActivity.getInstance().changeGameState(new HomeView());
				}else{
					// 闯关主页面
					UserData.instance().setGameTeach(17);
					UserData.instance().save();
					RaceActivity.getInstance().changeGameState(new Select3DView());
				}
			} else if (btn_back_combat != null && evt.getSource() == btn_back_combat) {
				// 退回到上一个界面
				gsv.sendMessage(67108866, 0, 0, null);
			} else if (btn_go != null && evt.getSource() == btn_go) {
				// 跳转到充值界面
				getXGS().addComponent(new ChargeLayer(getXGS(), 1, null));// 起始界面是其他道具
			} else if (btn_newcar != null && evt.getSource() == btn_newcar) {
				// 购买新赛车
				addGift();
			} else if (btn_carup != null && evt.getSource() == btn_carup) {
				// 改装赛车
				// 直接跳转到仓库界面
				HomeView hv = new HomeView();
				// The message is queued on the new HomeView before the state change, so it is
				// already waiting when that view takes over.
				hv.addNextMessage(16777217, 0, 0, null);
				RaceActivity.getInstance().changeGameState(hv);
			} else if (btn_again != null && evt.getSource() == btn_again) {
				// 再来一次
				if (result.gameMode == 5) { // 金币赛
					// A gold-mode retry needs one ticket: with at least one, the come-from flag is
					// set to 1 (which addGift also checks), the game view is entered, and the
					// count is lowered by one and saved; 3 tickets become 2. With zero tickets
					// only the purchase dialog opens and the state stays.
					int goldTicketNum = UserData.instance().getCountValue(ResDefine.STORE.GOLD_MODE_TICKET); // 门票数量
					if (goldTicketNum >= 1) {
						// 金币赛门票够直接到游戏界面
						UserData.instance().setComeFromFlag(1);
						RaceActivity.getInstance().changeGameState(new GameView());
						goldTicketNum--;
						UserData.instance().setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, goldTicketNum);
						UserData.instance().save();
					} else {
						// 弹出购买金币赛门票对话框
						GoldTicketTips dialog = new GoldTicketTips(this);
						getXGS().addComponent(dialog);
					}
				} else if(bHasChild){
					// In other modes the retry button opens the charge layer only when bHasChild
					// is set; otherwise the press does nothing.
					getXGS().addComponent(new ChargeLayer(getXGS(), 1, null));// 起始界面是其他道具
				}
			}

		}
	}

	/**
	 * 得到一个黑色的labelatlas
	 * 
	 * @return
	 */
	public XLabelAtlas addBlackLabelAtlas() {
		// Returns a new label on every call; callers replace its initial text with setString and
		// set their own colour and scale.
		XLabelAtlas blacklaAtlas = new XLabelAtlas(48, ResDefine.SUMMARY.COMM_1HEISE_TEXT, "1000", 13);
		return blacklaAtlas;
	}

	public void addDesdroyTotal() {
		// Shown only in game mode 4, with the same background, slot and entrance as the time
		// panel: it starts 150 to the left and transparent, then after 0.3 s fades in and eases to
		// its final x over 0.6 s.
		if (result.gameMode == 4) {
			XSprite title = new XSprite(ResDefine.SUMMARY.SUMMARY_TIME_BG);// 得到这个bg
			title.setPos(title.getWidth() / 2, 180);
			/** 破坏总数 */
			addChild(title);
			XSprite tit_text = new XSprite(ResDefine.SUMMARY.SUMMARY_POHUAI_TEXT);// 文字
			tit_text.setPos(-title.getWidth() / 2 + tit_text.getWidth() / 2 + 8, -3);
			title.addChild(tit_text);

			int destroyNum = result.npcdestroyNum;
			XLabelAtlas timeAtlas = new XLabelAtlas(48, ResDefine.COMM.GAME_DALANGUANGBAIDI_TEXT, destroyNum + "", 11);
			timeAtlas.setScale(0.5f);
			timeAtlas.setPos(-20, -3);
			title.addChild(timeAtlas);

			XSprite tai = new XSprite(ResDefine.SUMMARY.SUMMARY_TAI_TEXT);
			// The unit sprite is placed just past the number label, using the label's position
			// plus its width.
			tai.setPos(timeAtlas.getPosX() + timeAtlas.getWidth() - 3, timeAtlas.getPosY() - 2);
			title.addChild(tai);

			title.setPos(title.getWidth() / 2 - 150, 180);
			title.setAlpha(0);

			XDelayTime delay_fade = new XDelayTime(0.3f);
			XFadeTo toA = new XFadeTo(0.6f, 1.0f);
			XSequence seq_fade = new XSequence(delay_fade, toA);
			title.runMotion(seq_fade);

			XDelayTime delay_move = new XDelayTime(0.3f);
			XMoveTo move = new XMoveTo(0.6f, title.getWidth() / 2, 180);
			XEaseOut easeout = new XEaseOut(move, 3);
			title.runMotion(new XSequence(delay_move, easeout));
		}

	}

	/**
	 * 添加购买新赛车或者改装按钮的时候 判定是否需要为新手赠送一台赛车 如果需要的话，弹出计费对话框
	 * 
	 * @return 是否弹出了对话框
	 */
	public boolean addGift() {
		// Picks which gift dialog to open. A forced gift applies when TAR2_GIFT_FORCE is on, the
		// race is level 0 or the come-from flag is 1, and the manager's largest gift car is still
		// locked; a rank-based gift applies on a loss once the current level is above 100 and that
		// car is locked. In both, NET_INDEX 1 selects index 1, 0 selects index 2, and anything
		// else keeps index 0.
		boolean newFlag = true;
		int index = 0;
		// 0 10 1 15 2 无敌传说
		if (ConfigUtils.TAR2_GIFT_FORCE && (result.level == 0 || UserData.instance().getComeFromFlag() == 1)
				&& !GameConfig.instance().getCarInfo(giftManager.getMaxGiftCarID()).isUnlocked()) {
			/// 新手强制赠送最大车型
			switch (ConfigUtils.NET_INDEX) {
			case 1:
				index = 1;
				break;
			case 0:
				index = 2;
				break;
			default:
				break;
			}
			Debug.loge("id", index + "");
		} else if (result.rank > 1 && UserData.instance().getCurrentLevel() > 100
				&& !GameConfig.instance().getCarInfo(giftManager.getMaxGiftCarID()).isUnlocked()) {
			/// 按照路数来赠送最大车型，并且名次大于1
			switch (ConfigUtils.NET_INDEX) {
			case 1:
				index = 1;
				break;
			case 0:
				index = 2;
				break;
			default:
				break;
			}
		} else {

			// Otherwise addGiftIndex is called before getAddGift is read, so the index used here
			// reflects that call; -1 means no dialog.
			giftManager.addGiftIndex();
			index = giftManager.getAddGift();

			/*****
			 * 如果索引-1的话
			 ******/
			if (index == -1) {
				newFlag = false;
			} else {
				// Example: getAddGift gives 1 with rank 1, so newFlag turns false and no dialog
				// opens; with rank 3 GiftCar15 opens.
				if (result.rank <= 1) { // 名次为第一时不送车
					newFlag = false;
				}
			}
		}

		// 创建回调类
		final XActionListener giftListener = new XActionListener() {
			// Called back by the gift dialog with an id. With id -1 the buy and upgrade buttons
			// are built with show true; with any other id they are built with show false, and an
			// id of 0 or more also hides btn_newcar and may open a story.
			@Override
			public void actionPerformed(XActionEvent arg0) {
				Debug.loge("计费礼包的回掉", arg0.getId() + "");
				// btn_back is null only before setOperation has run, so this guard adds the
				// operation and fail buttons once, even when init already built them.
				if (btn_back == null) {
					setFaildButtons(arg0.getId() == -1);
					setOperation();
				}
				if (arg0.getId() >= 0) {
					if (btn_newcar != null) {
						btn_newcar.setVisible(false);// 新车赠送隐藏
					}
				}
				if (arg0.getId() >= 0) {
					Debug.loge("aaaaaaaaaaaaaa %d", arg0.getId() + "");
					// Each call re-reads the file and appends its records to story_list, so the
					// fixed positions below still point into the first load.
					XDReader xdr = XDReader.create("data/gift_note_data.xd");
					for (int i = 0; i < xdr.getRecordCount(); i++) {
						StoryInfo si = new StoryInfo(xdr);
						story_list.add(si);
					}
					// Ids 7, 8 and 9 show story records 8, 9 and 10, and closing that story
					// switches to HomeView; other ids show no story.
					if (arg0.getId() == 7) {
						// 大咪车
						storyLayer = StoryLayer.create(story_list.get(8), new XActionListener() {
							@Override
							public void actionPerformed(XActionEvent arg0) {
								RaceActivity.getInstance().changeGameState(new HomeView());
							}
						});
						getXGS().addComponent(storyLayer);
					} else if (arg0.getId() == 8) {
						storyLayer = StoryLayer.create(story_list.get(9), new XActionListener() {
							@Override
							public void actionPerformed(XActionEvent arg0) {
								RaceActivity.getInstance().changeGameState(new HomeView());
							}
						});
						getXGS().addComponent(storyLayer);
					} else if (arg0.getId() == 9) {
						storyLayer = StoryLayer.create(story_list.get(10), new XActionListener() {
							@Override
							public void actionPerformed(XActionEvent arg0) {
								RaceActivity.getInstance().changeGameState(new HomeView());
							}
						});
						getXGS().addComponent(storyLayer);
					}
				}
			}
		};
		// Index 0, 1 and 2 open GiftCar10, GiftCar15 and GiftCar30. The return value is newFlag,
		// which the init delay callback uses to decide whether it must build the buttons itself.
		if (newFlag) {
			// 弹出计费对话框
			if (index == 0) {
				// 普通礼包,计费点10元。
				getXGS().addComponent(new GiftCar10(giftListener));
			} else if (index == 1) {
				// 高级礼包，计费点15元。
				getXGS().addComponent(new GiftCar15(giftListener));
			} else if (index == 2) {
				// 无敌进化礼包，计费点30元。
				getXGS().addComponent(new GiftCar30(giftListener));
			}
			return true;
		} else {
			return false;
		}
	}

	public void addNewRecord() {
	}

	/**
	 * After super.cycle, the button group and each stored animation sprite are advanced explicitly
	 * with the frame time; a null sprite is skipped.
	 */
	public void cycle(float dt) {
		super.cycle(dt);
		if (buttonGroup != null) {
			buttonGroup.cycle();
		}
		if (shakeLightAm != null) {
			shakeLightAm.cycle(dt);
		}
		if (expAm1 != null) {
			expAm1.cycle(dt);
		}
		if (levelUpAm1 != null) {
			levelUpAm1.cycle(dt);
		}
		if (expAm2 != null) {
			expAm2.cycle(dt);
		}
		if (levelUpAm2 != null) {
			levelUpAm2.cycle(dt);
		}
		if (btnAm1 != null) {
			btnAm1.cycle(dt);
		}
		if (btnAm2 != null) {
			btnAm2.cycle(dt);
		}
	}

	/**
	 * 车主头像
	 * 
	 * @param index
	 *            选择的车主id
	 * @return
	 */

	public XSprite getSuperStar(int index) {
		// A null role gives the empty-slot picture plus an invisible button two thirds of its
		// width and height, offset from its centre; that button joins buttonGroup, so buttonGroup
		// must exist first. allstarBtn keeps only the button from the latest such call.
		XSprite superStar = null;
		Role role = RoleManager.instance().getRole(index);
		if (role == null) {
			superStar = new XSprite(ResDefine.HOMEVIEW.JIDI_STAR_NONE);
			allstarBtn = XButton.createNoImgButton(-superStar.getWidth() / 2 + 80, -superStar.getHeight() / 2,
					superStar.getWidth() / 3 * 2, superStar.getHeight() / 3 * 2);
			allstarBtn.setActionListener(this);
			superStar.addChild(allstarBtn);
			buttonGroup.addButton(allstarBtn);
		} else {
			superStar = new XSprite(role.getRolePic());
		}
		return superStar;
	}

	/**
	 * 包括车主头像，名字以及星星的图片
	 * 
	 * @param index
	 *            车主id
	 * @param flag
	 *            0,主车主 1副车主
	 * @return
	 */
	public XSprite getSuperStarDataSpr(int index, int flag) {
		// Builds one driver's info group. For a present role it records the role's level in
		// curLevel1, adds result.superstar_exp to the role and schedules the experience and
		// level-up effects, so calling it twice for one role adds the experience twice. With no
		// role only the placeholder name is shown and nothing changes.
		XSprite xs = new XSprite();
		String path = flag == 0 ? ResDefine.SUMMARY.SUMMARY_STAR0_BG : ResDefine.SUMMARY.SUMMARY_STAR1_BG;
		XSprite superStar = new XSprite(path);
		superStar.setPos(-60, -superStar.getHeight() / 2 - 8);
		xs.addChild(superStar, 1);
		Role role = RoleManager.instance().getRole(index);
		float skillUpValue = 0;// 金币加成值
		if (role == null) {
			String path2 = ResDefine.HOMEVIEW.JIDI_DAIRENMING;
			XSprite name = new XSprite(path2);
			name.setPos(0, 5);
			name.setScale(0.8f);
			superStar.addChild(name);
		} else {
			String path2 = role.getNamePic();
			XSprite name = new XSprite(path2);
			name.setPos(0, 5);
			name.setScale(0.8f);
			superStar.addChild(name);

			// The level is read before addExp so the level-up checks can see a rise.
			curLevel1 = role.getLevel();
			role.addExp(this.result.superstar_exp);
			float[] started = role.getSummaryAdditionValue();
			// Element 1 of the summary addition values is shown as the gold bonus, cut to an int.
			skillUpValue = started[1];
			/// ************************************** 星级数据显示
			String path3 = ResDefine.SUMMARY.SUMMARY_STAR2_BG;
			final XSprite lv = new XSprite(path3);
			lv.setPos(superStar.getPosX() - 3, 10);
			xs.addChild(lv, 0);

			String path4 = ResDefine.SUMMARY.SUMMARY_JINBIJIACHENG_TEXT;
			/** 金币加成文字 */
			final XSprite jinbi = new XSprite(path4);
			jinbi.setPos(-28, -2);
			lv.addChild(jinbi);

			XLabelAtlas levMsgAtlas = addBlackLabelAtlas();
			levMsgAtlas.setString(";" + (int)skillUpValue +"<");
			levMsgAtlas.setColor(0x5AFF00);
			levMsgAtlas.setScale(0.23f);
			levMsgAtlas.setPos(jinbi.getPosX() + jinbi.getWidth() / 2 + levMsgAtlas.getWidth() / 2 + 2, jinbi.getPosY());
			lv.addChild(levMsgAtlas);

			String expTextStr = ResDefine.SUMMARY.SUMMARY_LV_TEXT;

			XSprite curLvText = new XSprite(expTextStr);
			curLvText.setPos(-lv.getWidth() / 2 + curLvText.getWidth() + 2, lv.getHeight() / 2 - curLvText.getHeight() - 6);
			lv.addChild(curLvText);
			// 当前等级
			XLabelAtlas level = addBlackLabelAtlas();
			// The shown level is the stored level plus one, zero-padded to two digits: stored 4
			// shows 05. From a shown 20 upward the number is hidden and a MAX sprite takes its
			// place.
			level.setString(String.format("%02d", Math.round(role.getLevel()) + 1));
			level.setColor(0x5AFF00);
			level.setScale(0.22f);
			level.setPos(curLvText.getPosX() + curLvText.getWidth() / 2 + level.getWidth() / 2, curLvText.getPosY());
			lv.addChild(level);
			if (Math.round(role.getLevel()) + 1 >= 20) {
				level.setVisible(false);

				/** MAX */
				String Max = ResDefine.DRIVERINFORVIEW.INFOR_MAX;
				
				final XSprite Maxspr = new XSprite(Max);
				curLvText.setPosX(curLvText.getPosX() - 4);
				Maxspr.setColor(0x5AFF00);
				Maxspr.setScale(0.5f);
				Maxspr.setPos(curLvText.getPosX() + curLvText.getWidth() / 2+ Maxspr.getWidth() / 2 - 1, curLvText.getPosY() + 2);
				lv.addChild(Maxspr);
			}

			/************* 经验条 ************/
			// 当前等级内的经验进度
			float prec = (float) (role.getNextExp()-role.needExp())/role.getNextExp();

			String jinduPath0 = ResDefine.SUMMARY.SUMMARY_JINDUTIAO0_BG;

			XSprite jindutiao = new XSprite(jinduPath0);// 进度条部分图片
			
			jindutiao.setPos(level.getPosX() + level.getWidth() / 2 + jindutiao.getWidth() / 2 + 3, level.getPosY());
			// Shifts the bar 4.3 to the right when MAX replaces the level number.
			if (Math.round(role.getLevel()) + 1 >= 20) {
				jindutiao.setPosX(jindutiao.getPosX() + 4.3f);
			}
			lv.addChild(jindutiao);
			String jinduPath1 = ResDefine.SUMMARY.SUMMARY_JINDUTIAO1_BG;
			XSprite jinduyi = new XSprite(jinduPath1);//
			int x = (int) (-jinduyi.getWidth() / 2); // left
			int y = (int) (-jinduyi.getHeight() / 2); // top
			// The clip rect runs from the fill's left edge to prec of its width, in coordinates
			// centred on the sprite. Example: width 100 and prec 0.75 give left -50 and right 25,
			// so three quarters of the fill shows.
			int right = (int) (prec * jinduyi.getWidth()) + (-jinduyi.getWidth() / 2); // right
			int bottom = (int) (jinduyi.getHeight() / 2); // bottom

			jinduyi.setClipRect(new Rect(x, y, right, bottom));

			jindutiao.addChild(jinduyi);
			if (flag == 0) {// 主车主
				// The level-up sprite is created only on a rise and not started here; the
				// experience sprite starts it and plays the level sound when it finishes. Both
				// remove themselves from their parent when done.
				if (isMainLevelUp()) {
					String levelupPng_am = ResDefine.SUMMARY.LEVELUP_AM;
					String levelupPng_png = ResDefine.SUMMARY.LEVELUP_PNG;
					levelUpAm1 = new XAnimationSprite(levelupPng_am, levelupPng_png);
					levelUpAm1.setDelegate(new XAnimationSpriteDelegate() {
						public void onAnimationFinish(XAnimationSprite animation) {
							animation.removeFromParent();
						}
					});
					levelUpAm1.setPos(0, -100);
					lv.addChild(levelUpAm1, 1);
				}

				String expPng_am = ResDefine.SUMMARY.EXP_AM;
				String expPng_png = ResDefine.SUMMARY.EXP_PNG;
				expAm1 = new XAnimationSprite(expPng_am, expPng_png);
				expAm1.setDelegate(new XAnimationSpriteDelegate() {
					public void onAnimationFinish(XAnimationSprite animation) {
						if (levelUpAm1 != null) {
							levelUpAm1.getAnimationElement().startAnimation(0, false);
							SoundManager.instance().playSound("tar2_sound/Game_level.ogg");
						}
						animation.removeFromParent();
					}
				});
				expAm1.setPos(jindutiao.getPosX() - 70, jindutiao.getPosY() - jindutiao.getHeight() / 2);

				lv.addChild(expAm1, 1);

			} else if (flag == 1) {// 副车主
				if (isSecLevelUp()) {
					String levelupPng_am = ResDefine.SUMMARY.LEVELUP_AM;
					String levelupPng_png = ResDefine.SUMMARY.LEVELUP_PNG;
					levelUpAm2 = new XAnimationSprite(levelupPng_am, levelupPng_png);
					levelUpAm2.setDelegate(new XAnimationSpriteDelegate() {
						public void onAnimationFinish(XAnimationSprite animation) {
							animation.removeFromParent();
						}
					});
					levelUpAm2.setPos(0, -100);
					lv.addChild(levelUpAm2, 1);
				}

				String expPng_am = ResDefine.SUMMARY.EXP_AM;
				String expPng_png = ResDefine.SUMMARY.EXP_PNG;
				expAm2 = new XAnimationSprite(expPng_am, expPng_png);
				expAm2.setDelegate(new XAnimationSpriteDelegate() {
					public void onAnimationFinish(XAnimationSprite animation) {
						if (levelUpAm2 != null) {
							levelUpAm2.getAnimationElement().startAnimation(0, false);
							SoundManager.instance().playSound("tar2_sound/Game_level.ogg");
						}
						animation.removeFromParent();
					}
				});
				expAm2.setPos(jindutiao.getPosX() - 70, jindutiao.getPosY() - jindutiao.getHeight() / 2);

				lv.addChild(expAm2, 1);
			}
			// 0.7 s after this call, every experience sprite already created starts once; one such
			// delay is scheduled per present role, and both are set up within setFDriver, so each
			// fires for both sprites.
			XDelayTime delay = new XDelayTime(0.7f);
			delay.setDelegate(new XMotionDelegate() {
				
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					if (expAm1 != null)
						expAm1.getAnimationElement().startAnimation(0, false);
					if (expAm2 != null)
						expAm2.getAnimationElement().startAnimation(0, false);

				}
			});
			runMotion(delay);
		}

		return xs;
	}

	/**
	 * 为了实现新手指导，在这个界面也要实现等步接口
	 */
	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Events first go to super. If it does not take them, a teaching layer, when set, receives
		// every event and it is reported handled; without one, the button group decides.
		if (!super.handleEvent(event)) {
			if (teachLayer != null) {
				teachLayer.handleEvent(event);
				return true;
			} else if (buttonGroup != null) {
				if (buttonGroup.handleEvent(event)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public void init() {
		super.init();

		if (UserData.instance().getCurrentLevel() >= 1000) {
			UserData.instance().getComeFromFlag();
		}
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		String bgPath = null;
		// Rank above 1 is treated as a loss throughout this class, rank 1 or lower as a win.
		if (result.rank > 1) {
			//失败
			bgPath = ResDefine.SUMMARY.SUMMARY_JIESUAN0_BG;
			bSucess = false;
		} else {
			bgPath = ResDefine.SUMMARY.SUMMARY_JIESUAN1_BG;
			bSucess = true;
		}

		XSprite summaryBg = new XSprite(bgPath);
		summaryBg.setPos(centerX, centerY);
		addChild(summaryBg);
		// Created before the panels because getSuperStar, called from setFDriver, adds buttons to
		// it.
		buttonGroup = new XButtonGroup();// 页面上的按钮集合类

		if (bSucess) {
			shakeLightAm = new XAnimationSprite(ResDefine.SUMMARY.JIESUAN_AM, ResDefine.SUMMARY.SUMMARY_SAICHE_TEX);
			shakeLightAm.setScaleX(-1);// 设X的倒置
			shakeLightAm.setPos(427, 240);
			addChild(shakeLightAm);
			shakeLightAm.getAnimationElement().startAnimation(0);

		}
		XSprite summaryTitle = new XSprite(ResDefine.SUMMARY.SUMMARY_JIANGLI_BG);
		summaryTitle.setPos(summaryTitle.getWidth() / 2, 480 - summaryTitle.getHeight() / 2 - 85);
		addChild(summaryTitle);

		// The gift list must be initialised before addGift or setFaildButtons query it.
		giftManager = new SummaryGiftManager();
		giftManager.initAddGiftList();
		// setFDriver must run before the level-up checks below, since it applies the experience
		// and sets curLevel1.
		setRoundBlock(); // 局结果面板
		setTimeBlock(); // 时间面板
		addDesdroyTotal();// 破坏总数面板
		setDataBlock(); // 各种数据面板
		setFDriver(); // 显示车主的HUD和详细信息

		// Wait before the gift and buttons: 1.3 s on a win, 1.9 s on a loss, raised to 2.6 s and
		// 3.2 s when a level-up is detected; the delay runs on this layer.
		float delay = 1.3F;
		if (result.rank > 1) {
			delay = 1.9f;
		}
		if (isMainLevelUp() || isSecLevelUp()) {
			delay = 2.6f;
			if (result.rank > 1) {
				delay = 3.2F;
			}
		}
		
		XDelayTime delayTime = new XDelayTime(delay);
		runMotion(delayTime);
		delayTime.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// On a loss with no dialog, the operation buttons and the buy or upgrade buttons
				// are added here; on a win only the operation buttons are. When a dialog opened,
				// its callback builds them instead.
				if (result.rank > 1) {
					boolean addGiftFlag = addGift(); // 返回是否弹对话框
					if (!addGiftFlag) {
						setOperation(); // 设置功能性按钮
						setFaildButtons(true);
					}
				} else {
					boolean addGiftFlag = addGift(); // 返回是否弹对话框
					// 弹出赠送新车对话框
					if (!addGiftFlag) {
						// 没有送车 或者拿不到新车
						setOperation(); // 设置功能性按钮
					}
				}
			}
		});
	}

	@Override
	public void onEnter() {
		super.onEnter();
	}

	public void onMotionFinish(XMotion motion, XMotionNode node) {

	}

	/**
	 * 设置各种数据面板
	 */
	public void setDataBlock() {
		// Rows step -13 in x and +55 in y. Outside gold mode: gold at (74, 245), score at (61,
		// 300), flowers at (48, 355). In gold mode an extra background goes at y 215, gold and
		// score move one step down to (61, 300) and (48, 355), and the flower row is left out.
		float basePosX = 74;
		float basePosY = 245;
		XNode summary_data_node = new XNode();
		summary_data_node.init();
		summary_data_node.setPos(0, 0);//
		addChild(summary_data_node);
		if (result.gameMode == 5) { // 金币赛
			XSprite jinbi = new XSprite(ResDefine.SUMMARY.SUMMARY_GOLD_BG);// ，数目
			jinbi.setPos(jinbi.getWidth() / 2, basePosY - 30); // 顺时针来算
			summary_data_node.addChild(jinbi);

			basePosX += -13;
			basePosY += 55;
		}
		XSprite jinbi = new XSprite(ResDefine.SUMMARY.SUMMARY_JINBI_BG);// ，数目
		jinbi.setPos(basePosX, basePosY); // 顺时针来算
		summary_data_node.addChild(jinbi);

		XLabelAtlas jinbinum = addBlackLabelAtlas();
		jinbinum.setString(result.gold + "");
		jinbinum.setColor(0xFFFFFFFF);
		jinbinum.setScale(0.35f);// 设置label的文字
		jinbinum.setPos(jinbi.getPosX()+40+ jinbinum.getWidth() / 2, basePosY);
		summary_data_node.addChild(jinbinum);

		basePosX += -13;
		basePosY += 55;
		XSprite score = new XSprite(ResDefine.SUMMARY.SUMMARY_SHENGWANG_BG);// ，数目
		score.setPos(basePosX, basePosY); // 顺时针来算
		summary_data_node.addChild(score);

		XLabelAtlas scoreNum = addBlackLabelAtlas();
		scoreNum.setString(result.score + "");
		scoreNum.setColor(0xFFFFFFFF);
		scoreNum.setScale(0.35f);// 设置label的文字
		scoreNum.setPos(score.getPosX() +40+ scoreNum.getWidth() / 2, basePosY);
		summary_data_node.addChild(scoreNum);

		if (result.gameMode != 5) { // 除金币赛 其它模式显示
			basePosX += -13;
			basePosY += 55;
			XSprite redflow = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_HONGHUA);// ，数目
			redflow.setPos(basePosX, basePosY); // 顺时针来算
			summary_data_node.addChild(redflow);

			XLabelAtlas redflowNum = addBlackLabelAtlas();
			redflowNum.setString(result.superstar_flower + "");
			redflowNum.setColor(0xFFFFFFFF);
			redflowNum.setScale(0.35f);// 设置label的文字
			redflowNum.setPos(redflow.getPosX() + 40+redflowNum.getWidth() / 2, basePosY);
			summary_data_node.addChild(redflowNum);

		}
	}

	/***
	 * 用来设置车主和四中数据显示包含整个界面的车主
	 */

	public void setFDriver() {

		// The second driver's portrait is placed first, from x 854, and the main driver's portrait
		// and both info groups follow by offsets from it. Each getSuperStarDataSpr call sets
		// curLevel1 right before its own level-up check, so each check there compares against that
		// role's earlier level.
		XNode superStar = new XNode();
		superStar.init();
		superStar.setPos(0, 0);
		addChild(superStar);// 配置到node
		// 车主2 图片
		XSprite secondDriverPic = getSuperStar(RoleManager.instance().getSecondDriver());
		secondDriverPic.setPos(854 - secondDriverPic.getWidth() / 2 + 65, 480 - secondDriverPic.getHeight() / 2 + 40);// 车手,数据
		superStar.addChild(secondDriverPic);

		// 车主1 图片
		XSprite FirstDriverPic = getSuperStar(RoleManager.instance().getMainDriver());
		FirstDriverPic.setPos(secondDriverPic.getPosX() - FirstDriverPic.getWidth() / 2 + 10, 480- FirstDriverPic.getHeight() / 2 + 40);
		
		superStar.addChild(FirstDriverPic);

		// 车主1 数据
		XSprite superStarDataSprFirst = getSuperStarDataSpr(RoleManager.instance().getMainDriver(), 0);

		superStarDataSprFirst.setPos(FirstDriverPic.getPosX() + 35, FirstDriverPic.getPosY() + 20);
		superStar.addChild(superStarDataSprFirst);
		// 车主2 数据
		XSprite superStarDataSprSec = getSuperStarDataSpr(RoleManager.instance().getSecondDriver(), 1);

		superStarDataSprSec.setPos(superStarDataSprFirst.getPosX() + 163, superStarDataSprFirst.getPosY() + 25);
		superStar.addChild(superStarDataSprSec);
	}

	/***
	 * 结算失败时候按钮的显示
	 * 
	 * @param show
	 */
	public void setFaildButtons(boolean show) {
		// Buttons are placed in their own node so the whole row can drop in together.
		XNode failbutton = new XNode();
		failbutton.init();
		failbutton.setPos(0, 0);
		addChild(failbutton);

		// The new-car button needs show and a gift index other than -1. When the selected car is
		// below max level it sits its width plus 10 left of 427 so the upgrade button can take x
		// 437; otherwise it is centred on 427.
		if (show && giftManager.getAddGift() != -1) {
			btn_newcar = XButton.createImgsButton(ResDefine.SUMMARY.SUMMARY_XINSAICHE_BTN);

			float posX = 0;
			if (!GameConfig.instance().carTypes.get(UserData.instance().getSelectCar()).isMaxLevel()) {
				posX = 427 - btn_newcar.getWidth() - 10;
			} else {

				posX = 427 - btn_newcar.getWidth() / 2;
			}
			btn_newcar.setPos(posX, 470 - btn_newcar.getHeight());
			btn_newcar.setActionListener(this);
			failbutton.addChild(btn_newcar);
			buttonGroup.addButton(btn_newcar);// 按钮打包
			btn_newcar.setTouchRange(0, 0, btn_newcar.getWidth(), btn_newcar.getHeight());// 设置按钮的触摸范围
		}

		// The upgrade button appears only on a loss with the selected car below max level,
		// whatever show is.
		if (!GameConfig.instance().carTypes.get(UserData.instance().getSelectCar()).isMaxLevel() && result.rank > 1) {

			btn_carup = XButton.createImgsButton(ResDefine.SUMMARY.SUMMARY_GAIZHUANGSAICHE_BTN);
			float posX = 427 - btn_carup.getWidth() / 2;
			// 有新赛车
			if (btn_newcar != null) {
				posX = 437;
			}

			btn_carup.setPos(posX, 470 - btn_carup.getHeight());
			btn_carup.setActionListener(this);
			failbutton.addChild(btn_carup);

			buttonGroup.addButton(btn_carup);// 按钮打包
			btn_carup.setTouchRange(0, 0, btn_carup.getWidth(), btn_carup.getHeight());// 设置按钮的触摸范围
		}

		// Called even when neither button was created; btnAm then adds nothing.
		btnAm(btn_newcar, btn_carup);

		// The row starts 200 below, eases in to -10 over 0.6 s, then settles at 0 over 0.2 s.
		failbutton.setPos(0, 200);
		XMoveTo mm1 = new XMoveTo(0.6f, 0, -10);
		XEaseIn easein = new XEaseIn(mm1, 3);
		// 弹入结束
		XMoveTo mm2 = new XMoveTo(0.2f, 0, 0);

		XSequence seq = new XSequence(easein, mm2);
		failbutton.runMotion(seq);
	}

	/**
	 * 功能按钮的显示
	 */
	public void setOperation() {
		// The back button starts 150 left of its place and transparent, then fades in and eases to
		// x 0 on the bottom edge over 0.6 s.
		btn_back = XButton.createImgsButton(ResDefine.SUMMARY.SUMMARY_BLACK_BTN); // 返回按钮
		btn_back.setPos(0, centerY * 2 - btn_back.getHeight());
		btn_back.setActionListener(this);
		addChild(btn_back);
		buttonGroup.addButton(btn_back); // 将按钮加入按钮组
		btn_back.setPos(-150, centerY * 2 - btn_back.getHeight());
		btn_back.setAlpha(0);
		XDelayTime delay_fade = new XDelayTime(0);
		XFadeTo toA = new XFadeTo(0.6f, 1.0f);
		XSequence seq_fade = new XSequence(delay_fade, toA);
		btn_back.runMotion(seq_fade);

		XDelayTime delay_move = new XDelayTime(0);
		XMoveTo move = new XMoveTo(0.6f, 0, centerY * 2 - btn_back.getHeight());
		XEaseOut easeout0 = new XEaseOut(move, 3);
		XSequence seq_move = new XSequence(delay_move, easeout0);
		btn_back.runMotion(seq_move);

		btn_go = XButton.createImgsButton(ResDefine.SUMMARY.SUMMARY_ORANGE0_BTN); // 继续游戏按钮
		btn_go.setPos(centerX * 2 - btn_go.getWidth(), centerY * 2 - btn_go.getHeight());
		btn_go.setActionListener(this);
		addChild(btn_go);
		buttonGroup.addButton(btn_go); // 将按钮加入按钮组
		// 如果当前级别已经是最后一级
		if (result.level >= GameConfig.instance().maps.size() - 1) {
			// Reached when the race level is at or past the last map index: with 10 maps, level 9
			// hides it.
			btn_go.setVisible(false);
		}
		// 继续闯关字
		XSprite go_text = new XSprite(ResDefine.SUMMARY.SUMMARY_JIXUKUANGBIAO_TEXT);
		go_text.setPos(btn_go.getWidth() / 2 + 20, btn_go.getHeight() / 2);
		btn_go.addChild(go_text);

		btn_go.setPos(centerX * 2 - btn_go.getWidth() + 150, centerY * 2 - btn_go.getHeight());
		btn_go.setAlpha(0);
		XDelayTime delay_fade2 = new XDelayTime(0);
		XFadeTo toA2 = new XFadeTo(0.6f, 1.0f);
		XSequence seq_fade2 = new XSequence(delay_fade2, toA2);
		btn_go.runMotion(seq_fade2);

		XDelayTime delay_move2 = new XDelayTime(0);
		XMoveTo move2 = new XMoveTo(0.6f, centerX * 2 - btn_go.getWidth(), centerY * 2 - btn_go.getHeight());
		XEaseOut easeout = new XEaseOut(move2, 3);
		XSequence seq_move2 = new XSequence(delay_move2, easeout);
		btn_go.runMotion(seq_move2);
		 // On a loss, in gold mode, or once the current level reaches the map count, the continue
		 // button is hidden. A retry button then slides in at the same place unless this is gold
		 // mode with teaching step 17 still unmarked.
		 if(result.rank > 1||result.gameMode == 5||UserData.instance().getCurrentLevel()>=GameConfig.instance().maps.size()){
			// 隐藏继续游戏键
			btn_go.setVisible(false);
			
			if(UserData.instance().isGameTeach(17) || result.gameMode != 5){
				// 已体验 or 非金币赛
				btn_again = XButton.createImgsButton(ResDefine.SUMMARY.SUMMARY_ORANGE0_BTN); // 再来一次按钮
				btn_again.setPos(centerX * 2 - btn_again.getWidth(), centerY * 2 - btn_again.getHeight());
				btn_again.setActionListener(this);
				addChild(btn_again);
				buttonGroup.addButton(btn_again); 
						// 将按钮加入按钮组
						// 再来一次字
				XSprite go_text2 = new XSprite(ResDefine.SUMMARY.SUMMARY_ZAISHIYICI_TEXT);
				go_text2.setPos(btn_again.getWidth() / 2 + 20, btn_again.getHeight() / 2);
				btn_again.addChild(go_text2);

				btn_again.setPos(centerX * 2 - btn_go.getWidth() + 150, btn_again.getPosY());
				btn_again.setAlpha(0);
				XDelayTime delay_fade3 = new XDelayTime(0);
				XFadeTo toA3 = new XFadeTo(0.6f, 1.0f);
				XSequence seq_fade3 = new XSequence(delay_fade3, toA3);
				btn_again.runMotion(seq_fade3);

				XDelayTime delay_move3 = new XDelayTime(0);
				XMoveTo move3 = new XMoveTo(0.6f, centerX * 2 - btn_again.getWidth(), btn_again.getPosY());
				XEaseOut easeout2 = new XEaseOut(move3, 3);
				XSequence seq_move3 = new XSequence(delay_move3, easeout2);
				btn_again.runMotion(seq_move3);
				
				
				// With come-from flag 0 and current level at 1000 or more, the normal back button
				// is hidden and a second back button in the same spot sends a message to gsv
				// instead of switching state.
				if(UserData.instance().getComeFromFlag() == 0 && UserData.instance().getCurrentLevel() >= 1000){
					// 如果是闯关模式 显示返回关卡界面
					btn_back.setVisible(false);
					// 返回闯关按钮
					btn_back_combat = XButton.createImgsButton(ResDefine.SUMMARY.SUMMARY_BLACK_BTN); // 返回按钮
					btn_back_combat.setPos(0, centerY * 2 - btn_back_combat.getHeight());
					btn_back_combat.setActionListener(this);
					addChild(btn_back_combat);
					buttonGroup.addButton(btn_back_combat); // 将按钮加入按钮组
					btn_back_combat.setPos(-150, centerY * 2 - btn_back_combat.getHeight());
					btn_back_combat.setAlpha(0);
					XDelayTime delay_fade_combat = new XDelayTime(0);
					XFadeTo toA_combat = new XFadeTo(0.6f, 1.0f);
					XSequence seq_fade_combat = new XSequence(delay_fade_combat, toA_combat);
					btn_back_combat.runMotion(seq_fade_combat);
					
					XDelayTime delay_move_combat = new XDelayTime(0);
					XMoveTo move_combat = new XMoveTo(0.6f, 0, centerY * 2 - btn_back_combat.getHeight());
					XEaseOut easeout_combat = new XEaseOut(move_combat, 3);
					XSequence seq_move_combat = new XSequence(delay_move_combat, easeout_combat);
					btn_back_combat.runMotion(seq_move_combat);
				}
			}
		
		}
	}

	/**
	 * 设置局结果面板
	 */
	public void setRoundBlock() {
		// The result panel fades in over 0.5 s while easing from x -150 to 0; fade and move are
		// started as two separate motions on the same node.
		XNode overOrLevelMes = new XNode();
		overOrLevelMes.init();
		overOrLevelMes.setPos(0, 0);
		addChild(overOrLevelMes);

		XSprite roundBg = new XSprite(ResDefine.SUMMARY.SUMMARY_WINLOST_BG);
		roundBg.setPos(roundBg.getWidth() / 2, roundBg.getHeight() / 2);
		overOrLevelMes.addChild(roundBg);

		XSprite star = new XSprite(bSucess ? ResDefine.SUMMARY.SUMMARY_JIANGBEI_BG : ResDefine.SUMMARY.SUMMARY_JIANGBEI0_BG);
		star.setPos(-star.getWidth() / 2 - 90, -5);
		roundBg.addChild(star);

		XSprite text = new XSprite(bSucess ? ResDefine.SUMMARY.SUMMARY_NO1_TEXT : ResDefine.SUMMARY.SUMMARY_LOST_TEXT);
		text.setPos(60, star.getPosY() - 15);
		roundBg.addChild(text);

		// Gold mode swaps the result text texture for SUMMARY_WIN_TEXT whatever the rank, and
		// lifts it by 20.
		if (result.gameMode == 5) { // 金币赛
			text.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.SUMMARY.SUMMARY_WIN_TEXT));
			text.setPos(text.getPosX(), text.getPosY() + 20);
		}

		overOrLevelMes.setPos(-150, 0);
		overOrLevelMes.setAlpha(0);
		overOrLevelMes.runMotion(new XFadeTo(0.5f, 1));
		XMoveTo movea = new XMoveTo(0.5f, 0, 0);

		overOrLevelMes.runMotion(new XEaseOut(movea, 3));
	}

	/**
	 * 设置时间面板
	 */
	public void setTimeBlock() {
		// Modes 5 and 2 get no time panel at all.
		if (result.gameMode == 5 || result.gameMode == 2) { // 这两种模式不显示时间
			return;
		}
		XSprite timeTitle = new XSprite(ResDefine.SUMMARY.SUMMARY_TIME_BG);
		timeTitle.setPos(timeTitle.getWidth() / 2, 180);
		addChild(timeTitle);
		XSprite text = new XSprite(ResDefine.SUMMARY.SUMMARY_TIME_TEXT);
		text.setPos(-timeTitle.getWidth() / 2 + text.getWidth() / 2 + 8, -3);
		timeTitle.addChild(text);

		float space_dis = 0;
		int aphla_x = -43;
		XSprite timeSprit = new XSprite();
		timeSprit.setPos(aphla_x, -3);
		timeTitle.addChild(timeSprit);

		// The formatted time is cut at fixed positions: characters 0-1, 3-4 and 6-7 become three
		// number labels and the characters at 2 and 5 are replaced by separator sprites, so the
		// string must be at least 8 characters long or substring throws.
		String timeStr = UICV.formatTime((int) result.timeMs);
		XLabelAtlas timeAtlas = new XLabelAtlas(48, ResDefine.COMM.GAME_DALANGUANGBAIDI_TEXT, timeStr.substring(0, 2),
				11);
		timeAtlas.setScale(0.5f);
		timeAtlas.setPos(timeAtlas.getWidth() / 2, 0);
		timeSprit.addChild(timeAtlas);

		// space_dis tracks the right edge of the last placed piece, so each next piece goes half
		// its own width beyond it and the pieces sit edge to edge.
		space_dis = timeAtlas.getPosX() + timeAtlas.getWidth() / 2;

		XSprite mao01 = new XSprite(ResDefine.COMM.GAME_MAOHAO_TEXT);
		mao01.setScale(0.5f);
		mao01.setPos(space_dis + mao01.getWidth() / 2, 0);
		timeSprit.addChild(mao01);

		space_dis = mao01.getPosX() + mao01.getWidth() / 2;

		XLabelAtlas timeAtlas1 = new XLabelAtlas(48, ResDefine.COMM.GAME_DALANGUANGBAIDI_TEXT, timeStr.substring(3, 5),
				11);
		timeAtlas1.setScale(0.5f);
		timeAtlas1.setPos(space_dis + timeAtlas1.getWidth() / 2, 0);
		timeSprit.addChild(timeAtlas1);

		space_dis = timeAtlas1.getPosX() + timeAtlas1.getWidth() / 2;

		XSprite mao02 = new XSprite(ResDefine.COMM.GAME_MAOHAO_TEXT);
		mao02.setScale(0.5f);
		mao02.setPos(space_dis + mao02.getWidth() / 2, 0);
		timeSprit.addChild(mao02);

		space_dis = mao02.getPosX() + mao02.getWidth() / 2;

		XLabelAtlas timeAtlas2 = new XLabelAtlas(48, ResDefine.COMM.GAME_DALANGUANGBAIDI_TEXT, timeStr.substring(6, 8),
				11);
		timeAtlas2.setScale(0.5f);
		timeAtlas2.setPos(space_dis + timeAtlas2.getWidth() / 2, 0);
		timeSprit.addChild(timeAtlas2);

		// 设置纪录动画
		timeTitle.setPos(timeTitle.getWidth() / 2 - 150, 180);
		timeTitle.setAlpha(0);

		XDelayTime delay_fade = new XDelayTime(0.3f);
		XFadeTo toA = new XFadeTo(0.6f, 1.0f);
		XSequence seq_fade = new XSequence(delay_fade, toA);
		timeTitle.runMotion(seq_fade);

		XDelayTime delay_move = new XDelayTime(0.3f);
		XMoveTo move = new XMoveTo(0.6f, timeTitle.getWidth() / 2, 180);
		XEaseOut easeout = new XEaseOut(move, 3);
		XSequence seq_move = new XSequence(delay_move, easeout);
		// Once the delayed slide-in finishes, addNewRecord is called.
		seq_move.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				addNewRecord();
			}
		});
		timeTitle.runMotion(seq_move);
	}

}
