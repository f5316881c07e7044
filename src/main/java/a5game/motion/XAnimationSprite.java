package a5game.motion;

import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A node that plays an animation element at its origin. The owner drives it with cycle(dt); a
 * clip played once tells the sprite's delegate when it ends.
 */
public class XAnimationSprite extends XSprite {
    /** Seconds per animation tick. */
    public static final float TICK_TIME = 1 / 30f;

    private AnimationElement element;
    private XAnimationSpriteDelegate delegate;
    /**
     * Time not yet spent on a tick, kept between calls so short frames add up.
     */
    private float time;

    public XAnimationSprite(AnimationFile file, Bitmap[] bitmaps) {
        super();
        element = new AnimationElement(file, bitmaps);
    }

    public XAnimationSprite(String amFilename, String pngFilename) {
        super();
        element = new AnimationElement(amFilename, pngFilename);
    }

    public AnimationElement getAnimationElement() {
        return element;
    }

    public void setDelegate(XAnimationSpriteDelegate delegate) {
        this.delegate = delegate;
    }

    public void cycle(float dt) {
        time += dt;
        // Several ticks can pass in one call: dt 0.05 runs one tick and keeps about 0.0167 s for
        // the next call.
        while (time >= TICK_TIME) {
            time -= TICK_TIME;
            // The element's own delegate, if one is set, is told first, inside element.cycle.
            if (element.cycle() && delegate != null) {
                delegate.onAnimationFinish(this);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // Node alpha 0.5 gives paint alpha 127; the old alpha is restored so the shared paint is
        // unchanged for later draws.
        int oldAlpha = paint.getAlpha();
        paint.setAlpha((int) (alpha * 255));
        element.draw(canvas, paint);
        paint.setAlpha(oldAlpha);
    }
}
