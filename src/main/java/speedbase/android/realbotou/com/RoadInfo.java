package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * The track as a closed loop of waypoints; the last segment leads back to the first point.
 * Distances are lap distances in 0..fullDistance; values outside are wrapped onto the lap.
 */
public class RoadInfo extends ArrayList<WayPoint>
{
    private static final long serialVersionUID = 1L;

    public SimpleVector start;
    public float fullDistance;
    public float roadWidth;
    public float roadHalfWidth;
    public float roadQuarterWidth;
    public int wpCount;

    /**
     * Builds the loop through the centre-line points; the first point is the start.
     */
    public RoadInfo(SimpleVector[] points, float roadWidth)
    {
        this.roadWidth = roadWidth;
        // A copy, so later changes to the caller's first point do not move the start.
        start = new SimpleVector(points[0]);
        wpCount = points.length;
        for (int i = 0; i < wpCount; i++) {
            SimpleVector p = points[i];
            // The modulo closes the loop: the last point's segment runs back to points[0].
            SimpleVector n = points[(i + 1) % wpCount];
            WayPoint wp = new WayPoint(new SimpleVector(p));
            float dx = n.x - p.x, dy = n.y - p.y, dz = n.z - p.z;
            float flat = (float) Math.sqrt(dx * dx + dz * dz);
            wp.length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            wp.angleH = (float) Math.atan2(dz, dx);
            // y points down, so a climb has negative dy. Negating it makes angleV positive uphill.
            wp.angleV = (float) Math.atan2(-dy, flat);
            wp.sinV = (float) Math.sin(wp.angleV);
            wp.cosV = (float) Math.cos(wp.angleV);
            fullDistance += wp.length;
            // The sum is taken after adding this length, so distance marks the segment's end.
            // Lengths 10 and 20 give 10 and 30, with fullDistance 30.
            wp.distance = fullDistance;
            add(wp);
        }
        // A second pass is needed because turnSin uses the next segment's heading, which exists
        // only once every waypoint is built.
        for (int i = 0; i < wpCount; i++) {
            WayPoint wp = get(i);
            // The heading difference is not wrapped, but sine is periodic, so a jump across pi
            // still gives the right sign.
            wp.turnSin = (float) Math.sin(get((i + 1) % wpCount).angleH - wp.angleH);
        }
    }

    /**
     * Index of the segment that holds this distance: the first whose end lies beyond it.
     */
    public int getNearestIndex(float dist)
    {
        // Float % keeps the sign of dist, so negatives move up by one lap: -5 on a 30 lap becomes
        // 25.
        float d = dist % fullDistance;
        if (d < 0)
            d += fullDistance;
        // hi starts at the last index, so a d that rounds up to fullDistance still lands on the
        // last segment.
        int lo = 0, hi = wpCount - 1;
        while (lo < hi) {
            int mid = (lo + hi) / 2;
            // Strictly greater, so a distance exactly at a segment's end belongs to the next one.
            // With ends 10 and 30, d 10 gives index 1.
            if (get(mid).distance > d)
                hi = mid;
            else
                lo = mid + 1;
        }
        return lo;
    }

    /**
     * The waypoint last passed at this distance, i.e. the start of its segment.
     */
    public WayPoint getLastWayPoint(float dist)
    {
        return get(getNearestIndex(dist));
    }

    /**
     * How far this distance lies into its segment.
     */
    public float getForward(float dist)
    {
        float d = dist % fullDistance;
        if (d < 0)
            d += fullDistance;
        WayPoint wp = getLastWayPoint(d);
        // distance - length is the segment start. For d 25 in the segment ending at 30 with length
        // 20, the result is 15.
        return d - (wp.distance - wp.length);
    }
}
