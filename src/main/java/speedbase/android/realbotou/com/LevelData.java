package speedbase.android.realbotou.com;

import java.util.ArrayList;
import java.util.List;

/**
 * The road items of a map and the groups they belong to.
 */
public class LevelData
{
    public List<RoadItemGroupData> groups = new ArrayList<RoadItemGroupData>();
    public List<RoadItemData> items = new ArrayList<RoadItemData>();

    /**
     * The group with this id, or null if the map has none.
     */
    public RoadItemGroupData getGroup(int gid)
    {
        // Linear scan. With duplicate gids, the first group in the list wins.
        for (RoadItemGroupData g : groups) {
            if (g.gid == gid)
                return g;
        }
        return null;
    }
}
