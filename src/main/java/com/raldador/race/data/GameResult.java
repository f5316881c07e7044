/*
 * Carries the outcome of one race as public fields. level, both rank fields, car_id and
 * superstar_exp start at -1.
 */
package com.raldador.race.data;

import com.raldador.tar2.data.AwardInfo;

public class GameResult {
	public int rank;
	public int gold;
	public int score;
	public long timeMs;
	public boolean showBeyond = false;
	public boolean newRecord;
	public int gameMode;
	public int goldMult;
	public int level = -1;
	public boolean is_first_pass = false;
	public int level_rank = -1;
	public int level_rank_old = -1;
	public int car_id = -1;
	public AwardInfo [] awards = null;
	public int superstar_exp = -1;
	public int superstar_flower  = 0;
	public int npcdestroyNum = 0;
	
	public boolean success;
	
	/**
	 * Fills only the fields passed in. success stays false, and every other field keeps its
	 * initial value.
	 */
	public static GameResult getMsgSuccess(long time, int r, int g, boolean beyond, boolean newRecord, int score,
			boolean is_first_pass){
		GameResult result = new GameResult();
		result.rank = g;
		result.gold = r;
		result.timeMs = time;
		result.showBeyond = beyond;
		result.newRecord = newRecord;
		result.score = score;
		result.is_first_pass = is_first_pass;
		return result;
	}
	
	public void setLevel(int level){
		this.level = level;
	}
}
