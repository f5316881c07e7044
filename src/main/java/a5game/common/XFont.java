package a5game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Text in the default typeface at one size, placed by J2ME anchor bits.
 */
public class XFont {
	/**
	 * Combine one horizontal and one vertical bit with |; centre wins over right, and middle over
	 * bottom.
	 */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XFont(int size) {
		paint.setTextSize(size);
	}

	/**
	 * (x, y) is the anchor point of the text; without a horizontal bit it is the left side,
	 * without a vertical bit the top. A colour without alpha is drawn opaque.
	 */
	public void drawString(Canvas canvas, String str, int x, int y, int color, int anchor) {
		// A colour of the form 0x00rrggbb would be invisible: 0x00ff00 becomes 0xff00ff00.
		if ((color & 0xff000000) == 0) {
			color |= 0xff000000;
		}
		paint.setColor(color);
		float left = x;
		if ((anchor & HCENTER) != 0) {
			left -= stringWidth(str) / 2f;
		} else if ((anchor & RIGHT) != 0) {
			left -= stringWidth(str);
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so this puts the baseline below the top: ascent -12 at y 100 gives
		// 112.
		float baseline = y - fm.ascent;
		if ((anchor & VCENTER) != 0) {
			// Midway between ascent and descent: ascent -12 and descent 4 put the baseline at y +
			// 4.
			baseline = y - (fm.ascent + fm.descent) / 2f;
		} else if ((anchor & BOTTOM) != 0) {
			baseline = y - fm.descent;
		}
		canvas.drawText(str, left, baseline, paint);
	}

	public int stringWidth(String str) {
		// Rounded up, so a box of this width always holds the text.
		return (int) Math.ceil(paint.measureText(str));
	}

	public int stringHeight(String str) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
}
