package a5game.motion;

/**
 * Runs its motion again each time it ends, from the values it left, carrying the time past the end
 * into the next run. It never ends by itself.
 */
public class XRepeatForever extends XMotion {
    private XMotion inner;

    public XRepeatForever(XMotion inner) {
        this.inner = inner;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        inner.startWithTarget(target);
    }

    @Override
    public void step(float dt) {
        // The inner motion's stop is never called, so its delegate is never told.
        inner.step(dt);
        if (inner.isDone()) {
            // Carries the overshoot: a 1 s motion stepped to 1.2 s restarts and runs 0.2 s at
            // once.
            float over = inner instanceof XMotionInterval ? ((XMotionInterval) inner).overTime() : 0;
            // Restarting reads the target again, so a relative motion continues from where it
            // ended.
            inner.startWithTarget(target);
            inner.step(over);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
