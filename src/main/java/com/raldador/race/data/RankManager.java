package com.raldador.race.data;

/**
 * The player's place in the global rank list, from the total score of all levels.
 */
public class RankManager {
	/** The list holds this many players; a score of 0 is last. */
	private static final int RANK_LAST = 100000;
	/** The score that halves the rank. */
	private static final float SCORE_HALF = 2000f;

	/**
	 * 1 is the best; a higher score never gives a worse rank.
	 */
	public static int getRank(int totalScore) {
		// This uses float division: a score of 2000 gives 50000, and 6000 gives 25000.
		int rank = Math.round(RANK_LAST / (1 + totalScore / SCORE_HALF));
		// The clamp keeps the result within 1..RANK_LAST.
		return Math.max(1, Math.min(RANK_LAST, rank));
	}
}
