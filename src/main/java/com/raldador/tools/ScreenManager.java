package com.raldador.tools;

/**
 * The screen in game units: init takes the physical size (larger side first), lockHeight fixes the
 * logical height and derives the logical width from the screen's aspect ratio, e.g. 1280x720 locked
 * to 480 gives 853.3x480.
 */
public class ScreenManager {

	private static ScreenManager instance = null;

	private float orgWidth;
	private float orgHeight;
	private float width;
	private float height;

	public static synchronized ScreenManager sharedScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * This resets the logical size to the physical one, so lockHeight has to be called again
	 * afterwards to get game units.
	 */
	public void init(float width, float height) {
		orgWidth = width;
		orgHeight = height;
		this.width = width;
		this.height = height;
	}

	public void lockHeight(int height) {
		this.height = height;
		// The width scales by the aspect ratio: 1280 * 480 / 720 = 853.3. If this runs before
		// init, both org values are 0 and the width is NaN.
		width = orgWidth * height / orgHeight;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getCenterX() {
		return width / 2;
	}

	public float getCenterY() {
		return height / 2;
	}

	public float getRight() {
		return width;
	}

	public float getOrgWidth() {
		return orgWidth;
	}

	public float getOrgHeight() {
		return orgHeight;
	}

	@Override
	public String toString() {
		return "screen " + orgWidth + "x" + orgHeight + ", logical " + width + "x" + height;
	}
}
