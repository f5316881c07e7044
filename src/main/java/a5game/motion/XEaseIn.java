package a5game.motion;

/**
 * Runs the inner motion with its progress raised to the rate: slow at first.
 */
public class XEaseIn extends XMotionInterval {
    protected XMotionInterval inner;
    protected float rate;

    public XEaseIn(XMotionInterval inner, float rate) {
        super(inner.getDuration());
        this.inner = inner;
        this.rate = rate;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        // Both start on the same target, so the inner motion reads its start values from it.
        inner.startWithTarget(target);
    }

    @Override
    public void stop() {
        inner.stop();
        super.stop();
    }

    @Override
    protected void update(float t) {
        // At rate 2, t 0.5 gives the inner motion a progress of 0.25.
        inner.update((float) Math.pow(t, rate));
    }
}
