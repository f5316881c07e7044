/*
 * Gathers the game's fixed values in nested static classes: asset paths for images, animations, 3D
 * models, data tables and sounds, storage key names, numeric ids, message codes and a few tuning
 * numbers. Each nested class is initialized on first use. A field built from another field, such
 * as a path prefix or a field of a sibling class, takes that value once, in declaration order, at
 * that moment. GameModel's four methods compose scene file paths from a map name. Most fields are
 * not final, so any code can reassign them at runtime, while final fields with constant values are
 * copied into callers when those callers compile.
 */
package com.raldador.tar2.data;

/**
 * ResDefine itself declares no fields or methods. Every nested class is static, so members are
 * reached as ResDefine.Config.GOLD_KEY and the like without any ResDefine instance. Initializing
 * one nested class does not initialize the others unless its own initializers read them.
 */
public class ResDefine {
	
	public static class AchiView {
		/**
		 * Like every path in this file it has no leading slash, so whatever resolves it decides
		 * the root directory.
		 */
		public static String ACHI_FILE = "data/achievement_data.xd";
	}
	
	public static class BaseRes {	
		/**
		 * The product is computed in int and only then widened to long: 1000 * 60 * 60 * 6 =
		 * 21,600,000 ms, which is six hours. The int product stays exact up to 596 hours, since
		 * 2,147,483,647 / 3,600,000 is about 596.5. A larger hour factor would wrap before the
		 * widening unless one operand is a long literal such as 1000L.
		 */
		public static long LUCK_TIME_INTERVAL = 1000 * 60 * 60 * 6;
	}
	
	/**
	 * Holds 30 string names and two int caps. All 30 strings differ from one another, and none is
	 * a prefix of another. A new entry has to keep its text distinct from every value here,
	 * including what the underscore-ending values become once something is appended.
	 */
	public static class Config {
		public static String GOLD_KEY = "gold";
		public static String ROLECHIP_KEY = "rolechip";

		public static String JOINGAMETOTAL_KEY = "joingametotal";
		public static String JOINGAMEWIN_KEY = "joingamewin";
		/**
		 * GOLD_MAX is 9,999,999 and ITEM_MAX below is 99. Both are plain non-final ints, so they
		 * are read from this class when used rather than inlined, and any code may change them at
		 * runtime.
		 */
		public static int GOLD_MAX = 9999999;
		
		public static String USER_NAME_KEY = "user_name";
		public static String USER_AVATAR_KEY = "user_avatar";
		
		public static String UNLOCKED_CAR_KEY = "unlocked_car";
		public static String SELECT_CAR_KEY = "select_car";
		/**
		 * Values ending in '_' read as prefixes that form a complete name only after something is
		 * appended; for example, LEVEL_STAR_KEY + 3 is "level_star_3". COMBAT_SCORE has the same
		 * trailing underscore although its field name lacks the _KEY ending.
		 */
		public static String LEVEL_STAR_KEY = "level_star_";
		public static String LEVEL_SCORE_KEY = "level_score_";
		public static String COMBAT_SCORE = "combat_score_";
		public static String ITEM_COUNT_KEY = "item_count_";
		public static int ITEM_MAX = 99;
		
		public static String GET_DAYS_KEY = "daily_days";
		public static String GET_NEXTDAY_KEY = "daily_nextday";
		/**
		 * The three LUCK_* prefixes share the luck_ start and the _key_ end and differ only in the
		 * middle word (pool, type, location), so an appended suffix keeps them apart.
		 */
		public static String LUCK_POOL_KEY = "luck_pool_key_";
		public static String LUCK_TYPE_KEY = "luck_type_key_";
		public static String LUCK_LOCATION_KEY = "luck_location_key_";
		
		public static String SOUND_CONFIG = "sound_config";
		public static String ACHIEVEMENT_KEY = "achi_key_";
		public static String GAME_TEACH_KEY = "game_teach_key_";
		public static String FIRST_LAUNCH_KEY = "is_first_launch";
		public static String ACHI_STATISTICS_KEY = "achi_statistics_";
		
		public static String CAR_UPGRADE_KEY = "upgrade_key_";
		public static String LUCK_STATE_KEY = "luck_state_key_";
		
		/**
		 * Both are prefixes. Their values differ in the middle, comm_count_key_ against
		 * comm_time_count_, so neither is a prefix of the other.
		 */
		public static String COMM_COUNT_KEY = "comm_count_key_";
		public static String COMM_TIME_COUNT_KEY = "comm_time_count_";
		
		/**
		 * These four are static final with literal values, so they are compile-time constants. A
		 * class that reads them gets the text copied in when it compiles, and a change here
		 * reaches it only after it is recompiled. The non-final keys above are read from this
		 * class at runtime instead.
		 */
		public static final String PREF_BAIDU_ID = "baidu_id_";
		public static final String LUCK_MONEY_TOTAL = "luck_money_total";
		public static final String LUCK_COUNT_TOTAL = "luck_count_total";
		public static final String LUCK_COUNT_FRESH_TOTAL = "luck_count_fresh_total";
	}
	


	/**
	 * Two independent number sets. The first five fields take 0, 1, 2, 4 and 5, with no field
	 * using 3, and the TIME_* fields below restart at 0. A value from one set can equal a value
	 * from the other: LUCK_CONSUME and TIME_COBAT_BEST_ID[0] are both 2, so code has to know which
	 * set an id comes from.
	 */
	public static class STORE {
		public static int GIFT_CURRENT_A_CAR = 0;
		public static int FIRST_CHARGE_AWARD = 1;
		public static int LUCK_CONSUME = 2;

		public static int GOLD_MODE_TICKET = 4;
		public static int LUCK_TIME = 5;

		/**
		 * The TIME_* ids cover 0 through 11 once each: 0 and 1 here, 2 to 6 in TIME_COBAT_BEST_ID
		 * and 7 to 11 in TIME_COBAT_BEST1_ID.
		 */
		public static int TIME_FREE_LUCK_ID = 0;
		public static int TIME_GOLD_MODE_ID = 1;
		/**
		 * Both arrays have five consecutive values, so index i maps to 2 + i in the first and 7 +
		 * i in the second; for i = 4 that gives 6 and 11. Neither field is final and arrays are
		 * mutable, so a write to an element is seen by every reader.
		 */
		public static int[] TIME_COBAT_BEST_ID = new int[] { 2, 3, 4, 5, 6 };
		public static int[] TIME_COBAT_BEST1_ID = new int[] { 7, 8, 9, 10, 11 };
	}
	
  /**
   * All six are final literals, so they are compile-time constants inlined into callers. Every
   * path sits under img/game_buyitem/.
   */
  public static class GameBuyItem{
	   public static final String TANKUANG_DAOJUGOUMAI_TEXT = "img/game_buyitem/tankuang_daojugoumai_text.png";
	   public static final String TANKUANG_DAOJU_BG = "img/game_buyitem/tankuang_daoju_bg.png";
	   public static final String TANKUANG_GOUMAI_BTN = "img/game_buyitem/tankuang_goumai_btn.png";
	   public static final String TANKUANG_QUXIAO_BTN = "img/game_buyitem/tankuang_quxiao_btn.png";
	   public static final String TANKUANG_SHUZI_BG = "img/game_buyitem/tankuang_shuzi_bg.png";
	   public static final String TANKUANG_JIANTOU = "img/game_buyitem/tankuang_jiantou_btn.png";
  }

	/**
	 * Three distinct final flags, 0 to 2, so they can serve as switch case labels.
	 */
	public static class GameComeFromFlag {
		public static final int GAME_COMEFROMFLAG_NORMAL = 0;
		public static final int GAME_COMEFROMFLAG_GOLDRACE = 1;
		public static final int GAME_COMEFROMFLAG_PROLOGUE = 2;
	}

	public static class GamePay {
		public static final String PAY_TIPS_TABLE = "data/gift_note_data.xd";
	}

	/**
	 * Ids 0 to 18, each used by exactly one field, with teach and guide entries interleaved in one
	 * numbering rather than two. A new entry that reused a number could not be told apart from the
	 * existing one by value; the next unused value is 19.
	 */
	public static class GameTeach {
		public static final int GAME_TEACHID_OPERATION = 0;
		public static final int GAME_TEACHID_MISSILE = 1;
		public static final int GAME_TEACHID_GAS = 2;
		public static final int GAME_TEACHID_DRIFT = 3;
		public static final int GAME_TEACHID_MODEL_KNOCKOUT = 4;
		public static final int GAME_TEACHID_MODEL_DESTROY = 5;
		public static final int GAME_TEACHID_DRIFTSTRIP = 6;
		public static final int GAME_TEACHID_SHIELD = 7;
		public static final int GAME_GUIDE_START = 8;
		public static final int GAME_GUIDE_LUCKY = 9;
		public static final int GAME_GUIDE_UPGRADE = 10;
		public static final int GAME_TEACHID_CARD = 11;
		public static final int GAME_GUIDE_GOLD = 12;
		public static final int GAME_GUIDE_INFOR = 13;
		public static final int GAME_TEACHID_MODEL_GOLD = 14;
		public static final int GAME_GUIDE_TEAM = 15;
		public static final int GAME_GUIDE_SELECT3D = 16;
		public static final int GAME_GUIDE_FRISTGOLDSUMMARY = 17;
		public static final int GAME_COMBAT_UNLOCK = 18;
	}

	/**
	 * Non-final paths under img/teach/. The TEACH_INGAME_* numbers present are 1, 4 through 15, 20
	 * and 21, so the set is not a contiguous run: there are no fields for 2, 3 or 16 to 19.
	 */
	public static class GameTeachRes {
		public static String GAME_FEIDAN_N_BTN = "img/teach/game_feidan_n_btn.png";
		public static String GAME_HUDUN_N_BTN = "img/teach/game_hudun_n_btn.png";
		public static String GAME_JIASU_N_BTN = "img/teach/game_jiasu_n_btn.png";
		public static String GAME_ZHUANWAN_P_BTN = "img/teach/game_zhuanwan_p_btn.png";
		public static String TEACH_INGAME_1 = "img/teach/teach_ingame_1.png";
		public static String TEACH_INGAME_10 = "img/teach/teach_ingame_10.png";
		public static String TEACH_INGAME_11 = "img/teach/teach_ingame_11.png";
		public static String TEACH_INGAME_12 = "img/teach/teach_ingame_12.png";
		public static String TEACH_INGAME_13 = "img/teach/teach_ingame_13.png";
		public static String TEACH_INGAME_14 = "img/teach/teach_ingame_14.png";
		public static String TEACH_INGAME_15 = "img/teach/teach_ingame_15.png";
		public static String TEACH_INGAME_20 = "img/teach/teach_ingame_20.png";
		public static String TEACH_INGAME_21 = "img/teach/teach_ingame_21.png";
		public static String TEACH_INGAME_4 = "img/teach/teach_ingame_4.png";
		public static String TEACH_INGAME_5 = "img/teach/teach_ingame_5.png";
		public static String TEACH_INGAME_6 = "img/teach/teach_ingame_6.png";
		public static String TEACH_INGAME_7 = "img/teach/teach_ingame_7.png";
		public static String TEACH_INGAME_8 = "img/teach/teach_ingame_8.png";
		public static String TEACH_INGAME_9 = "img/teach/teach_ingame_9.png";
		/**
		 * Each .am path here has a .png with the same base name beside it: teach_donghua_2.am with
		 * teach_donghua_2.png, and teach_donghua.am with teach_donghua.png. The same pairing
		 * recurs across this file, for example COVERVIEW.FENGMIAN_AM with FENGMIAN_PNG.
		 */
		public static String AM_TEACH_DONGHUA_2 = "img/teach/teach_donghua_2.am";
		public static String TEACH_DONGHUA_2 = "img/teach/teach_donghua_2.png";
		public static String AM_TEACH_DONGHUA = "img/teach/teach_donghua.am";
		public static String TEACH_DONGHUA = "img/teach/teach_donghua.png";
		/**
		 * Two separate story tables, teach_story_data.xd and teach_story0_data.xd, held as two
		 * fields rather than an indexed list.
		 */
		public static String DATA_STORY = "data/teach_story_data.xd";
		public static String DATA_STORY0 = "data/teach_story0_data.xd";
	}

	/**
	 * Mixes final constants, non-final paths and four static methods. The methods take only a map
	 * name and read only MAP_PATH, so they return the same string for the same name as long as
	 * MAP_PATH is unchanged.
	 */
	public static class GameModel {
		public static final float C = 0.0f;
		/**
		 * The race shadow is offset on two axes (Y -0.01, Z -0.2), while the show shadow has only
		 * a Y offset of -0.01. These are float literals with the f suffix; without it they would
		 * be double literals, which do not compile into a float field.
		 */
		public static final float CAR_SHADOW_OFFSET_RACE_Y = -0.01f;
		public static final float CAR_SHADOW_OFFSET_RACE_Z = -0.2f;
		public static final float CAR_SHADOW_OFFSET_SHOW_Y = -0.01f;

		/**
		 * These four final String fields are compile-time constants inlined into callers. The
		 * non-final paths that follow are read from GameModel when used.
		 */
		public static final String EFFECT_GUANGXIAO_OBJ = "item/effect_guangxiao.obj";
		public static final String EFFECT_GUANGXIAO_W = "item/effect_guangxiao_w.png";
		public static final String ITEM_JUESECARD_OBJ = "item/item_juesecard.obj";
		public static final String ITEM_JUESECARD_TEX = "item/item_juesecard.jpg";

		/**
		 * EFFECT_FENGXIAN is a model, and the five fields after it are textures with the same
		 * effect_fengxian base name. The suffixes present are 01, 02, 03_1, 03_3 and 04.
		 */
		public static String EFFECT_FENGXIAN = "item/effect_fengxian.obj";
		public static String EFFECT_FENGXIAN_01 = "item/effect_fengxian_01.png";
		public static String EFFECT_FENGXIAN_02 = "item/effect_fengxian_02.png";
		public static String EFFECT_FENGXIAN_03_1 = "item/effect_fengxian_03_1.png";
		public static String EFFECT_FENGXIAN_03_3 = "item/effect_fengxian_03_3.png";
		public static String EFFECT_FENGXIAN_04 = "item/effect_fengxian_04.png";

		/**
		 * The base scene model and its two textures sit in img/3d/ but are written out in full
		 * rather than built from PATH, which is declared after them.
		 */
		public static String JIDI_PAN_OBJ = "img/3d/jidi.obj";
		public static String JIDI_PAN_TEX1 = "img/3d/pmap_jidi_ground.jpg";
		public static String JIDI_PAN_TEX2 = "img/3d/pmap_jidi_skybox.jpg";

		/**
		 * EFFECT_BOMB and the other PATH + ... fields are computed when GameModel initializes, in
		 * declaration order, so PATH has to stay above them; a simple-name read before the
		 * declaration does not compile. For example, EFFECT_BOMB becomes "img/3d/effect_bomb.png".
		 * Reassigning PATH later leaves those strings as they were.
		 */
		public static String PATH = "img/3d/";
		public static String CAR_SHADOW = "img/3d/car_shadow.png";
		/**
		 * These three are name fragments with no directory and no extension, each ending in '_',
		 * so on their own they are not file paths.
		 */
		public static String CAR_BODY = "car_body_";
		public static String CAR_FRONT_WHEEL = "car_front_wheel_";
		public static String CAR_BACK_WHEEL = "car_back_wheel_";

		public static String EFFECT_BOMB = PATH + "effect_bomb.png";
		public static String EFFECT_CLASH_FENSE = PATH + "effect_clash_fense.png";
		public static String EFFECT_LIGHTNING = PATH + "effect_lightning.png";
		public static String EFFECT_PICK_GOLD_A = PATH + "effect_pick_gold_a.png";
		public static String EFFECT_PICK_GOLD_B = PATH + "effect_pick_gold_b.png";
		public static String EFFECT_PICK_ITEM_A = PATH + "effect_pick_item_a.png";
		public static String EFFECT_PICK_ITEM_B = PATH + "effect_pick_item_b.png";
		public static String EFFECT_PICK_CARD_A = PATH + "effect_pick_card_a.png";
		public static String EFFECT_PICK_CARD_B = PATH + "effect_pick_card_b.png";
		public static String EFFECT_SHIELD = PATH + "effect_shield.png";
		public static String BOME5_1 = PATH + "bome5_1.png";
		public static String BOME5_2 = PATH + "bome5_2.png";
		public static String BOME5_3 = PATH + "bome5_3.png";
		public static String BOME5_4 = PATH + "bome5_4.png";
		public static String PARTICLE_NORMALSMOKE = PATH + "particle_normalsmoke.png";
		public static String EFFECT_TRAIL_SPEED_1 = PATH + "effect_trail_speed_1.png";
		public static String EFFECT_TRAIL_SPEED_2 = PATH + "effect_trail_speed_2.png";

		/**
		 * Eight textures, suffixes a to h at indexes 0 to 7. The trailing comma after the last
		 * entry adds no element, so the length is 8.
		 */
		public static String[] SPEED_LINE_TEXS = { PATH + "car_effect_speed_a.png",
				PATH + "car_effect_speed_b.png", PATH + "car_effect_speed_c.png",
				PATH + "car_effect_speed_d.png", PATH + "car_effect_speed_e.png",
				PATH + "car_effect_speed_f.png", PATH + "car_effect_speed_g.png",
				PATH + "car_effect_speed_h.png", };

		/**
		 * CAR_EFFECT_SPEED is a single .ser model, separate from the eight textures in
		 * SPEED_LINE_TEXS.
		 */
		public static String CAR_EFFECT_SPEED = PATH + "car_effect_speed.ser";
		public static String FINISHLINE_TEX = PATH + "finishline.jpg";
		public static String FONT3D_FINISH_TEX = PATH + "font3d_finish_tex.jpg";
		public static String FONT3D_LAP2_OBJ = PATH + "font3d_lap2.ser";
		public static String FONT3D_LAP3_OBJ = PATH + "font3d_lap3.obj";
		public static String FONT3D_FINISH_OBJ = PATH + "font3d_finish.ser";
		/**
		 * RANK_NUM_OBJ and RANK_NUM_TEX are a model and a texture sharing the rank_num base name.
		 */
		public static String RANK_NUM_OBJ = PATH + "rank_num.ser";
		public static String RANK_NUM_TEX = PATH + "rank_num.jpg";

		/**
		 * These paths, like the EFFECT_GUANGXIAO and EFFECT_FENGXIAN ones above, start with item/
		 * instead of the img/3d/ root held in PATH.
		 */
		public static String FIRE_LIGHT = "item/fire_light.png";
		public static String ITEM_MISSILE_TEX = "item/item_missile_tex.jpg";
		public static String ITEM_MISSILE = "item/item_missile.ser";
		public static String KUOSAN = "item/kuosan.ser";
		public static String LIGHT_1 = "item/light_1.png";
		public static String LIGHT_3 = "item/light_3.png";
		public static String ROAD_ITEM_ACC = "item/road_item_acc.png";
		public static String ROAD_ITEM_CUBE_OBJ = "item/road_item_cube_obj.ser";
		public static String ROAD_ITEM_CUBE = "item/road_item_cube.jpg";
		public static String ROAD_ITEM_GOLD_OBJ = "item/road_item_gold_obj.ser";
		public static String ROAD_ITEM_GOLD = "item/road_item_gold.jpg";
		public static String SPEED_BG = "item/speed_bg.png";
		public static String SPEED_LINE_1 = "item/speed_line_1.png";
		public static String SPEED_LINE_2 = "item/speed_line_2.png";

		/**
		 * Private and not final, so only code inside GameModel can change it. Every path the four
		 * methods below return starts with its value.
		 */
		private static String MAP_PATH = "scene/";

		/**
		 * Built on getMapPath. For mapName "city1" it returns "scene/city1/city1_scene.comp", with
		 * the name appearing twice: once as the directory and once as the file stem.
		 */
		public static String getMapComp(String mapName) {
			return getMapPath(mapName) + mapName + "_scene.comp";
		}

		/**
		 * Same layout with a _res_define.txt ending: "city1" gives
		 * "scene/city1/city1_res_define.txt".
		 */
		public static String getMapConfig(String mapName) {
			return getMapPath(mapName) + mapName + "_res_define.txt";
		}

		/**
		 * Same layout with a .ser ending: "city1" gives "scene/city1/city1.ser".
		 */
		public static String getMapObj(String mapName) {
			return getMapPath(mapName) + mapName + ".ser";
		}

		// 场景目录: scene/<mapName>/
		public static String getMapPath(String mapName) {
			// No check is made on mapName. String concatenation turns null into "null", giving
			// "scene/null/"; an empty name gives "scene//"; and a name containing '/' nests
			// further directories. The three methods above inherit this, so getMapObj("") returns
			// "scene//.ser".
			return MAP_PATH + mapName + "/";
		}
	}
  
  /**
   * Paths under img/first_driver/. The SELEECT spelling is part of both the field names and the
   * file names, and the strings have to match the stored files as written.
   */
  public static class  FIRSTDRIVERVIEW{
	   public static String SELEECT_BG2 = "img/first_driver/seleect_bg2.png";
	 
	   public static String SELEECT_BG3 = "img/first_driver/seleect_bg3.png";

	   public static String SELEECT_HONG = "img/first_driver/seleect_hong.png";

	 
	   public static String SELEECT_HUANG = "img/first_driver/seleect_huang.png";
 
	   public static String SELEECT_LAN = "img/first_driver/seleect_lan.png";
 
	   public static String SELEECT_QIANYUE_BTN = "img/first_driver/seleect_qianyue_btn.png";
 
	   public static String SELEECT_HONGHUA = "img/first_driver/seleect_honghua.png";
 
	   public static String SELEECT_RENYING = "img/first_driver/seleect_renying.png";
 
	   /**
	    * Fourteen entries, with index i naming file number i + 1, so SELEECT_REN[0] is
	    * seleect_ren1.png and SELEECT_REN[13] is seleect_ren14.png. TOU below has the same length
	    * and numbering, so one index picks a matching pair of files.
	    */
	   public static String[] SELEECT_REN = { "img/first_driver/seleect_ren1.png",
			"img/first_driver/seleect_ren2.png",
			"img/first_driver/seleect_ren3.png",
			"img/first_driver/seleect_ren4.png",
			"img/first_driver/seleect_ren5.png",
			"img/first_driver/seleect_ren6.png",
			"img/first_driver/seleect_ren7.png",
			"img/first_driver/seleect_ren8.png",
			"img/first_driver/seleect_ren9.png",
			"img/first_driver/seleect_ren10.png",
			"img/first_driver/seleect_ren11.png",
			"img/first_driver/seleect_ren12.png",
			"img/first_driver/seleect_ren13.png",
			"img/first_driver/seleect_ren14.png", };

	 
	   /**
	    * TOU[0] is seleect_tou1.png and TOU[13] is seleect_tou14.png. Neither array is final, and
	    * any element replaced at runtime is seen by every reader.
	    */
	   public static String[] TOU = { 
			 "img/first_driver/seleect_tou1.png",
			 "img/first_driver/seleect_tou2.png",
			 "img/first_driver/seleect_tou3.png",
			 "img/first_driver/seleect_tou4.png",
			 "img/first_driver/seleect_tou5.png",
			 "img/first_driver/seleect_tou6.png",
			 "img/first_driver/seleect_tou7.png",
			 "img/first_driver/seleect_tou8.png",
			 "img/first_driver/seleect_tou9.png",
			 "img/first_driver/seleect_tou10.png",
			 "img/first_driver/seleect_tou11.png",
			 "img/first_driver/seleect_tou12.png",
			 "img/first_driver/seleect_tou13.png",
			 "img/first_driver/seleect_tou14.png", };
 
	   public static String SELEECT_GUANG = "img/first_driver/seleect_guang.png";

	   public static String SELEECT_KA = "img/first_driver/seleect_ka.png";
  }

	public static class DAILYLOGINVIEW {
		public static String DAY7 = "img/daily_login/daily_7.png";

		public static String BG = "img/daily_login/daily_bg.png";

		public static String DIANJI_TEX = "img/daily_login/daily_dianji_tex.png";

		public static String DIEHEI = "img/daily_login/daily_diehei.png";

		public static String DIEHEI2 = "img/daily_login/daily_diehei2.png";

		public static String DUIGOU = "img/daily_login/daily_duigou.png";

		public static String GUANG_TEX = "img/daily_login/daily_guang_tex.png";

		public static String HUANG1_BG = "img/daily_login/daily_huang1_bg.png";

		public static String HUANG2_BG = "img/daily_login/daily_huang2_bg.png";

		public static String PUTONG1 = "img/daily_login/daily_putong1.png";

		public static String PUTONG2 = "img/daily_login/daily_putong2.png";

		public static String SHUZI_TEXT = "img/daily_login/daily_shuzi_text.png";

		public static String TIAN_TEXT = "img/daily_login/daily_tian_text.png";

		public static String CHE = "img/daily_login/daily_che.png";

		public static String JINGBI7 = "img/daily_login/daily_jinbi7.png";

		public static String LINGQU2 = "img/daily_login/daily_lingqu2.png";

		public static String LINGQU3 = "img/daily_login/daily_lingqu3.png";

		public static String LINGQU = "img/daily_login/daily_lingqu.png";

		public static String AM_LINGQU = "img/daily_login/lingqu.am";

		/**
		 * Two reward tables, data/daily_award_data.xd and data/daily_award_after_data.xd, under
		 * data/ rather than the img/daily_login/ directory of the images above.
		 */
		public static String DATA_AWARD = "data/daily_award_data.xd";
		public static String DATA_AWARD_AFTER = "data/daily_award_after_data.xd";
	}

	public static class DRIVERINFORVIEW {
		public static String INFOR_BG = "img/driver_infor/infor_bg.png";

		public static String INFOR_BG2 = "img/driver_infor/infor_bg2.png";

		public static String INFOR_GUANG_TEX = "img/driver_infor/infor_guang_tex.png";

		public static String INFOR_HONGHUA = "img/driver_infor/infor_honghua.png";

		public static String INFOR_JIASHI_BTN = "img/driver_infor/infor_jiashi_btn.png";

		public static String INFOR_JINBI = "img/driver_infor/infor_jinbi.png";

		public static String INFOR_JINDU_BG = "img/driver_infor/infor_jindu_bg.png";

		public static String INFOR_JINDU2_BG = "img/driver_infor/infor_jindu2_bg.png";

		public static String INFOR_JINQIAN_TEXT = "img/driver_infor/infor_jinqian_text.png";

		public static String INFOR_LINGHANG_BTN = "img/driver_infor/infor_linghang_btn.png";

		public static String INFOR_MANJI_BTN = "img/driver_infor/infor_manji_btn.png";

		public static String INFOR_QIANYUE_BTN = "img/driver_infor/infor_qianyue_btn.png";

		public static String INFOR_QUXIAO_BTN = "img/driver_infor/infor_quxiao_btn.png";

		public static String INFOR_RENMING_BTN = "img/driver_infor/infor_renming_btn.png";

		/**
		 * Three entries, one image per index: 0 infor_jiashiyuan, 1 infor_linghangyuan, 2
		 * infor_dairenming.
		 */
		public static String[] INFOR_STAR_STATE = { "img/driver_infor/infor_jiashiyuan.png",
				"img/driver_infor/infor_linghangyuan.png", "img/driver_infor/infor_dairenming.png", };
		/**
		 * INFOR_MAX, INFOR_MAX2 and AM_MAX share the max base name, and INFOR_MANJI and
		 * INFOR_MANJI2 differ only by the 2. Each is a separate literal, so renaming one file
		 * touches one field.
		 */
		public static String INFOR_MAX = "img/driver_infor/infor_max.png";
		public static String INFOR_MANJI = "img/driver_infor/infor_manji.png";
		public static String INFOR_MANJI2 = "img/driver_infor/infor_manji2.png";
		public static String INFOR_MAX2 = "img/driver_infor/infor_max2.png";
		public static String AM_MAX = "img/driver_infor/max.am";
	}

	public static class DRIVERVIEW {
		public static String GUIDE_BG = "img/driver_select/guide_bg.jpg";

		public static String GUIDE_DAOJISHI_TEXT = "img/driver_select/guide_daojishi_text.png";

		public static String GUIDE_DENGJI_TEXT = "img/driver_select/guide_dengji_text.png";

		public static String GUIDE_DI_BG = "img/driver_select/guide_di_bg.png";

		public static String GUIDE_DING_BG = "img/driver_select/guide_ding_bg.png";

		public static String GUIDE_GUANG_TEX = "img/driver_select/guide_guang_tex.png";

		public static String GUIDE_HUANGTIAOFU_BG = "img/driver_select/guide_huangtiaofu_bg.png";

		public static String GUIDE_LANTIAOFU_BG = "img/driver_select/guide_lantiaofu_bg.png";

		public static String GUIDE_LV_TEXT = "img/driver_select/guide_lv_text.png";

		public static String GUIDE_PUTONG_BG = "img/driver_select/guide_putong_bg.png";

		public static String GUIDE_QIANYUE_BTN = "img/driver_select/guide_qianyue_btn.png";

		public static String GUIDE_QUANMINGXING_BTN = "img/driver_select/guide_quanmingxing_btn.png";

		public static String GUIDE_TESHU_BG = "img/driver_select/guide_teshu_bg.png";
		public static String GUIDE_HEI_BG = "img/driver_select/guide_hei_bg.png";
		public static String GUIDE_SHOUHUO = "img/driver_select/guide_shouhuo.png";
		public static String GUIDE_DJLQ = "img/driver_select/guide_djlq.png";
		public static String GUIDE_JIASHI_TEXT = "img/driver_select/guide_jiashi_text.png";
		public static String GUIDE_LINGHANG_TEXT = "img/driver_select/guide_linghang_text.png";

		public static String GUIDE_JINBI3 = "img/driver_select/guide_jinbi3.png";
		public static String GUIDE_EXP = "img/driver_select/guide_exp.png";
		public static String GUIDE_FEIDAN2 = "img/driver_select/guide_feidan2.png";
		public static String GUIDE_HUDUN2 = "img/driver_select/guide_hudun2.png";
		public static String GUIDE_JINBI2 = "img/driver_select/guide_jinbi2.png";
		public static String GUIDE_EXP2 = "img/driver_select/guide_exp2.png";
		public static String GUIDE_JINBI = "img/driver_select/guide_jinbi.png";
		public static String GUIDE_FEIDAN = "img/driver_select/guide_feidan.png";
		public static String GUIDE_HUDUN = "img/driver_select/guide_hudun.png";
		public static String GUIDE_SHUZI_TEXT = "img/driver_select/guide_shuzi_text.png";
		public static String GUIDE_LINGQU_BG = "img/driver_select/guide_lingqu_bg.png";
		public static String GUIDE_EXP_TEXT = "img/driver_select/guide_jingyan.png";

		/**
		 * Built from the two fields just above by simple name, so those have to stay declared
		 * earlier. The array receives the two strings at initialization, and later reassignment of
		 * GUIDE_JIASHI_TEXT or GUIDE_LINGHANG_TEXT does not change its entries.
		 */
		public static String[] GUIDE_STATE = { GUIDE_JIASHI_TEXT, GUIDE_LINGHANG_TEXT };
		/**
		 * Three .am animations. GUIDE_BEIJING and GUIDE_DIANJI are the same-base .png images for
		 * the first two; AM_QMX has no qmx .png field in this class.
		 */
		public static String AM_BEIJING = "img/driver_select/beijing.am";
		public static String GUIDE_BEIJING = "img/driver_select/guide_beijing.png";
		public static String AM_DIANJI = "img/driver_select/dianji.am";
		public static String GUIDE_DIANJI = "img/driver_select/guide_dianji.png";
		public static String AM_QMX = "img/driver_select/qmx.am";
	}

	public static class BEYONDVIEW {
		public static String BIAOTI_TEXT = "img/beyond/beyond_biaoti_text.png";
		public static String DEFEN_TEXT = "img/beyond/beyond_defen_text.png";
		public static String MINGCI_TEXT = "img/beyond/beyond_mingci_text.png";
		public static String MINGCI2_TEXT = "img/beyond/beyond_mingci2_text.png";
		public static String MINGCI3_TEXT = "img/beyond/beyond_mingci3_text.png";
		public static String NO_TEXT = "img/beyond/beyond_no_text.png";
		public static String QITA_BG = "img/beyond/beyond_qita_bg.png";
		public static String SHUZI_TEXT = "img/beyond/beyond_shuzi_text.png";
		public static String ZIJI_GG = "img/beyond/beyond_ziji_gg.png";
		public static String REN_NONE = "img/beyond/beyond_ren.png";
		/**
		 * Two entries: beyond_che1 at index 0 and beyond_che2 at index 1.
		 */
		public static String[] CHE = { "img/beyond/beyond_che1.png", "img/beyond/beyond_che2.png", };
	}

	public static class BUYGOLDVIEW {
		public static String BG2 = "img/buy_gold/bg2.png";

		public static String TITLE = "img/buy_gold/jifei_biaoti.png";

		/**
		 * Three entries in fixed order: indexes 0 to 2 name jifei_1w_text, jifei_3w_text and
		 * jifei_8w_text.
		 */
		public static String[] GOLD_TEXT = { "img/buy_gold/jifei_1w_text.png",
				"img/buy_gold/jifei_3w_text.png", "img/buy_gold/jifei_8w_text.png" };

		public static String BG1 = "img/buy_gold/jifei_bg1.png";

		public static String BG3 = "img/buy_gold/jifei_bg3.png";

		public static String GMSL_TEXT = "img/buy_gold/jifei_gmsl_text.png";

		public static String JIAGE = "img/buy_gold/jifei_jiage.png";

		public static String JINBI1 = "img/buy_gold/jifei_jinbi1.png";

		public static String JINBI2 = "img/buy_gold/jifei_jinbi2.png";

		public static String SHOUCHONG = "img/buy_gold/jifei_shouchong.png";

		public static String YUAN_TEXT = "img/buy_gold/jifei_yuan_text.png";

	}

	public static class CHARGEVIEW {
		public static String BG = "img/charge/charge_bg.png";
		public static String BEIJING = "img/charge/charge_beijing.jpg";
		public static String HEI = "img/charge/charge_hei.png";
		public static String HUOQU = "img/charge/charge_huoqu.png";
		public static String KUAIXUN = "img/charge/charge_kuaixun.png";
		public static String TUIJIAN_TEXT = "img/charge/charge_tuijian.png";
		public static String YONGYOU = "img/charge/charge_yongyou.png";
		
		public static String ZHANBU = "img/charge/zhanbu.png";
		public static String AM_ZHANBU = "img/charge/zhanbu.am";
		public static String CHE = "img/charge/charge_che.png";
		public static String CHE2 = "img/charge/charge_che2.png";
		public static String CHE3 = "img/charge/charge_che3.png";
		
		
		
	}

	public static class COMM {
		public static String GAME_DALANGUANGBAIDI_TEXT = "img/comm/game_dalanguangbaidi_text.png";
		public static String GAME_MAOHAO_TEXT = "img/comm/game_maohao_text.png";
		public static String WAITING_BAR_TEX = "img/comm/common_load.png";
	}

	/**
	 * FENGMIAN_TANKUANG0_BG and FENGMIAN_X_BTN are read by GOLDTICKET and REMINDBUYGOLDVIEW during
	 * their initialization, so first use of either of those classes initializes this one too.
	 */
	public static class COVERVIEW {
		public static String FENGMIAN_TU0_BG = "img/cover/fengmian_tu0_bg.jpg";
		public static String FENGMIAN_BANGZHU_TEXT = "img/cover/fengmian_bangzhu_text.png";
		public static String FENGMIAN_GUANBI0_BTN = "img/cover/fengmian_guanbi0_btn.png";
		public static String FENGMIAN_HELP_BTN = "img/cover/fengmian_help_btn.png";
		public static String FENGMIAN_JINRUYOUXI_TEXT = "img/cover/fengmian_jinruyouxi_text.png";
		public static String FENGMIAN_KEFU_TEXT = "img/cover/fengmian_kefu_text.png";
		public static String FENGMIAN_KEFU0_BTN = "img/cover/fengmian_kefu0_btn.png";
		public static String FENGMIAN_KEFU1_BTN = "img/cover/fengmian_kefu1_btn.png";
		public static String FENGMIAN_LIWU0_BTN = "img/cover/fengmian_liwu0_btn.png";
		public static String FENGMIAN_LOGO_TEXT = "img/cover/fengmian_logo_text.png";
		public static String FENGMIAN_SHEZHI_TEXT = "img/cover/fengmian_shezhi_text.png";
		public static String FENGMIAN_SHEZHI0_BTN = "img/cover/fengmian_shezhi0_btn.png";
		public static String FENGMIAN_SHEZHI1_BTN = "img/cover/fengmian_shezhi1_btn.png";
		/**
		 * Copied by value into GOLDTICKET.BG and REMINDBUYGOLDVIEW.BG. Because it is not final,
		 * reassigning it after those classes have initialized changes only this field.
		 */
		public static String FENGMIAN_TANKUANG0_BG = "img/cover/fengmian_tankuang0_bg.png";
		public static String FENGMIAN_X_BTN = "img/cover/fengmian_x_btn.png";
		public static String FENGMIAN_YINYUE0_BTN = "img/cover/fengmian_yinyue0_btn.png";
		public static String FENGMIAN_YINYUE1_BTN = "img/cover/fengmian_yinyue1_btn.png";
		/**
		 * FENGMIAN_AM and FENGMIAN_PNG share the fengmian base name, the same .am and .png pairing
		 * used in other classes here.
		 */
		public static String FENGMIAN_AM = "img/cover/fengmian.am";
		public static String FENGMIAN_PNG = "img/cover/fengmian.png";
		public static String FENGMIAN_GUANG0_BG = "img/cover/fengmian_guang0_bg.png";

		/**
		 * FENGMIAN_LOGO_BG names fengmian_logo2_text.png, while FENGMIAN_LOGO_TEXT names
		 * fengmian_logo_text.png; they are two different files.
		 */
		public static String FENGMIAN_LOGO_BG = "img/cover/fengmian_logo2_text.png";
		public static String FENGMIAN_LOGO_GUANG = "img/cover/fengmian_logoguang_text.png";

		public static String LINGQULIBAO_TEXT = "img/cover/tankuang_lingqulibao_text.png";
			// 更多游戏按钮
		  public static String GENGDUOYOUXI_BTN = "img/cover/fengmian_gengduoyouxi_btn.png";
}

	/**
	 * All fields are final, so each String is a compile-time constant inlined into callers. The
	 * SELECT_GUANKA_CHOSE array reference cannot be reassigned, but its elements can.
	 */
	public static class CombatSelect {
		public static final String AM_JIANTOU = "img/combat_select/jiantou.am";
		public static final String SELECT_BG = "img/combat_select/vs_bg2.jpg";
		public static final String SELECT_BG_GUANKA0 = "img/combat_select/vs_guanqia1.png";
		public static final String SELECT_BG_GUANKA1 = "img/combat_select/vs_guanqia2.png";
		public static final String SELECT_BG_GUANKA2 = "img/combat_select/vs_guanqia4.png";
		public static final String SELECT_BG_GUANKA3 = "img/combat_select/vs_guanqia5.png";
		public static final String SELECT_BG_GUANKA4 = "img/combat_select/vs_guanqia6.png";
		public static final String SELECT_JIANTOU = "img/combat_select/vs_jiantou.png";
		/**
		 * SELECT_PATH equals the directory the other paths here start with. Those paths are full
		 * literals, though, so changing SELECT_PATH does not move them.
		 */
		public static final String SELECT_PATH = "img/combat_select/";
		public static final String SELECT_VS_BG = "img/combat_select/vs_bg.png";
		public static final String SELECT_ZHENGBARANK_BTN = "img/combat_select/vs_paihang_btn.png";
		public static final String SELECT_ZUIJIAJILU = "img/combat_select/vs_zuijiajilv.png";
		/**
		 * Five entries whose order differs from SELECT_BG_GUANKA0 to 4: index 0 is vs_guanqia1,
		 * then 5, 4, 6 and 2. So SELECT_GUANKA_CHOSE[1] names the same file as SELECT_BG_GUANKA3,
		 * not SELECT_BG_GUANKA1, and each index has to be read against this order.
		 */
		public static final String[] SELECT_GUANKA_CHOSE = { "img/combat_select/vs_guanqia1.png",
				"img/combat_select/vs_guanqia5.png", "img/combat_select/vs_guanqia4.png",
				"img/combat_select/vs_guanqia6.png", "img/combat_select/vs_guanqia2.png", };
	}

	public static class GAMEPAUSEVIEW {

		public static String BG = "img/game_pause/zanting_bg.png";
		public static String CHONGXIN_BTN = "img/game_pause/zanting_chongxin_btn.png";
		public static String CHUPING_BTN = "img/game_pause/zanting_chuping_btn.png";
		public static String FANGQI_BTN = "img/game_pause/zanting_fangqi_btn.png";
		public static String GUANBI_BTN = "img/game_pause/zanting_guanbi_btn.png";
		public static String JIXU_BTN = "img/game_pause/zanting_jixu_btn.png";
		public static String SHENGYIN_BTN = "img/game_pause/zanting_shengyin_btn.png";
		public static String ZHONGLI_BTN = "img/game_pause/zanting_zhongli_btn.png";

		/**
		 * The ZT2JI_* fields form a separate set with their own background, OK button and cancel
		 * button, their file names starting zanting2ji_ rather than zanting_.
		 */
		public static String ZT2JI_BG = "img/game_pause/zanting2ji_bg.png";
		public static String ZT2JI_OK_BTN = "img/game_pause/zanting2ji_queding_btn.png";
		public static String ZT2JI_CANCEL_BTN = "img/game_pause/zanting2ji_quxiao_btn.png";
	}

	/**
	 * Six PNG and JSON pairs with matching base names: ui, ui1, start, readygo, knock and map. For
	 * readygo the JSON field comes before the PNG field, which has no effect because each is an
	 * independent literal.
	 */
	public static class GAMEVIEW {
		public static String TAR2_GAME_UI_PNG = "img/game_ui/tar2_game_ui.png";
		public static String TAR2_GAME_UI_JSON  = "img/game_ui/tar2_game_ui.json";
		
		public static String TAR2_GAME_UI1_PNG = "img/game_ui/tar2_game_ui1.png";
		public static String TAR2_GAME_UI1_JSON  = "img/game_ui/tar2_game_ui1.json";
		
		public static String TAR2_GAME_START_PNG = "img/game_ui/tar2_game_start.png";
		public static String TAR2_GAME_START_JSON  = "img/game_ui/tar2_game_start.json";
		
		public static String TAR2_GAME_READYGO_JSON  = "img/game_ui/tar2_game_readygo.json";
		public static String TAR2_GAME_READYGO_PNG  = "img/game_ui/tar2_game_readygo.png";
		
		public static String TAR2_GAME_KNOCK_PNG = "img/game_ui/tar2_game_knock.png";
		public static String TAR2_GAME_KNOCK_JSON  = "img/game_ui/tar2_game_knock.json";
		
		public static String TAR2_GAME_MAP_PNG  = "img/game_ui/tar2_game_map.png";
		public static String  TAR2_GAME_MAP_JSON = "img/game_ui/tar2_game_map.json";
		
		
		
		/**
		 * AM_WINLOST pairs with WINLOST by base name, like the .am and .png pairs in other
		 * classes.
		 */
		public static String AM_WINLOST = "img/game_ui/winlost.am";
		public static String WINLOST = "img/game_ui/winlost.png";
		

	}

	/**
	 * Declares no members, so it supplies no values; LEVELSELECTVIEW below is likewise empty.
	 */
	public static class GIFTCODEVIEW {
	}

	public static class GIFTPACKAGE {

		/**
		 * Lower-case and not final. CHE_BG, GIFT_CHE_1 to 3 and the NUM_* fields read it as
		 * GIFTPACKAGE.path during initialization. A qualified name compiles even before the
		 * declaration, so if path were moved below them they would read null and become, for
		 * example, "nullgift_che_bg.png". Keeping it first makes CHE_BG
		 * "img/gift_package/gift_che_bg.png".
		 */
		public static String path = "img/gift_package/";

		public static String X_BTN = "img/gift_package/gift_x_btn.png";

		public static String GOUMAI_BTN = "img/gift_package/gift_goumai_btn.png";

		public static String ALLSTARS_BG = "img/gift_package/gift_bg.png";

		public static String SHOUCHONG = "img/gift_package/gift_shouchong.png";

		public static String GIFT_CAR_GOD_BG = "img/gift_package/gift_29che2_bg.png";

		/**
		 * Takes GOUMAI_BTN's value at initialization, as GIFT_CAR_ZHIZUN_BTN does. Both rely on
		 * GOUMAI_BTN being declared above them, since the qualified read would otherwise see null.
		 * A later reassignment of GOUMAI_BTN does not reach them.
		 */
		public static String GIFT_CAR_GOD_BTN = GIFTPACKAGE.GOUMAI_BTN;

		public static String GIFT_CAR_ZHIZUN_BG = "img/gift_package/gift_14che_bg.png";

		public static String GIFT_CAR_ZHIZUN_BTN = GIFTPACKAGE.GOUMAI_BTN;

		public static String CHE_BG = GIFTPACKAGE.path + "gift_che_bg.png";

		public static String GIFT_CHE_1 = GIFTPACKAGE.path + "gift_che_1.png";

		public static String GIFT_CHE_2 = GIFTPACKAGE.path + "gift_che_2.png";

		public static String GIFT_CHE_3 = GIFTPACKAGE.path + "gift_che_3.png";
		//车数图片
		public static String NUM_2 = GIFTPACKAGE.path + "gift_num_2.png";

		public static String NUM_3 = GIFTPACKAGE.path + "gift_num_3.png";

		public static String NUM_5 = GIFTPACKAGE.path + "gift_num_5.png";

		public static String NUM_6 = GIFTPACKAGE.path + "gift_num_6.png";

		public static String NUM_8 = GIFTPACKAGE.path + "gift_num_8.png";

		public static String NUM_15 = GIFTPACKAGE.path + "gift_num_15.png";

		/**
		 * Six entries in the order of the file suffixes 2, 3, 5, 6, 8 and 15, so NUM_CHE[4] is
		 * gift_num_8.png. The index is a position in this list, not the number in the file name.
		 */
		public static String[] NUM_CHE = { NUM_2, NUM_3, NUM_5, NUM_6, NUM_8, NUM_15 };

		public static String CHE10 = "img/gift_package/gift_che10.jpg";

		public static String CHE15 = "img/gift_package/gift_che15.jpg";

		public static String CHE30 = "img/gift_package/gift_che30.jpg";
		
		public static String MANJI_BG = "img/gift_package/manji_bg.jpg";
		
		public static String MANJI_BUY_BTN = "img/gift_package/manji_buy_btn.png";
		
		public static String MANJI_TITLE = "img/gift_package/manji_title.png";
		
		/**
		 * A data table under data/, not the img/gift_package/ directory that every other path here
		 * uses.
		 */
		public static String DATA_BUY_NOTE = "data/buy_win_data.xd";
	}
    
	public static class GOLDCUPVIEW {
		public static String ARCH_BG = "img/gold_cup/arch_bg.png";

		public static String ARCH_BG2 = "img/gold_cup/arch_bg2.png";

		public static String ARCH_BG3 = "img/gold_cup/arch_bg3.png";

		public static String ARCH_GUANG = "img/gold_cup/arch_guang.png";

		public static String ARCH_JIANGBEI = "img/gold_cup/arch_jiangbei.png";

		public static String ARCH_X = "img/gold_cup/arch_x.png";

		public static String ARCH_XINMUBIAO = "img/gold_cup/arch_xinmubiao.png";

		/**
		 * Three entries: index 0 arch_lichengbei, 1 arch_chedui, 2 arch_mingxing.
		 */
		public static String[] CUP_TYPE = { "img/gold_cup/arch_lichengbei.png",
				"img/gold_cup/arch_chedui.png", "img/gold_cup/arch_mingxing.png", };
		public static String ARCH_CUP = "img/gold_cup/arch_cup.png";
		public static String HUODE_BG = "img/gold_cup/huode_bg.png";
		public static String HUODE_GONGXI = "img/gold_cup/huode_gongxi.png";
		public static String HUODE_GUANG = "img/gold_cup/huode_guang.png";
		public static String HUODE_LINGQU_BTN = "img/gold_cup/huode_lingqu_btn.png";
	}

	public static class GOLDTICKET {
		/**
		 * BG and CLOSE_BTN copy COVERVIEW values, so the first use of GOLDTICKET initializes
		 * COVERVIEW as well. KEFU_BTN and BUY_BTN are in turn copied by REMINDBUYGOLDVIEW.
		 */
		public static String BG = COVERVIEW.FENGMIAN_TANKUANG0_BG;
		public static String CLOSE_BTN = COVERVIEW.FENGMIAN_X_BTN;
		public static String KEFU_BTN = "img/ticket_time/remind_kefu_btn.png";
		public static String BUY_BTN = "img/ticket_time/remind_goumai_btn.png";
		/**
		 * PIAOJIA_TEXT and TIME_TEXT hold the same paths as TICKETTIEMVIEW.PIAOJIA and
		 * TICKETTIEMVIEW.TIME_TEXT but are separate literals, so changing one class's value leaves
		 * the other's unchanged.
		 */
		public static String PIAOJIA_TEXT = "img/ticket_time/select_piaojia.png";
		public static String MENPIAOBUZU_TEXT = "img/ticket_time/select_huangjinsai.png";
		public static String TIME_TEXT = "img/ticket_time/select_time_text.png";
		/**
		 * The value names the same file as REMINDBUYGOLDVIEW.REN1 but is a separate field and
		 * does not read it.
		 */
		public static String REN = "img/remind_buy_gold/remind_ren1.png";
	}

	public static class HOMEVIEW {

		

		/**
		 * Non-final paths under img/home/. HOMEVIEW holds only its own literals and reads no other
		 * class during initialization.
		 */
		public static String GAME_GAIZHUANG_TEXT = "img/home/game_gaizhuang_text.png";

		public static String JIDI_BTN_BG = "img/home/jidi_anniu_bg.png";

		public static String JIDI_BACK_BTN = "img/home/jidi_back_btn.png";

		public static String JIDI_CHUFA_TEXT = "img/home/jidi_chufa_text.png";

		public static String JIDI_DUOBAO_TEXT = "img/home/jidi_duobao_text.png";

		public static String JIDI_JIANGBEI_TEXT = "img/home/jidi_jiangbei_text.png";

		public static String JIDI_JIDI_BG = "img/home/jidi_jidi_bg.jpg";
		
		public static String JIDI_CAR_BG = "img/home/jidi_car_bg.png";

		public static String JIDI_JIDIFENGE_BG = "img/home/jidi_jidifenge_bg.png";

		public static String JIDI_MINGXINGCHEDUI_TEXT = "img/home/jidi_mingxingchedui_text.png";

		public static String JIDI_STAR_BG = "img/home/jidi_star_bg.png";

		public static String JIDI_STAR_NONE = "img/home/jidi_ren.png";

		public static String JIDI_HUODONG_BTN = "img/home/jidi_huodong_btn.png";

		public static String JIDI_DAIRENMING = "img/home/jidi_dairenming.png";

		/**
		 * Four entries in the order lvc, lvb, lva, lvs, so index 0 is jidi_lvc_text.png and index
		 * 3 is jidi_lvs_text.png.
		 */
		public static String[] JIDI_GRADE = { "img/home/jidi_lvc_text.png",
				"img/home/jidi_lvb_text.png", "img/home/jidi_lva_text.png",
				"img/home/jidi_lvs_text.png", };
		public static String JIDI_SAICHE_TEX="img/home/jidi_saiche_tex.png";
		/**
		 * AM_LIBAODONGHUA pairs with LIBAODONGHUA by base name. AM_SD1 names jididonghua.am and
		 * has no .png field of that base name in this class.
		 */
		public static String AM_SD1="img/home/jididonghua.am";
		public static String LIBAODONGHUA="img/home/libaodonghua.png";
		public static String AM_LIBAODONGHUA="img/home/libaodonghua.am";
		
	}

	public static class INPUTNAMEVIEW {
		public static String QUEDING_BTN = "img/input_name/user_queding_btn.png";

		public static String SHURU_BG = "img/input_name/user_shuru_bg.png";
	}

	public static class LEVELSELECTVIEW {
		

		
	}

	public static class LITTLELOADINGVIEW {
		public static String LOADING_LOGO = "img/little_loading/loading_logo.png";

		public static String LOADING_NUMBER_TEXT = "img/little_loading/loading_number_text.png";
	}

	public static class LUCKVIEW {
		public static String LUCK_BG = "img/luck/luck_bg.png";
		public static String LUCK_BG3 = "img/luck/luck_bg3.png";

		public static String LUCK_DUOBAO = "img/luck/luck_duobao.png";

		public static String LUCK_GUANG = "img/luck/luck_guang.png";

		public static String LUCK_GUIZE = "img/luck/luck_guize.png";
		public static String LUCK_GUIZE2 = "img/luck/luck_guize2.png";
		public static String LUCK_KAISHI_BTN = "img/luck/luck_kaishi_btn.png";

		public static String LUCK_MIANFEI = "img/luck/luck_mianfei.png";

		public static String LUCK_SHUAXIN_BTN = "img/luck/luck_shuaxin_btn.png";
		/**
		 * SHANGUANG is an .am path although its field name has no AM_ prefix, unlike the .am
		 * fields in most other classes here.
		 */
		public static String SHANGUANG = "img/luck/shanguang.am";
		public static String LUCK_HEI = "img/luck/luck_hei.png";

		public static String LUCK_PUTONG = "img/luck/luck_putong.png";

		public static String LUCK_XUANKUANG = "img/luck/luck_xuankuang.png";

		public static String LUCK_ZHONGJIANG = "img/luck/luck_zhongjiang.png";

		public static String LUCK_JINBI = "img/luck/luck_jinbi.png";

		/**
		 * Three entries: index 0 luck_feidan, 1 luck_jisu, 2 luck_hudun.
		 */
		public static String[] ITEM_PIC = { "img/luck/luck_feidan.png",
				"img/luck/luck_jisu.png", "img/luck/luck_hudun.png", };

		/**
		 * Four separate data tables under data/, apart from the img/luck/ images above.
		 */
		public static String DATA_TEACH_LUCK = "data/teach_lucky_data.xd";
		public static String DATA_ITEM_LUCK = "data/lucky_data.xd";
		public static String DATA_CAR_LUCK = "data/luncky_car_data.xd";
		public static String DATA_ROLE_LUCK = "data/luncky_role_data.xd";
	}

	public static class MODESELECTVIEW {

		public static String HUANGJINSAI_BTN = "img/mode_select/moshi_huangjinsai_btn.png";

		public static String MOSHI_BG = "img/mode_select/moshi_moshi_bg.png";

		public static String ZHENGBASAI_BTN = "img/mode_select/moshi_zhengbasai_btn.png";

		public static String ZHIYESHENGYA_BTN = "img/mode_select/moshi_zhiyeshengya_btn.png";

		public static String SHENGYUMENPIAO_TEXT = "img/mode_select/moshi_shengyumenpiao_text.png";

		public static String DAOJISHI_TEXT = "img/mode_select/moshi_daojishi_text.png";
		
		public static String MOSHI_MOSHI0_BG = "img/mode_select/moshi_moshi0_bg.png";
		
		public static String MOSHI_GUANGBAN_TEX = "img/mode_select/moshi_guangban_tex.png";
		
		public static String MOSHIXUANZE_TXT = "img/mode_select/moshixuanze_txt.png";
		
		public static String MOSHIXUANZE_AM = "img/mode_select/moshixuanze.am";
		
		public static String MOSHIXUANZE_PNG = "img/mode_select/xuanzemoshi.png";
		/**锁*/
		public static String UNLOCK_AM = "img/mode_select/unlock.am";
		public static String UNLOCK_PNG = "img/mode_select/unlock.png";
		//成就赛和金杯赛外发光
		public static String MOSHI_WAIFAGUANG_TEX = "img/mode_select/moshi_waifaguang_tex.png";
	}

	/**
	 * Every field here is static final with a literal value, so all are compile-time constants
	 * inlined into callers when those compile. Writing final static rather than static final makes
	 * no difference.
	 */
	public static class NEW_LOADINGVIEW {
		public static final String LOADING_TIPS = "img/loading/loading_bisai0_text.png";

		public static final String LOADING_TIP_FRAME = "img/loading/loading_bisai0_bg_1.png";

		public static final String LOADING_BG_COMPONENT = "img/loading/loading_bisai1_bg.png";

		public static final String LOADING_BISAI0_BG_1 = "img/loading/loading_bisai0_bg_2.png";

		public static final String LOADING_CAR = "img/loading/loading_car_bg.png";
		
		public static final String LOADING_CAR1= "img/loading/loading_car1_bg.png";

		public static final String LOADING_MAP = "img/loading/loading_loading0_tex.png";

		public static final String LOADING_BAR = "img/loading/loading_jindutiao_bg.png";

		public static final String LOADING_BG = "img/loading/loading_beijing_bg.jpg";

		/**
		 * Holds the same literal as LOADING_BG. Equal string constants are interned, so the two
		 * fields refer to one String object and compare equal even with ==.
		 */
		public static final String LOADING_BG1 = "img/loading/loading_beijing_bg.jpg";

		public static final String LOADING_HEI = "img/loading/loading_hei.png";

		public static final String LOADING_LAN = "img/loading/loading_lan.png";

		public static final String LOADING_YANWU = "img/loading/loading_yanwu_tex.png";

		public static final String LOADING_BAR_HEAD = "img/loading/loading_loading_tex.png";

		public static final String LOADING_NUM_TEXT = "img/loading/loading_number_text.png";

		/**
		 * The ZHUANGJI, TAOTAI, HUANGJIN and JINGSU images each come as a 0 file and a 1 file.
		 */
		public static final String LOADING_ZHUANGJI0 = "img/loading/loading_zhuangji0.png";

		public static final String LOADING_ZHUANGJI1 = "img/loading/loading_zhuangji1.png";

		public static final String LOADING_TAOTAI0 = "img/loading/loading_taotai0.png";

		public static final String LOADING_TAOTAI1 = "img/loading/loading_taotai1.png";

		public static final String LOADING_HUANGJIN0 = "img/loading/loading_huangjin0.png";

		public static final String LOADING_HUANGJIN1 = "img/loading/loading_huangjin1.png";

		public static final String LOADING_JINGSU0 = "img/loading/loading_jingsu0.png";

		public static final String LOADING_JINGSU1 = "img/loading/loading_jingsu1.png";

		public static final String LOADING_COMBAT_BG = "img/loading/loading_bg.png";

		public final static String LOADING_FRAME_VIRTUAL = "img/loading/loading_bisai_tex.png";

		public static final String LOADING_DOWN_BG = "img/loading/loading_down_bg.png";

		public static final String LOADING_SHUZI_TEXT = "img/loading/loading_shuzi_text.png";

		public static final String SHUZHI_TXT = "img/loading/loading_shuzi.png";

		/**
		 * LOADING_AM is loading_loading0.am; LOADING_MAP names loading_loading0_tex.png in the
		 * same directory.
		 */
		public final static String LOADING_AM = "img/loading/loading_loading0.am";

		public final static String LOADING_UP_BG = "img/loading/loading_up_bg.png";

	}

	public static class RANKVIEW {
		public static String BG = "img/rank/paihang_bg.png";

		public static String BG2 = "img/rank/paihang_bg2.png";

		public static String BG3 = "img/rank/paihang_bg3.png";

		public static String MINGCI_TEXT = "img/rank/paihang_mingci_text.png";

		/**
		 * Points into img/summary/, not img/rank/, and holds the same text as
		 * SUMMARY.COMM_1HEISE_TEXT, which SUMMARY builds from its private RES prefix. The two are
		 * independent fields.
		 */
		public static String SHUZI_TEXT = "img/summary/comm_1heise_text.png";
		
		public static String SHUZI_TEXT2 = "img/rank/paihang_shuzi_text2.png";
		
		public static String PAIHUANG_GUANG = "img/rank/paihang_guang.png";
		
        public static String PAIHUANG_CI = "img/rank/paihang-ci.png";
        public static String PAIHANG_GAIMING = "img/rank/paihang_gaiming_btn.png";

	}

	public static class REMINDBUYGOLDVIEW {

		public static String RMB29_TEXT = "img/remind_buy_gold/remind_29_text.png";

		public static String GOLD720000_TEXT = "img/remind_buy_gold/remind_720000_text.png";

		/**
		 * BG, GOUMAI_BTN and KEFU_BTN copy values from COVERVIEW and GOLDTICKET. GOLDTICKET names
		 * the same file as REN1 but does not read it. None of these fields is final, so each copy
		 * is taken once, during class initialization. Later reassignment of the source field does
		 * not reach the copy.
		 */
		public static String BG = COVERVIEW.FENGMIAN_TANKUANG0_BG;

		public static String GOUMAI_BTN = GOLDTICKET.BUY_BTN;
		
		public static String HUOQU_TEXT = "img/remind_buy_gold/remind_huoqu_text.png";

		public static String KEFU_BTN = GOLDTICKET.KEFU_BTN;

		public static String REN1 = "img/remind_buy_gold/remind_ren1.png";

		public static String SHOUCHONG_TEXT = "img/remind_buy_gold/remind_shouchong_text.png";
          
		public static String REMIND_10_TEXT="img/remind_buy_gold/remind_10_txt.png";

		public static String REMIND_15_TEXT="img/remind_buy_gold/remind_15_txt.png";

		public static String REMIND_30_TEXT="img/remind_buy_gold/remind_30_txt.png";

	}

	public static class STORYLAYER {
		public static String DIANJI_BTN = "img/story/duihua_dianji_btn.png";
		/**
		 * AM_DIANJI_BTN is an .am animation in the same img/story/ directory as the DIANJI_BTN
		 * image.
		 */
		public static String AM_DIANJI_BTN = "img/story/dianji.am";

		public static String TIAOGUO_BTN = "img/story/duihua_tiaoguo_btn.png";

		/**
		 * NAME_BOX and CONVERSATION_BOX both hold two entries in the same colour order, hong at
		 * index 0 and lan at index 1, so one index selects a matching name box and dialogue box.
		 */
		public static String[] NAME_BOX = { "img/story/duihua_mingzi_hong_bg.png",
				"img/story/duihua_mingzi_lan_bg.png", };

		public static String[] CONVERSATION_BOX = { "img/story/duihua_hong_bg.png",
				"img/story/duihua_lan_bg.png", };

		/**
		 * Four entries in the order role_2, role_1, role_3, role_4, so ROLE[0] names role_2.png
		 * and ROLE[1] names role_1.png. The index is not the number in the file name.
		 */
		public static String[] ROLE = { "image/story/role_2.png", "image/story/role_1.png",
				"image/story/role_3.png", "image/story/role_4.png", };
	}

	public static class SUMMARY {

		/**
		 * Private and not final. Every SUMMARY path below is RES plus a file name, computed once
		 * at initialization; for example, SUMMARY_WIN_TEXT becomes
		 * "img/summary/summary_win_text.png". RES has to stay first, because a simple-name read
		 * before its declaration does not compile.
		 */
		private static String RES = "img/summary/";

		public static String SUMMARY_JIANGBEI_BG = RES + "summary_jiangbei_bg.png";

		public static String SUMMARY_JIANGBEI0_BG = RES + "summary_jiangbei0_bg.png";

		public static String SUMMARY_NO1_TEXT = RES + "summary_no1_text.png";

		public static String SUMMARY_POHUAI_TEXT = RES + "summary_pohuai_text.png";

		public static String SUMMARY_TAI_TEXT = RES + "summary_tai_text.png";

		public static String SUMMARY_BLACK_BTN = RES + "summary_black_btn.png";

		public static String SUMMARY_JIANGLI_BG = RES + "summary_jiangli_bg.png";

		public static String SUMMARY_JIESUAN0_BG = RES + "summary_jiesuan0_bg.png";

		public static String SUMMARY_JIESUAN1_BG = RES + "summary_jiesuan1_bg.png";

		public static String SUMMARY_LOST_TEXT = RES + "summary_lost_text.png";

		public static String SUMMARY_ORANGE0_BTN = RES + "summary_orange0_btn.png";

		public static String SUMMARY_SAICHE_TEX = RES + "summary_saiche_tex.png";

		public static String SUMMARY_STAR0_BG = RES + "summary_star0_bg.png";

		public static String SUMMARY_TIME_BG = RES + "summary_time_bg.png";

		public static String SUMMARY_TIME_TEXT = RES + "summary_time_text.png";

		public static String SUMMARY_WIN_TEXT = RES + "summary_win_text.png";

		public static String SUMMARY_WINLOST_BG = RES + "summary_winlost_bg.png";

		public static String SUMMARY_XINJILU_TEXT = RES + "summary_xinjilu_text.png";

		public static String SUMMARY_ZAISHIYICI_TEXT = RES + "summary_zaishiyici_text.png";

		public static String COMM_1HEISE_TEXT = RES + "comm_1heise_text.png";

		public static String COMM_1ORANGE19_TEXT = RES + "comm_1orange19_text.png";

		public static String SUMMARY_GAIZHUANGSAICHE_BTN = RES + "summary_gaizhuangsaiche_btn.png";

		public static String SUMMARY_JIANGLI1_BG = RES + "summary_jiangli1_bg.png";

		public static String SUMMARY_JINBI_BG = RES + "summary_jinbi_bg.png";
		public static String SUMMARY_JINDUTIAO0_BG = RES + "summary_jindutiao0_bg.png";

		public static String SUMMARY_JINDUTIAO1_BG = RES + "summary_jindutiao1_bg.png";

		public static String SUMMARY_JIXUKUANGBIAO_TEXT = RES + "summary_jixukuangbiao_text.png";

		public static String SUMMARY_LV_TEXT = RES + "summary_lv_text.png";

		public static String SUMMARY_SHENGWANG_BG = RES + "summary_shengwang_bg.png";

		public static String SUMMARY_XINSAICHE_BTN = RES + "summary_xinsaiche_btn.png";

		public static String SUMMARY_JINBIJIACHENG_TEXT = RES + "summary_jinbijiacheng_text.png";

		public static String SUMMARY_STAR2_BG = RES + "summary_star2_bg.png";

		public static String SUMMARY_STAR1_BG = RES + "summary_star1_bg.png";

		public static String SUMMARY_GOLD_BG = RES + "summary_gold_bg.png";
		/**
		 * EXP_AM and LEVELUP_AM each pair with a .png of the same base name, while JIESUAN_AM has
		 * no jiesuan .png field.
		 */
		public static String JIESUAN_AM=RES+"jiesuan.am";
		public static String EXP_AM=RES+"exp.am";
		public static String EXP_PNG=RES+"exp.png";
		public static String LEVELUP_AM=RES+"levelupup.am";
		public static String LEVELUP_PNG=RES+"levelupup.png";
		//赛车结算
		public static String BISAIJIESUAN_PNG =RES+"bisaijiesuan.png";
		
		public static String BISAIJIESUANANNIU_AM =RES+"bisaijiesuananniu.am";
		//推荐按钮
		public static String SUMMARY_TUIJIANANNIU_TEX =RES+"summary_tuijiananniu_tex.png";
		
		
	}

	/**
	 * PIAOJIA and TIME_TEXT share their values with GOLDTICKET.PIAOJIA_TEXT and
	 * GOLDTICKET.TIME_TEXT; PIAOJIA2 has no counterpart there.
	 */
	public static class TICKETTIEMVIEW {
		public static String BG = "img/ticket_time/select_bg.png";

		public static String PIAOJIA = "img/ticket_time/select_piaojia.png";

		public static String PIAOJIA2 = "img/ticket_time/select_piaojia2.png";

		public static String TIME_TEXT = "img/ticket_time/select_time_text.png";

	}

	public static class UPGRADEVIEW {

		/**
		 * Only CHENGGONG_AM and CHENGGONG_PNG are built from path. The CARPORT_* fields write the
		 * same directory out in full, so changing path moves those two only.
		 */
		public static String path = "img/upgrade/";
		public static String CARPORT_BG = "img/upgrade/carport_bg.png";

		public static String CARPORT_CKX_TEXT = "img/upgrade/carport_ckx_text.png";

		public static String CARPORT_DQSD_TEXT = "img/upgrade/carport_dqsd_text.png";

		public static String CARPORT_GAIZHUANG_BTN = "img/upgrade/carport_gaizhuang_btn.png";

		public static String CARPORT_GMJIAGE_TEXT = "img/upgrade/carport_gzjiage_text.png";

		public static String CARPORT_GOUMAI_BTN = "img/upgrade/carport_goumai_btn.png";

		public static String CARPORT_GZJIAGE_TEXT = "img/upgrade/carport_gzjiage_text.png";

		public static String CARPORT_HEI_BG = "img/upgrade/carport_hei_bg.png";

		public static String CARPORT_JIAGE_TEXT = "img/upgrade/carport_jiage_text.png";

		public static String CARPORT_JIANTOU = "img/upgrade/carport_jiantou.png";

		public static String CARPORT_JIANTOU2 = "img/upgrade/carport_jiantou2.png";

		public static String CARPORT_JINBI = "img/upgrade/carport_jinbi.png";

		public static String CARPORT_JSD_TEXT = "img/upgrade/carport_jsd_text.png";

		public static String CARPORT_LUNTAI_TEXT = "img/upgrade/carport_luntai_text.png";

		public static String CARPORT_LUNTAI2 = "img/upgrade/carport_luntai2.png";

		public static String CARPORT_PAIQIGUAN_TEXT = "img/upgrade/carport_paiqiguan_text.png";

		public static String CARPORT_PAIQIGUAN2 = "img/upgrade/carport_paiqiguan2.png";

		public static String CARPORT_SHUXING = "img/upgrade/carport_shuxing.png";

		public static String CARPORT_SHUXING2 = "img/upgrade/carport_shuxing2.png";

		public static String CARPORT_WEIXUAN_BG = "img/upgrade/carport_weixuan_bg.png";

		public static String CARPORT_XING = "img/upgrade/carport_xing.png";

		public static String CARPORT_XING2 = "img/upgrade/carport_xing2.png";

		public static String CARPORT_XUANDIAO_TEXT = "img/upgrade/carport_xuandiao_text.png";

		public static String CARPORT_XUANDIAO2 = "img/upgrade/carport_xuandiao2.png";

		public static String CARPORT_XUANZHONG_BG = "img/upgrade/carport_xuanzhong_bg.png";

		public static String CARPORT_YINQING_TEXT = "img/upgrade/carport_yinqing_text.png";

		public static String CARPORT_YINQING2 = "img/upgrade/carport_yinqing2.png";

		public static String CARPORT_ZGS_TEXT = "img/upgrade/carport_zgs_text.png";

		public static String CARPORT_MAX_BG = "img/upgrade/carport_max_bg.png";
		public static String CARPORT_MANJI = "img/upgrade/carport_manji.png";
		public static String CARPORT_RMB = "img/upgrade/carport_rmb.png";
		public static String CARPORT_YUAN = "img/upgrade/carport_yuan.png";
		public static String CARPORT_GAIZHUANG = "img/upgrade/carport_gaizhuang.png";
		public static String CARPORT_JINDUTIAO = "img/upgrade/carport_jindutiao.png";
		public static String CARPORT_LUNTAI3 = "img/upgrade/carport_luntai3.png";
		public static String CARPORT_PAIQIGUAN3 = "img/upgrade/carport_paiqiguan3.png";
		public static String CARPORT_XUANDIAO3 = "img/upgrade/carport_xuandiao3.png";
		public static String CARPORT_YINQING3 = "img/upgrade/carport_yinqing3.png";
		public static String CARPORT_TISHI_TEXT="img/upgrade/carport_tishi_text.png";
		public static String AM_JINDUTIAO="img/upgrade/jindutiao.am";
		//Chenggong
		public static String CHENGGONG_AM=path+"chenggong.am";
		public static String CHENGGONG_PNG=path+"carport_chenggong.png";
		public static String CARPORT_CHEMING_BG = "img/upgrade/carport_cheming_bg.png";
		public static String AM_HUANCHE = "img/upgrade/huanche.am";
		/**
		 * Four colours, one per attribute index 0 to 3, written as 24-bit RGB with the top byte
		 * zero: 0x91FF24 has red 0x91, green 0xFF and blue 0x24. The array has the same length as
		 * ATTR_NAME_PATH, so index i gives a name image and its colour.
		 */
		public static int []ATTR_COLOR = new int[]{
			   0x91FF24 ,0x24CEFF,0xFF2424,0xFF7B24 // 颜色
			};
		/**
		 * Built by qualified reads of four CARPORT_*_TEXT fields declared higher up, in the order
		 * zgs, dqsd, jsd, ckx. A qualified read compiles even before the declaration, so moving
		 * those fields below this line would leave null entries here.
		 */
		public static String []ATTR_NAME_PATH = new String[]{
			UPGRADEVIEW.CARPORT_ZGS_TEXT,UPGRADEVIEW.CARPORT_DQSD_TEXT,UPGRADEVIEW.CARPORT_JSD_TEXT,UPGRADEVIEW.CARPORT_CKX_TEXT  // 属性名字
		};
		/**
		 * CAR_PARTS, CAR_PARTS_LIGHT and CAR_PARTS_NAME list the parts in the same order (yinqing,
		 * luntai, paiqiguan, xuandiao), so one index picks a part's plain image, lit image and
		 * name image. Any reordering has to be applied to all three. The array references are
		 * final, but their elements can still be replaced.
		 */
		public static final String[] CAR_PARTS = new String[] { UPGRADEVIEW.CARPORT_YINQING2,
				UPGRADEVIEW.CARPORT_LUNTAI2, UPGRADEVIEW.CARPORT_PAIQIGUAN2,
				UPGRADEVIEW.CARPORT_XUANDIAO2, };

		public static final String[] CAR_PARTS_LIGHT = new String[] { UPGRADEVIEW.CARPORT_YINQING3,
				UPGRADEVIEW.CARPORT_LUNTAI3, UPGRADEVIEW.CARPORT_PAIQIGUAN3,
				UPGRADEVIEW.CARPORT_XUANDIAO3, };

		public static final String[] CAR_PARTS_NAME = new String[] {
				UPGRADEVIEW.CARPORT_YINQING_TEXT, UPGRADEVIEW.CARPORT_LUNTAI_TEXT,
				UPGRADEVIEW.CARPORT_PAIQIGUAN_TEXT, UPGRADEVIEW.CARPORT_XUANDIAO_TEXT, };

	}

	/**
	 * All fields are final literals, so compile-time constants inlined into callers. Each .ser
	 * model here has a texture field beside it: BALL, BOX, STAGEPOINT, STAGEPOINT_JIANTOU and
	 * BALL_EFFECT.
	 */
	public static class Select3DModel {
		public static final String SELECT_GUANKABEIJI_BG = "img/3d_select/select_guankabeidi_bg.png";
		public static final String SELECT_JINRUYOUXI = "img/3d_select/select_jinruyouxi_bg.png";
		public static final String SELECT_FANHUI_TEXT = "img/3d_select/select_fanhui_text.png";
		public static final String SELECT_MUBIAO_TEXT = "img/3d_select/select_mubiao_text.png";
		public static final String SELECT_NEXT0_BG = "img/3d_select/select_next0_bg.png";
		public static final String SELECT_ZIGUANG = "img/3d_select/select_ziguang.png";
		public static final String SELECT_XUANGUAN0_BG = "img/3d_select/select_xuanguan0_bg.png";
		public static final String SELECT_XUANGUAN_BG = "img/3d_select/select_xuanguan_bg.png";
		public static final String SELECT_GUANKAGUANG0_BG = "img/3d_select/select_guankaguang0_bg.png";
		public static final String SELECT_GUANKAGUANG1_BG = "img/3d_select/select_guankaguang1_bg.png";
		public static final String SELECT_GUANKAGUANG2_BG = "img/3d_select/select_guankaguang2_bg.png";
		public static final String SELECT_GUANKAGUANG3_BG = "img/3d_select/select_guankaguang3_bg.png";
		public static final String SELECT_GUANKAGUANG4_BG = "img/3d_select/select_guankaguang4_bg.png";
		public static final String LVGUANG="img/3d_select/lvguang.png";
		public static final String SELECT3D_SHUZI="img/3d_select/select3d_shuzi.png";
		public static final String SELECT_GUANKAHEI_BG_STRING = "img/3d_select/select_guankahei_bg.png";
		public static final String SELECT_GUANKASHU_BG = "img/3d_select/select_guankashu_bg.png";

		public static final String BALL_TEXT = "img/3d_select/ball_text.jpg";

		public static final String BALL_OBJ = "img/3d_select/ball3.ser";
		
		public static final String BOX_TEXT = "img/3d_select/box_text.jpg";
		
		public static final String BOX_OBJ = "img/3d_select/di.ser";
		
		public static final String STAGEPOINT_TEXT = "img/3d_select/stagepoint_text.png";

		public static final String STAGEPOINT_OBJ = "img/3d_select/pick2.ser";
		
		public static final String STAGEPOINT_JIANTOU_TEXT = "img/3d_select/stagepoint_jiantou.png";

		public static final String STAGEPOINT_JIANTOU_OBJ = "img/3d_select/jiantou1.ser";
		

		
		
		public static final String BALL_EFFECT_TEXT = "img/3d_select/ball_effect.png";

		public static final String BALL_EFFECT_OBJ = "img/3d_select/ball34.ser";
		
		public static final String TEACH_DONGHUA_3_PNG = "img/3d_select/teach_donghua_3.png";
		/**
		 * TEACH_DONGHUA_3_PNG and TEACH_DONGHUA_3_AM share a base name; the other teach_donghua
		 * pairs sit in GameTeachRes under img/teach/.
		 */
		public static final String TEACH_DONGHUA_3_AM = "img/3d_select/teach_donghua_3.am";
		//点击区域
		public static final String XUANGUAN_AM = "img/3d_select/xuanguan.am";
	}

	public static class UIMessage {
		/**
		 * HOME_BASE is 0x01000000 (16,777,216). The ids built on it add 1 to 0x0C, giving
		 * 16,777,217 to 16,777,228. It is private, so only this class builds values on it.
		 */
		private static final int HOME_BASE = 0x01000000;
		public static final int HOME_GOTO_UPGRADE = HOME_BASE + 1;
		public static final int HOME_GOTO_BASE = HOME_BASE + 2;
		public static final int HOME_GOTO_SELECT = HOME_BASE + 3;
		public static final int HOME_GOTO_FREE_MODE = HOME_BASE + 4;
		public static final int HOME_GOTO_VIEW_MODE = HOME_BASE + 5;
		public static final int HOME_GOTO_DRIVER_SELECT = HOME_BASE + 6;
		public static final int HOME_GOTO_DRIVER_FIRST = HOME_BASE + 7;
		public static final int HOME_GOTO_MODE_SELECT = HOME_BASE + 8;
		public static final int HOME_GOTO_SELECT_3D = HOME_BASE + 9;

		/**
		 * LUCK_GOTO_DRIVER_SELECT sits in the HOME_BASE range although its name starts with LUCK.
		 * It continues the sequence at 0x0100000A, followed by 0x0B and 0x0C.
		 */
		public static final int LUCK_GOTO_DRIVER_SELECT = HOME_BASE + 0x0A;
        public static final int HOME_GOTO_COMBAT_SELECT = HOME_BASE + 0x0B;
        public static final int HOME_CAR_VIEW_3D_TOUCH = HOME_BASE + 0x0C;

		/**
		 * 3 * 0x01000000 = 0x03000000 (50,331,648), and the SELECT3D_* values below add 1 to 9. No
		 * base equal to 2 * HOME_BASE is defined here; that value, 0x02000000, is STORY_MASK_FLAG.
		 */
		public static final int SELECT3D_BASE = HOME_BASE * 3;

		/**
		 * 4 * 0x01000000 = 0x04000000 (67,108,864), so the two SUMMARY ids are 0x04000001 and
		 * 0x04000002. All of these products fit easily in an int.
		 */
		public static final int SUMMARY_GOTO_BASE = HOME_BASE * 4;
		public static final int SUMMARY_GOTO_MODELSELECT = SUMMARY_GOTO_BASE + 1;
		public static final int SUMMARY_GOTO_COMBAT = SUMMARY_GOTO_BASE + 2;

		/**
		 * Small ids 1 to 14, each used once and far below every base value, so they never equal a
		 * HOME, SELECT3D or SUMMARY id.
		 */
		public static final int GAME_OVER_MSG = 1;
		public static final int GAME_RESTART_MSG = 2;

		public static final int GAME_LOADING_PROGRESS = 3;
		public static final int GAME_LOADING_FINISH = 4;

		public static final int GAME_PAUSE_MSG = 5;
		public static final int GAME_PAUSE_GOON = 6;
		public static final int GAME_BUYITEM_MSG = 7;
		public static final int GAME_GIVEUPGAME = 8;
		public static final int GAME_SHOWEND = 9;
		public static final int GAME_SHOWTEACH = 10;

		public static final int GAME_USEITEM = 11;
        public static final int GAME_CHANGEOPERATION = 12;
        
        public static final int GAME_PAUSE_2D = 13;
        public static final int GAME_RESUME_2D = 14;
        
		// 剧情相关
		public final static int STORY_MASK_FLAG = 1 << 25;

		/**
		 * Each SELECT3D id has bits 24 and 25 set, because 0x03000000 is 0x01000000 | 0x02000000.
		 * So (SELECT3D_STAGE_LEFT & STORY_MASK_FLAG) != 0 is true for all nine, while the HOME_*,
		 * SUMMARY_* and 1 to 14 ids have bit 25 clear.
		 */
		public static final int SELECT3D_STAGE_LEFT = SELECT3D_BASE + 1;
		public static final int SELECT3D_STAGE_RIGHT = SELECT3D_BASE + 2;
		public static final int SELECT3D_STAGE_3D_TELL_UI = SELECT3D_BASE + 3;
		public static final int SELECT3D_STAGE_3D_ROTATE_BEGIN = SELECT3D_BASE + 4;
		public static final int SELECT3D_STAGE_3D_ROTATE_END = SELECT3D_BASE + 5;
		public static final int SELECT3D_STAGE_CROSSNOWSTAGE = SELECT3D_BASE + 6;
		public static final int SELECT3D_STAGE_2DUI_INIT_FINISH = SELECT3D_BASE + 7;
		public static final int SELECT3D_STAGE_EXIT3D = SELECT3D_BASE + 8;
		public static final int SELECT3D_STAGE_GOTOHOME = SELECT3D_BASE + 9;

	}
	
	/**
	 * All fields are final sound paths: voices and effects under tar2_sound/, music under
	 * tar2_bgm/, gathered into one array by PRELOAD_LIST.
	 */
	public static class SoundList {

		/////// VOICE//////////

		public static final String VIOCE_UP = "tar2_sound/vioce_up.ogg";
		public static final String VOICE_LOST = "tar2_sound/voice_lost.ogg";
		public static final String VOICE_WIN = "tar2_sound/voice_win.ogg";
		public static final String VOICE_BOOM = "tar2_sound/voice_boom.ogg";
		public static final String VOICE_DRIFT = "tar2_sound/voice_drift.ogg";
		
		public static final String VOICE_GOLD = "tar2_sound/voice_gold.ogg";

		public static final String VOICE_DOWN_2 = "tar2_sound/voice_down_2.ogg";

		public static final String VOICE_BASIC = "tar2_sound/voice_basic.ogg";

		public static final String VOICE_KEEPGO = "tar2_sound/voice_keepgo.ogg";

		public static final String VOICE_CON = "tar2_sound/voice_con.ogg";

		public static final String VOICE_RAN = "tar2_sound/voice_ran.ogg";

		public static final String VOICE_MIS = "tar2_sound/voice_mis.ogg";

		public static final String VOICE_TEAM = "tar2_sound/voice_team.ogg";

		public static final String VOICE_RAN3 = "tar2_sound/voice_ran3.ogg";

		public static final String VOICE_RAN2 = "tar2_sound/voice_ran2.ogg";

		public static final String VOICE_DOWN_1 = "tar2_sound/voice_down_1.ogg";

		public static final String VOICE_WEL = "tar2_sound/voice_wel.ogg";

		public static final String VOICE_READY = "tar2_sound/voice_ready.ogg";

		public static final String VOICE_GO = "tar2_sound/voice_go.ogg";

		public static final String VOICE_SIGN = "tar2_sound/voice_sign.ogg";

		public static final String VOICE_GOOD = "tar2_sound/voice_good.ogg";

		public static final String VOICE_FINISH = "tar2_sound/voice_finish.ogg";
		
		

		//////////// SOUND ///////////////

		public static final String SND_GAME_HIT_LIGHTNING = "tar2_sound/game_hit_lightning.ogg";
		/**
		 * These two and SND_GAME_HIT_LIGHTNING above are full literals rather than built from
		 * TAR2_PATH, which is declared later; a simple-name read of TAR2_PATH here would not
		 * compile.
		 */
		public static final String SND_GAME_ITEM_MISSILE = "tar2_sound/game_item_missile.ogg";
		public static final String SND_POWERUP = "tar2_sound/remake_powerup.ogg";

		
		
		
		
		
		
		/**
		 * TAR2_PATH is final with a literal value, so TAR2_PATH + "main_start.ogg" and the like
		 * are constant expressions. MAIN_START is the compile-time constant
		 * "tar2_sound/main_start.ogg", not a value computed when the class initializes.
		 */
		public static final String TAR2_PATH = "tar2_sound/";
		
		public static final String MAIN_START = TAR2_PATH+"main_start.ogg";
		
		
		/**
		 * This group's file names start with a capital G, as in Game_button_2.ogg, while
		 * game_item_shield.ogg below and the earlier literals are lower case. Each string has to
		 * match its stored file's case wherever lookup is case-sensitive.
		 */
		public static final String GAME_BUTTON_2 = TAR2_PATH+"Game_button_2.ogg";
		public static final String GAME_COIN = TAR2_PATH+"Game_coin.ogg";
		public static final String  GAME_COMMONGAIN = TAR2_PATH+"Game_commongain.ogg";
		public static final String GAME_ITEM = TAR2_PATH+"Game_item.ogg";
		public static final String GAME_LEVEL = TAR2_PATH+"Game_level.ogg";
		public static final String GAME_PARTCHEOOSE = TAR2_PATH+"Game_partchoose.ogg";
		
		public static final String GAME_PARTUPGRADE = TAR2_PATH+"Game_partupgrade.ogg";
		public static final String GAME_ROCKETIMPACT = TAR2_PATH+"Game_rocketimpact.ogg";
		public static final String GAME_ROCKETLAUNCHER = TAR2_PATH+"Game_rocketlauncher.ogg";
		public static final String GAME_SHIELDFORM = TAR2_PATH +"Game_shieldform.ogg";
		public static final String  GAME_SHINING = TAR2_PATH+"Game_shining.ogg";
		public static final String  GAME_SPECIALGAIN = TAR2_PATH+"Game_specialgain.ogg";
		public static final String  GAME_START = TAR2_PATH+"Game_start.ogg";
		public static final String GAME_THUNDER = TAR2_PATH+"Game_thunder.ogg";
		public static final String GAME_WARN = TAR2_PATH+"Game_warn.ogg";
		public static final String GAME_CRUSH =TAR2_PATH+"Game_crush.ogg";
		
		public static final String GAME_DRIFT = TAR2_PATH+"Game_drift.ogg";
		public static final String GAME_RUN = TAR2_PATH+"Game_run.ogg";
		public static final String GAME_SPEEDUP = TAR2_PATH+"Game_speedup.ogg";
		public static final String GAME_BEYOND = TAR2_PATH+"Game_beyond.ogg";
		public static final String GAME_JUDGE_1 = TAR2_PATH+"Game_judge_1.ogg";
		public static final String GAME_JUDGE_2 = TAR2_PATH+"Game_judge_2.ogg";
		public static final String GAME_JUDGE_3 = TAR2_PATH+"Game_judge_3.ogg";
		
		public static final String  GAME_ITEM_SHIELD = TAR2_PATH+"game_item_shield.ogg";

		
		
		/**
		 * 53 entries: the three SND_* paths and GAME_ITEM_SHIELD, all 22 voices, MAIN_START, the
		 * 23 Game_* effects and the three music tracks. Every sound path field in this class
		 * except TAR2_PATH appears exactly once, and a new sound field is absent from the list
		 * until it is added here. The array is not final, so both the reference and its elements
		 * can be replaced at runtime.
		 */
		public static String[] PRELOAD_LIST = { SND_GAME_HIT_LIGHTNING, SND_GAME_ITEM_MISSILE,
				SND_POWERUP, GAME_ITEM_SHIELD,

				VOICE_GOOD, VOICE_SIGN, VOICE_READY, VOICE_GO, VOICE_DOWN_1, VOICE_WEL,
				VOICE_DOWN_2, VOICE_BOOM, VOICE_BASIC, VOICE_WIN, VOICE_FINISH, VOICE_DRIFT, VOICE_LOST,
				VOICE_KEEPGO, VOICE_RAN, VOICE_CON, VOICE_MIS,VOICE_TEAM,
				VOICE_GOLD,VIOCE_UP,VOICE_RAN3,VOICE_RAN2,
				
				
				MAIN_START,
				
				GAME_BUTTON_2,GAME_COIN,GAME_COMMONGAIN,
				GAME_ITEM,GAME_LEVEL,GAME_PARTCHEOOSE,GAME_PARTUPGRADE,GAME_ROCKETIMPACT,GAME_ROCKETLAUNCHER,
				GAME_SHIELDFORM,GAME_SHINING,GAME_SPECIALGAIN,GAME_START,GAME_THUNDER,GAME_WARN,GAME_CRUSH, 
				GAME_DRIFT,GAME_RUN,GAME_SPEEDUP,
				GAME_BEYOND,GAME_JUDGE_1,GAME_JUDGE_2,GAME_JUDGE_3,
				
				
                SoundList.MUSIC_GAME_1,SoundList.MUSIC_GAME_2,SoundList.MUSIC_MENU
		};
		
		
		
		/**
		 * PRELOAD_LIST above reads these through qualified names such as SoundList.MUSIC_GAME_1,
		 * which compile despite coming before this declaration. As compile-time constants their
		 * text is copied into that initializer, so the list gets the paths. If they were made
		 * non-final, they would still be null when PRELOAD_LIST is built, and it would hold three
		 * nulls.
		 */
		public static final String MUSIC_GAME_1 = "tar2_bgm/Music_game_1.ogg";
		public static final String MUSIC_GAME_2 = "tar2_bgm/Music_game_2.ogg";
	
		
		public static final String MUSIC_MENU = "tar2_bgm/Music_menu.ogg";
		
		
	}

}
