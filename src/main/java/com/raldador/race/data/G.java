package com.raldador.race.data;

/**
 * Game-wide constants.
 */
public class G {
	/** The 2D interface works in 854x480 game units whatever the screen. */
	public static final int DEFAULT_SCREEN_WIDTH = 854;
	/**
	 * With the width, this is the 854x480 layout space; scale factors are the screen size divided
	 * by these.
	 */
	public static final int DEFAULT_SCREEN_HEIGHT = 480;

	/**
	 * Start grid: {distance along the road, lateral position as a fraction of roadHalfWidth}.
	 * Slot 0 is the player, slots 1.. the opponents in list order.
	 */
	public static final float[][] CAR_START_POS = {
		{0f, 0f},
		{8f, -0.5f}, {8f, 0.5f},
		{16f, -0.5f}, {16f, 0.5f},
		{24f, -0.5f}, {24f, 0.5f},
		{32f, -0.5f}, {32f, 0.5f},
	};

	/** Drift distances, ascending, that reach award levels 0, 1 and 2. */
	public static final float[] GAME_DRIFT_AWARD_DIST = {20f, 50f, 100f};
}
