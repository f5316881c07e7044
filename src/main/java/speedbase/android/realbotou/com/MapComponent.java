/*
 * Parses a map's scene JSON from a stream into a RoadInfo track, a LevelData of item groups and
 * items, and three ambient light channels. deserialize reads the whole stream into memory, closes
 * it and decodes it as UTF-8. It then reads the keys ambient, road, groups and items in that
 * order. A missing key, a wrong type or a read error ends as an IllegalStateException wrapping the
 * cause. Groups and items are kept in file order and are not matched against each other here, so
 * an item whose gid has no group surfaces only when LevelData.getGroup returns null.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A map's _scene.comp: the track, the road items and the ambient light, kept as JSON text:
 * <pre>
 * {"ambient": [r, g, b],
 *  "road": {"width": 12, "points": [[x, y, z], ...]},
 *  "groups": [{"gid": 1, "width": 4, "length": 6, "tex": "strip.png", "vertical": 0}, ...],
 *  "items": [{"gid": 1, "distance": 150, "offset": -2}, ...]}
 * </pre>
 * The points are the track centre line as a closed loop, the first one on the start line.
 */
public class MapComponent
{
    public RoadInfo roadInfo;
    public LevelData level;
    public int ambientLightRed;
    public int ambientLightGreen;
    public int ambientLightBlue;

    /**
     * The stream is closed after a full read; if reading or parsing throws first, the close is
     * skipped and the caller still holds an open stream.
     */
    public static MapComponent deserialize(InputStream in)
    {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // Stops at end of stream, where read returns -1.
            while ((n = in.read(b)) > 0)
                buf.write(b, 0, n);
            in.close();
            JSONObject json = new JSONObject(buf.toString("UTF-8"));

            MapComponent map = new MapComponent();
            JSONArray ambient = json.getJSONArray("ambient");
            map.ambientLightRed = ambient.getInt(0);
            map.ambientLightGreen = ambient.getInt(1);
            map.ambientLightBlue = ambient.getInt(2);

            JSONObject road = json.getJSONObject("road");
            JSONArray points = road.getJSONArray("points");
            // One vector per point, in file order; RoadInfo treats p[0] as the start, so an empty
            // points array fails inside RoadInfo with an index error that this catch does not
            // take.
            SimpleVector[] p = new SimpleVector[points.length()];
            for (int i = 0; i < p.length; i++) {
                JSONArray xyz = points.getJSONArray(i);
                p[i] = new SimpleVector(xyz.getDouble(0), xyz.getDouble(1), xyz.getDouble(2));
            }
            map.roadInfo = new RoadInfo(p, (float) road.getDouble("width"));

            map.level = new LevelData();
            JSONArray groups = json.getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject o = groups.getJSONObject(i);
                RoadItemGroupData g = new RoadItemGroupData();
                g.gid = o.getInt("gid");
                g.width = (float) o.getDouble("width");
                g.length = (float) o.getDouble("length");
                g.tex = o.getString("tex");
                // vertical stays an int flag; RoadItemGroupData reads 1 as standing up.
                g.vertical = o.getInt("vertical");
                map.level.groups.add(g);
            }
            JSONArray items = json.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                RoadItemData d = new RoadItemData();
                d.gid = o.getInt("gid");
                d.distance = (float) o.getDouble("distance");
                d.offset = (float) o.getDouble("offset");
                map.level.items.add(d);
            }
            return map;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad map component", e);
        }
    }
}
