/*
 * Fades the target's alpha in a straight line from its value at start to the given alpha.
 */
package a5game.motion;

public class XFadeTo extends XMotionInterval {
    private float endAlpha;
    private float startAlpha;

    public XFadeTo(float duration, float alpha) {
        super(duration);
        this.endAlpha = alpha;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        // Read at start, so a reused or repeated fade begins from the current alpha.
        startAlpha = target.getAlpha();
    }

    @Override
    protected void update(float t) {
        target.setAlpha(startAlpha + (endAlpha - startAlpha) * t);
    }
}
