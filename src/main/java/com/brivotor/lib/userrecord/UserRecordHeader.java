/*
 * Identity fields shared by every record. getContent writes six key=value; pairs in a fixed order:
 * uid, num, gid, ver, op and dpi.
 */
package com.brivotor.lib.userrecord;

public class UserRecordHeader {
	private String userID = "";                            //用户ID
	private String lineNum = "";                           //用户手机号
	private String gameID = ""; // GAME ID
	private int version = 0; // VER ID
	/**
	 * Filled from the operate value cast to byte, so values above 127 wrap to negative numbers in
	 * the output.
	 */
	private byte opType;
	private String dpi;

	public String getContent() {
		StringBuffer sb = new StringBuffer();
		sb.append("uid");
		sb.append('=');
		sb.append(userID);
		sb.append(';');
		sb.append("num");
		sb.append('=');
		sb.append(lineNum);
		sb.append(';');
		sb.append("gid");
		sb.append('=');
		sb.append(gameID);
		sb.append(';');
		sb.append("ver");
		sb.append('=');
		sb.append(version);
		sb.append(';');
		sb.append("op");
		sb.append('=');
		sb.append(opType);
		sb.append(';');
		sb.append("dpi");
		sb.append('=');
		// dpi has no default, so an unset dpi is written as "null".
		sb.append(dpi);
		sb.append(';');
		return sb.toString();
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setLineNum(String lineNum) {
		this.lineNum = lineNum;
	}

	public void setGameID(String gameID) {
		this.gameID = gameID;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setOpType(byte opType) {
		this.opType = opType;
	}

	public void setDpi(String dpi) {
		this.dpi = dpi;
	}

}
