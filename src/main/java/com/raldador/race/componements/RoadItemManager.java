/*
 * Places fixed power-up cubes along the track from a list of profiles, spins them each frame and
 * reports which one the player's object touches. RoadItemPowerup copies a shared cube template,
 * positions itself on the road once when added to the world, and tests hits in the horizontal
 * plane. RoadItemProfile only carries the type, distance and relative offset into
 * setPowerupItemProfiles.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class RoadItemManager {
  
  private RoadInfo roadInfo;
  private ArrayList<RoadItemPowerup> powerups;
  private World world;

  private Object3D powerupItemModel = null;

  public RoadItemManager(RoadInfo rInfo, World w) {
    roadInfo = rInfo;
    world = w;
    powerups = new ArrayList<RoadItemPowerup>();
    prepareModels();
  }

  /**
   * If the mesh has several sub-objects, only the last one becomes the template.
   */
  private void prepareModels() {
    TextureCache3D.addTexture(ResDefine.GameModel.ROAD_ITEM_CUBE);
    Object3D[] models = XTool.LoadObjs(ResDefine.GameModel.ROAD_ITEM_CUBE_OBJ);
    for (int i = 0; i < models.length; ++i) {
      Object3D obj = models[i];

      obj.setTexture(ResDefine.GameModel.ROAD_ITEM_CUBE);
      obj.compile();
      obj.strip();
      obj.build();
      powerupItemModel = obj;
    }

  }

  /**
   * Returns the type of the first power-up within reach, or Integer.MAX_VALUE when none is hit.
   * Touched power-ups stay on the road, so the same one can be reported again on later calls.
   */
  public int checkPickPowerupItem(Object3D testObj) {
    int type = Integer.MAX_VALUE;
    SimpleVector testPos = testObj.getTransformedCenter();
    float hitRadius = 1.4f;
    for (int i = 0; i < powerups.size(); ++i) {
      RoadItemPowerup pUp = powerups.get(i);
      if (pUp.isHit(testPos, hitRadius)) {
        return pUp.type;
      }
    }
    return type;
  }

  public void reset() {

  }

  public void setPowerupItemProfiles(ArrayList<RoadItemProfile> pList) {
    if (pList != null) {
      for (int i = 0; i < pList.size(); ++i) {
        RoadItemProfile p = pList.get(i);
        // Profile offsets are fractions of the road width: 0.25 on a road 12 wide puts the cube 3
        // units aside.
        float offset = p.offset * roadInfo.roadWidth;
        RoadItemPowerup pUp = new RoadItemPowerup(this, powerupItemModel,
            p.type, p.distance, offset, 1.0f);
        powerups.add(pUp);
        pUp.addToWorld(world);
      }
    }
  }

  public void update(float dt) {
    for (int i = 0; i < powerups.size(); ++i) {
      RoadItemPowerup powerupItem = powerups.get(i);
      powerupItem.update(dt);
    }
  }

  public static class RoadItemPowerup {
    private RoadItemManager manager;
    private Object3D model;

    private float distance;
    private float offset;
    private float radius;

    private int type;

    private SimpleVector oriPos = new SimpleVector();

    public RoadItemPowerup(RoadItemManager m, Object3D baseModel, int t,
        float dist, float off, float r) {
      manager = m;
      model = new Object3D(baseModel);
      type = t;
      distance = dist;
      offset = off;
      radius = r;
    }

    public void addToWorld(World world) {
      RoadInfo roadInfo = manager.roadInfo;

      float forward = roadInfo.getForward(distance);
      WayPoint wayPoint = roadInfo.getLastWayPoint(distance);

      oriPos.set(wayPoint.posAside(forward, offset));
      model.clearTranslation();
      model.clearRotation();
      model.translate(oriPos);
      manager.world.addObject(model);
    }

    /**
     * Ignores height by flattening both points to y = 0. With the radius of 1 set here and the 1.4
     * from checkPickPowerupItem, a hit needs the points less than 2.4 apart in x-z.
     */
    public boolean isHit(SimpleVector pos, float hitRadius) {
      SimpleVector modelCenter = model.getTransformedCenter();
      float zeroYModelX = modelCenter.x;
      float zeroYModelZ = modelCenter.z;

      SimpleVector zeroYModelCenter = new SimpleVector(zeroYModelX, 0,
          zeroYModelZ);
      SimpleVector zeroYTestPos = new SimpleVector(pos.x, 0, pos.z);

      return zeroYModelCenter.distance(zeroYTestPos) < (radius + hitRadius);
    }

    public void update(float dt) {
      // 4π/3 radians per second, which is one full turn every 1.5 seconds.
      float omega = (float) Math.PI * 4.0f / 3.0f;

      model.rotateY(omega * dt);
    }
  }

  public static class RoadItemProfile {
    public int type;
    public float distance;
    public float offset;

    public RoadItemProfile(int t, float dist, float off) {
      type = t;
      distance = dist;
      offset = off;
    }
  }
}
