/*
 * Builds and animates the loading screen shown before a race: a background with one of two car
 * pictures, top and bottom panels that slide in, a progress bar with a number label, drifting fog,
 * twinkling title stars and a panel for the race type. The constructor calls init, which builds
 * the whole sprite tree once. After that, the owner calls setProgress to set a target percent, and
 * cycle, run every frame, moves the shown bar one point per frame toward it while also ticking the
 * title, star and fog effects. From level 1000 upward, init swaps the race-type panel for one with
 * four rank slots, a cycling random-name label and a player counter. Delayed callbacks reschedule
 * themselves to fill in that panel over time.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XEaseOut;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleBy;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.raldador.race.data.GameConfig;
import com.raldador.tar2.data.NameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.Random;
import java.util.Vector;

@SuppressWarnings("unused")
public class LoadingLayer extends ComponentBase implements XMotionDelegate {
	private float centerX;
	private float centerY;
	/**
	 * Zero-based map index. The constructor stores id - 1, so id 1 reads maps[0]. A negative or
	 * out-of-range index leaves the level type at -1.
	 */
	private int stageNum;
	private XNode topNode = null;
	private XNode bottomNode = null;
	private XSprite loadingBg = null;
	private XSprite car =null;
	private XSprite progressBar = null;
	private XLabelAtlas barNum = null;
	private XAnimationSprite titleAm = null;
	private XAnimationSprite frameStar = null;
	private XAnimationSprite star1 = null;
	private XAnimationSprite star2 = null;
	private XAnimationSprite star3 = null;
	private XSprite tipFrame_shadow = null;
	private XSprite fog1 = null;
	private XSprite fog2 = null;
	/**
	 * While true, that fog is fading out before its reset, so fogAction does not start a second
	 * fade on each frame while the sprite is still above the threshold.
	 */
	private boolean fog1IsDone = false;
	private boolean fog2IsDone = false;
	/**
	 * Target set by setProgress. pNum is the value currently drawn, and cycle raises it by one per
	 * frame until it equals percent.
	 */
	private int percent;
	private int pNum;
	private String[] tipStrings = { "狂野冲刺不仅能提高速度，还可以撞飞对手！",
			"狂野冲刺和加速板的速度是可以叠加的哦~", "每天一把黄金赛，赚钱买车来得快！", "免费夺宝天天有，天天人品大爆表！",
			"漂移时间长，加速更持久！", "在暂停界面中可以设置比赛操作方式哦~",
			"改装赛车，升级部件，冠军宝座，不会再远！", "免费黄金赛天天有，金币特别多！", };

	private XNode titleNode = null;// 进度标题
	/**
	 * Last frame delta, saved by cycle so that frameStarAm, which takes no argument, can advance
	 * its animation.
	 */
	private float _dt = 0;
	private XSprite tipFrameS;
	private XSprite barHead;
	private XSprite bar_bg;

	/**
	 * Number of rank slots whose names have been revealed. The numOfPlayer label shows it, and
	 * name() stops raising it at 5.
	 */
	private int curNumOfPlayers = 0;// 当前玩家数量
	private XLabelAtlas numOfPlayer = null;// 所有玩家人数
	/**
	 * Remaining ticks of each slot's reveal countdown, one entry per rank sprite. Each 0.01 s tick
	 * decrements it, and the real name is written when it reaches 1.
	 */
	private int[] afxCount = new int[4];// 控制名字播放字符特效

	// 随机姓名
	private XLabel randomName = null;
	private String currentName = "话说我是玩家";// 记录玩家姓名
	Vector<String> playerName = new Vector<String>();// 记录所有玩名
	Vector<XLabel> playerNameLabel = new Vector<XLabel>();// 姓名标签

	/**
	 * Set by delay callbacks in playeStarAnim and cycle. Until each flag is true, the matching
	 * animation is not cycled.
	 */
	private boolean starStart1 = false;
	private boolean starStart2 = false;
	private boolean starStart3 = false;
	private boolean titleAmBool = false;

	public LoadingLayer(int id) {
		stageNum = id - 1;
		init();
	}

	// 单个玩家姓名特效刷新
	private void name(final String name, final int id, final XSprite sp,
			final XLabel lab) {
		// Each call with a count above zero schedules a 0.01 s delay whose callback decrements the
		// count and calls name again. A slot starting at 40 therefore takes 40 ticks. At 1 it
		// writes the name, bumps the counter and swaps the slot texture, and the next tick drops
		// the count to 0, which ends the chain.
		if (afxCount[id] > 0) {
			if (afxCount[id] == 1) {
				lab.setString(name);
				if (numOfPlayer != null && curNumOfPlayers < 5) {
					curNumOfPlayers++;
					numOfPlayer.setString(String.format("%d", curNumOfPlayers));
					sp.setTexture(XTextureCache.getInstance().getBitmap(
							"img/loading/loading_lan.png"));
				}
			}
			XDelayTime delay = new XDelayTime(0.01f);
			delay.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					afxCount[id]--;
					name(name, id, sp, lab);
				}
			});
			runMotion(delay);
		}
	}

	/**
	 * Before the star has started, schedules a timeS delay whose callback makes the star visible
	 * and sets its start flag. Once started, the star's animation advances by dt each frame.
	 */
	private void playeStarAnim(boolean isStart, final XAnimationSprite am,
			float timeS, float dt) {

		if (!isStart) {
			XDelayTime time = new XDelayTime(timeS);
			runMotion(time);
			time.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					am.setAlpha(1f);
					// Picks the flag to set by comparing the sprite's reference with the three
					// star fields.
					if (am == star1) {
						starStart1 = true;
					} else if (am == star2) {
						starStart2 = true;
					} else if (am == star3) {
						starStart3 = true;
					}
				}
			});
		}
		if (am != null) {

			if (isStart) {
				am.cycle(dt);
			}

		}

	}

	// 随机玩家姓名
	private void randomPlayersName(int _afxCount, int id, XSprite sprite,
			XLabel label) {
		// Draws random names from NameConfig and loops while the match flags are set, appending
		// every draw to playerName. It then starts the reveal countdown for this slot with the
		// last name drawn.
		boolean match = false;
		boolean nameMatch = false;
		String s;
		do {
			s = NameConfig.instance().getRandomName();
			for (int i = id; i > 0; i--) {
				if (playerName.size() > 1)
					if (s == playerName.elementAt(i - 1)) {
						match = true;
						break;
					} else {
						match = false;
					}
			}
			playerName.addElement(s);
			if (!match) {
				nameMatch = (currentName == s) ? true : false;
			}
		} while (nameMatch || match);
		name(s, id, sprite, label);
	}

	// 不断更新随机名称
	private void updateName() {
		// Every 0.02 s, replaces the label with another random name, giving a rolling effect. Once
		// four slots are revealed, it removes the label and stops rescheduling.
		if (curNumOfPlayers >= 4) {
			randomName.removeFromParent();
		} else if (curNumOfPlayers < 5) {
			randomName.setString(NameConfig.instance().getRandomName());
			XDelayTime delay = new XDelayTime(0.02f);
			delay.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					updateName();
				}
			});
			runMotion(delay);
		}
	}

	// 组出现动作
	public void combatInit(XSprite sprite) {
		// Starts a 0.9 s fade-in and a 0.9 s slide of 80 px to the right on the same sprite, both
		// eased out with rate 3.
		XFadeTo fade = new XFadeTo(0.9f, 1.0f);
		XEaseOut easeout = new XEaseOut(fade, 3.0f);
		XMoveBy move = new XMoveBy(0.9f, 80, 0);
		XEaseOut eout = new XEaseOut(move, 3.0f);
		sprite.runMotion(eout);
		sprite.runMotion(easeout);
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		// Raising the bar by one per frame animates a jump from 0 to 100 over 100 frames instead
		// of snapping to it.
		if (pNum < percent) {
			pNum++;
			setBarChange(pNum);
		}
		_dt = dt;
		// The title animation stays frozen until a 0.5 s delay sets titleAmBool.
		if (!titleAmBool) {
			XDelayTime time = new XDelayTime(0.5f);
			runMotion(time);
			time.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					titleAmBool = true;

				}
			});
		}

		if (titleAm != null)
			if (titleAmBool) {
				titleAm.cycle(dt);
			}
		frameStarAm();
		starAmAction(dt);
		fogAction();
	}

	// 析构函数
	protected void finalize() throws Throwable {

		// Logs when the layer is collected.
		Debug.loge("RACE_CYCLE", "loading layer cycled");
		super.finalize();
	}

	// 雾气飘动动作
	public void fogAction() {
		// Runs every frame. Each fog drifts up 60 px per cycle; fog1 starts at y 328 and moves 60
		// px per 0.8 s, so it passes y 250 after about 1.04 s (78 px).
		XMoveBy wu2 = new XMoveBy(0.5f, 0, -60);
		XRepeatForever replace = new XRepeatForever(wu2);
		// fog2 is created only once, the first time fog1 rises above y 250, so the two fogs drift
		// out of phase.
		if (fog2 == null) {
			if (fog1.getPosY() < 250) {
				fog2 = new XSprite("img/loading/loading_yanwu_tex.png");
				fog2.setPos(770, 328);
				fog2.runMotion(replace);
				fog2.setAlpha(0);
				XFadeTo fade = new XFadeTo(1, 1);
				fog2.runMotion(fade);
				loadingBg.addChild(fog2, 0);
			}
		}
		// When a fog rises above y 250, it fades out over 1 s. The tagged callback then moves it
		// back to y 328, restarts the drift and fades it back in.
		if (fog1.getPosY() < 250) {
			if (!fog1IsDone) {
				fog1IsDone = true;
				XFadeTo combatFade = new XFadeTo(1, 0);
				fog1.runMotion(combatFade);
				combatFade.setTag(10);
				combatFade.setDelegate(new XMotionDelegate() {

					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						if (motion.getTag() == 10) {
							fog1.setPos(508, 328);
							// Clears the old repeating drift and the finished fade, so that only
							// the new drift and fade run on the sprite.
							fog1.stopAllMotions();
							XFadeTo cfott = new XFadeTo(1, 1);
							XMoveBy wuwu = new XMoveBy(0.8f, 0, -60);
							XRepeatForever wuReplace = new XRepeatForever(wuwu);
							fog1.runMotion(wuReplace);
							fog1.runMotion(cfott);
							fog1IsDone = false;
						}
					}
				});
			}
		}
		if (fog2 != null) {
			if (fog2.getPosY() < 250) {
				if (!fog2IsDone) {
					fog2IsDone = true;
					XFadeTo combatFade = new XFadeTo(1, 0);
					fog2.runMotion(combatFade);
					combatFade.setTag(11);
					combatFade.setDelegate(new XMotionDelegate() {

						@Override
						public void onMotionFinish(XMotion motion, XMotionNode node) {
							if (motion.getTag() == 11) {
								fog2.setPos(770, 328);
								fog2.stopAllMotions();
								XFadeTo cfott = new XFadeTo(1, 1);
								XMoveBy wuwu = new XMoveBy(0.8f, 0, -60);
								XRepeatForever wuReplace = new XRepeatForever(wuwu);
								fog2.runMotion(wuReplace);
								fog2.runMotion(cfott);
								fog2IsDone = false;
							}
						}
					});
				}
			}
		}

	}

	// 星星动画
	public void frameStarAm() {
		// Ticks the frame star with the delta that cycle saved.
		if (frameStar != null)
			frameStar.cycle(_dt);

	}

	@Override
	public void init() {
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		// A static counter alternates between two car images. Both branches differ only in the car
		// texture.
		if (UserData.loadingCarIndex % 2 == 0) {
			loadingBg = new XSprite("img/loading/loading_beijing_bg.jpg");
			loadingBg.setAnchorPoint(0, 0);
			loadingBg.setPos(0, 0);
			addChild(loadingBg, -10);
			car = new XSprite("img/loading/loading_car_bg.png");
			car.setPos(550, 295);
			loadingBg.addChild(car, 1);
		} else {
			loadingBg = new XSprite("img/loading/loading_beijing_bg.jpg");
			loadingBg.setAnchorPoint(0, 0);
			loadingBg.setPos(0, 0);
			addChild(loadingBg, -10);
			car = new XSprite("img/loading/loading_car1_bg.png");
			car.setPos(550, 295);
			loadingBg.addChild(car, 1);
		}
		// Advances the counter so the next loading screen shows the other car.
		UserData.loadingCarIndex++;
		XFadeTo fadeshadow = new XFadeTo(0.9f, 1);
		tipFrame_shadow = new XSprite("img/loading/loading_bisai1_bg.png");
		// Places the centre at half the sprite width plus 35 from the left, and half its height
		// above the bottom edge (2 * centerY).
		tipFrame_shadow.setPos(
				tipFrame_shadow.getWidth() / 2
						+ 25 + 10, centerY * 2 - tipFrame_shadow.getHeight()
						/ 2);
		addChild(tipFrame_shadow);
		tipFrame_shadow.setAlpha(0.2f);
		tipFrame_shadow.runMotion(fadeshadow);

		bottomNode = new XNode();
		bottomNode.init();
		// The bottom panel starts 50 px below the screen bottom, then rises 50 px in 0.5 s with
		// ease-out.
		bottomNode.setPos(centerX, centerY * 2 + 50);
		addChild(bottomNode, 1);

		XMoveBy bm = new XMoveBy(0.5f, 0, -50);
		XEaseOut eb = new XEaseOut(bm, 3);
		bottomNode.setAlpha(0.4f);
		bottomNode.runMotion(eb);

		topNode = new XNode();
		topNode.init();
		topNode.setPos(centerX, 0);
		addChild(topNode, 1);

		bar_bg = new XSprite("img/loading/loading_down_bg.png");
		bar_bg.setPos(0, -bar_bg.getHeight() / 2);
		bottomNode.addChild(bar_bg, 1);

		XFadeTo ft1 = new XFadeTo(1.0f, 1.0f);
		bar_bg.runMotion(ft1);

		XFadeTo ft2 = new XFadeTo(1.0f, 1.0f);
		// The top background starts 50 px higher than its resting spot and slides down 50 px,
		// mirroring the bottom panel.
		XMoveBy tm = new XMoveBy(0.5f, 0, 50);
		XEaseOut et = new XEaseOut(tm, 3);
		XSprite top_bg = new XSprite("img/loading/loading_up_bg.png");
		top_bg.setPos(0, top_bg.getHeight() / 2 - 50);
		topNode.addChild(top_bg);
		top_bg.setAlpha(0.3f);
		top_bg.runMotion(et);
		top_bg.runMotion(ft2);

		XFadeTo fade = new XFadeTo(0.9f, 1);
		XEaseOut feadout = new XEaseOut(fade, 3.0f);
		XMoveBy move = new XMoveBy(0.9f, 80, 0);
		XEaseOut eout = new XEaseOut(move, 3.0f);
		XSprite tipFrame = new XSprite("img/loading/loading_bisai0_bg_1.png");
		tipFrame.setPos(tipFrame.getWidth() / 2
				+ 20 - 82, centerY + 15);
		addChild(tipFrame);
		tipFrame.setAlpha(0);
		tipFrame.runMotion(eout);
		tipFrame.runMotion(feadout);
		String carLevelPicSelected = "";
		String carLevelPicNormal = "";
		int levelType = -1;
		// Reads the race type from the map config only when the index is valid; otherwise it stays
		// -1.
		if (stageNum >= 0 && stageNum < GameConfig.instance().maps.size()) {
			levelType = GameConfig.instance().maps.get(stageNum).level_type;
		}

		// The come-from flag overrides the map: 1 forces type 5 and 2 forces type 1. Types other
		// than 1, 2, 4 and 5 leave both picture paths empty.
		if (UserData.instance().getComeFromFlag() == 1) {
			levelType = 5;

		} else if (UserData.instance().getComeFromFlag() == 2) {
			levelType = 1;
		}
		if (levelType == 1) {
			// 竞速赛
			carLevelPicSelected = "img/loading/loading_jingsu1.png";
			carLevelPicNormal = "img/loading/loading_jingsu0.png";
		} else if (levelType == 4) {
			// 撞击赛
			carLevelPicSelected = "img/loading/loading_zhuangji1.png";
			carLevelPicNormal = "img/loading/loading_zhuangji0.png";
		} else if (levelType == 2) {
			// 淘汰赛
			carLevelPicSelected = "img/loading/loading_taotai1.png";
			carLevelPicNormal = "img/loading/loading_taotai0.png";
		} else if (levelType == 5) {
			// 黄金赛
			carLevelPicSelected = "img/loading/loading_huangjin1.png";
			carLevelPicNormal = "img/loading/loading_huangjin0.png";
		}
		Debug.logd("aaaaaaa %d", levelType + "");
		XFadeTo bisai = new XFadeTo(0.9f, 1);
		XEaseOut bisaiease = new XEaseOut(bisai, 3.0f);
		XSprite bisaiSprite = new XSprite(carLevelPicNormal);
		bisaiSprite.setPos(-85, -50);
		bisaiSprite.setAlpha(0);
		bisaiSprite.runMotion(bisaiease);
		tipFrame.addChild(bisaiSprite);
		XSprite bisaiIcon = new XSprite(carLevelPicSelected);
		bisaiIcon.setPos(10, 0);
		tipFrame.addChild(bisaiIcon);
		// The stage number is shown only for a positive id and when the come-from flag is neither
		// 1 nor 2. It is zero-padded to two digits, so id 3 shows "03".
		if (stageNum + 1 > 0) {

			if (UserData.instance().getComeFromFlag() != 1
					&& UserData.instance().getComeFromFlag() != 2) {
				XSprite bisaichang = new XSprite("img/loading/loading_bisai0_bg_2.png");
				bisaichang.setPos(-tipFrame.getWidth() / 4 + 30, -tipFrame.getHeight() / 2 - 3);
				tipFrame.addChild(bisaichang);
				XFadeTo cishuB = new XFadeTo(0.9f, 1);
				XEaseOut cishuBEase = new XEaseOut(cishuB, 3.0f);
				XLabelAtlas cishu = new XLabelAtlas(48,
						"img/loading/loading_shuzi.png", String
								.format("%02d", stageNum + 1), 10);
				cishu.setPos(cishu.getWidth() + 13, -4);
				cishu.setAlpha(0);
				bisaichang.addChild(cishu, 1);
				cishu.runMotion(cishuBEase);
			}
		}

		progressBar = new XSprite("img/loading/loading_jindutiao_bg.png");
		progressBar.setPos(progressBar.getWidth() / 2 - 178.0f,
				progressBar.getHeight() / 2 + 6.5f);
		// Initial clip, which setBarChange(0) replaces later in init.
		progressBar.setClipRect(new Rect(-progressBar.getWidth() / 2, 17,
				width - progressBar.getWidth() / 2 + 29, 12));

		bar_bg.addChild(progressBar);
		XFadeTo jindu = new XFadeTo(1, 1);
		progressBar.runMotion(jindu);

		barNum = new XLabelAtlas(48, "img/loading/loading_number_text.png",
				"0:", 11);
		barNum.setPos(bar_bg.getWidth() / 5, -40);
		bottomNode.addChild(barNum, 2);

		XFadeTo jindushuzi = new XFadeTo(1, 1);
		barNum.runMotion(jindushuzi);

		fog1 = new XSprite("img/loading/loading_yanwu_tex.png");
		// Cleared so that fogAction creates fog2 lazily.
		fog2 = null;
		fog1.setPos(459.0f, 328.0f);
		loadingBg.addChild(fog1, 0);
		XMoveBy wu1 = new XMoveBy(0.8f, 0, -60);
		XRepeatForever replace1 = new XRepeatForever(wu1);
		fog1.runMotion(replace1);

		titleNode = new XNode();
		titleNode.init();
		titleNode.setPos(0, 0);
		addChild(titleNode, 10);

		// The title, the frame star and the three stars share one animation file and bitmap,
		// playing animation indices 0, 1 and 2.
		AnimationFile am_file = new AnimationFile();
		Bitmap[] bitmaps;
		am_file.load("img/loading/loading_loading0.am");
		bitmaps = new Bitmap[] { XTextureCache.getInstance().getBitmap(
				"img/loading/loading_loading0_tex.png") };
		titleAm = new XAnimationSprite(am_file, bitmaps);
		titleAm.setPos(centerX, 30);
		titleNode.addChild(titleAm, 1);
		titleAm.getAnimationElement().startAnimation(0, false);
		// barHead does not exist yet here, so this call only sets the clip and label; the head
		// first appears on a later call.
		setBarChange(0);

		frameStar = new XAnimationSprite(am_file, bitmaps);
		frameStar.setPos(centerX + 18, 29);
		titleNode.addChild(frameStar, 1);
		frameStar.getAnimationElement().startAnimation(1, false);
		// Each time the frame star finishes, it waits 1.5 s and replays animation 1.
		frameStar.getAnimationElement().setDelegate(new AnimationDelegate() {

			@Override
			public void onAnimationFinish(AnimationElement element) {
				XDelayTime time = new XDelayTime(1.5f);
				frameStar.runMotion(time);
				time.setDelegate(new XMotionDelegate() {

					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						frameStar.getAnimationElement().startAnimation(1, false);
					}
				});

			}
		});

		star1 = new XAnimationSprite(am_file, bitmaps);
		star2 = new XAnimationSprite(am_file, bitmaps);
		star3 = new XAnimationSprite(am_file, bitmaps);

		// Positions are offsets from (161, 37). For example, star1 sits at 310 - 161 = 149 and 13
		// - 37 = -24.
		initStarAm(star1, titleNode, am_file, bitmaps, 310.0f - 161.0f,
				13.0f - 37.0f, 2);
		initStarAm(star2, titleNode, am_file, bitmaps, 583.0f - 161.0f,
				64.0f - 37.0f, 2);
		initStarAm(star3, titleNode, am_file, bitmaps, 510.0f - 161.0f,
				19.0f - 37.0f, 2);

		// Levels below 1000 get the tip-frame flash; from 1000 upward, the race-type panel is
		// replaced by the rank panel.
		if (UserData.instance().getCurrentLevel() < 1000) {
			tipFrameAnim();
		}
		if (UserData.instance().getCurrentLevel() >= 1000) {
			bisaiSprite.removeFromParent();
			bisaiIcon.removeFromParent();
			tipFrame.removeFromParent();
			frameStar.removeFromParent();
			XSprite combatlayer = new XSprite("img/loading/loading_bg.png");
			combatlayer.setPos(
					combatlayer.getWidth()
							/ 2
							+ 20 - 82, centerY - 15);
			combatInit(combatlayer);
			addChild(combatlayer);
			randomName = new XLabel(NameConfig.instance().getRandomName(), 18);
			randomName.setPos(-115, 104);
			combatlayer.addChild(randomName);
			/****姓名特效开始****/
			updateName();
			/*****姓名特效结束****/

			// 人数
			numOfPlayer = new XLabelAtlas(48, "img/loading/loading_shuzi_text.png", curNumOfPlayers
					+ "", 5);
			numOfPlayer.setPos(-24, -38);
			combatlayer.addChild(numOfPlayer);
			// Moves the shadow 15 px left to line up with the wider panel.
			tipFrame_shadow.setPosX(tipFrame_shadow.getPosX() - 15);
			Vector<XSprite> rankSpritesVector = new Vector<XSprite>();
			for (int i = 0; i < 4; i++) {
				XSprite rankSprite = new XSprite(
						"img/loading/loading_hei.png");
				// Stacks the slots at y = (height + 15) * i. A 40 px sprite gives 0, 55, 110 and
				// 165.
				rankSprite.setPos(76, (rankSprite.getHeight() + 15) * i);
				combatlayer.addChild(rankSprite);

				// A random countdown between 30 and 60 staggers the moment each slot's name
				// appears.
				afxCount[i] = XTool.getNextRnd(30, 60);
				XLabel labN = new XLabel("？？？？", 15);
				labN.setPos(-36, -10);
				rankSprite.addChild(labN);
				randomPlayersName(afxCount[i], i, rankSprite, labN);
				rankSpritesVector.addElement(rankSprite);
			}
		}

		// The bar head blinks forever, fading in over 0.5 s and out over 0.5 s. It stays hidden
		// until setBarChange positions it.
		XFadeTo fade00 = new XFadeTo(0.5f, 1);
		XFadeTo fade01 = new XFadeTo(0.5f, 0);
		XSequence barHeadAction = new XSequence(fade00, fade01);

		XRepeatForever rf = new XRepeatForever(barHeadAction);
		barHead = new XSprite("img/loading/loading_loading_tex.png");
		barHead.setVisible(false);
		bar_bg.addChild(barHead, 1);
		barHead.runMotion(rf);

		// 播放开始读取的音乐
		SoundManager.instance().playSound("tar2_sound/main_start.ogg");

	}

	public void initStarAm(final XAnimationSprite _starAm, final XNode _node,
			AnimationFile _file, Bitmap[] _bitmaps, float x, float y,
			final int _id) {

		_starAm.setPos(x, y);
		_node.addChild(_starAm);
		_starAm.getAnimationElement().startAnimation(_id, false);
		// Stars using index 2 start invisible; playeStarAnim sets their alpha to 1 after its
		// delay.
		if (_id == 2)
			_starAm.setAlpha(0);

		_starAm.getAnimationElement()
				.setDelegate(new AnimationDelegate() {

					@Override
					public void onAnimationFinish(AnimationElement element) {
						// After each run, waits 1 or 2 whole seconds (nextInt(2) + 1) and replays.
						// The delay runs on the parent node, not on the star.
						Random rand = new Random();
						XDelayTime time = new XDelayTime(rand.nextInt(2) + 1);
						time.setDelegate(new XMotionDelegate() {

							@Override
							public void onMotionFinish(XMotion motion,
									XMotionNode node) {
								_starAm.getAnimationElement().startAnimation(
										_id, false);

							}
						});
						_node.runMotion(time);

					}
				});
	}

	/**
	 * Required by XMotionDelegate. The motions here use their own anonymous delegates instead.
	 */
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {

	}

	public void setBarChange(int count) {
		// Caps count at 100. The fill width is a share of the sprite width minus 59; with a 459 px
		// bar and count 25, it is 400 * 25 * 0.01 = 100 px. The clip keeps that many pixels,
		// starting 29 px inside the left edge.
		if (count >= 100) {
			count = 100;
		}
		int bar_count = progressBar.getWidth() - 59;
		int perpard = Math.round(Utils.clamp(0, 100, count) * bar_count * 0.01f);
		progressBar.setClipRect(new Rect(-progressBar.getWidth() / 2 + 29, -12,
				perpard - progressBar.getWidth() / 2 + 29, 12));
		// The label shows the count followed by the ':' glyph of the atlas.
		barNum.setString(count + ":");
		if (bar_bg != null) {
			if (barHead != null) {
				if (perpard >= 0) {
					if (!barHead.getVisible()) {
						barHead.setVisible(true);
					}
					// Places the head 11 px left of the fill's right end, offset by -3 in y from
					// the bar's centre.
					barHead.setPos((perpard + progressBar.getPosX()
							- progressBar.getWidth() / 2 + 29) - 11,
							progressBar.getPosY() - 3);
				}

			}
		}

	}

	public void setProgress(int number) {
		// A reported 99 is raised to 100 as well, so the bar can fill completely. Since cycle only
		// moves pNum upward, a lower target leaves the bar where it is.
		if (number >= 100) {
			number = 100;
		} else if(number == 99){
			number=100;
		}
		percent = number;
	}

	public void starAmAction(float dt) {
		// Delays of 0.6, 1.0 and 1.4 s stagger when the three stars appear.
		playeStarAnim(starStart1, star1, 0.6f, dt);
		playeStarAnim(starStart2, star2, 1.0f, dt);
		playeStarAnim(starStart3, star3, 1.4f, dt);
	}

	public void tipFrameAnim() {
		// The flash sprite stays invisible for 0.9 s. It then shows at full alpha, scales by 1.2
		// and fades out over 0.8 s, and is removed when the fade finishes.
		tipFrameS = new XSprite("img/loading/loading_bisai_tex.png");
		tipFrameS.setPos(tipFrameS.getWidth() / 2
				+ 20, centerY);
		addChild(tipFrameS, 0);
		tipFrameS.setAlpha(0);
		XDelayTime delay = new XDelayTime(0.9f);
		tipFrameS.runMotion(delay);
		delay.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				tipFrameS.setAlpha(1);
				XScaleBy scaleb = new XScaleBy(0.8f, 1.2f);
				XFadeTo fade = new XFadeTo(0.8f, 0);
				tipFrameS.runMotion(scaleb);
				tipFrameS.runMotion(fade);
				fade.setDelegate(new XMotionDelegate() {

					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						tipFrameS.stopAllMotions();
						tipFrameS.removeFromParent();
					}
				});

			}
		});
	}

}
