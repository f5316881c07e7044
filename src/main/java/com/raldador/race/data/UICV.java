/*
 * Collects shared constants for the race screens: message type flags, layout and dialog indices,
 * component IDs and touch pad sizes. It also holds helpers that turn a duration into text.
 * formatLevelBest and formatTime(float) both reduce to formatTime(int), which splits milliseconds
 * into minutes, seconds and hundredths.
 */
package com.raldador.race.data;

public class UICV {
	/**
	 * Takes five values in order: frame, FPS, heap size and two more ints. %,d adds locale digit
	 * grouping to the heap figure, e.g. 1,048,576.
	 */
	public static final String SYSINFO_FORMAT = "FRAME=%d FPS=%d HEAP=%,d  (%d, %d)";
	/**
	 * Each message type is a distinct single bit, from bit 24 (0x01000000) to bit 30 (0x40000000).
	 * Types can therefore be combined with | and tested with & without overlapping.
	 */
	public static final int	KMsgTypeCommand					= 0x08000000;
	public static final int	KMsgTypeMusic					= 0x04000000;
	public static final int	KMsgTypeSound					= 0x02000000;
	public static final int	KMsgTypeUI						= 0x01000000;
	public static final int KMsgTypeVibrate					= 0x20000000;
	public static final int KMsgTypeTimer					= 0x10000000;
	public static final int kMsgTypeGameEvent				= 0x40000000;
	
	public static final int LAYOUT_INDEX_SPLASH				= 0;
	public static final int LAYOUT_INDEX_LOADING			= 1;
	public static final int LAYOUT_INDEX_MAIN				= 2;
	public static final int LAYOUT_INDEX_OPENING			= 3;
	public static final int LAYOUT_INDEX_CAR				= 4;
	public static final int LAYOUT_INDEX_SCENE				= 5;
	public static final int LAYOUT_INDEX_UI					= 7;
	public static final int LAYOUT_INDEX_SETTINGS			= 8;
	public static final int LAYOUT_INDEX_SHOP				= 11;
	public static final int TEST_BTN_SIZE					= 64;
	public static final int LAYOUT_INDEX_CAR_UPDATE			= 10;
	
	/**
	 * Values in separate groups overlap, such as 11 both here and in LAYOUT_INDEX_SHOP, so a value
	 * only has meaning inside its own group.
	 */
	public static final int SHOW_DIALOG_ON_RACE_END			= 11;
	public static final int DIALOG_RACE_SUCCESSFUL			= 12;
	public static final int DIALOG_RACE_FAILED				= 13;
	public static final int DIALOG_RACE_CHEST				= 14;
	public static final int DIALOG_RACE_NEWACHIEVEMENT		= 15;
	
	public static final int CARSCREEN_EXITSHOW = 31;
	public static final int CARSCREEN_NEWACHIEVEMENT = 32;
	
	public static final int SHOW_UI 							= 2;
	public static final int SYSINFO 							= 3;
	public static final int CONSOLE 							= 4;
	
	public static final int	CTRLPAD_ENABLED					= 5;
	public static final int CTRLPAD_RADIUS 					= 100;
	/**
	 * Each bound is twice its radius: 200 for the pad and 60 for the navigation pad.
	 */
	public static final int CTRLPAD_BOUND 					= CTRLPAD_RADIUS * 2;
	public static final int CTRLPAD_MIN_RADIUS				= 20;
	
	public static final int CTRLPAD_NAV_RADIUS 				= 30;
	public static final int CTRLPAD_NAV_BOUND 				= CTRLPAD_NAV_RADIUS * 2;
	
	public static final int TIMER_MAINMENU_LOGIN_AWARD							  = 1000;
	
	// shared components ID
	public static final int	TOAST							= 99;
	public static final int GUIDE 							= 98;
	
	// ui
	public static final int RACE_UI_SPEED 				= 101;
	public static final int RACE_UI_ROUND 				= 104;
	public static final int RACE_UI_ROUND_TOTAL 		= 105;
	public static final int RACE_UI_TIME_TARGET 		= 106;
	public static final int RACE_UI_RANK 				= 107;
	public static final int RACE_UI_RANK_TOTAL 			= 108;
	public static final int RACE_UI_RACE_TIME 			= 109;
	
	// ui control
	public static final int RACE_UI_GAS 				= 110;
	public static final int RACE_UI_MINIMAP 			= 111;
	public static final int RACE_UI_POWER_ITEM 			= 112;
	public static final int RACE_UI_POWER_ITEM_RANDOM 	= 113;
	
	//  路障，刮痧，加速...
	public static final int RACE_UI_HIGHLIGHT_BUTTON1 	= 131;
	public static final int RACE_UI_HIGHLIGHT_BUTTON2 	= 132;
	public static final int RACE_UI_HIGHLIGHT_BUTTON3 	= 133;
	
	public static final int RACE_UI_CONTAINER_TARGET 		= 114;
	public static final int RACE_UI_CONTAINER_RANK 		= 115;
	public static final int RACE_UI_COUNTDOWN 		= 116;
	
	
	public static final int RACE_UI_NOTIFY_LASTROUND 		= 117;
	public static final int RACE_UI_NOTIFY_ELIMINATE 		= 118;
	public static final int RACE_UI_NOTIFY_SPEEDING 		= 119;
	public static final int RACE_UI_NOTIFY_CHEST 		= 120;
	
	
	public static final int RACE_UI_START_ACTIVATION 		= 121;
	public static final int RACE_UI_START_ANNOUNCEMENT 		= 122;
	public static final int RACE_UI_START_BUYITEM 		= 123;
	
	//  黄金手
	public static final int RACE_UI_GOLDGAME_ACTIVATION 		= 141;
	public static final int RACE_UI_GOLDGAME_ONCEAGAIN 		= 142;

	
	
	// 比赛开始剧情
	public static final int STORY_DEVIL_ENTER 		= 41;			// 进场
	public static final int STORY_DEVIL_CRAZY 		= 42;			// 抽搐
	public static final int STORY_DEVIL_EXIT 		= 43;			// 滚
	public static final int STORY_DEVIL_SPRITE 		= 44;			// 精灵
	public static final int STORY_DEVIL_POPUP 		= 45;			// 弹出框
	
	static public final int	LOADING_FINISH					= 8;
	public static final int LOADING_PROGRESS 				= 7;
	public static final int LOADING_INFO 					= 6;
	

	public static String formatLevelBest(float seconds) {
		// Exactly zero stands for no stored time and shows the placeholder text meaning "no record
		// yet". Any other value, including a negative one, is formatted.
		if (seconds == 0) {
			return "尚无记录";
		} else {
			return formatTime(seconds);
		}
	}
	
	public static String formatTime(float seconds) {
		// The cast truncates toward zero, so 1.2349 s becomes 1234 ms, not 1235.
		return formatTime((int) (seconds * 1000));
	}
	
	public static String formatTime(int milliseconds_int) {
		// The third field is hundredths, not milliseconds. For 83456 ms, (83456 - 83000) / 10 =
		// 45, and 83 seconds gives 1 minute and 23 seconds, so the result is 01:23:45.
		int milliseconds = (milliseconds_int - (milliseconds_int / 1000) * 1000) / 10;
		int seconds_int = milliseconds_int / 1000;
		int seconds = seconds_int - (seconds_int / 60) * 60;
		// Minutes are not wrapped into hours, and %02d only pads, so 125 minutes prints as 125.
		int minutes = seconds_int / 60;
		return String.format("%02d:%02d:%02d", minutes, seconds, milliseconds);
	}
	
	/**
	 * This uses the same arithmetic as formatTime(float) but reduces seconds by subtracting
	 * minutes * 60 in place. Both methods return the same text for the same input.
	 */
	public static String formatTimeOther(float seconds) {
		int milliseconds_int = (int)(seconds * 1000);
		int milliseconds = (milliseconds_int - (milliseconds_int / 1000) * 1000) / 10;
		int seconds_int = milliseconds_int / 1000;
		int minutes = seconds_int / 60;
		seconds_int -= minutes * 60; 
		return String.format("%02d:%02d:%02d", minutes, seconds_int, milliseconds);
	}
	
}//endclass: UICV
