package a5game.common;

import java.util.LinkedList;

/**
 * Shared view values and the touch queue: the view fills the queue on the UI thread, the game loop
 * takes the events out on its own thread.
 */
public class Common {
	/** Scale applied to loaded images; the 2D surface has the game's own size, so it stays 1. */
	public static float imageScale = 1.0f;

	/** Size of the 2D view in game units. */
	public static int viewWidth = 854;
	public static int viewHeight = 480;

	/** Size of the screen in pixels. */
	public static int screenWidth = 854;
	public static int screenHeight = 480;

	/**
	 * Offset of the view in game units, taken off after the pixel has been divided by the scale.
	 */
	public static int viewOffX = 0;
	public static int viewOffY = 0;

	/** Screen pixels per game unit. */
	public static float viewScaleX = 1.0f;
	public static float viewScaleY = 1.0f;

	/**
	 * Touched only in the two synchronized methods below, so the UI thread and the game loop share
	 * it under the class lock.
	 */
	private static LinkedList<XMotionEvent> motionEvents = new LinkedList<XMotionEvent>();

	/**
	 * Screen pixel to game unit: with scale 2 and offset 10, pixel 100 gives 100 / 2 - 10 = 40.
	 */
	public static float convertToGameX(float x) {
		return x / viewScaleX - viewOffX;
	}

	public static float convertToGameY(float y) {
		return y / viewScaleY - viewOffY;
	}

	public static synchronized void addMotionEvent(int action, float x, float y, int pointerId) {
		motionEvents.add(new XMotionEvent(action, x, y, pointerId));
	}

	/**
	 * Takes the oldest queued touch out of the queue; null when there is none.
	 */
	public static synchronized XMotionEvent pollMotionEvent() {
		return motionEvents.poll();
	}
}
