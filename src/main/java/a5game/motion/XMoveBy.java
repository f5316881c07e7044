package a5game.motion;

/**
 * Moves by a distance from where the target is at the start; each step sets the position from the
 * start, so targets that round their position do not drift.
 */
public class XMoveBy extends XMoveTo {
    private float deltaX;
    private float deltaY;

    public XMoveBy(float duration, float dx, float dy) {
        // The end point is unknown until start; startWithTarget sets it from the start position.
        super(duration, 0, 0);
        this.deltaX = dx;
        this.deltaY = dy;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        // Recomputed on every start, so under XRepeatForever each run moves a further delta.
        endX = startX + deltaX;
        endY = startY + deltaY;
    }
}
