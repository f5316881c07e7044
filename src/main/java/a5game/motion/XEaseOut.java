package a5game.motion;

/**
 * Runs the inner motion with its progress raised to 1/rate: fast at first.
 */
public class XEaseOut extends XEaseIn {
    public XEaseOut(XMotionInterval inner, float rate) {
        super(inner, rate);
    }

    @Override
    protected void update(float t) {
        // At rate 2, t 0.25 gives the inner motion a progress of 0.5.
        inner.update((float) Math.pow(t, 1 / rate));
    }
}
