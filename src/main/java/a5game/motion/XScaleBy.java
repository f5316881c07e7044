/*
 * Reuses the XScaleTo interpolation but replaces the end scales once the start scales are known.
 */
package a5game.motion;

/**
 * Scales to the start scale times the factor.
 */
public class XScaleBy extends XScaleTo {
    private float factor;

    public XScaleBy(float duration, float s) {
        super(duration, s);
        this.factor = s;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        // A start scale of 2 with factor 1.5 ends at 3.
        endScaleX = startScaleX * factor;
        endScaleY = startScaleY * factor;
    }
}
