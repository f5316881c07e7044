/*
 * Keeps coins and character cards along the track in step with the player's car, drawing a small
 * set of reusable 3D objects rather than one per placement. populateGoldOnRoad builds a schedule
 * of placements sorted by distance by expanding group templates listed in a level file, and fills
 * the pools. update then calls prepareForShow each frame, which recycles items more than 30 units
 * behind the car and places scheduled items up to 200 units ahead, wrapping across the lap
 * boundary. checkGoldAndPick and checkCardAndPick test collisions and return the score gathered.
 * RoadItemGold holds one placed item's position, its size and score by type, and its magnet pull
 * toward the car.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import android.util.Log;
import android.util.SparseArray;

import com.raldador.jpct.action3d.ActionExecutor;
import com.raldador.jpct.action3d.ActionMoveTo;
import com.raldador.jpct.action3d.ActionRepeadForever;
import com.raldador.race.data.MarkPoint;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.raldador.tools.XDReader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class RoadGoldManager {
  /**
   * Group templates keyed by group id, each a list of points relative to the group's origin. The
   * field is static, so data/gold_group_data.xd is parsed once and shared by every manager.
   */
  private static SparseArray<ArrayList<MarkPoint>> goldGroup = null;
  private Object3D goldModelObj = null;
  private Object3D role_card_obj = null;
  private JPCTGameView3D game;
  /**
   * Coins move between these two lists: goldsPool holds hidden ones and goldsShow holds the ones
   * placed on the road.
   */
  private ArrayList<RoadItemGold> goldsPool;
  private ArrayList<RoadItemGold> goldsShow;
  /**
   * Absolute placements for the whole lap. goldsInfoIndex is the next one to place, or -1 once the
   * schedule is used up for the current pass.
   */
  private ArrayList<MarkPoint> goldsInfo;
  private float roadFullDistance;
  /**
   * Look-ahead and look-behind distances along the track, in the same units as the car's
   * distanceAbs.
   */
  private float showDist = 200f;
  private float disappearDist = 30f;
  private int goldsInfoIndex;
  /**
   * Counts finished passes over goldsInfo; prepareForShow compares it with the car's round to
   * decide when to restart the schedule for the next lap.
   */
  private float showCount = 0;
  /**
   * Score gathered by pickOneGold since checkGoldAndPick or checkCardAndPick last returned it.
   */
  private int score = 0;
  /**
   * Track distance within which a coin starts following the car while a magnet or gas release is
   * active.
   */
  private float magnetDist = 20f;
  /**
   * Both card lists are used as stacks: push and pop work at the head.
   */
  private LinkedList<RoadItemGold> card_pool;
  private LinkedList<RoadItemGold> card_show;
  private ArrayList<ActionExecutor> executors = null;
  
  public RoadGoldManager(JPCTGameView3D game){
    this.game = game;
    // The lap length is read once here, so the game's road info must already be loaded.
    this.roadFullDistance = game.getRoadInfo().fullDistance;
    this.goldsPool = new ArrayList<RoadItemGold>();
    this.goldsShow = new ArrayList<RoadItemGold>();
    this.goldsInfo = new ArrayList<MarkPoint>();
    this.card_pool = new LinkedList<RoadItemGold>();
    this.card_show = new LinkedList<RoadItemGold>();
    prepareGoldModel();
  }
  
  /**
   * Merges the sub-objects of each mesh into a single template, so each pooled item copies one
   * object.
   */
  private void prepareGoldModel(){
    TextureCache3D.addTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);
    Object3D[] goldModelObjs = XTool.LoadObjs(ResDefine.GameModel.ROAD_ITEM_GOLD_OBJ);
    for (Object3D obj : goldModelObjs) {
      obj.setTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);
      obj.compile();
      obj.strip();
      obj.build();
    }
    goldModelObj = Object3D.mergeAll(goldModelObjs);
    goldModelObj.build();
    
    TextureCache3D.addTexture("item/item_juesecard.jpg");
    Object3D[] role_card_objs = XTool.LoadObjs("item/item_juesecard.obj");
    for (Object3D obj : role_card_objs) {
      obj.setTexture("item/item_juesecard.jpg");
      obj.build();
    }
    role_card_obj = Object3D.mergeAll(role_card_objs);
    role_card_obj.build();
    getCardOBJ();
  }
  
  /**
   * Clears score first, so the returned total counts only cards hit in this call. Each hit card is
   * hidden, removed through the iterator and pushed back onto card_pool.
   */
  public int checkCardAndPick(Object3D obj){
    score = 0;
    Iterator<RoadItemGold> iterator = card_show.iterator();
    while(iterator.hasNext()){
      RoadItemGold item = iterator.next();
      
      if(item.isHit(obj)){
        card_pool.push(item);
        score += item.score;
        item.model.setVisibility(false);
        item.card_effect.setVisibility(false);
        iterator.remove();
        SoundManager.instance().playSound("tar2_sound/Game_item.ogg");
      }
    }
    int score_s = score;
    score = 0;
    return score_s;
  }
  
  /**
   * Indexes instead of iterating because pickOneGold removes the coin from goldsShow; stepping i
   * and size back makes the element that slid into slot i the next one tested. The total also
   * includes coins that prepareForShow picked since the last call.
   */
  public int checkGoldAndPick(Object3D obj) {
    int size = goldsShow.size();
    for (int i = 0; i < size; i++) {
      RoadItemGold gold = goldsShow.get(i);
      if (gold.isHit(obj)) {
        pickOneGold(gold);
        i--;
        size--;
      }
    }
    int score_s = score;
    score = 0;
    return score_s;
  }
  /**
   * Passing true hides the shown coins and passing false shows them.
   */
  public void gameStartShowTime(boolean visiable){
    for (RoadItemGold gold : goldsShow) {
      gold.model.setVisibility(!visiable);
    }
  }
  
  /**
   * Builds a new glow object on each call. Only sub-objects whose names start with w get the
   * texture, and the merged result is drawn with additive transparency.
   */
  public Object3D getCardOBJ() {
    TextureCache3D.addTexture("item/effect_guangxiao_w.png");
    Object3D[] start_effect_objs = XTool.LoadObjs("item/effect_guangxiao.obj");
    for (Object3D obj : start_effect_objs) {
      //头光
      if(obj.getName().startsWith("w")){
        obj.setTexture("item/effect_guangxiao_w.png");
      }
      obj.build();
    }
    Object3D start_effect_obj = Object3D.mergeAll(start_effect_objs);
    start_effect_obj.setTransparency(255);
    start_effect_obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
    start_effect_obj.build();
    return start_effect_obj;
  }
  
  /**
   * Adds the given distance and offset to each template point and keeps the point's id as the item
   * type. For example, a template point at 5 / 0.5 placed at 100 / 1 becomes 105 / 1.5. An unknown
   * group gives an empty list. goldGroup must already be loaded by populateGoldOnRoad.
   */
  public ArrayList<MarkPoint> getGroup(int groupId, float distance, float offset){
    ArrayList<MarkPoint> GroupMp = goldGroup.get(groupId);
    ArrayList<MarkPoint> goldsInfo_tmp = new ArrayList<MarkPoint>(); 
    float dist, offs;
    if(GroupMp != null){
      for (MarkPoint mp : GroupMp) {
        dist = mp.distance + distance;
        offs = mp.offset + offset;
        goldsInfo_tmp.add(new MarkPoint(dist, offs, mp.id));
      }
      return goldsInfo_tmp;
    }
    return goldsInfo_tmp;
  }
  
  /**
   * The coin sound plays at most once per 100 ms, so a magnet sweeping up five coins in one frame
   * plays it once.
   */
  public void pickOneGold(RoadItemGold gold) {
    putIntoPool(gold);
    score += gold.score;
    if(System.currentTimeMillis() - last_play_time>100){
      SoundManager.instance().playSound("tar2_sound/Game_coin.ogg");
      last_play_time = System.currentTimeMillis();
    }
  }
  
  long last_play_time = 0l;
  /**
   * The two files use different record layouts. Group records hold a group id, an item type, a
   * distance and an offset. Level records hold an ignored int, a group id, a distance and an
   * offset.
   */
  public void populateGoldOnRoad(String itemInfo){
    this.goldsInfo.clear();
    this.goldsInfoIndex = 0;
    if(goldGroup == null){
      goldGroup = new SparseArray<ArrayList<MarkPoint>>();
      
      int preId, id, count;
      float distance, offset;
      XDReader reader = XDReader.create("data/gold_group_data.xd");
      if(reader != null){
        count = reader.getRecordCount();
        for (int i = 0; i < count; i++) {
          preId = reader.readInt();
          id = reader.readInt();
          distance = reader.readFloat();
          offset = reader.readFloat();
          
          ArrayList<MarkPoint> tmp = goldGroup.get(preId);
          if(tmp == null){
            tmp = new ArrayList<MarkPoint>();
            goldGroup.put(preId, tmp);
          }
          tmp.add(new MarkPoint(distance, offset, id));
        }
        reader.close();
      }
    }
    XDReader dataReader = XDReader.create("data/"+itemInfo);
    if (dataReader != null) {
      int id, count;
      float distance, offset;
      count = dataReader.getRecordCount();
      for (int i = 0; i < count; i++) {
        dataReader.readInt();
        id = dataReader.readInt();
        distance = dataReader.readFloat();
        offset = dataReader.readFloat();
        this.goldsInfo.addAll(getGroup(id, distance, offset));
      }
      // prepareForShow stops at the first point beyond the look-ahead, so this sort, which uses
      // MarkPoint's own ordering, must leave the points in ascending distance.
      Collections.sort(this.goldsInfo);
    }
    Log.d("TAR_GOLD", this.goldsInfo.toString());

    // Each call adds another 80 coins and 5 cards to the world and the pools. If more coins are
    // needed in view, prepareForShow waits until some are recycled.
    for (int i = 0; i < 80; i++) {
      RoadItemGold gold = new RoadItemGold(this, goldModelObj, 0, 0f,0, game.getGameMode());
      game.getWorld().addObject(gold.model);
      putIntoPool(gold);
    }
    executors = new ArrayList<ActionExecutor>();
    
    for (int i = 0; i < 5; i++) {
      RoadItemGold gold = new RoadItemGold(this, role_card_obj, 0, 0f,3, game.getGameMode());
      game.getWorld().addObject(gold.model);
      game.getWorld().addObject(gold.card_effect);
      card_pool.push(gold);
      gold.model.setVisibility(false);
      gold.card_effect.setVisibility(false);
    }
  }
  
  /**
   * Works in lap-relative distances. With a 1000-unit lap and the car at 900, showDist is 1100,
   * disapDist is 870 and loopDist is 100, so the look-ahead reaches 100 units into the next lap.
   */
  public void prepareForShow(CarModelGame carModel) {
    float showDist = carModel.distanceAbs + this.showDist;
    int size = goldsShow.size();
    RoadItemGold gold;
    float disapDist = carModel.distanceAbs - this.disappearDist;
    float loopDist = showDist - roadFullDistance;
    for (int i = 0; i < size; i++) {
      gold = goldsShow.get(i);
      // Without wrap-around, anything behind disapDist is recycled. With it, only items between
      // loopDist and disapDist go, so in the example a coin at 50 already placed for the next lap
      // stays and one at 860 is removed.
      if(showDist <= roadFullDistance){
        if(gold.dist < disapDist){
          // A coin already pulled by the magnet is scored rather than just pooled, so its value
          // counts even after the car has passed it.
          if (gold.isAttractedByMagnet) {
            pickOneGold(gold);
          }else{
            putIntoPool(gold);
          }
          i--;
          size--;
        }
      }else if(gold.dist < disapDist && gold.dist > loopDist){
        if (gold.isAttractedByMagnet) {
          pickOneGold(gold);
        }else{
          putIntoPool(gold);
        }
        i--;
        size--;
      }
    }
    
    RoadItemGold item;
    Iterator<RoadItemGold> iterator = card_show.iterator();
    while(iterator.hasNext()){
      item = iterator.next();
      // Cards follow the same rule as coins, combined into one test, and stop jumping before being
      // pooled.
      if(item.dist < disapDist && (item.dist > loopDist || showDist <= roadFullDistance)){
        card_pool.push(item);
        item.stopJump();
        item.model.setVisibility(false);
        item.card_effect.setVisibility(false);
        iterator.remove();
      }
    }
    
    // When the schedule has run out one more time than the car's round count and the look-ahead
    // crosses the finish, the schedule restarts and showDist shifts into next-lap distances (1100
    // becomes 100 in the example).
    if(showDist > roadFullDistance && showCount - carModel.getRound() == 1){
      if(goldsInfoIndex < 0){
        goldsInfoIndex = 0;
      }
      showDist -= roadFullDistance;
    }
    if(goldsInfoIndex < 0 || goldsInfo.size() <= 0){
      return;
    }
    
    MarkPoint markPoint = goldsInfo.get(this.goldsInfoIndex);

    // Places every scheduled point up to showDist; id 3 marks a card and any other id marks a
    // coin.
    while (markPoint.distance <= showDist) {
      if(markPoint.id != 3 && !goldsPool.isEmpty()){
        gold = goldsPool.get(0);
        goldsPool.remove(gold);
        gold.reset(markPoint.distance, markPoint.offset,markPoint.id, game.getGameMode());
        gold.model.setVisibility(true);
        goldsShow.add(gold);
        gold.place();
        
        // At the end of the list a pass is counted. If the look-ahead still crosses the finish,
        // the index wraps to 0 and showDist moves back one lap so next-lap points compare
        // correctly. Otherwise the index stops at -1 until the restart above.
        this.goldsInfoIndex++;
        if(this.goldsInfoIndex >= goldsInfo.size()){
          this.showCount += 1;
          if(showDist > roadFullDistance){
            this.goldsInfoIndex = 0;
            showDist -= roadFullDistance;
          }else{
            this.goldsInfoIndex = -1;
            break;
          }
        }
        markPoint = goldsInfo.get(this.goldsInfoIndex);
      }else if(markPoint.id == 3 && !card_pool.isEmpty()) {
        gold = card_pool.pop();
        // place must run before startJump, because the jump animation starts from the current
        // translation.
        card_show.push(gold);
        gold.reset(markPoint.distance, markPoint.offset,markPoint.id, game.getGameMode());
        gold.model.setVisibility(true);
        gold.card_effect.setVisibility(true);
        gold.place();
        gold.startJump();
        this.goldsInfoIndex++;
        if(this.goldsInfoIndex >= goldsInfo.size()){
          this.showCount += 1;
          if(showDist > roadFullDistance){
            this.goldsInfoIndex = 0;
            showDist -= roadFullDistance;
          }else{
            this.goldsInfoIndex = -1;
            break;
          }
        }
        markPoint = goldsInfo.get(this.goldsInfoIndex);
      } else {
        Debug.logd("TAR_GOLD", "金币缓冲池不够用，创建新的金币，会导致卡顿");
        break;
      }
    }
  }

  /**
   * Removing from goldsShow does nothing for a coin that is not shown, as in the initial fill.
   */
  public void putIntoPool(RoadItemGold gold) {
    gold.model.setVisibility(false);
    goldsPool.add(gold);
    goldsShow.remove(gold);
  }
  
  public void refreshCard (boolean visible){
    for (RoadItemGold gold : card_pool) {
      gold.model.setVisibility(visible);
      gold.card_effect.setVisibility(visible);
    }
  }
  
  public void renderModel() {
  }

  public void reset() {
    this.showCount = 0;
    this.goldsInfoIndex = 0;
    this.score = 0;
    // Walks backwards because putIntoPool removes each coin from goldsShow.
    for (int i = goldsShow.size() - 1; i >= 0; i--) {
      putIntoPool(goldsShow.get(i));
    }
    while (!card_show.isEmpty()) {
      RoadItemGold item = card_show.pop();
      item.stopJump();
      item.model.setVisibility(false);
      item.card_effect.setVisibility(false);
      card_pool.push(item);
    }
  }
  
  public void update(float dt, CarModelGame carModel) {
    prepareForShow(carModel);
    RoadItemGold goldShow;
    // prepareForShow has already run, so size counts the coins present after this frame's
    // recycling and placing.
    int size = goldsShow.size();
    if(carModel.isGasReleasing() || carModel.isMagnetEnabled()){
      for (int i = 0; i < size; i++) {
        goldShow = goldsShow.get(i);
        goldShow.update(dt, carModel);
        // The gap is measured along the track as the smallest of the direct gap and the gaps
        // shifted by one lap. With a lap of 1000, the car at 995 and a coin at 5, the gaps are
        // 990, 10 and 1990, so 10 ≤ 20 catches the coin. The flag stays set until the coin is
        // reset for reuse.
        if(!goldShow.isAttractedByMagnet && Math.min(
            Math.min(Math.abs(carModel.distanceAbs - goldShow.dist),
                Math.abs((carModel.distanceAbs - goldShow.dist - roadFullDistance))), 
            Math.abs((carModel.distanceAbs - goldShow.dist + roadFullDistance))) <= magnetDist){
          goldShow.isAttractedByMagnet = true;
        }
      }
    } else {
      for (int i = 0; i < size; i++) {
        goldShow = goldsShow.get(i);
        goldShow.update(dt, carModel);
      }
    }
    
    for (RoadItemGold item : card_show) {
      item.update(dt, carModel);
    }
    if(executors != null)
    for (ActionExecutor executor : executors) {
      executor.update(dt);
    }
    
  }

  /**
   * One placed coin or card. Its type indexes the K arrays below, so it must be 0 to 3. Pooled
   * coins start as type 0 and take their mark point's id when placed, while cards are type 3.
   */
  public static class RoadItemGold {
    private static final float KItemGoldLength = 1.0f;
    private static final float KItemGoldWidth = 6.0f;
    private static final float[] KItemGoldYUp = 
      { 0.0f, -0.0f, -0.75f, 0.0f };
    private static final float[] KItemGoldScale = 
      { 1.0f, 1.0f, 2.5F, 1.0f };
    /**
     * Score by type: types 0 and 3 give 1, type 1 gives 10 and type 2 gives 15.
     */
    private static final int[] KItemGoldScore_QUESTMODE = 
      { 1, 10, 15, 1 };
    private static final float[] KItemGoldHitDistance =
      { 2.3f, 2.3f, 2.8f, 4F};
    private RoadGoldManager manager;

    private Object3D model;
    private Object3D card_effect;
    private float dist;
    private float offset;
    private float yUp;
    private float width, length;
    private float scale;
    private float score;
    private float hitDistance;
    private int type;
    private boolean isAttractedByMagnet = false;
    /**
     * Fraction of the pull toward the car: it starts at 0.4 and grows by 0.1 per update, up to
     * 0.6.
     */
    private final float lerpInit = 0.4f;
    private final float lerpMax = 0.6f;
    private final float lerpInterval = 0.1f;
    private float lerp = lerpInit;
    
    private ActionExecutor executor = null;
    
    /**
     * Copies the template model. A card also gets its own copy of a newly built glow object from
     * getCardOBJ.
     */
    private RoadItemGold(RoadGoldManager manager,
        Object3D baseModel, float dist, float offset,int type, int gameMode){
      this.manager = manager;
      this.model = new Object3D(baseModel);
      if(type == 3){
        this.card_effect = new Object3D(manager.getCardOBJ());
      }
      this.executor = new ActionExecutor(model);
      reset(dist, offset,type, gameMode);
    }
    
    /**
     * Moves the model 1.2 units down and back, taking 0.6 each way, and repeats until stopJump.
     */
    private void jump(){
      SimpleVector start = model.getTranslation(); 
      ActionMoveTo action1 = ActionMoveTo.create(start, 
          new SimpleVector(start.x, start.y - 1.2f, start.z), 0.6f);
      ActionMoveTo action2= ActionMoveTo.create(new SimpleVector(start.x, start.y - 1.2f, start.z),
          start, 0.6f);
      ActionRepeadForever action3 = ActionRepeadForever.create(action1, action2);
      executor.runAction(action3);
    }
    
    /**
     * 重置金币信息
     * @param dist
     * @param offset
     */
    private void reset(float dist, float offset, int type, int gameMode){
      this.dist = dist;
      this.offset = offset;
      this.type = type;
      
      // A type outside 0 to 3 makes these lookups throw. The magnet state is also cleared, so a
      // reused coin does not keep following the car.
      this.yUp = KItemGoldYUp[type];
      this.scale = KItemGoldScale[type];
      this.width = KItemGoldWidth * scale;
      this.length = KItemGoldLength * scale;
      this.score = KItemGoldScore_QUESTMODE[type];
      this.hitDistance = KItemGoldHitDistance[type];
      this.isAttractedByMagnet = false;
      this.lerp = lerpInit;
    }
    
    /**
     * Reused by place, so no new vector is allocated per placement.
     */
    SimpleVector sv = new SimpleVector();
    
    /**
     * Resets the transform, turns the model to face along the road at its distance (heading
     * -angleH plus a quarter turn), and moves it sideways by offset and up by yUp. The glow object
     * gets the same position but no scale or turn.
     */
    private void place(){
      RoadInfo roadInfo = manager.game.getRoadInfo();

      float forward = roadInfo.getForward(dist);
      WayPoint wayPoint = roadInfo.getLastWayPoint(dist);

      model.clearTranslation();
      model.clearRotation();
      model.setScale(this.scale);
      model.rotateY(-wayPoint.angleH + (float)Math.PI/2);
      sv.set(wayPoint.posAside(forward, offset));
      sv.y += this.yUp;
      model.translate(sv);
      if(type == 3){
        card_effect.clearTranslation();
        card_effect.clearRotation();
        card_effect.translate(sv);
      }
    }
    
    public boolean isHit(Object3D obj){
      // Compares the two transformed centers in 3D, with a threshold by type of 2.3, 2.8 or 4
      // units.
      return model.getTransformedCenter().distance(obj.getTransformedCenter()) <= hitDistance;
    }
    
    public void startJump(){
      jump();
    }
    
    public void stopJump(){
      executor.stopAction();
    }
    
    public void update(float dt, CarModelGame carModel) {
      // Each call moves a pulled coin the fraction lerp of the way to the car's center, held 0.35
      // above it. On the first pulled update lerp is 0.5, so a coin 10 units away ends 5 away. The
      // step grows per call, not per dt.
      if (isAttractedByMagnet) {
        lerp += lerpInterval;
        lerp = Math.min(lerp, lerpMax);
        SimpleVector result;
        result = Utils.lerp(model.getTransformedCenter(), 
            carModel.getTransformedCenter(), lerp);
        result.y = carModel.getTransformedCenter().y + 0.35f;
        model.clearTranslation();
        model.setScale(this.scale);
        model.translate(result);
      }
      executor.update(dt);
      
      if(this.card_effect != null){
        // The glow spins at 4 radians per second.
        this.card_effect.rotateY(dt * 4);
      }
    }
  }
}
