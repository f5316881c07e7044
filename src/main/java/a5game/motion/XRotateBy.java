/*
 * Turns the target by a fixed number of degrees, counted from its rotation at start.
 */
package a5game.motion;

public class XRotateBy extends XMotionInterval {
    private float angle;
    private float startAngle;

    public XRotateBy(float duration, float degrees) {
        super(duration);
        this.angle = degrees;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        startAngle = target.getRotation();
    }

    @Override
    protected void update(float t) {
        // From 90 degrees with an angle of 180, t 0.5 gives 180.
        target.setRotation(startAngle + angle * t);
    }
}
