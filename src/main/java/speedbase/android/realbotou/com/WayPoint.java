package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

/**
 * One straight segment of the track centre line, from pos to the next waypoint. distance is the
 * lap distance at the segment's end, so the segment starts at distance - length. Headings are in
 * the x/z plane (angleH 0 points along +x, pi/2 along +z); angleV is the climb, and y points down.
 */
public class WayPoint
{
    public SimpleVector pos;
    public float distance;
    public float length;
    public float angleH;
    public float angleV;
    public float sinV;
    public float cosV;

    // Sine of the turn from this segment into the next, set by RoadInfo.
    float turnSin;

    public WayPoint(SimpleVector pos)
    {
        this.pos = pos;
    }

    /**
     * The point forward along the segment and aside across it. A positive aside lies to the
     * right of the heading (the outer side of a turn toward larger angleH).
     */
    public SimpleVector posAside(float forward, float aside)
    {
        float sinH = (float) Math.sin(angleH);
        float cosH = (float) Math.cos(angleH);
        // Forward follows the tilted segment. Aside stays level and perpendicular, so it keeps the
        // height. At angleH 0, aside 2 lowers z by 2 and leaves x unchanged.
        return new SimpleVector(pos.x + forward * cosV * cosH + aside * sinH,
                pos.y - forward * sinV,
                pos.z + forward * cosV * sinH - aside * cosH);
    }

    /**
     * Length of the lane at this aside offset (kept within the road). The lane ends where the
     * same lane of the next segment starts along the road, so the outer lane of a turn is longer
     * and the inner one shorter: on a square with sides 100, the lane 2 outside is 102 per side.
     */
    public float getLengthByOffset(float aside, float roadHalfWidth)
    {
        // Clamped so an item placed past the edge gets the edge lane's length.
        float o = Math.max(-roadHalfWidth, Math.min(roadHalfWidth, aside));
        // On a straight (turnSin 0), every lane has the segment's length. For a turn toward
        // smaller angleH, turnSin is negative and positive offsets shorten the lane.
        return length + o * turnSin;
    }
}
