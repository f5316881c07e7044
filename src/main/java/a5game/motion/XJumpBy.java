package a5game.motion;

/**
 * Moves by (dx, dy) in the given number of jumps of the given height; a negative height jumps up
 * the screen.
 */
public class XJumpBy extends XMotionInterval {
    private float deltaX;
    private float deltaY;
    private float height;
    private int jumps;
    private float startX;
    private float startY;

    public XJumpBy(float duration, float dx, float dy, float height, int jumps) {
        super(duration);
        this.deltaX = dx;
        this.deltaY = dy;
        this.height = height;
        this.jumps = jumps;
    }

    @Override
    public void startWithTarget(XMotionNode target) {
        super.startWithTarget(target);
        startX = target.getPosX();
        startY = target.getPosY();
    }

    @Override
    protected void update(float t) {
        float frac = (t * jumps) % 1.0f;
        float y = height * 4 * frac * (1 - frac);
        target.setPosX(startX + deltaX * t);
        target.setPosY(startY + deltaY * t + y);
    }
}
