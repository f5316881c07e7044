/*
 * Builds flat textured road items from the level data. place first makes one two-triangle quad
 * prototype per item group, keyed by group id. It then clones the group's prototype for each item,
 * loads the group texture only if it is not yet registered, and sets the clone at the road
 * waypoint chosen by the item's distance and sideways offset. Placed objects go into the world and
 * into objs so clean can remove them.
 */
package speedbase.android.realbotou.com;

import a5game.common.XTool;

import com.raldador.tools.Debug;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.HashMap;

public class RoadItemFactory
{
    public LevelData level;
    public HashMap<Integer, Object3D> prototypes;
    public ArrayList<Object3D> objs;

    float frame_time = .1f;

    public RoadItemFactory(LevelData level)
    {
        this.level = level;
        objs = new ArrayList<>();
        prototypes = new HashMap<Integer, Object3D>();
    }

    public void clean(World world)
    {
        prototypes.clear();

        for(Object3D o : objs) {
            world.removeObject(o);
        }
    }

    public void place(World world, Scene scene)
    {
        for(RoadItemGroupData itemData : level.groups)
        {
            SimpleVector p1, p2, p3, p4;

            float width, length;
            // Non-vertical groups lie flat and centered, width along x and length along z.
            // Vertical ones stand in the x-y plane; length 4 gives y from -0.05 to -4.05.
            if (itemData.vertical != 1) {
                width = itemData.width / 2.0f;
                length = itemData.length / 2.0f;

                p1 = new SimpleVector(-width, -0.05f, length);
                p2 = new SimpleVector(-width, -0.05f, -length);
                p3 = new SimpleVector(width, -0.05f, -length);
                p4 = new SimpleVector(width, -0.05f, length);
            }
            else {
                    width = itemData.width / 2.0f;
                    length = -itemData.length;

                p1 = new SimpleVector(-width, length - 0.05f, 0);
                p2 = new SimpleVector(-width, -0.05f, 0);
                p3 = new SimpleVector(width, -0.05f, 0);
                p4 = new SimpleVector(width, length - 0.05f, 0);
            }

            Object3D obj = new Object3D(2);

            // Both triangles share the p4 to p2 diagonal; texture coordinates put (0,0) at p1 and
            // (1,1) at p3, so the texture spans the whole quad.
            obj.addTriangle(p4, 1, 0, p1, 0, 0, p2, 0, 1);
            obj.addTriangle(p4, 1, 0, p2, 0, 1, p3, 1, 1);

            obj.setCulling(false);
            obj.setTransparency(255);
            obj.getMesh().compress();
            obj.build();

            prototypes.put(itemData.gid, obj);
        }

        for(RoadItemData rd : level.items)
        {
            RoadItemGroupData gd = level.getGroup(rd.gid);

            // Items whose group id has no group are skipped and get no object.
            if(gd == null)
                continue;

            TextureManager tMan = TextureManager.getInstance();

            if(!tMan.containsTexture(gd.tex))
                tMan.addTexture(gd.tex, new Texture(XTool.open("item/" + gd.tex), true));

            Debug.logd("RACE_ROAD_ACC", "tex:" + gd.tex);

            Object3D obj = new Object3D(prototypes.get(rd.gid));
            obj.setTexture(gd.tex);

            WayPoint wp = scene.roadInfo.getLastWayPoint(rd.distance);
            SimpleVector pos = wp.posAside(scene.roadInfo.getForward(rd.distance), rd.offset);

            // Rotation is reset before the waypoint's pitch and a heading of the negated
            // horizontal angle plus a quarter turn are applied; the item sits 0.1 below the road
            // point.
            obj.clearRotation();
            obj.rotateX(wp.angleV);
            obj.rotateY(-wp.angleH + (float) Math.PI / 2);
            obj.translate(pos.x, pos.y - 0.1f, pos.z);

            world.addObject(obj);
            objs.add(obj);
        }
    }

    public  void  update(float delta) {
        // frame_time counts down and is set back to 0.1 once it reaches zero or below.
        frame_time -= delta;
        if (frame_time <= 0) {
            frame_time = .1f;
        }
    }

}
