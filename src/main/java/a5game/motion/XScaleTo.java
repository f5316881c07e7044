/*
 * Scales the target from its scale at start to fixed end scales, each axis interpolated on its own
 * from the progress t.
 */
package a5game.motion;

public class XScaleTo extends XMotionInterval {
    protected float endScaleX;
    protected float endScaleY;
    protected float startScaleX;
    protected float startScaleY;

    public XScaleTo(float duration, float s) {
        // One factor sets both axes.
        this(duration, s, s);
    }

    public XScaleTo(float duration, float sx, float sy) {
        super(duration);
        this.endScaleX = sx;
        this.endScaleY = sy;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        startScaleX = target.getScaleX();
        startScaleY = target.getScaleY();
    }

    @Override
    protected void update(float t) {
        // From 1 to 3, t 0.5 gives 2; t stays within 0 to 1 because the interval caps it.
        target.setScaleX(startScaleX + (endScaleX - startScaleX) * t);
        target.setScaleY(startScaleY + (endScaleY - startScaleY) * t);
    }
}
