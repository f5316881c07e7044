package com.raldador.lib.opevents;

/** A view's size and place on the 1280x720 design canvas; textSize 0 leaves the text size alone. */
public class UISize {
	/**
	 * x and y become the left and top margins, which apply only when the parent uses
	 * MarginLayoutParams.
	 */
	public int width, height, x, y, textSize;

	public UISize(int width, int height, int x, int y, int textSize) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.textSize = textSize;
	}
}
