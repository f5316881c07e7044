package com.raldador.race.data;

/**
 * Place and size of a UI element in the 854x480 layout; UI.fitToScreen scales it in place.
 */
public class UIDims {
	public int left;
	public int right;
	public int top;
	public int bottom;
	public int width;
	public int height;
	public int fontSize;
	public boolean keepAspectRatio;
}
