package speedbase.android.realbotou.com;

/**
 * One kind of road item: its size on the road, its texture under item/, and whether it stands up
 * (vertical 1) or lies flat. Group 1 is the speed strip.
 */
public class RoadItemGroupData
{
    /**
     * Should be unique per map: getGroup returns only the first match.
     */
    public int gid;
    public float width;
    public float length;
    public String tex;
    public int vertical;
}
