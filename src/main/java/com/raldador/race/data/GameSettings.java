/*
 * Holds one shared set of game options and the current screen state, plus a table of tip records
 * read once from a data file. instance() builds the object on its first call. The constructor
 * reads every record of the tips table into a SparseArray keyed by ID, and getStoryTips later
 * looks tips up there. saveState and restoreState keep a single previous state, so a second save
 * overwrites the first.
 */
package com.raldador.race.data;

import android.util.SparseArray;

import com.raldador.tar2.data.StoryInfo;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

/**
 * 一些游戏设置...
 */
public class GameSettings {
	
	public static final int STATE_SPLASH = -1;
	public static final int STATE_MAIN_MENU = 0;
	public static final int STATE_SELECT_CAR = 1;
	public static final int STATE_SELECT_SCENE = 2;
	public static final int STATE_LOADING = 3;
	public static final int STATE_INGAME = 4;
	public static final int STATE_HELP = 5;
	public static final int STATE_SETTINGS = 6;
	public static final int STATE_SHOP = 9;
	
	public static final int VIEW_CAR_FOLLOW = 0;
	public static final int VIEW_DRIVER = 1;
	
	public static final int MUSIC_ON = 0;
	public static final int MUSIC_OFF = 1;
	public static final int SOUND_ON = 2;
	public static final int SOUND_OFF = 3;
	
	public static final int CONTROL_TOUCH = 1;
	public static final int CONTROL_SENSOR = 2;
	
	private static GameSettings instance = null;
	
	private int state = STATE_MAIN_MENU;
	/**
	 * Field initializers run before the constructor body, so statePrev starts as STATE_MAIN_MENU
	 * (0), not STATE_SPLASH. A restoreState with no earlier saveState therefore returns to the
	 * main menu.
	 */
	private int statePrev = state;
	private int viewMode = VIEW_CAR_FOLLOW;
	private int music = MUSIC_ON;
	private int sound = SOUND_ON;
	private int controlMode = CONTROL_TOUCH;

	private SparseArray<StoryInfo> tips_map = null;  // 信息tips
	
	private GameSettings() {
		this.setState(STATE_SPLASH);
		this.setViewMode(VIEW_CAR_FOLLOW);
		this.setMusic(MUSIC_ON);
		this.setSound(SOUND_ON);
		this.setControlMode(CONTROL_TOUCH);
		
		// tips 表
		XDReader reader = XDReader.create("data/gift_note_data.xd");
		// When the table can't be opened, tips_map stays null and every getStoryTips call returns
		// null.
		if (reader == null) {
			Debug.loge("RACE_GAME_DATA", "没表");
		} else {
			int rc = reader.getRecordCount();
			tips_map = new SparseArray<StoryInfo>(rc);
			for (int i = 0; i < rc; i++) {
				// A StoryInfo is built from the same reader once per record. SparseArray.append
				// with a key that is already present replaces the earlier entry.
				StoryInfo tips = new StoryInfo(reader);
				tips_map.append(tips.getID(), tips);
			}
		}
	}
	
	public static GameSettings instance() {
		if (instance == null) {
			instance = new GameSettings();
		}
		return instance;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public int getMusic() {
		return music;
	}

	public void setMusic(int music) {
		this.music = music;
	}

	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public int getControlMode() {
		return controlMode;
	}

	public void setControlMode(int controlMode) {
		this.controlMode = controlMode;
	}

	public void saveState() {
		this.statePrev = this.state;
	}
	
	public void restoreState() {
		this.state = this.statePrev;
	}
	
	public StoryInfo getStoryTips(int id) {
		if (tips_map != null) {
			return tips_map.get(id);
		} else {
			return null;
		}
	}

}//endclass: GameSettings
