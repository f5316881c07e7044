package a5game.motion;

/**
 * Moves by a distance from where the target is at the start; each step sets the position from the
 * start, so targets that round their position do not drift.
 */
public class XMoveBy extends XMotionInterval {
    private float deltaX;
    private float deltaY;
    private float startX;
    private float startY;

    public XMoveBy(float duration, float dx, float dy) {
        super(duration);
        this.deltaX = dx;
        this.deltaY = dy;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        startX = target.getPosX();
        startY = target.getPosY();
    }

    @Override
    protected void update(float t) {
        target.setPosX(startX + deltaX * t);
        target.setPosY(startY + deltaY * t);
    }
}
