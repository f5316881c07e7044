package a5game.motion;

/**
 * A motion with a length in seconds.
 */
public abstract class XFiniteTimeMotion extends XMotion {
    /**
     * In seconds; set by subclasses and summed by XSequence for its own length.
     */
    protected float duration;

    public float getDuration() {
        return duration;
    }
}
