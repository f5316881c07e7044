/*
 * Draws a string as a row of fixed-width cells cut from one image. Each character's code minus
 * startChar picks its cell, and the string's length times the cell width sets the node's width.
 */
package a5game.motion;

import a5game.common.XTextureCache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Text drawn from one image row of equal cells, one for each character from startChar on;
 * characters outside the cells leave their place empty.
 */
public class XLabelAtlas extends XNode {
    private int startChar;
    private int cellCount;
    private Bitmap image;
    private int cellWidth;
    private int cellHeight;
    private String text;
    private Rect src = new Rect();
    private Rect dst = new Rect();

    public XLabelAtlas(int startChar, String filename, String text, int cellCount) {
        init();
        this.startChar = startChar;
        this.cellCount = cellCount;
        this.image = XTextureCache.getInstance().getBitmap(filename);
        if (image != null) {
            // Integer division drops leftover pixels: a 100-pixel-wide image with 12 cells gives
            // 8-pixel cells, and the last 4 pixels are never shown.
            cellWidth = image.getWidth() / cellCount;
            cellHeight = image.getHeight();
        }
        // Without an image the cell size stays 0, so the content size is 0 and draw returns early.
        setString(text);
    }

    public void setString(String text) {
        this.text = text == null ? "" : text;
        setContentSize(this.text.length() * cellWidth, cellHeight);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        if (image == null) {
            return;
        }
        int oldAlpha = paint.getAlpha();
        // Node alpha 0.5 becomes paint alpha 127; the old alpha is restored afterwards so the
        // shared paint keeps its value for later draws.
        paint.setAlpha((int) (alpha * 255));
        int x = (int) (-anchorPointX * getWidth());
        int y = (int) (-anchorPointY * getHeight());
        for (int i = 0; i < text.length(); i++) {
            // With startChar 48, '7' (code 55) picks cell 7; codes below startChar or past the
            // last cell are skipped but still take their place.
            int cell = text.charAt(i) - startChar;
            if (cell >= 0 && cell < cellCount) {
                src.set(cell * cellWidth, 0, (cell + 1) * cellWidth, cellHeight);
                dst.set(x + i * cellWidth, y, x + (i + 1) * cellWidth, y + cellHeight);
                canvas.drawBitmap(image, src, dst, paint);
            }
        }
        paint.setAlpha(oldAlpha);
    }
}
