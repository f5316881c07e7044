/*
 * Holds a challenge score that community implementations read in submitChallengeScore.
 */
package com.brivotor.lib.community;

public class A5ChallengeScoreData {
	private long score;

	public A5ChallengeScoreData(long score) {
		this.score = score;
	}

	protected long getScore(){
		return score;
	}
}
