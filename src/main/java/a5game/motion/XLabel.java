package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * Text in the default typeface. The J2ME anchor bits (1 centre, 4 left, 8 right; 2 middle, 16 top,
 * 32 bottom; none means left and top) set the anchor point; the size is that of the text, wrapped
 * at the maximum width when one is set.
 */
public class XLabel extends XNode {
    private String text;
    private int anchor;
    private int maxWidth;
    private int lineSpace;
    private Vector<String> lines = new Vector<>();
    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Opaque white until setColor is called.
     */
    private int textColor = 0xffffffff;

    public XLabel(String text, int fontSize) {
        // 4 | 16 means left and top.
        this(text, fontSize, 4 | 16);
    }

    public XLabel(String text, int fontSize, int anchor) {
        init();
        this.anchor = anchor;
        textPaint.setTextSize(fontSize);
        setAnchorPoint((anchor & 1) != 0 ? 0.5f : (anchor & 8) != 0 ? 1 : 0,
                (anchor & 2) != 0 ? 0.5f : (anchor & 32) != 0 ? 1 : 0);
        setString(text);
    }

    public void setString(String text) {
        // Null is treated as empty text, which still lays out as one empty line.
        this.text = text == null ? "" : text;
        layout();
    }

    /** Wraps the text at this width (0: no wrap). */
    public void setMaxWidth(int width) {
        this.maxWidth = width;
        layout();
    }

    /**
     * Same as setMaxWidth: it wraps the text and does not fix the node's width.
     */
    public void setWidth(int width) {
        setMaxWidth(width);
    }

    public void setLineSpace(int space) {
        this.lineSpace = space;
        layout();
    }

    /**
     * Sets the text colour; a colour without alpha is opaque.
     */
    @Override
    public void setColor(int color) {
        if ((color & 0xff000000) == 0) {
            color |= 0xff000000;
        }
        this.textColor = color;
    }

    private int lineHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /** Splits the text at line breaks and, per character, at the maximum width. */
    private void layout() {
        lines.clear();
        int w = 0;
        // Limit -1 keeps trailing empty parts, so "a\n" gives two lines.
        for (String part : text.split("\n", -1)) {
            int start = 0;
            for (int i = 1; i <= part.length(); i++) {
                // Breaks before the character that makes the line too wide; a single character
                // wider than the maximum still gets a line of its own.
                if (maxWidth > 0 && i - start > 1 && textPaint.measureText(part, start, i) > maxWidth) {
                    lines.add(part.substring(start, i - 1));
                    start = i - 1;
                }
            }
            // The rest, possibly empty, is always added, so each part gives at least one line.
            lines.add(part.substring(start));
        }
        for (String line : lines) {
            w = Math.max(w, (int) Math.ceil(textPaint.measureText(line)));
        }
        // Two lines of height 20 with a line space of 4 give a height of 44.
        setContentSize(w, lines.size() * lineHeight() + (lines.size() - 1) * lineSpace);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        textPaint.setColor(textColor);
        // Text alpha times node alpha; it is set after setColor, which writes the full colour.
        textPaint.setAlpha((int) (((textColor >>> 24) * alpha)));
        // Takes the caller's colour filter, so a tint set on the shared paint also reaches the
        // text.
        textPaint.setColorFilter(paint.getColorFilter());
        float left = -anchorPointX * getWidth();
        // Subtracting the negative ascent moves from the top down to the first baseline.
        float top = -anchorPointY * getHeight() - textPaint.getFontMetrics().ascent;
        for (String line : lines) {
            float x = left;
            if ((anchor & 1) != 0) {
                // Each line is aligned within the width of the widest line.
                x += (getWidth() - textPaint.measureText(line)) / 2;
            } else if ((anchor & 8) != 0) {
                x += getWidth() - textPaint.measureText(line);
            }
            canvas.drawText(line, x, top, textPaint);
            top += lineHeight() + lineSpace;
        }
    }
}
