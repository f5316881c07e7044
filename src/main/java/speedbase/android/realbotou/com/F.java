package speedbase.android.realbotou.com;

/**
 * Angle helpers for the track math.
 */
public class F
{
    private static final float PI = (float) Math.PI;
    private static final float TWO_PI = (float) (Math.PI * 2);

    /**
     * Wraps an angle in radians into -pi..pi, e.g. 3pi/2 becomes -pi/2.
     */
    public static float norm(float angle)
    {
        // Loops rather than stepping once, so angles several turns out still land in range: 5pi
        // becomes pi.
        while (angle > PI)
            angle -= TWO_PI;
        while (angle < -PI)
            angle += TWO_PI;
        return angle;
    }
}
