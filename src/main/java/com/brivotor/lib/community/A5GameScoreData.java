/*
 * Pairs a score with a rank id; the one-argument constructor uses DEFAULTTYPE, the only rank id
 * that A5CtSnsCommunity submits.
 */
package com.brivotor.lib.community;

public class A5GameScoreData {
	public static final String DEFAULTTYPE = "0";
	
	private String rankId;
	private long score;
	
	public A5GameScoreData(long score){
		this.score = score;
		this.rankId = DEFAULTTYPE;
	}

	public A5GameScoreData(String rankId, long score) {
		this.score = score;
		this.rankId = rankId;
	}

	protected String getRankId(){
		return rankId;
	}
	
	protected long getScore(){
		return score;
	}
}
