/*
 * Draws a solid rectangle node. The constructor puts the anchor at the top-left so the given (x,
 * y) is the corner, and draw still honours any anchor set later.
 */
package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A filled rectangle placed by its top-left corner; the colour's alpha is multiplied by the
 * node's.
 */
public class XColorRect extends XNode {
    private int rectColor;
    private Paint rectPaint = new Paint();

    public XColorRect(int x, int y, int width, int height, int color) {
        init();
        this.rectColor = color;
        setAnchorPoint(0, 0);
        setPos(x, y);
        setContentSize(width, height);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        rectPaint.setColor(rectColor);
        // Scales the colour's own alpha by the node's alpha: colour alpha 0x80 (128) at node alpha
        // 0.5 gives 64.
        rectPaint.setAlpha((int) ((rectColor >>> 24) * alpha));
        // Shifts the rectangle so the anchor point lands on the node's origin.
        float left = -anchorPointX * getWidth();
        float top = -anchorPointY * getHeight();
        canvas.drawRect(left, top, left + getWidth(), top + getHeight(), rectPaint);
    }
}
