/*
 * Maps numeric UI element IDs to layout boxes (UIDims) and sprite records (BlitData), and scales
 * boxes laid out for an 854x480 design screen to the real screen. set() must run first: it calls
 * initialize(), which loads the sprite-sheet descriptions and rebuilds both SparseArrays, then
 * passes each UIDims through fitToScreen. dim() and getBlit() only read those static arrays.
 * Calling them before set() throws NullPointerException, and an ID with no entry yields null.
 */
package com.raldador.race.data;

import android.util.SparseArray;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class UI {

	public static final int NA = -9999;
	/**
	 * RIGHT and CENTER are sentinels for a UIDims left or top value. fitToScreen turns them into
	 * design-space coordinates before it scales anything.
	 */
	public static final int RIGHT = -9100;
	public static final int CENTER = -9101;
	
	/**
	 * This is the design resolution that UIDims values are written in. fitToScreen divides the
	 * real size by these values to get its two scale factors.
	 */
	public static final int SCREEN_WIDTH_DEFAULT = 854;
	public static final int SCREEN_HEIGHT_DEFAULT = 480;
	private static SparseArray<UIDims> ELEMENTS = null;
	public static SparseArray<BlitData> BLITDATA = null;
	public static SparseArray<BlitData> FONT_YELLOW = null;
	public static SparseArray<BlitData> FONT_ROUND = null;
	public static SparseArray<BlitData> FONT_GOLD_TIME = null;
	public static SparseArray<BlitData> FONT_WHITE_BIG = null;
	public static SparseArray<BlitData> FONT_WHITE_SMALL = null;
	public static SparseArray<BlitData> FONT_BLUE = null;
	public static SparseArray<BlitData> FONT_LEFT = null;
	public static SparseArray<BlitData> FONT_RIGHT = null;
	public static SparseArray<BlitData> FONT_DISTANCE = null;
	/*
	 * G = GAME
	 */

	
	// 字体
	public static final int GS_GAME_TXT_0 = 0x0030;
	/**
	 * Each GS_GAME_TXT value equals the Unicode code point of the character in its name or
	 * trailing comment, e.g. 0x0031 is '1' and 0x8D5B is 赛.
	 */
	public static final int GS_GAME_TXT_1 = 0x0031;
	public static final int GS_GAME_TXT_2 = 0x0032;
	public static final int GS_GAME_TXT_3 = 0x0033;
	public static final int GS_GAME_TXT_4 = 0x0034;
	public static final int GS_GAME_TXT_5 = 0x0035;
	public static final int GS_GAME_TXT_6 = 0x0036;
	public static final int GS_GAME_TXT_7 = 0x0037;
	public static final int GS_GAME_TXT_8 = 0x0038;
	public static final int GS_GAME_TXT_9 = 0x0039;
	public static final int GS_GAME_TXT_K = 0x006B;
	public static final int GS_GAME_TXT_H = 0x0068;
	public static final int GS_GAME_TXT_M = 0x006D;
	public static final int GS_GAME_TXT_DOT = 0x002E;
	public static final int GS_GAME_TXT_SLASH = 0x002F;
	public static final int GS_GAME_TXT_COLON = 0x003A;
	public static final int GS_GAME_TXT_SPACE = 0x0020;
	public static final int GS_GAME_TXT_X = 0x0078;
	/**
	 * 0xFF1A is the full-width colon, kept apart from the ASCII colon 0x003A above.
	 */
	public static final int GS_GAME_TXT_COLON_CH = 0xFF1A;
	
	public static final int GS_GAME_TXT_SHAI = 0x8D5B;//赛
	public static final int GS_GAME_TXT_SU = 0x901F;//速
	public static final int GS_GAME_TXT_HUO = 0x83B7;//获    
	public static final int GS_GAME_TXT_MIAO = 0x79D2;//秒	
	public static final int GS_GAME_TXT_TAI = 0x6C70;//汰
	public static final int GS_GAME_TXT_YOU = 0x6709;//有	1
	public static final int GS_GAME_TXT_PAI = 0x6392;//	排	2
	public static final int GS_GAME_TXT_MING = 0x540D;//	名	3
	public static final int GS_GAME_TXT_CHENG = 0x6210;//	成	4
	public static final int GS_GAME_TXT_SUO = 0x6240;//	所	6
	public static final int GS_GAME_TXT_SHOU = 0x624B;//	手	8
	public static final int GS_GAME_TXT_BI = 0x6BD4;//	比	9
	public static final int GS_GAME_TXT_QIAN = 0x524D;//	前	10
	public static final int GS_GAME_TXT_TAO = 0x6DD8;//	淘	11
	public static final int GS_GAME_TXT_WAN = 0x5B8C;//	完	12
	public static final int GS_GAME_TXT_DUI = 0x5BF9;//	对	13
	public static final int GS_GAME_TXT_QUAN = 0x5708;//	圈	14
	public static final int GS_GAME_TXT_MU = 0x6807;//	标	15
	public static final int GS_GAME_TXT_JIAN = 0x95F4;//	间	16
	public static final int GS_GAME_TXT_DAO = 0x5012;//	倒		
	public static final int GS_GAME_TXT_DE = 0x5F97;//	得		
	public static final int GS_GAME_TXT_DU = 0x5EA6;//	度	
	public static final int GS_GAME_TXT_SHI = 0x65F6;//	时	
	public static final int GS_GAME_TXT_JI = 0x8BA1;//	计		
	public static final int GS_GAME_TXT_BIAO = 0x76EE;//	目	
	public static final int GS_GAME_TXT_SHU = 0x6570;//	数	
	
	// in game
	
	// gem bar
	public static final int GS_GAME_GOLD_BG 	= 0xC9; // 160
	/**
	 * These constants are the IDs passed to getBlit and dim. getBlit finds a BlitData only for the
	 * IDs that initialize() puts, and returns null for the rest.
	 */
	public static final int GS_GAME_GOLD_TEXT 	= 0xCA; // 2
	
	// mission box
	public static final int GS_GAME_MISSION_BG 	= 0xCB; // 112
	public static final int GS_GAME_MISSION_TEXT = 0xCC; // 51
	
	// time box
	public static final int GS_GAME_TIME_BG 	= 0xCD; // 112
	public static final int GS_GAME_TIME_TEXT 	= 0xCE; // 51
	
	// speed
	public static final int GS_GAME_SPEED_TEXT 		= 0xCF; // 367
	public static final int GS_GAME_SPEED_KMH 		= 0xD0; // 24
	public static final int GS_GAME_GAS_COUNT 	= 0xD1;	// 12
	public static final int GS_GAME_MISSILE_COUNT 	= 0xD2;	// 18
	public static final int GS_GAME_POWER_COUNT 	= 0xD3;	// 13
	
	// progress
	public static final int GS_GAME_PROGRESS_BG 		= 0xDC;	// 82 // 213
	public static final int GS_GAME_PROGRESS_PLAYER1 	= 0xE6;	// 14
	public static final int GS_GAME_PROGRESS_PLAYER2 	= 0xE7;	// 14
	
	//	round
	public static final int GS_GAME_ROUND_BG 		= 0xE8;	// 96 // 401
	public static final int GS_GAME_ROUND_TEXT 		= 0xE9;	// 51 // 51
	
	// target
	public static final int GS_GAME_PANEL_TARGET	= 0x12D; 	// 343	//451
	public static final int GS_GAME_PANEL_TARGET_BG		= 0x12E;	// 263	//452
	public static final int GS_GAME_PANEL_TARGET_TITLE	= 0x12F;	// 21	//453
	public static final int GS_GAME_PANEL_TARGET_CONTENT = 0x130;	// 56	//454 
	
	// drift
	public static final int GS_GAME_DRIFT_METER 	= 0x2BD;	// 296
	public static final int GS_GAME_DRIFT_NAME 	= 0x2BC;	// 297
	public static final int GS_GAME_DRIFT_NUM0 	= 0x2BE;	// 4
	public static final int GS_GAME_DRIFT_NUM1 	= 0x2BF;	// 3
	public static final int GS_GAME_DRIFT_NUM2 	= 0x2C0;	// 2
	public static final int GS_GAME_DRIFT_NUM3 	= 0x2C1;	// 5
	public static final int GS_GAME_DRIFT_NUM4 	= 0x2C2;	// 4
	public static final int GS_GAME_DRIFT_NUM5 	= 0x2C3;	// 7
	public static final int GS_GAME_DRIFT_NUM6 	= 0x2C4;	// 8
	public static final int GS_GAME_DRIFT_NUM7 	= 0x2C5;	// 9
	public static final int GS_GAME_DRIFT_NUM8 	= 0x2C6;	// 6
	public static final int GS_GAME_DRIFT_NUM9 	= 0x2C7;	// 51
	public static final int GS_GAME_DRIFT_AWARD1 	= 0x2C8;	// 48
	public static final int GS_GAME_DRIFT_AWARD2 	= 0x2C9;	// 48
	public static final int GS_GAME_DRIFT_AWARD3 	= 0x2CA;	// 48
	public static final int GS_GAME_DRIFT_AWARD_LINE1 	= 0x2CB;	// 281	2
	public static final int GS_GAME_DRIFT_AWARD_LINE2 	= 0x2CC;	// 281	2
	public static final int GS_GAME_DRIFT_BG 	= 0x2CD;	// 281	1
	public static final int GS_GAME_DRIFT_FRONT 	= 0x2CE;	// 80
	public static final int GS_GAME_DRIFT_FULL 	= 0x2CF;	// 56
	public static final int GS_GAME_PERFECT_SHIELD 	= 0x2D0;	// 112
	public static final int GS_GAME_PERFECT_DRIFT 	= 0x2D1;	// 160
	public static final int GS_GAME_DRIFT_GROW 	= 0x2D2;	// 51
	public static final int GS_GAME_GOOD_DRIFT 	= 0x2D3;	// 67
	
	// notification
	public static final int GS_GAME_NOTIFY_GO 	= 0x190;	// 26
	public static final int GS_GAME_NOTIFY_1 	= 0x191;	// 28
	public static final int GS_GAME_NOTIFY_2 	= 0x192;	// 30
	public static final int GS_GAME_NOTIFY_3 	= 0x193;	// 28
	
	
	
	// end
	public static final int GS_GAME_END_BG1 	= 0x259;	// 325
	public static final int GS_GAME_END_BG2 	= 0x25A;	// 326
	public static final int GS_GAME_END_WIN 	= 0x25B;	// 275
	public static final int GS_GAME_END_FAIL 	= 0x25C;	// 276
	
	public static final int GS_GAME_END_BG3 	= 0x25D;	// 307
	public static final int GS_GAME_END_BG4 	= 0x25E;	// 308
	public static final int GS_GAME_END_BG5 	= 0x25F;	// 309
	public static final int GS_GAME_END_BG6 	= 0x260;	// 310
	public static final int GS_GAME_END_BG7 	= 0x261;	// 311 大赛车开车
	public static final int GS_GAME_END_BG8 	= 0x262;	// 312
	
	// button
	public static final int GS_GAME_BTN_RIGHT 	= 0x44D;	// 246
	public static final int GS_GAME_BTN_LEFT 	= 0x44E;	// 247
	public static final int GS_GAME_BTN_POWER 	= 0x44F;	// 248
	public static final int GS_GAME_BTN_MISSILE = 0x450; // 245
	public static final int GS_GAME_BTN_GAS 	= 0x451;	// 244
	public static final int GS_GAME_BTN_PAUSE 	= 0x452;	// 253
	public static final int GS_GAME_BTN_CHANGEVIEW 	= 0x453; // 254
	public static final int GS_GAME_BTN_CHANGCONTROL 	= 0x454; // 255
	
	public static final int GS_GAME_GOLD_TIME 	= 0x457;
	public static final int GS_GAME_GOLD_COUNT  = 0x458;
	public static final int GS_GAME_GOLD_TIME_TEXT 	= 0x459;
	public static final int GS_GAME_GOLD_COUNT_TEXT = 0x45A;
	public static final int GS_GAME_BTN_SENSOR 	= 0x456; // 249
	public static final int GS_GAME_BTN_VIEWB 	= 0x455; // 258
	public static final int GS_GAME_DISTANCE_M = 0x4B0; // 118
	public static final int GS_GAME_DISTANCE_BG = 0x4B1; 
	public static final int GS_GAME_DISTANCE_NUM = 0x4B2; 
	
	public static final int GS_GAME_ANIM_ELIMINATE 	= 0x1F5; 
	public static final int GS_GAME_ANIM_LASTROUND 	= 0x1F6; 
	public static final int GS_GAME_ANIM_SPEEDING 	= 0x1F7; 
	public static final int GS_GAME_ANIM_SPEEDING_1 	= 0x1F8; 
	public static final int GS_GAME_ANIM_SPEEDING_2 	= 0x1F9;
	public static final int GS_GAME_ANIM_COUNT_DOWN 	= 0x1FA; 
	
	public static final int GS_GAME_ANIM_GAS 	= 0x1FB;
 	public static final int GS_GAME_ANIM_MISSLE	= 0x1FC; 
	public static final int GS_GAME_SPEED_BACK	= 0x1FD;
	public static final int GS_GAME_SPEED_FRONT	= 0x1FE;
	public static final int GS_GAME_SPEED_BACKGROUND= 0x1FF;
	
	public static final int GS_GAME_ANIM_ROLE_MAIN	= 0x200;
	public static final int GS_GAME_SHIELD_MAIN	= 0x202;
	public static final int GS_GAME_SHIELD_TEXT	= 0x203;
	public static final int GS_GAME_ANIM_ROLE_VICE	= 0x201;
	
	public static final int GS_GAME_BTN_SHIELD	= 0x514;
	
	/**
	 * The returned UIDims is the stored object itself, so a change made to it is seen by every
	 * later dim() caller.
	 */
	public static UIDims dim(int id) {
		return ELEMENTS.get(id);
	}
	
	/**
	 * Mutates element in place. RIGHT or CENTER sentinels are resolved in 854x480 design units
	 * first, then every box value is multiplied by w = width/854 or h = height/480. A second call
	 * on the same element scales it again.
	 */
	public static void fitToScreen(UIDims element, int width, int height) {
		float w = width / ((float)SCREEN_WIDTH_DEFAULT);
		float h = height / ((float)SCREEN_HEIGHT_DEFAULT);
		
		// Right-anchored: the right field is read as a margin from the right edge. For right = 20
		// and width = 100, left becomes 854 - 20 - 100 = 734.
		if (element.left == RIGHT) {
			element.left = SCREEN_WIDTH_DEFAULT - element.right - element.width; 
		}
		// Centred: for width 100, left becomes 427 - 50 = 377.
		if (element.left == CENTER) {
			element.left = SCREEN_WIDTH_DEFAULT / 2 - Math.round(element.width * 0.5f);
		}
		
		// The same rules apply on the vertical axis, where RIGHT in top means anchored to the
		// bottom and bottom is used as the margin.
		if (element.top == RIGHT) {
			element.top = SCREEN_HEIGHT_DEFAULT - element.bottom - element.height; 
		}
		if (element.top == CENTER) {
			element.top = SCREEN_HEIGHT_DEFAULT / 2 - Math.round(element.height * 0.5f);
		}
		
		// With keepAspectRatio, both sides use the smaller factor so the box is not stretched. On
		// 1280x800, w ≈ 1.4988 and h ≈ 1.6667, so a 100x50 box becomes 150x75 here but 150x83 in
		// the else branch.
		if (element.keepAspectRatio) {
			element.width = Math.round(element.width * Math.min(w, h));
			element.height = Math.round(element.height * Math.min(w, h));
		}
		else {
			element.width = Math.round(element.width * w);
			element.height = Math.round(element.height * h);
		}
		
		// Positions and margins always use their own axis factor, even for keepAspectRatio boxes.
		// For example, left 734 on a 1280-wide screen becomes round(734 × 1.4988) = 1100.
		element.left = Math.round(element.left * w);
		element.right = Math.round(element.right * w);
		
		element.top = Math.round(element.top * h);
		element.bottom = Math.round(element.bottom * h);
		
		// Font size takes the smaller of the two factors. On 1280x800 a size of 20 becomes
		// round(29.98) = 30.
		if (h <= w) {
			element.fontSize = Math.round(element.fontSize * h);
		}
		else {
			element.fontSize = Math.round(element.fontSize * w);
		}
		
	}
	
	
	/**
	 * Rebuilds BLITDATA from scratch on each call, so earlier entries are dropped. It takes the
	 * screen size from ScreenManager rather than from set()'s arguments, truncated to int.
	 */
	private static void initialize() {
		// Six sprite-sheet descriptions are handed to BlitDataCache before any BlitData entry is
		// created.
		BlitDataCache.load(ResDefine.GAMEVIEW.TAR2_GAME_UI_JSON);
		BlitDataCache.load(ResDefine.GAMEVIEW.TAR2_GAME_UI1_JSON);
		BlitDataCache.load(ResDefine.GAMEVIEW.TAR2_GAME_MAP_JSON);
		BlitDataCache.load(ResDefine.GAMEVIEW.TAR2_GAME_START_JSON);
		BlitDataCache.load(ResDefine.GAMEVIEW.TAR2_GAME_KNOCK_JSON);
		BlitDataCache.load(ResDefine.GAMEVIEW.TAR2_GAME_READYGO_JSON);
		
		ScreenManager sm = ScreenManager.sharedScreenManager();
		int width = (int) sm.getWidth();
		int height = (int) sm.getHeight();
		
		// A fresh ELEMENTS replaces any earlier one, so UIDims already scaled by a previous set()
		// are not scaled a second time.
		ELEMENTS = new SparseArray<UIDims>();
		BLITDATA = new SparseArray<BlitData>();
		// Entries built from width and height move with the screen size. On an 854x480 screen
		// these two give (811, 218) and (36, 218).
		BLITDATA.put(GS_GAME_GAS_COUNT, new BlitData(width-43, height-100-162, 100));
		BLITDATA.put(GS_GAME_MISSILE_COUNT, new BlitData(36, height-100-162, 100));	
		
		
		BLITDATA.put(GS_GAME_ANIM_ROLE_MAIN, new BlitData(0, 0, 512, 330, -170, -74));
		
		BLITDATA.put(GS_GAME_DRIFT_AWARD_LINE2, new BlitData(0, 64, 274, 33, 53, 184));
		BLITDATA.put(GS_GAME_DRIFT_AWARD_LINE1, new BlitData(0, 99, 274, 33, 53, 150));
		// DRIFT_METER's first value works out to 457 - 38 = 419.
		BLITDATA.put(GS_GAME_DRIFT_METER, new BlitData(457-38, 41, 38, 39, 0, 0));
	
		// The ten drift digit entries share the same third and fourth values, 35 and 45, and
		// differ only in their first two.
		BLITDATA.put(GS_GAME_DRIFT_NUM0, new BlitData(292, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM1, new BlitData(255, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM2, new BlitData(218, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM3, new BlitData(181, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM4, new BlitData(144, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM5, new BlitData(457, 135, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM6, new BlitData(420, 129, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM7, new BlitData(457, 88, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM8, new BlitData(420, 82, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM9, new BlitData(459, 41, 35, 45, 0, 0));
		
		BLITDATA.put(GS_GAME_DRIFT_AWARD1, new BlitData(0, 184, 142, 46, 155, 99));
		BLITDATA.put(GS_GAME_DRIFT_AWARD2, new BlitData(0, 136, 142, 46, 155, 99));
		BLITDATA.put(GS_GAME_DRIFT_AWARD3, new BlitData(0, 88, 142, 46, 155, 99));
		
		// ELIMINATE's first value, 532 + 240, is 772. It and LASTROUND both pass the full screen
		// width as their fifth value.
		BLITDATA.put(GS_GAME_ANIM_ELIMINATE, new BlitData(532+240, 176, 241, 176, width, 80));
		BLITDATA.put(GS_GAME_ANIM_LASTROUND, new BlitData(531, 176, 241, 176, width, 80));
		BLITDATA.put(GS_GAME_ANIM_SPEEDING_1, new BlitData(0, 0, 512, 256, -160, 0));
		// ROLE_VICE and SPEEDING_2 subtract from width, so on an 854-wide screen their fifth
		// values are 494 and 469. ROLE_MAIN and SPEEDING_1 keep fixed negative values instead.
		BLITDATA.put(GS_GAME_ANIM_ROLE_VICE, new BlitData(0, 0, 512, 330, width-360, -74));
		BLITDATA.put(GS_GAME_ANIM_SPEEDING_2, new BlitData(0, 0, 512, 256, width-385, 0));

		BLITDATA.put(GS_GAME_ANIM_COUNT_DOWN, new BlitData(400, 70, 100));
		
	}
	
	/**
	 * Because initialize() rebuilds the arrays before scaling, a repeated call starts fresh from
	 * the new width and height rather than compounding earlier scaling.
	 */
	public static void set(int width, int height) {
		initialize();
		
		// keyAt walks the entries in ascending key order, and each UIDims is scaled exactly once
		// per set() call.
		for (int i = 0; i < ELEMENTS.size(); i++) {
			int key = ELEMENTS.keyAt(i);
			UIDims prop = ELEMENTS.get(key);
			fitToScreen(prop, width, height);
		}
	}
	
	public static BlitData getBlit(int id) {
		return BLITDATA.get(id);
	}
	
	public static BlitData getFontYellow(int id) {
		return FONT_YELLOW.get(id);
	}
}//endclass: UI
