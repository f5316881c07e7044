package a5game.motion;

/**
 * XSequence calls stop on each inner motion as it ends, so inner delegates are told too.
 */
public interface XMotionDelegate {
    /**
     * Called when the motion comes to its natural end, not when it is stopped or removed.
     */
    void onMotionFinish(XMotion motion, XMotionNode target);
}
