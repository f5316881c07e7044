package a5game.motion;

import a5game.common.XTextureCache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A node that draws one image, placed by its anchor point; its size is the image's size (0 without
 * an image).
 */
public class XSprite extends XNode {
    protected Bitmap texture;

    public XSprite() {
        init();
    }

    public XSprite(String filename) {
        init();
        setTexture(XTextureCache.getInstance().getBitmap(filename));
    }

    public XSprite(Bitmap bitmap) {
        init();
        setTexture(bitmap);
    }

    public void setTexture(Bitmap bitmap) {
        this.texture = bitmap;
        if (bitmap != null) {
            setContentSize(bitmap.getWidth(), bitmap.getHeight());
        } else {
            // Without an image the size is 0, so the anchor offset in draw is 0 too.
            setContentSize(0, 0);
        }
    }

    /**
     * Called each frame by the owner (XButton); a plain sprite has nothing to advance.
     */
    public void cycle() {
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        if (texture != null) {
            int oldAlpha = paint.getAlpha();
            // Node alpha 0.5 gives paint alpha 127; the caller's alpha is put back afterwards.
            paint.setAlpha((int) (alpha * 255));
            // Drawn in the node's own space: anchor (0.5, 0.5) on a 40x20 image puts its top-left
            // corner at (-20, -10).
            canvas.drawBitmap(texture, -anchorPointX * getWidth(), -anchorPointY * getHeight(), paint);
            paint.setAlpha(oldAlpha);
        }
    }
}
