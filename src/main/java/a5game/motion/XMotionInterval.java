package a5game.motion;

/**
 * A motion driven by its progress t from 0 to 1 over its duration; a zero duration is done at the
 * first step.
 */
public abstract class XMotionInterval extends XFiniteTimeMotion {
    protected float elapsed;

    public XMotionInterval(float duration) {
        this.duration = duration;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        // Progress is clamped at 1, so the last step lands exactly on the end values even when
        // elapsed overshoots.
        update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
    }

    @Override
    public boolean isDone() {
        // Duration 0 makes this true right after start, before any step.
        return elapsed >= duration;
    }

    /**
     * Time past the end, carried into what follows.
     */
    float overTime() {
        // Duration 1 with elapsed 1.25 gives 0.25.
        return Math.max(0, elapsed - duration);
    }

    protected abstract void update(float t);
}
