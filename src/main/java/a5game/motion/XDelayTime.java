package a5game.motion;

/**
 * Changes nothing; waits, for its delegate or a sequence.
 */
public class XDelayTime extends XMotionInterval {
    public XDelayTime(float duration) {
        super(duration);
    }

    /**
     * Nothing to set; isDone still ends it after the duration.
     */
    @Override
    protected void update(float t) {
    }
}
