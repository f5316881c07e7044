package a5game.motion;

/**
 * Runs its motions one after another. Each starts on the target when its turn comes (so relative
 * motions start from the values the one before left) and is stopped when it ends; the time past
 * the end of one goes to the next.
 */
public class XSequence extends XMotionInterval {
    private XMotion[] motions;
    private int current;

    public XSequence(XMotion... motions) {
        // Only finite motions add to the length; a repeat inside adds nothing and keeps the
        // sequence from ever ending.
        super(totalDuration(motions));
        this.motions = motions;
    }

    private static float totalDuration(XMotion[] motions) {
        float d = 0;
        for (XMotion m : motions) {
            if (m instanceof XFiniteTimeMotion) {
                d += ((XFiniteTimeMotion) m).getDuration();
            }
        }
        return d;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        current = 0;
        // An empty sequence starts nothing and is done at once.
        if (motions.length > 0) {
            motions[0].startWithTarget(target);
        }
    }

    @Override
    public void step(float dt) {
        // isDone and overTime here go by the inner motions, not by elapsed.
        elapsed += dt;
        float time = dt;
        // One step can finish several motions: 0.1 s and 0.2 s motions stepped by 0.35 both end,
        // and about 0.05 s goes to the third.
        while (current < motions.length) {
            XMotion m = motions[current];
            m.step(time);
            if (!m.isDone()) {
                break;
            }
            // The overshoot is read before stop and becomes the time for the next motion.
            time = m instanceof XMotionInterval ? ((XMotionInterval) m).overTime() : 0;
            m.stop();
            current++;
            if (current < motions.length) {
                motions[current].startWithTarget(target);
            }
        }
    }

    @Override
    public boolean isDone() {
        return current >= motions.length;
    }

    @Override
    float overTime() {
        return motions.length > 0 && motions[motions.length - 1] instanceof XMotionInterval
                ? ((XMotionInterval) motions[motions.length - 1]).overTime() : 0;
    }

    @Override
    protected void update(float t) {
    }
}
