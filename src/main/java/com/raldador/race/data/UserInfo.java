/*
 * Mutable record of a player's rank, name, reputation and avatar number; copy() builds a new
 * instance from the same four values, and needEditInfo() reports whether the name still has to be
 * filled in.
 */
package com.raldador.race.data;

public class UserInfo {
	private int i_rank = -1;// 级别
	private String str_name = "";// 用户名
	private int i_reputation = 0;// 声望
	private int i_avatar = 0;

	public UserInfo(){};
	
	public UserInfo(int i_rank, String str_name, int i_reputation, int i_avatar) {
		super();
		this.i_rank = i_rank;
		this.str_name = str_name;
		this.i_reputation = i_reputation;
		this.i_avatar = i_avatar;
	}
	
	public UserInfo copy(){
		return new UserInfo(i_rank, str_name, i_reputation, i_avatar);
	}

	public int getAvatar() {
		return i_avatar;
	}

	public int getRank() {
		return i_rank;
	}

	public int getReputation() {
		return i_reputation;
	}

	public String getUserName() {
		return str_name;
	}

	
	/**
	 * True for a null name, an empty one, or one of spaces only such as "  ", since trim() leaves
	 * length 0.
	 */
	public boolean needEditInfo() {
		return str_name == null || str_name.trim().length() == 0;
	}

	public void setAvator(int i_avatar) {
		this.i_avatar = i_avatar;
	}

	public void setUserName(String str_name) {
		this.str_name = str_name;
	}
}
