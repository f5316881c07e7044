/*
 * Fills the whole canvas with one RGB color, dropping any alpha bits.
 */
package com.brivotor.lib.util;

import android.graphics.Canvas;

public class CanvasUtil {

	public static final void drawBackgroundColor(Canvas c,int color)
	{
		c.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8, color & 0xff);
	}
}
