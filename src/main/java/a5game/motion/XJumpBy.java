package a5game.motion;

/**
 * Moves by (dx, dy) in the given number of jumps of the given height; a negative height jumps up
 * the screen.
 */
public class XJumpBy extends XMoveBy {
    private float height;
    private int jumps;

    public XJumpBy(float duration, float dx, float dy, float height, int jumps) {
        super(duration, dx, dy);
        this.height = height;
        this.jumps = jumps;
    }

    @Override
    protected void update(float t) {
        super.update(t);
        // Progress within the current jump: 3 jumps at t 0.5 give 0.5, the top of the arc.
        float frac = (t * jumps) % 1.0f;
        // Adds the full height at frac 0.5 and nothing at 0 or 1, on top of the straight-line
        // position XMoveBy has just set.
        target.setPosY(target.getPosY() + height * 4 * frac * (1 - frac));
    }
}
