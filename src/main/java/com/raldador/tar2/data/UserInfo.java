/*
 * Holds a player's name, grade, and rank for a ranking entry. Game count and win percent are set
 * separately after creation.
 */
package com.raldador.tar2.data;

public class UserInfo {
	public String str_name = "";
	private int i_grade = 0;
	/**
	 * Stays -1 unless the object is made through create.
	 */
	private int i_rank = -1;
	private int i_game_count = 0;
	private int i_win_percent = 0;

	/**
	 * Only rank, name and grade are set here, so game count and win percent stay 0 until their
	 * setters are called.
	 */
	public static UserInfo create(int rank, String name, int grade) {
		UserInfo ui = new UserInfo();
		ui.i_rank = rank;
		ui.str_name = name;
		ui.i_grade = grade;
		return ui;
	}

	public int getGrade() {
		return i_grade;
	}

	public int getRank() {
		return i_rank;
	}

	public int getGameCount() {
		return i_game_count;
	}

	public int getWinPercent() {
		return i_win_percent;
	}

	public void setGameCount(int count) {
		i_game_count = count;
	}

	public void setWinPercent(int percent) {
		i_win_percent = percent;
	}

}
