package speedbase.android.realbotou.com;

import java.io.InputStream;

/**
 * Base of a loaded map scene: its road items and track.
 */
public abstract class Scene
{
    public LevelData level;
    public RoadInfo roadInfo;
    public RoadItemFactory roadItemFactory;

    /**
     * Drops the map data; the placed items leave with the world that holds them.
     */
    public void clear()
    {
        // Only references are dropped. Using the scene before a reload finds these fields null.
        roadItemFactory = null;
        level = null;
        roadInfo = null;
    }

    public abstract InputStream raw(String in);
}
