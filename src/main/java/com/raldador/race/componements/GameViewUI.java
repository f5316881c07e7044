/*
 * Builds and drives the race HUD. The constructor turns the level type into a bitmask of features,
 * loads textures and digit fonts, and builds the panels, sprites, labels and buttons, putting them
 * into the draw, animate and touch lists. Each frame, update runs the drift-notice timers and then
 * advances every animator, and render draws buttons first, then drawables. Game code pushes data
 * in through refreshRaceInfo, which writes time, gold, rank, lap and destroy counts, runs the item
 * cooldowns and updates speed. Touches go through mapTouchToButton, which binds each pointer ID to
 * the button it first pressed until that pointer lifts or cancels.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.UI;
import com.raldador.race.data.UICV;
import com.raldador.race.data.UserData;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.gamestate.SAnimButton;
import com.raldador.tar2.componemer.DriftPowerLine;
import com.raldador.tar2.componemer.FlyRotateTips;
import com.raldador.tar2.componemer.GameStartREADYGO;
import com.raldador.tar2.componemer.LittleMapPanel;
import com.raldador.tar2.data.LevelInfo;
import com.raldador.tar2.data.ResDefine.GAMEVIEW;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;

import java.util.ArrayList;

public class GameViewUI
{
	/**
	 * Each flag is its own bit, so several can be OR-ed into state and tested with hasFlag; for
	 * example, level type 3 gives 16 | 32 | 512 = 560.
	 */
	public static final int FLAG_RANK_COUNT = 1 << 0; //1 名次
	public static final int FLAG_CYCLE_COUNT = 1 << 1;//2 圈数
	public static final int FLAG_GOLD_COUNT = 1 << 2;//4 金币
	public static final int FLAG_COUNT_DOWN_LEFT = 1 << 3;//8 倒计时 剩余时间 
	public static final int FLAG_COUNT_DOWN_BOTTOM = 1 << 4;//16 倒计时
	public static final int FLAG_COUNT_DOWN_CENTER = 1 << 5;//32 
	public static final int FLAG_ITEM_BUTTON = 1 << 6;//64  
	public static final int FLAG_MISSION_TIPS = 1 << 7;//128  
	public static final int FLAG_DRIFT_TIPS = 1 << 8; //256 漂移提示 
	public static final int FLAG_DRIFT_UI = 1 << 9;//512
	public static final int FLAG_BACKCAR_DISTANCE = 1 << 10;//1024
	public static final int FLAG_DESTROY_UI = 1 << 11;//2048 破坏车辆数

	/**
	 * showPerfectDrift compares goldPercent / 55 against this, so a perfect drift needs
	 * goldPercent of at least 110.
	 */
	public static final long PERFECT_DRIFT_TIME = 2;
	public static final long PERFECT_SHIELD_TIME = 2;

	/**
	 * Feature bitmask, set once in the constructor; level types outside 1–5 leave it 0, so every
	 * flag-gated element stays hidden.
	 */
	private int state = 0;

	private  GameStateView parent = null;

	/**
	 * Milliseconds between speed jitters; updateSpeedUI applies the random wobble at most once per
	 * interval.
	 */
	public final static long SPEED_UPDATE_DELAY = 100;

	/**
	 * A cooldown start time, or -1 when idle; the update methods treat any value <= 0 as no
	 * cooldown running and reset it to -1 once the cooldown has elapsed.
	 */
	public long missleStartTime = -1;
	public long gasStartTime = -1;
	/**
	 * Cooldown lengths in the same clock as the time passed to refreshRaceInfo, which that method
	 * scales by 0.001 to get seconds, so 3000 is three seconds.
	 */
	public static final long missleCD = 3000;
	public static final long gasCD = 7000;

	/*** 上 */
	private SAnimPanel speedPanel;
	private SAnimPanel infoPanel;
	private SAnimPanel progressPanel;
	private SAnimLabel textTime;
	private SAnimSprite spGoldTime;
	private SAnimLabel textGold;
	private SAnimSprite spGoldCoin;
	private SAnimSprite spPerfectDrift;
	private SAnimSprite spGoodDrift;
	private SAnimSprite spInfoMission;
	private SAnimLabel lblInfoMission;
	private SAnimLabel lblInfoMission1;
	private SAnimPanel destroyPanel;
	private SAnimSprite destroy_gan;
	private SAnimSprite destroyBg;
	private SAnimLabel destroyNumNow;
	private SAnimLabel destroyNumTotal;
	private DriftPowerLine driftPowerLine;
	private LittleMapPanel little_map;

	private SAnimLabel lblCurSpeed;
	private SAnimButton spBtnPause, spBtnCamera;
	private SAnimSprite spRoundAnimSprite;
	private SAnimLabel spRoundTextAnimLabel;
	private SAnimLabel spRoundTextAnimLabel1;
	private SAnimLabel lblInfoTime;

	/*** 右 */
	private SAnimPanel actionPanelDown;
	private SAnimButton spBtnLeft, spBtnRight, spBtnGas;
	private SAnimLabel lblItemGasCount, lblItemMissileCount, shieldLabel;
	private SAnimSprite gasAnimSprite, misslesAnimSprite;
	private SAnimButton spBtnMissile, spShieldBtn;
	PickItemTips  pick_item_tips= null;

	/*** center */
	private TickCountDown tick_center;
	private GoldRaceCountDown gold_countDown;
	private GameStartREADYGO gamestart_readygo;
	private KnockoutTips knockout_tips;
	private SAnimSprite spRaceNotify;
	private SAnimSprite spMainHead, spRaceNotify1, spViceHead;
	/**
	 * Countdown in the units of update's dt; a negative value means idle, and when it drops below
	 * zero update hides the drift panel and award.
	 */
	private float driftNotifyDelayTick = -1f;
	/**
	 * Same scheme as driftNotifyDelayTick; showPerfectDrift arms it at 2 and update hides both
	 * drift banners when it runs out.
	 */
	private float perfectDriftDelayTick = -1f;
	private SAnimPanel driftCountPanel;
	private SAnimSprite  spDriftName;
	private SAnimLabel spDriftDigit;

	/*** Shield Mode */
	private SAnimPanel shieldPanel;
	
	/****
	 *  评价系统
	 */
	private   AppraiseManager appraiseManager =null;
	private FlyRotateTips flyrotate_tips = null;

	/**
	 * Buttons are kept apart from drawables; render draws them first, and mapTouchToButton
	 * searches them in insertion order, so the earliest button hit wins.
	 */
	private ArrayList<SAnimButton> buttonlist;

	/** 渲染图用List */
	private ArrayList<SAnimComponent> drawables;
	/**
	 * Every component added here is also in drawables except shieldPanel, which is only drawn, so
	 * update never advances it directly.
	 */
	private ArrayList<SAnimComponent> animators;
	/**
	 * When false, showHideDriftNotify still updates text and timers but never slides the drift
	 * count panel in.
	 */
	boolean hasDriftCountPanel = true;
	/**
	 * Maps a pointer ID to the button that pointer pressed, so later moves and releases reach that
	 * button even after the finger leaves it.
	 */
	SparseArray<SAnimButton>  multi_touch_map = new SparseArray<SAnimButton>();

	/**
	 * Timestamp in milliseconds of the last speed jitter.
	 */
	private long speedUIUpdateDelay = 0;
	

	
	public GameViewUI(LevelInfo res_data, int mission, int round, GameStateView view, JPCTGameView3D gameview)
	{
		parent = view;
		// Only types 1 to 5 set flags; type 1 is the only one with lap count, left timer and
		// back-car distance, and type 3 is the only one without FLAG_DRIFT_TIPS.
		switch (res_data.level_type)
		{
		case 1:
			state = FLAG_RANK_COUNT | FLAG_CYCLE_COUNT
					| FLAG_COUNT_DOWN_LEFT | FLAG_ITEM_BUTTON
					| FLAG_MISSION_TIPS | FLAG_DRIFT_TIPS | FLAG_BACKCAR_DISTANCE;
			break;
		case 2:
			state = FLAG_RANK_COUNT | FLAG_COUNT_DOWN_BOTTOM
					| FLAG_COUNT_DOWN_CENTER | FLAG_ITEM_BUTTON | FLAG_DRIFT_TIPS;
			break;
		case 3:
			state = FLAG_COUNT_DOWN_BOTTOM | FLAG_COUNT_DOWN_CENTER | FLAG_DRIFT_UI;
			break;
		case 4:
			state = FLAG_COUNT_DOWN_BOTTOM | FLAG_COUNT_DOWN_CENTER
					| FLAG_ITEM_BUTTON | FLAG_DRIFT_TIPS | FLAG_DESTROY_UI;
			break;
		case 5:
			state = FLAG_GOLD_COUNT | FLAG_COUNT_DOWN_BOTTOM | FLAG_COUNT_DOWN_CENTER | FLAG_DRIFT_TIPS;
			break;
		}

		// Only horizontal placement uses the real screen width; vertical placement uses a fixed
		// 480-unit height, as in 480 - getSrcHeight().
		int width = (int)ScreenManager.sharedScreenManager().getWidth();
		// The first two textures are kept as atlases for the labels; the other calls only fill the
		// cache so later lookups by name succeed.
		Texture loadblt = TextureCache3D.getTexture(GAMEVIEW.TAR2_GAME_UI_PNG);
		Texture loadblt1= TextureCache3D.getTexture(GAMEVIEW.TAR2_GAME_START_PNG);
		TextureCache3D.getTexture(GAMEVIEW.TAR2_GAME_UI1_PNG);
		TextureCache3D.getTexture(GAMEVIEW.TAR2_GAME_MAP_PNG);
		TextureCache3D.getTexture(GAMEVIEW.TAR2_GAME_START_PNG);
		TextureCache3D.getTexture(GAMEVIEW.TAR2_GAME_KNOCK_PNG);
		TextureCache3D.getTexture(GAMEVIEW.TAR2_GAME_READYGO_PNG);

		drawables = new ArrayList<SAnimComponent>();
		animators = new ArrayList<SAnimComponent>();
		buttonlist = new ArrayList<SAnimButton>();

		// 速度
		speedPanel = new SAnimPanel(0, 0);
		drawables.add(speedPanel);
		animators.add(speedPanel);

		// 左上角显示信息
		infoPanel = new SAnimPanel(0, 0);
		drawables.add(infoPanel);
		animators.add(infoPanel);

		progressPanel = new SAnimPanel(0, 0);
		drawables.add(progressPanel);
		animators.add(progressPanel);

		// Glyph map keyed by character code: i = 0..9 gives '0'..'9', and i = 10 gives '0' + 10,
		// which is ':', the separator in "00:00:00".
		SparseArray<BlitData> tiny_color_digit = new SparseArray<BlitData>();
		for (int i = 0; i < 11; i++)
		{
			String path = "comm_blues2"+ i + "_text.png";
			BlitData blit = BlitDataCache.get(path);
			// Advance equals the glyph's own width, so this font is proportional, unlike the
			// fixed-advance maps built below.
			blit.xadvance = blit.sourceWidth;
			tiny_color_digit.append('0' + i, blit);
		}

		// 时间和金币的
		spGoldTime = new SAnimSprite("game_daojishi.png",GAMEVIEW.TAR2_GAME_UI_PNG);
		// Anchored to the bottom edge with its right edge 30 units left of x = 427; a sprite 100
		// wide would sit at x = 297.
		spGoldTime.setPos(427 - spGoldTime.getSrcWidth() - 30, 480- spGoldTime.getSrcHeight());
		spGoldTime.setVisible(false);
		infoPanel.addChild(spGoldTime);

		textTime = new SAnimLabel("00:00:00",spGoldTime.getPosX()+ spGoldTime.getSrcWidth(),spGoldTime.getPosY() + 7,
				201,loadblt,tiny_color_digit,100);
		textTime.setVisible(false);
		infoPanel.addChild(textTime);

		spGoldCoin = new SAnimSprite("summary_jinbi_bg.png",GAMEVIEW.TAR2_GAME_UI_PNG);
		spGoldCoin.setPos(90, 10);
		spGoldCoin.setVisible(false);
		infoPanel.addChild(spGoldCoin);

		// Digits only, with a fixed 20-unit advance, so gold amounts have even spacing.
		SparseArray<BlitData> scorePic = new SparseArray<BlitData>();;
		for(int i=0; i<10; ++i)
		{
			String path = "comm_"+ i + ".png";
			BlitData blit = BlitDataCache.get(path);
			blit.xadvance = 20;
			scorePic.append('0'+i, blit);
		}

		textGold = new SAnimLabel("0",spGoldCoin.getPosX() + 50 ,spGoldCoin.getPosY()+ 13,
				201, loadblt, scorePic, 100);
		textGold.setVisible(false);
		infoPanel.addChild(textGold);

		/** Perfect 完美漂移 */
		spPerfectDrift = new SAnimSprite("bisai_wanmeipiaoyi_text.png",GAMEVIEW.TAR2_GAME_START_PNG);
		// Both drift banners start off to the right at x = 1000; showPerfectDrift slides them in
		// and parks them back here.
		spPerfectDrift.setPos(1000, 90);
		spPerfectDrift.setVisible(false);
		drawables.add(spPerfectDrift);
		animators.add(spPerfectDrift);

		/** Good 极速漂移 */
		spGoodDrift = new SAnimSprite("bisai_jisupiaoyi_text.png",GAMEVIEW.TAR2_GAME_START_PNG);
		spGoodDrift.setPos(1000, 90);
		spGoodDrift.setVisible(false);
		drawables.add(spGoodDrift);
		animators.add(spGoodDrift);

		// A wide fixed advance of 50 for the large orange rank and destroy digits.
		SparseArray<BlitData> tiny_orange_digit = new SparseArray<BlitData>();
		for (int i = 0; i < 10; i++)
		{
			String path = "comm_orange1"+ i + "_text.png";
			BlitData blit = BlitDataCache.get(path);
			blit.xadvance = 50;
			tiny_orange_digit.append('0' + i, blit);
		}

		// "排名，名次"
		spInfoMission = new SAnimSprite("game_pos_text.png",GAMEVIEW.TAR2_GAME_UI_PNG);
		spInfoMission.setPos(152,8);
		infoPanel.addChild(spInfoMission);

		// The starting text is the mission value; refreshRaceInfo replaces it with the car's rank
		// each frame.
		lblInfoMission = new SAnimLabel(""+ mission,spInfoMission.getPosX() - 70, 0,
				201 ,loadblt, tiny_orange_digit, 100);
		infoPanel.addChild(lblInfoMission);

		// 名次 提示
		{
			lblInfoMission1= new SAnimLabel("" + mission,spInfoMission.getPosX() + 30, spInfoMission.getPosY() + 32,
					201,loadblt,tiny_orange_digit,40);
			infoPanel.addChild(lblInfoMission1);
		}

		// 破坏数
		{
			destroyPanel = new SAnimPanel(0, 0);
			drawables.add(destroyPanel);
			animators.add(destroyPanel);
			destroyPanel.setVisible(false);

			// 破坏数背景
			destroyBg = new SAnimSprite("game_pohuai_text.png",GAMEVIEW.TAR2_GAME_UI_PNG);
			destroyBg.setPos(72, 8);
			destroyPanel.addChild(destroyBg);

			// 当前破坏数
			destroyNumNow = new SAnimLabel("0",destroyBg.getPosX() + 54 + 26,destroyBg.getPosY() + 6 + 2,
					201, loadblt, tiny_orange_digit, 40);
			destroyPanel.addChild(destroyNumNow);

			// The slash sits 110 units right of the destroy background; refreshRaceInfo moves it
			// right when the current count gains a digit, and it moves the total after it.
			destroy_gan = new SAnimSprite("comm_blues1xiegang_text.png",GAMEVIEW.TAR2_GAME_UI_PNG);
			destroy_gan.setPos(destroyBg.getPosX() + 110,destroyBg.getPosY() + 14);
			destroyPanel.addChild(destroy_gan);
			// 破坏总数
			destroyNumTotal = new SAnimLabel(""+ res_data.star_level_3,destroy_gan.getPosX() + 10,destroyBg.getPosY() + 18,
					201,loadblt, tiny_color_digit, 60);
			destroyPanel.addChild(destroyNumTotal);
		}

		driftPowerLine = new DriftPowerLine();
		// refreshRaceInfo never touches this bar; updateDrift fills it with angle / 210.
		driftPowerLine.setPos(427, 0);

		/**  漂移能量条  */
		speedPanel.addChild(driftPowerLine);
		
		
		// The minimap gets the game view here and is fed the player car each frame by
		// refreshRaceInfo.
		little_map = new LittleMapPanel(gameview);
		little_map.setPos(10,150);
		/**玩家在赛车道路上逐点显示  */
		speedPanel.addChild(little_map);


		SAnimSprite spKmh = new SAnimSprite("game_kmh_text.png",GAMEVIEW.TAR2_GAME_UI_PNG);
		// Centered horizontally: with width 854 and a 60-wide sprite, x = 427 - 30 = 397.
		spKmh.setPos((width >> 1) - spKmh.getSrcWidth() / 2, 0);
		speedPanel.addChild(spKmh);

		// Uses the same blue digit images as tiny_color_digit, but with a fixed 22-unit advance
		// and no ':' glyph.
		SparseArray<BlitData> speedAnimSprite = new SparseArray<BlitData>();
		{
			for(int i=0; i<10; ++i)
			{
				String path = "comm_blues2"+ i + "_text.png";
				BlitData blit = BlitDataCache.get(path);
				blit.xadvance = 22;
				speedAnimSprite.append('0'+i, blit);
			}
		}

		// Speed readout sits just left of screen center and is rewritten as three zero-padded
		// digits by updateSpeedUI.
		lblCurSpeed = new SAnimLabel("0", (width >> 1) - 4,18,202,loadblt,speedAnimSprite,100);
		speedPanel.addChild(lblCurSpeed);

		// The IDs set on buttons (pause 4, camera 3, left 1, right 2, missile 5, gas 6, shield 7)
		// are what mapTouchToButton returns. Pause gets a custom touch rectangle.
		spBtnPause = new SAnimButton("game_zanting_n_btn.png",GAMEVIEW.TAR2_GAME_UI_PNG);
		spBtnPause.setPos(20,10);
		spBtnPause.setTouchRange(15, 5, 50, 40);
		spBtnPause.setID(4);
		buttonlist.add(spBtnPause);
		// 摄象头
		spBtnCamera = new SAnimButton("game_shijiao_n_btn.png",GAMEVIEW.TAR2_GAME_UI_PNG);
		spBtnCamera.setID(3);
		spBtnCamera.setPos(800,10);
		buttonlist.add(spBtnCamera);

		spRoundAnimSprite = new SAnimSprite("bisai_laptime_text.png",GAMEVIEW.TAR2_GAME_UI_PNG);
		spRoundAnimSprite.setPos(725,0);
		speedPanel.addChild(spRoundAnimSprite);

		spRoundTextAnimLabel = new SAnimLabel("1",spRoundAnimSprite.getPosX() - 17,spRoundAnimSprite.getPosY() + 12,
				201,loadblt, tiny_color_digit, 100);
		// The first label shows the current lap and the second the lap total; refreshRaceInfo
		// rewrites both.
		spRoundTextAnimLabel1= new SAnimLabel(""+ round,spRoundTextAnimLabel.getPosX() + 41,spRoundTextAnimLabel.getPosY() + 8,
				201,loadblt, tiny_color_digit, 61);

		speedPanel.addChild(spRoundTextAnimLabel);
		speedPanel.addChild(spRoundTextAnimLabel1);

		// INFO PANEL BTN PLACE ---------------------
		// 计时ux
		{
			// Elapsed-race timer under the lap sprite, visible only with FLAG_COUNT_DOWN_LEFT.
			lblInfoTime = new SAnimLabel("00:00:00",spRoundAnimSprite.getPosX() - 42,spRoundAnimSprite.getPosY() + 60,
					201,loadblt,tiny_color_digit,61);
			infoPanel.addChild(lblInfoTime);
		}

		actionPanelDown = new SAnimPanel(0, 0);
		drawables.add(actionPanelDown);
		animators.add(actionPanelDown);

		// INFO PANEL DOWN BTN PLACE ---------------------

		{
			// BG LEFT
			spBtnLeft = new SAnimButton("game_zhuanwan_n_btn.png","game_zhuanwan_p_btn.png",GAMEVIEW.TAR2_GAME_UI_PNG);
			spBtnLeft.setID(1);
			spBtnLeft.setPos(0,480 - spBtnLeft.getHeight());
			// A negative X scale mirrors the turn-button art, so one image serves both left and
			// right.
			spBtnLeft.setScaleX(-1);
			buttonlist.add(spBtnLeft);

			// BG RIGHT
			spBtnRight = new SAnimButton("game_zhuanwan_n_btn.png","game_zhuanwan_p_btn.png",GAMEVIEW.TAR2_GAME_UI_PNG);
			spBtnRight.setID(2);
			// Placed flush against the right edge using the measured screen width.
			spBtnRight.setPos(width - spBtnRight.getWidth(),480 - spBtnRight.getHeight());
			buttonlist.add(spBtnRight);

			spBtnGas = new SAnimButton("game_jiasu_n_btn.png","game_jiasu_p_btn.png",GAMEVIEW.TAR2_GAME_UI_PNG);
			spBtnGas.setPos(spBtnLeft.getWidth() + 10,480 - spBtnGas.getHeight() - 9);
			spBtnGas.setID(6);
			// Item buttons start untouchable; the end of the constructor turns them back on only
			// when FLAG_ITEM_BUTTON is set.
			spBtnGas.setTouchEnable(false);
			buttonlist.add(spBtnGas);
			
			// A half-transparent grey copy of the gas button, laid over it; updateGasCD clips its
			// height to show the cooldown remaining.
			gasAnimSprite = new SAnimSprite("game_jiasu_n_btn.png",GAMEVIEW.TAR2_GAME_UI_PNG);
			gasAnimSprite.setPos(spBtnGas.getPosX(), spBtnGas.getPosY());
			gasAnimSprite.setColor(128, 128, 128, 128);
			gasAnimSprite.setVisible(false);
			actionPanelDown.addChild(gasAnimSprite);

			// Built once for the gas label, then rebuilt into a new map for the missile label; the
			// shield label reuses that second map.
			SparseArray<BlitData> digitCap = new SparseArray<BlitData>();;
			{
				for(int i=0; i<10; ++i)
				{
					String path = "comm_baise1"+ i + "_text.png";
					BlitData blit = BlitDataCache.get(path); 
					blit.xadvance= 14;
					digitCap.append('0'+i, blit);
				}
			}

			lblItemGasCount = new SAnimLabel("0",spBtnGas.getPosX() + 78,spBtnGas.getPosY() + 14,
					202,loadblt,digitCap,85);
			lblItemGasCount.setColor(54, 255, 0, 255);
			actionPanelDown.addChild(lblItemGasCount);

			spBtnMissile = new SAnimButton("game_feidan_n_btn.png","game_feidan_p_btn.png",GAMEVIEW.TAR2_GAME_UI_PNG);
			spBtnMissile.setPos(spBtnRight.getPosX() - spBtnMissile.getWidth() - 18,480 - spBtnMissile.getHeight() - 9);
			spBtnMissile.setID(5);
			spBtnMissile.setTouchEnable(false);
			buttonlist.add(spBtnMissile);
			
			misslesAnimSprite = new SAnimSprite("game_feidan_n_btn.png",GAMEVIEW.TAR2_GAME_UI_PNG);
			misslesAnimSprite.setPos(spBtnMissile.getPosX() , spBtnMissile.getPosY());
			misslesAnimSprite.setColor(128, 128, 128, 128);
			misslesAnimSprite.setVisible(false);
			actionPanelDown.addChild(misslesAnimSprite);

			digitCap = new SparseArray<BlitData>();;
			{
				for(int i=0; i<10; ++i)
				{
					String path = "comm_baise1"+ i + "_text.png";
					BlitData blit = BlitDataCache.get(path); 
					blit.xadvance= 14;
					digitCap.append('0'+i, blit);
				}
			}

			lblItemMissileCount = new SAnimLabel("0",spBtnMissile.getPosX() + 78,spBtnMissile.getPosY() + 14,
					202,loadblt,digitCap,85);
			lblItemMissileCount.setColor(54, 255, 0, 255);
			actionPanelDown.addChild(lblItemMissileCount);

			// The shield panel, button and label all start hidden; showShield and closeShield
			// toggle all three together.
			shieldPanel = new ShieldPanel();
			shieldPanel.setVisible(false);
			drawables.add(shieldPanel);
			spShieldBtn = new SAnimButton("game_hudun_n_btn.png","game_hudun_p_btn.png",GAMEVIEW.TAR2_GAME_UI_PNG);
			spShieldBtn.setPos(717,239);
			spShieldBtn.setID(7);
			buttonlist.add(spShieldBtn);
			spShieldBtn.setVisible(false);

			shieldLabel = new SAnimLabel("0",spShieldBtn.getPosX() + 78,spShieldBtn.getPosY() + 14,
					202,loadblt,digitCap,85);
			shieldLabel.setColor(54, 255, 0, 255);
			shieldPanel.addChild(shieldLabel);

			shieldLabel.setVisible(false);
		}


		/**
		 *   捡拾物品提示动画 
		 */
		pick_item_tips = new PickItemTips();
		drawables.add(pick_item_tips);
		animators.add(pick_item_tips);

		// The center tick is started by centerCountDown, and refreshRaceInfo toggles its last-car
		// tip in level type 2.
		tick_center = new TickCountDown();
		tick_center.initWithDefaultCache();
		tick_center.setPos(359,65);
		tick_center.setVisible(false);
		drawables.add(tick_center);
		animators.add(tick_center);


		// GOLDRACE 倒计时

		gold_countDown = new GoldRaceCountDown();
		gold_countDown.setPos(357,100);
		gold_countDown.setVisible(false);
		drawables.add(gold_countDown);
		animators.add(gold_countDown);


		// The ready-go countdown is placed at (427, 240) and started by startgameCountDown.
		gamestart_readygo = new GameStartREADYGO(427,240);
		/** Ready Go 倒计时  */
		drawables.add(gamestart_readygo);
		animators.add(gamestart_readygo);

		knockout_tips =new KnockoutTips();
		/**  TIPS 被撞  */
		knockout_tips.setVisible(false);
		drawables.add(knockout_tips);
		animators.add(knockout_tips);

		// Hidden and shown through showHideDriftNotifyWithAnim, which slides it in from (900,
		// 175).
		driftCountPanel = new SAnimPanel(0, 0);
		drawables.add(driftCountPanel);
		animators.add(driftCountPanel);


		/**  漂移TEXT  */
		spDriftName = new SAnimSprite("game_piaoyi_text.png",GAMEVIEW.TAR2_GAME_START_PNG);
		driftCountPanel.addChild(spDriftName);
		
		// Drift combo font: index 10 maps to ':' (as with the blue digits) and gets a double
		// advance of 30, so the colon that setDriftNotifyText appends takes up more space.
		SparseArray<BlitData> tiny_white_digit = new SparseArray<BlitData>();
		for (int i = 0; i < 11; i++)
		{
			String path = "game_piaoyi"+ i + "_text.png";
			BlitData blit = BlitDataCache.get(path);
			blit.xadvance = 15;
			if(i == 10)
				blit.xadvance = 30;
			tiny_white_digit.append('0' + i, blit); 
		}
		
		// Uses the start-screen atlas rather than the main UI atlas, because these glyphs come
		// from a different texture.
		spDriftDigit = new SAnimLabel("0",spDriftName.getPosX()+ 83,spDriftName.getPosY() + 14,
				201,loadblt1,tiny_white_digit,100);
		spDriftDigit.setDeltaY(-2);
		driftCountPanel.addChild(spDriftDigit);

		// Its shown state blocks startAppraise, and getFlyRotateTips hands it to callers.
		flyrotate_tips= new FlyRotateTips(900,90);
		flyrotate_tips.setVisible(false);
		drawables.add(flyrotate_tips);
		animators.add(flyrotate_tips);
		
		/** 评价管理系统 */
		if(  res_data.level_type == 1 || res_data.level_type == 4 || res_data.level_type == 2 || res_data.level_type == 5)
		{

			// Only level types 1, 2, 4 and 5 get an appraise manager; elsewhere it stays null, so
			// startAppraise and getFlyRotateTips check for null.
			appraiseManager =new AppraiseManager();
			drawables.add(appraiseManager);
			animators.add(appraiseManager);
		}

		// Visibility is applied from the flags after all elements are built, so it overrides the
		// setVisible(false) calls made during construction.
		spInfoMission.setVisible(hasFlag(FLAG_RANK_COUNT));
		lblInfoMission.setVisible(hasFlag(FLAG_RANK_COUNT));
		lblInfoMission1.setVisible(hasFlag(FLAG_RANK_COUNT));

		destroyPanel.setVisible(hasFlag(FLAG_DESTROY_UI));

		lblInfoTime.setVisible(hasFlag(FLAG_COUNT_DOWN_LEFT));

		spRoundAnimSprite.setVisible(hasFlag(FLAG_CYCLE_COUNT));
		spRoundTextAnimLabel.setVisible(hasFlag(FLAG_CYCLE_COUNT));
		spRoundTextAnimLabel1.setVisible(hasFlag(FLAG_CYCLE_COUNT));

		spBtnGas.setVisible(hasFlag(FLAG_ITEM_BUTTON));
		lblItemGasCount.setVisible(hasFlag(FLAG_ITEM_BUTTON));
		spBtnMissile.setVisible(hasFlag(FLAG_ITEM_BUTTON));
		lblItemMissileCount.setVisible(hasFlag(FLAG_ITEM_BUTTON));
		
		spGoldTime.setVisible(hasFlag(FLAG_COUNT_DOWN_BOTTOM));
		textTime.setVisible(hasFlag(FLAG_COUNT_DOWN_BOTTOM));
		spGoldCoin.setVisible(hasFlag(FLAG_GOLD_COUNT));
		textGold.setVisible(hasFlag(FLAG_GOLD_COUNT));
		
		// Re-enables touch on the item buttons that were disabled at creation, but only for levels
		// with item buttons.
		if (hasFlag(FLAG_ITEM_BUTTON))
		{
			spBtnMissile.setTouchEnable(true);
			spBtnGas.setTouchEnable(true);
		}
	}


	private void resetRaceInfo(LevelInfo dao, int now)
	{

	}

	public void showStartCountDown(int count)
	{

	}

	/**  重置漂移 ,充电  提示 和TIPS */
	private void resetRaceNotify()
	{
		// The null checks guard the notify banners; each banner is hidden together with its head
		// sprite.
		if (spRaceNotify != null)
		{
			spRaceNotify.setVisible(false);
			spMainHead.setVisible(false);

		}
		if (spRaceNotify1 != null)
		{
			spRaceNotify1.setVisible(false);
			spViceHead.setVisible(false);
		}

		driftCountPanel.setVisible(false);

		// Clearing the timer stops update from later running a hide on a panel that was already
		// reset.
		driftNotifyDelayTick = -1.0f;
	}

	private void resetTargetInfo(LevelInfo dao)
	{

	}

	/**
	 * Writes only while the panel is visible and shows combo + 1 followed by ':', so a combo of 2
	 * reads "3:".
	 */
	private void setDriftNotifyText(int combo)
	{
		if (driftCountPanel.isVisible())
		{
			spDriftDigit.setText(String.valueOf(combo + 1) + ":");
		}
	}

	private void showHideDriftNotifyWithAnim(boolean show)
	{
		if (driftCountPanel != null)
		{
			boolean old = driftCountPanel.isVisible();
			driftCountPanel.setVisible(show);

			// Animates only on a hidden-to-shown change, so repeated show calls don't restart the
			// slide; it moves from (900, 175) to (530, 215) over 0.5.
			if (show && !old)
			{
				driftCountPanel.setPos(900, 175);
				driftCountPanel.startAnimation(false).move(
						new SimpleVector(900, 175, 0),
						new SimpleVector(530, 215, 0), 0.5f, 5,
						768);
			}
		}
	}
	public void updateDriftUI(float angle, float power, boolean drifting)
	{
	}
			
	private void updateSpeedUI(float fCurSpeedRatio, float fMaxSpeed)
	{
		// The input is scaled by 3600 and clamped at zero; for example, 0.05 gives 180.
		int speed = Math.max(0, Math.round(3600 * fCurSpeedRatio));

		// 每隔 SPEED_UPDATE_DELAY 毫秒 显示速度轻微抖动
		long currentTime = System.currentTimeMillis();
		// The jitter runs at most once per SPEED_UPDATE_DELAY; between jitters the plain rounded
		// value is shown.
		if (currentTime - speedUIUpdateDelay >= SPEED_UPDATE_DELAY)
		{
			// The compound assignment casts back to int and truncates toward zero, so 180 becomes
			// a value from 178 to 181 (180 - 1.8 gives 178, 180 + 1.8 gives 181).
			speed += speed * Utils.randomInRange(-0.01f, 0.01f);
			if (speed <= 0)
			{
				speed =0;
			}
			speedUIUpdateDelay = currentTime;
		}

		// %03d pads to three digits, so 45 shows as "045"; values of 1000 or more show in full.
		lblCurSpeed.setText(String.format("%03d", speed));
	}

	

	/**
	 * Start and end positions come from UI blit data; the offscreen x is minus the sprite width,
	 * so the banner sits just past the left edge.
	 */
	private void showHideRaceNotifyWithAnim(boolean show)
	{
		BlitData blit = UI.getBlit(UI.GS_GAME_ANIM_SPEEDING_1);
		int x0 = -blit.sourceWidth;
		int y0 = blit.destY;
		int x1 = blit.destX;
		int y1 = blit.destY;

		BlitData blitHead = UI.getBlit(UI.GS_GAME_ANIM_ROLE_MAIN);
		int xh0 = -blitHead.sourceWidth;
		int yh0 = blitHead.destY;
		int xh1 = blitHead.destX;
		int yh1 = blitHead.destY;

		spRaceNotify.setVisible(true);
		spMainHead.setVisible(true);

		// Both branches first make the sprites visible; hiding is only a slide out (0.2 for the
		// banner, 0.3 for the head), and the banner's animation is started with true.
		if (show)
		{
			spRaceNotify.setPos(x0, y0);
			spRaceNotify.startAnimation(false).move(new SimpleVector(x0, y0, 0),
					new SimpleVector(x1, y1, 0), 0.3f, 1, 768);
			spMainHead.setPos(xh0, yh0);
			spMainHead.startAnimation(false).move(
					new SimpleVector(xh0, yh0, 0),
					new SimpleVector(xh1, yh1, 0), 0.3f, 1, 768);
		}
		else
		{
			spRaceNotify.setPos(x1, y1);
			spRaceNotify.startAnimation(true).move(new SimpleVector(x1, y1, 0),
					new SimpleVector(x0, y1, 0), 0.2f, 0,
					768);
			spMainHead.setPos(xh1, yh1);
			spMainHead.startAnimation(false).move(
					new SimpleVector(xh1, yh1, 0),
					new SimpleVector(xh0, yh1, 0), 0.3f, 1, 768);
		}
	}

	/**
	 * Mirror of showHideRaceNotifyWithAnim, entering from and leaving to x = 854 on the right
	 * instead of the left edge.
	 */
	private void showHideRaceNotifyWithAnim1(boolean show)
	{
		BlitData bar = UI.getBlit(UI.GS_GAME_ANIM_SPEEDING_2);
		int xr = bar.destX;
		int yr = bar.destY;

		BlitData head = UI.getBlit(UI.GS_GAME_ANIM_ROLE_VICE);
		int xh1 = head.destX;
		int yh1 = head.destY;

		spRaceNotify1.setVisible(true);
		spViceHead.setVisible(true);

		if (show)
		{
			spRaceNotify1.setPos(854, yr);
			spRaceNotify1.startAnimation(false).move(new SimpleVector(854, yr, 0),
					new SimpleVector(xr, yr, 0), 0.3f, 1, 768);
			spViceHead.setPos(854, yh1);
			spViceHead.startAnimation(false).move(new SimpleVector(854, yh1, 0),
					new SimpleVector(xh1, yh1, 0), 0.3f, 1, 768);
		}
		else
		{

			spRaceNotify1.setPos(xr, yr);
			spRaceNotify1.startAnimation(true).move(new SimpleVector(xr, yr, 0),
					new SimpleVector(854, yr, 0), 0.2f, 0,
					768);

			spViceHead.setPos(xh1, yh1);
			spViceHead.startAnimation(false).move(
					new SimpleVector(xh1, yh1, 0),
					new SimpleVector(854, yh1, 0), 0.3f, 1, 768);
		}
	}

	/**
	 * Buttons draw first, so any drawable that overlaps a button paints over it.
	 */
	public void render(FrameBuffer buffer)
	{
		for (int i = 0; i < buttonlist.size(); i++)
			buttonlist.get(i).draw(buffer);

		for (SAnimComponent comp : drawables)
			comp.draw(buffer);
	}
	
	public void prepareEntryEffect()
	{

	}

	public void startEntryEffect()
	{

	}

	public void validateEntryEffect()
	{

	}

	/**
	 * Flips each drawable's visibility on its own; buttons are not in drawables and are never
	 * touched.
	 */
	public void changeVisiable()
	{
		for (SAnimComponent comp : drawables)
			comp.setVisible(!comp.visible);
	}

	/**
	 * Returns the ID of the button a touch belongs to, or 0 when no button claims it. On an
	 * unbound pointer or a down (action 0), the buttons are scanned in order and the first one
	 * returning a positive ID is bound to that pointer; a repeated down on the same ID replaces
	 * the binding. Later events go straight to the bound button, whose ID is returned whatever
	 * touchEvent reports.
	 */
	public int mapTouchToButton(XMotionEvent xevent)
	{
		int btnID = 0;

		// 多点触控
		if( multi_touch_map.get(xevent.getID()) == null ||  xevent.getAction()  == 0)
		{
			for (int i = 0; i < buttonlist.size(); i++)
			{
				btnID = buttonlist.get(i).touchEvent(xevent);
				if (btnID > 0)
				{
					multi_touch_map.append(xevent.getID() ,  buttonlist.get(i));
					break;
				}
			}
		}
		else 
		{
			// 送到 map_button 前提 non_null
			SAnimButton  map_button = multi_touch_map.get(xevent.getID());
			map_button.touchEvent(xevent);
			btnID = map_button.getID();
			// Actions 1 and 3 end the pointer's gesture, so its binding is dropped and the next
			// event from that ID scans again.
			if (xevent.getAction() == 1 || xevent.getAction() == 3)
			{
				multi_touch_map.remove(xevent.getID());
			}
			
		}

		return btnID;
	}

	public void showButtonPressedEffect(int btnID)
	{

	}

	/**
	 * Order matters: item counts are reloaded from UserData before the race notices are cleared;
	 * the other calls here have no effect.
	 */
	public void reset(LevelInfo info, int now)
	{
		resetRaceInfo(info, now);
		refreshPowerItems();
		showStartCountDown(-1);
		resetTargetInfo(info);
		resetRaceNotify();
	}

	/**
	 * Runs the drift timers before the animators, so a hide triggered this frame takes effect in
	 * the same animation step.
	 */
	public void update(float dt)
	{
		// 重置漂移提示
		if (perfectDriftDelayTick >= 0)
		{
			perfectDriftDelayTick -= dt;
			// The timer is set to exactly -1 so the >= 0 check stays false until showPerfectDrift
			// arms it again.
			if (perfectDriftDelayTick < 0)
			{
				perfectDriftDelayTick = -1.0f;
				if (spPerfectDrift != null)
				{
					showPerfectDrift(false, 0);
				}
			}
		}

		// 漂移时显示漂移信息 <= 0 ，漂移 无结束信息
		if (driftNotifyDelayTick >= 0)
		{
			driftNotifyDelayTick -= dt;
			// This countdown is only armed by showHideDriftNotify(false); a show call sets it to
			// -1, which cancels a pending hide.
			if (driftNotifyDelayTick < 0)
			{
				driftNotifyDelayTick = -1.0f;
				Debug.logd("GameViewUI", "driftNotifyDelayTick < 0");
				showHideDriftNotifyWithAnim(false);
				showHideDriftAward(false, -1, false);
			}
		}

		// Advances every registered animator; components only in drawables, and the buttons, are
		// not updated here.
		for (SAnimComponent comp : animators)
			comp.update(dt);
	}

	/** 完美/极速漂移 提示 */
	public void showPerfectDrift(boolean show, float goldPercent)
	{
		// Perfect needs show and goldPercent / 55 >= 2: 120 gives perfect, 80 gives good, 40 gives
		// neither.
		boolean isPerfectDrift = false;
		if (show && (goldPercent / 55.0f) >= PERFECT_DRIFT_TIME)
		{
			isPerfectDrift = true;
		}
		// Good and perfect exclude each other. Update's hide call passes 0, which turns both off.
		boolean isGoodDrift = !isPerfectDrift && goldPercent > 55.0f;
		spPerfectDrift.setVisible(isPerfectDrift);
		spGoodDrift.setVisible(isGoodDrift);

		if (show)
		{
			// Arms a two-second auto-hide that update runs down.
			perfectDriftDelayTick = 2.0f;

			Animator3D anim = spPerfectDrift.startAnimation(false);
			if (anim != null)
			{
				anim.move(new SimpleVector(1000, 160, 0), new SimpleVector(550, 180, 0),
						0.3f, 5, 768);
			}

			anim = spGoodDrift.startAnimation(false);
			if (anim != null)
			{
				anim.move(new SimpleVector(1000, 160, 0), new SimpleVector(550, 180, 0),
						0.3f, 5, 768);
			}
		}
		else
		{
			// Starting an animation with no move, then setting the position, parks each banner
			// back off-screen at (1000, 90).
			spPerfectDrift.startAnimation(false);
			spPerfectDrift.setPos(1000, 90);
			spGoodDrift.startAnimation(false);
			spGoodDrift.setPos(1000, 90);
		}


	}
	
	/**   漂移提示  ， 金币动画 */
	public void showHideDriftNotify(boolean show, float combo, int gold,
			boolean isPerfect)
	{
		// Without FLAG_DRIFT_TIPS this does nothing, not even the text or award update.
		if (!hasFlag(FLAG_DRIFT_TIPS))
		{
			return;
		}

		// The float combo is rounded before display, so 2.6 shows "4:" after the +1 in
		// setDriftNotifyText.
		setDriftNotifyText(Math.round(combo));
		if (show)
		{
			if(hasDriftCountPanel)
			{
				driftNotifyDelayTick = -1.0f;
				showHideDriftNotifyWithAnim(true);
			}
		}
		else
		{
			// Hiding is delayed: update counts this second down and then slides the panel out.
			driftNotifyDelayTick = 1.0f;// 1s 后隐藏
		}

		// A negative gold value means no award and hides it; zero or more shows it.
		if (gold >= 0)
		{
			showHideDriftAward(true, gold, isPerfect);
		}
		else
		{
			showHideDriftAward(false, -1, false);
		}
	}

	private void showHideDriftAward(boolean show, int gold, boolean isPerfect)
	{
	}
	private void setGoldCountText(int gold)
	{
	}
	public void showHideTargetNotify(boolean show)
	{

	}
	/**
	 * Delegates straight to the knockout tips component.
	 */
	public void showKnockoutTips( int pos, boolean show)
	{ 
		knockout_tips.showTips(pos, show);
	}

	public void showRaceNotify(int index, float dis)
	{
		// Only index 119 triggers the race notice banners; every other index does nothing.
		if (index == 119)
		{
			if (spRaceNotify != null)
			{
				showHideRaceNotifyWithAnim(true);

			}

			if (spRaceNotify1 != null)
			{
				showHideRaceNotifyWithAnim1(true);
			}
		}
	}

	public void clearButtonPressedEffect()
	{


	}

	public void showPerfectShield(boolean show)
	{

	}

	/**
	 * Releases three of the cached atlases and drops the parent, so updateOnRaceEndWin and
	 * updateOnRaceEndFail must run before this.
	 */
	public void cleanUp()
	{
		TextureCache3D.removeTexture(GAMEVIEW.TAR2_GAME_UI_PNG);
		TextureCache3D.removeTexture(GAMEVIEW.TAR2_GAME_UI1_PNG);
		TextureCache3D.removeTexture(GAMEVIEW.TAR2_GAME_START_PNG);
		parent= null;

	}

	public void guideActionButtons(int step)
	{
	}

	/**
	 * The overlay height is the fraction of cooldown left: with gasCD 7000 and 1750 elapsed, (7000
	 * - 1750) / 7000 = 0.75. Once 7000 has passed, the start time is cleared and the overlay is no
	 * longer updated.
	 */
	public void updateGasCD(long time)
	{
		if(gasStartTime <= 0)
		{
			return;
		}

		long diff = time - gasStartTime;
		if(diff >= gasCD)
		{
			gasStartTime = -1;
		}
		else
		{
			gasAnimSprite.setVisible(true);
			// The clamp keeps the fraction in 0..1 even if time is before gasStartTime.
			float percent = Utils.clamp(0, 1.0f, (float)(gasCD - diff)/(gasCD));
			gasAnimSprite.setClipPercentageH(percent);
		}
	}

	/**
	 * Same as updateGasCD with a 3000 cooldown; 1500 elapsed leaves a clip of 0.5.
	 */
	public void updateMissleCD(long time)
	{
		if(missleStartTime <= 0)
		{
			return;
		}

		long diff = time - missleStartTime;
		if(diff >= missleCD)
		{
			missleStartTime = -1;
		}
		else
		{
			misslesAnimSprite.setVisible(true);
			float percent = Utils.clamp(0, 1.0f, (float)(missleCD - diff)/(missleCD));
			misslesAnimSprite.setClipPercentageH(percent);
		}
	}


	/**
	 * Message 9 reports the race end, with first argument 0 for a win and 1 for a loss.
	 */
	public void updateOnRaceEndWin()
	{
		parent.sendMessage(9, 0, 0,  null);
	}

	public void updateOnRaceEndFail()
	{
		parent.sendMessage(9, 1, 0,  null);
	}

	public void changeViewB(boolean isbs)
	{

	}

	public void updateDistance(int distance, float angle)
	{
		if (!hasFlag(FLAG_BACKCAR_DISTANCE))
		{
			return;
		}
	}

	public void updateDrift(boolean isDrift, float angle)
	{
		// Maps the drift angle onto the power line: an angle of 105 gives 0.5 and 210 gives 1.
		driftPowerLine.setPowerLineShow(angle / 210.0f);
	}

	public boolean hasFlag(int flag)
	{
		// A greater-than-zero test works here because no flag uses the sign bit; it is true when
		// any bit of the argument is set.
		return (state & flag) > 0;
	}

	public void onSettingControlModeChanged(int controlMode)
	{

		// Control mode 2 hides both steering buttons; any other mode shows them.
		if (controlMode == 2)
		{
			spBtnLeft.setVisible(false);
			spBtnRight.setVisible(false);
		}
		else
		{
			spBtnLeft.setVisible(true);
			spBtnRight.setVisible(true);
		}
	}

	public void hideItemMissile()
	{

	}

	public void refreshPowerItems()
	{
		UserData ud = UserData.instance();
		// Item ids: 1 is gas, 0 is missile, 2 is shield.
		lblItemGasCount.setText(Integer.toString(ud.getItemCount(1)));
		lblItemMissileCount.setText(Integer.toString(ud.getItemCount(0)));
		shieldLabel.setText(Integer.toString(ud.getItemCount(2)));
	}
	public void hideItemCount()
	{
		lblItemGasCount.setVisible(false);
		lblItemMissileCount.setVisible(false);
	}

	public void hideItemLightning()
	{
	}

	public void setDriftCountPanelVisible(boolean visible)
	{
		// Stores the setting for future drift notices and hides the panel now, whatever the
		// argument.
		hasDriftCountPanel = visible;
		driftCountPanel.setVisible(false);
	}

	public void closeShield()
	{
		shieldPanel.setVisible(false);
		spShieldBtn.setVisible(false);
		shieldLabel.setVisible(false);
	}

	public void showShield()
	{
		// Acts only while the panel is hidden, so repeated calls don't reset an already visible
		// shield UI.
		if(!shieldPanel.visible)//第一次显示
		{
			shieldPanel.setVisible(true);
			spShieldBtn.setVisible(true);
			shieldLabel.setVisible(true);
		}
	}

	public void showPickItem(int item_id)
	{
		if( pick_item_tips != null)
			pick_item_tips.play(item_id);
	}

	public void itemShowHideNoCount(boolean show)
	{
		spBtnGas.setVisible(show);
		spBtnMissile.setVisible(show);
		spBtnLeft.setVisible(show);
		spBtnRight.setVisible(show);
		// Cooldown overlays are always hidden here whatever show is, and the count labels are left
		// as they are.
		gasAnimSprite.setVisible(false);
		misslesAnimSprite.setVisible(false);
	}


	/**
	 * Makes the gold countdown visible and hands it the duration and game view to run on its own.
	 */
	public void startGoldCountDown(float time, JPCTGameView3D gameview)
	{
		if (gold_countDown != null)
		{
			gold_countDown.setVisible(true);
			gold_countDown.autoPlay(time, gameview);
		}
	}

	public void centerCountDown(float time, JPCTGameView3D gameview)
	{
		tick_center.autoCountDown(time, gameview);
	}
	/**
	 * time must come from the same clock as refreshRaceInfo's time; a value <= 0 is treated as
	 * idle and never starts a cooldown.
	 */
	public void startMissleCD(long time)
	{
		missleStartTime = time;
	}

	public void startGasCD(long time)
	{
		gasStartTime = time;
	}

	public void startgameCountDown(int count, JPCTGameView3D gameview)
	{
		gamestart_readygo.showStart(count, gameview);
	}


	public void startAppraise(int star_num)
	{
		// Skipped when there is no appraise manager (level type 3 or unknown) or while the
		// fly-rotate tips are showing.
		if( appraiseManager != null && ! flyrotate_tips.getIsShow() )
		{
			appraiseManager.show(star_num);
		}
	}

	public void refreshRaceInfo(LevelInfo info, long time, CarModelGame car , int originRank, int gold,
			int cycleCount, int maxCircle, float leftTime, int destroyCount , JPCTGameView3D gameview)
	{
		// update 时间 
		String timeStr = UICV.formatTimeOther(Utils.clamp(0, 10*60,  Math.max(0, leftTime)));

		// leftTime is floored at 0 and capped at 600 seconds before formatting.
		textTime.setText(timeStr);
		textGold.setText(""+gold);
		// 判断 lastcar
		if (info.level_type == 2)
		{
			if(gameview.getLastCarIsPlayer() )
			{
				tick_center.setLastTipsVisible(true);
			}
			else
			{
				tick_center.setLastTipsVisible(false);
			}

		}

		// time is in milliseconds, scaled to seconds and capped at 600: 754000 shows as 600 s.
		lblInfoTime.setText(UICV.formatTime(Utils.clamp(0, 10*60, time * 0.001f))) ;
		updateMissleCD(time);
		updateGasCD(time);

		// A dead car shows one place lower in the second rank label; the first label always shows
		// car.getRank().
		int rank = car.isDeath() ? originRank + 1 : originRank;

		// Rank labels are written every frame whether or not FLAG_RANK_COUNT shows them.
		lblInfoMission.setText(""+car.getRank());
		lblInfoMission1.setText(""+rank);

		// 圈数 显示 
		int totalCycle = Math.min(car.getRound() + 1, maxCircle);
		// The lap is capped at the total, so round 2 of 3 and round 3 of 3 both show 3.
		spRoundTextAnimLabel.setText(totalCycle+"");
		spRoundTextAnimLabel1.setText(""+maxCircle);


		destroyNumNow.setText(destroyCount+"");



		// 破坏数位置调整
		if (destroyCount== 10 || destroyCount == 100)
		{
			// Shifts the slash 20 units right when the count reaches 10 and 40 at 100, then places
			// the total 10 units after it; the shift runs only on those exact values.
			int offset = destroyCount== 10 ? 1 : 2 ;

			destroy_gan.setPos(destroyBg.getPosX() + 110+ offset * 20, destroy_gan.getPosY());

			destroyNumTotal.setPos(destroy_gan.getPosX() + 10,destroyNumTotal.getPosY());
		}
		// update 积分

		setGoldCountText(gold);

		// update LittleMapPanel
		little_map.refreshPoint(car);

		//进行 slow 车速显示
		updateSpeedUI(car.speed* 0.7f,car.info.maxSpeed * 1.2f * 0.7f);
		
	}

	public FlyRotateTips getFlyRotateTips() {
		// Side effect: a visible appraise manager is moved to its end position before the tips are
		// returned.
		if( appraiseManager != null && appraiseManager.isVisible())
		{
			appraiseManager.setEndPos();
		}
		return flyrotate_tips;
	} 
}
