package speedbase.android.realbotou.com;

/**
 * One placed road item: its group, lap distance and aside offset (as WayPoint.posAside takes it).
 */
public class RoadItemData
{
    /**
     * Matched against RoadItemGroupData.gid through LevelData.getGroup.
     */
    public int gid;
    public float distance;
    public float offset;
}
