/*
 * Moves the target in a straight line from its position at start to a fixed point, setting both
 * coordinates from the progress t on each step.
 */
package a5game.motion;

public class XMoveTo extends XMotionInterval {
    protected float endX;
    protected float endY;
    protected float startX;
    protected float startY;

    public XMoveTo(float duration, float x, float y) {
        super(duration);
        this.endX = x;
        this.endY = y;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        startX = target.getPosX();
        startY = target.getPosY();
    }

    @Override
    protected void update(float t) {
        // From x 0 to 100, t 0.25 sets x to 25.
        target.setPosX(startX + (endX - startX) * t);
        target.setPosY(startY + (endY - startY) * t);
    }
}
