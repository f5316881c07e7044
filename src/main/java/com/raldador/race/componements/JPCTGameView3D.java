/*
 * Runs one race session inside a jPCT 3D view. It loads the level, track, cars, effects and UI,
 * then moves each frame through a state machine: world load, reset, an intro camera show (or a
 * story fly-through), the race itself, a short run-out and a result hand-off. The phase lives in
 * status, with the main phase in the high byte and a sub-step in the low byte. Touch, tilt and
 * item input set turn values and camera targets that cameraFollow eases toward. Car callbacks add
 * to drift, gold, card and kill counters, which checkAndExecuteGameEnd turns into the result sent
 * to the parent.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;
import a5game.common.XTool;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.camera.CameraFiniteAction;
import com.raldador.camera.CameraListener;
import com.raldador.camera.CameraMoveTo;
import com.raldador.camera.CameraRotateTo;
import com.raldador.jpct.JPCTView3D;
import com.raldador.race.ai.AIControlSpeed;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.DriftData;
import com.raldador.race.data.G;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.MarkPoint;
import com.raldador.race.data.RankManager;
import com.raldador.race.data.TeachMessage;
import com.raldador.race.data.UserData;
import com.raldador.race.effects.BlitEffectSpeed;
import com.raldador.race.effects.Camera3D;
import com.raldador.race.effects.MissileWarnEffect;
import com.raldador.race.pay.BaiduCompetition;
import com.raldador.race.pay.BaiduCompetitionCallback;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.tar2.data.AwardInfo;
import com.raldador.tar2.data.LevelInfo;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.role.Role;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tar2.xui.components.StoryLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.raldador.tools.XDReader;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import speedbase.android.realbotou.com.LevelData;
import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class JPCTGameView3D extends JPCTView3D {

	/**
	 * Button ids returned by ui.mapTouchToButton. handleTouchEvent acts on LEFT and RIGHT when a
	 * finger goes down, and on the remaining ids when the finger lifts.
	 */
	public static final int BTN_ID_LEFT = 1;
	public static final int BTN_ID_RIGHT = 2;
	public static final int BTN_ID_CAMERA = 3;
	public static final int BTN_ID_PAUSE = 4;
	public static final int BTN_ID_MISSILE = 5;
	public static final int BTN_ID_GAS = 6;
	public static final int BTN_ID_SHIELD = 7;

	/**
	 * View-mode ids used by setViewMode, cameraViewUpdate and the camera tour profiles: 0–2 are
	 * fixed offsets from the player, 3 is a smoothed follow, 4 and 5 are a fixed point ahead on
	 * the road, 6 is a driver's seat and 7 is a random pick among 4–6.
	 */
	public static final int KViewModeNormal = -1;
	public static final int KViewModeFollowBack = 0;
	public static final int KViewModeFollowFront = 1;
	public static final int KViewModeFollowSide = 2;
	public static final int KViewModeFollowBehind = 3;
	public static final int KViewModeTrackHigh = 4;
	public static final int KViewModeTrackLow = 5;
	public static final int KViewModeDriver = 6;
	public static final int KViewModeTrackRandom = 7;

	/**
	 * Size of the tilt averaging window. onSensorChanged drops the oldest reading once the list
	 * reaches this size, so at most seven readings are averaged.
	 */
	private static final int KSensorListCount = 8;

	/**
	 * Averaged tilt magnitudes between KSensorYMin and KSensorYMax are mapped onto a turn factor
	 * between KSensorFactorMin and KSensorFactorMax. Magnitudes below KSensorYMin release the
	 * turn.
	 */
	private static final float KSensorFactorMax = 2.0f;
	private static final float KSensorFactorMin = 0.5f;
	private static final float KSensorYMax = 4.0f;
	private static final float KSensorYMin = 1.2f;

	/**
	 * Distance at which an eased camera value is snapped onto its target, so the per-frame lerp
	 * stops instead of creeping toward the target forever.
	 */
	private static final float KCameraFollowThreashold = 0.01f;
	private static final float KCameraTiltThreashold = 0.001f;
	/**
	 * Seconds after a drift breaks before the race loop calls onPlayerDriftFinish. A new drift
	 * that begins within this time cancels the countdown.
	 */
	private final static float KDriftCoolDownDuration = 0.3f;
	private static final float KBulletTimeFactor = 0.1f;
	/**
	 * The primary phases rise in value in the order update moves through them (load, preload,
	 * enter, prepare, race, race end, game end). The mask keeps only the phase byte when tests
	 * compare phases.
	 */
	private static final int KPrimStatusMask = 0xff00;
	private static final int KPrimStatusNone = 0;
	private static final int KPrimStatusWorldLoad = 0x100;
	private static final int KPrimStatusTexturePreload = 0x200;
	private static final int KPrimStatusGameEnter = 0x300;
	private static final int KPrimStatusPrepare = 0x400;
	private static final int KPrimStatusRace = 0x500;
	private static final int KPrimStatusRaceEnd = 0x600;
	private static final int KPrimStatusGameEnd = 0x700;
	private static final int KSubStatusMask = 0xff;
	/**
	 * Sub-steps of the prepare phase, one per intro camera shot. update advances them once
	 * timeSinceGameEntered passes 5000, 6000, 7000 and 8000 ms.
	 */
	private static final int KSubStatusCount1 = 0x07;
	private static final int KSubStatusCount2 = 0x08;
	private static final int KSubStatusCount3 = 0x09;
	private static final int KSubStatusCount4 = 0x0a;
	/**
	 * Outcome stored in the low byte together with KPrimStatusRaceEnd by checkAndExecuteGameEnd.
	 */
	private static final int KSubStatusWin = 0x0b;
	private static final int KSubStatusFail = 0x0c;

    /**
     * Seconds of timed screen shake left. update(float) counts it down and clears is_shake once it
     * is no longer positive. -1 means no timed shake is running.
     */
    float shake_ticket = -1;
    /**
     * Recent values[1] readings from sensor events, averaged by onSensorChanged to smooth tilt
     * steering.
     */
    ArrayList<Float> sensorList = new ArrayList<Float>();
	public ParticleManager particleManager;
	public RoadInfo roadInfo = null;
	public LevelInfo level = null;
	public DynaObjManager dynaObjManager = null;
	public RoadItemManager roadItemManager = null;
	/**
	 * Drift zones loaded in initialize from an optional per-map table and sorted by DriftData's
	 * own ordering. The list is empty when the table is missing.
	 */
	public ArrayList<DriftData> drift_info = new ArrayList<DriftData>();

	public boolean hasStory = false;
    public float showStoryPointDistance = 100.0f;
    /**
     * Waypoint index where the story fly-through starts. showStoryCamera moves it 40 waypoints per
     * shot and 100 more after each finished shot, wrapping by the road size.
     */
    private int showCameraIndex = 20;
    public int npcdestroyNum = 0;

	public static boolean BeginShow = false;
	GameStateView parent = null;
	Context context = null;
	/**
	 * Starts at none, so the first unpaused update runs initialize.
	 */
	private int status = KPrimStatusNone;
	private BlitEffectSpeed effectSpeed = null;
	private MissileWarnEffect missileWarn;
	private RoadEffectManager roadEffectManager = null;
	Light sun = null;
	private boolean active = true;
	private SceneA scene = null;
	private MapComponent mc = null;
	private Camera3D camera = null;
	private GameViewUI ui = null;
	private RoadRobotCarManager robotManager = null;
	private RoadGoldManager roadGoldManager = null;
    private RandomMissileManager randomMissileManager = null;
    private LinkedList<TeachMessage> teach_distence = null;
	/**
	 * 3D text groups for "lap 2", "lap 3" and finish, shown near the line. Each list also holds
	 * the dummy parent used to place its group. They are built only for level type 1 and stay null
	 * otherwise, which showLapTip tolerates.
	 */
	private ArrayList<Object3D> lap_2 = null;
	private ArrayList<Object3D> lap_3 = null;
	private ArrayList<Object3D> lap_finish= null;
	/**
	 * Count of pause() calls not yet balanced by resume(). The game counts as paused while this is
	 * above zero.
	 */
	private int pauseCount = 0;
	private GameResult msgGameResult = null;
	/**
	 * cars holds every car taking part, re-sorted by rank each frame. SpecialCars gets every car
	 * plus the player in non-robot levels and is used as the car list when it is the larger one.
	 * removedCars are put back into cars by resetRace.
	 */
	ArrayList<CarModelGame> cars = null;
	ArrayList<CarModelGame> removedCars = null;
	ArrayList<CarModelGame> SpecialCars = null;
	public CarModelGame player = null;
	/**
	 * Robot-mode spawn marks, sorted by distance. Marks already spawned before the race are
	 * removed from this list.
	 */
	private ArrayList<MarkPoint> robotCarPoint;
	/**
	 * Distance from the player to the car ranked just behind, and that car's lateral position as a
	 * fraction of road width. The interval is -1 when the player is last.
	 */
	private float last_car_interval = -1f;
	private float last_car_offset = 0f;
	/**
	 * Seconds until the next knockout elimination: 25 for the first, then 15 more after each
	 * elimination.
	 */
	private float knockout_tick = 25.0f;
	/**
	 * Total distance covered while drifting, compared with level.pass_condition in drift levels
	 * (type 3).
	 */
	private float drift_count = 0.0f;
	/**
	 * Millisecond clocks. timeSinceGameEntered is set to 5000 when the intro begins, so the intro
	 * thresholds count on from there. timeSinceRaceStarted advances only from the race phase
	 * onward.
	 */
	private long timeSinceGameEntered = 0;
	private long timeSinceRaceStarted = 0;
	private int eatGoldScore = 0;
	private int eatCardCount= 0;

	/**
	 * goldMult holds the gold total worked out at race end. goldTimeMult is only passed to the
	 * race info UI. total_round is set in initialize from the level distance.
	 */
	public int goldMult = 1;
	public int goldTimeMult = 1;
	public int total_round = 0;

	/**
	 * Gauge length left when a boost ends early by decay. A later drift starts its gauge from this
	 * value instead of from zero.
	 */
	private float drift_save_length = 0;

	/**
	 * Suffixes picked at random to build a missile table name in tournament races; the do-while
	 * retries while the pick is empty.
	 */
	private String[] missile_list = {"a","b","c"};
    /**
     * Seconds since the race ended. After 3 the game-end phase is entered and the result message
     * is posted.
     */
    private float fxBreakLineEffectElapse = 0;

    /**
     * Extra yaw in radians for the follow camera. Turning pushes it within ±π/4, and it decays
     * when the turn is released.
     */
    private float camRotation = 0;
    /**
     * Camera roll toward a turn. The target is ±7° while turning and 0 otherwise, and the current
     * angle eases toward it.
     */
    private float cameraTiltCurAngle;
    private float cameraTiltTargetAngle;
    private boolean cameraByViewMode = false;
    private int cameraViewMode;

    /**
     * Follow-camera profile: x is the distance behind, y the height, and z the pitch in view mode
     * 3. The current profile eases toward the target each frame.
     */
    private SimpleVector cameraFollowTargetProfile = new SimpleVector();
    public SimpleVector cameraFollowCurProfile = new SimpleVector();

    /**
     * Camera tour state. cameraTourIdx indexes cameraTourProfile, with -1 meaning the tour is off.
     * The tick and duration time the current shot, and the param array holds its optional offsets.
     */
    private float cameraTourTick;
    private float cameraTourDuration;
    private int cameraTourIdx = -1;
    private float[] cameraTourParam;
    private ArrayList<float[]> cameraTourProfile;
    private SimpleVector cameraFixPosition;

	/**
	 * Drift effect bookkeeping: whether a drift is under way, where it started, its current
	 * length, the award level reached, the cooldown (-1 when idle) and the longest drift so far.
	 */
	private boolean fxDriftBegin = false;
    private float fxDriftBeginDist = 0;
    private float fxDriftCurDist = 0;
    private int fxDriftCurAward;
    private float fxDriftCoolDownTick = -1;
    private float fxDriftMaxDist = 0;

    /**
     * Robot-mode spawning cursor: the next mark to spawn and the lap it was last reset for.
     */
    private int robotPointIndex= 0;
    private int robotPointRound = 0;

    /**
     * rotateTo drives the intro camera sweeps and action the story fly-through. Both are advanced
     * from update.
     */
    private CameraRotateTo rotateTo = null;
    private CameraMoveTo action = null;
    /**
     * start_time is the wall-clock race start used to hold back the overtake voice for 20 s.
     * soundvssoundCD is the timestamp kept by doCDSound.
     */
    private long start_time;
    private long soundvssoundCD;

	/**
	 * Keeps the parent for all UI messages. Nothing is built here; the first unpaused update calls
	 * initialize.
	 */
	public JPCTGameView3D(GameStateView parent) {
		super();
		this.parent = parent;
	}

    /**
     * 根据赛道距离、X偏移量、高度计算点的位置
     * @param distance 在赛道距离
     * @param offsetX X偏移量
     * @param offsetY Y偏移量
     * @return 向量
     */
	private SimpleVector getPointAlongRoad(float distance, float offsetX, float offsetY) {
		// Takes the waypoint at or before the distance and steps sideways by offsetX along the
		// road's forward direction there. offsetY is subtracted from y because jPCT's y axis
		// points down, so positive values lift the point above the road.
		WayPoint forward = roadInfo.getLastWayPoint(distance);
		SimpleVector pos = forward.posAside(roadInfo.getForward(distance), offsetX);

		return new SimpleVector(pos.x, pos.y - offsetY, pos.z);
	}
	/**
	 * 初始化
	 * @param buffer 缓冲区
	 */
	private void initialize(FrameBuffer buffer) {
        // Sound is held during loading and resumed at the end of this method. Loading order
        // matters: roadInfo comes from the map component, and the scene, finish line, cars and UI
        // all read it.
        SoundManager.instance().pauseSound();

		// 加载进度
		doUI(3, 0);
		// Level indices past the regular map list are tournament levels. Ids of 1000 and above are
		// reduced modulo 1000 before the combat level lookup, e.g. 1003 becomes 3.
		int current_level = UserData.instance().getCurrentLevel();
		Debug.loge("3d",""+current_level);
		teach_distence = new LinkedList<TeachMessage>();
		if (current_level >= GameConfig.instance().maps.size()) {
			tournament_enabled = true;

			if (current_level >= 1000) {
				current_level %= 1000;
			}

			level = GameConfig.instance().getCombatLevelInfo(current_level);

		} else {
			level = GameConfig.instance().getLevelInfo(current_level);
		}

        // Entry flags override the level: 1 loads gold level 0 and 2 loads the prologue table.
        // Both reset only the local current_level.
        if(UserData.instance().getComeFromFlag() == 1){
            current_level = 0;
            level = GameConfig.instance().getLevelGoldInfo(0);
        }
        if(UserData.instance().getComeFromFlag() == 2){
            current_level = 0;
            level = GameConfig.instance().getLevelPrologue("data/teach_stage_data.xd");
        }

        mc = MapComponent.deserialize(XTool.open(ResDefine.GameModel.getMapComp(level.map_prefix)));
		{
			// Progress messages (id 3) carry random values from rising ranges, so the bar moves
			// forward at each stage and reaches exactly 100 at the end.
			doUI(3, Utils.randomInRange(1, 10));
			// Load road info

			doUI(3, Utils.randomInRange(11, 20));
			roadInfo = mc.roadInfo;
			// Half and quarter road widths are derived once here, before any placement code reads
			// them.
			roadInfo.roadHalfWidth = roadInfo.roadWidth / 2;
			roadInfo.roadQuarterWidth = roadInfo.roadWidth / 4;

			// Lighting

			sun = new Light(getWorld());
			// A single light at full intensity on all three channels.
			sun.setIntensity(0xff, 0xff, 0xff);

			// Load Camera data
			loadCameraProfile();

			camera = new Camera3D(getWorld());

			// Load scene data
            doUI(3, Utils.randomInRange(21, 30));
			scene = new SceneA();
            try {
                // A failed scene load is printed and loading continues, so later steps run on
                // whatever the scene managed to build.
                scene.loadMap(level, mc, getWorld(), buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            doUI(3, Utils.randomInRange(31, 40));
			dynaObjManager = new DynaObjManager(this);
			// Road items and the finish line both need roadInfo and level, which are set by this
			// point.
			prepareRoadItems();
			createFinishLine();
            doUI(3, Utils.randomInRange(41, 50));
			effectSpeed = new BlitEffectSpeed();
			effectSpeed.firstLoad(buffer);

			missileWarn = new MissileWarnEffect();
			missileWarn.firstLoad(buffer);

			particleManager = new ParticleManager(getWorld(), 100);
			roadEffectManager = new RoadEffectManager(this);

			cars = new ArrayList<CarModelGame>();
			drift_info = new ArrayList<DriftData>();
            //漂移信息表
			XDReader xd_drift = XDReader.create("data/drift_info_" + level.map_id + "_data.xd");
			if (xd_drift != null) {
				for (int index = 0; index < xd_drift.getRecordCount(); index++) {
					DriftData drift = new DriftData(xd_drift);
					drift_info.add(drift);
				}
				Collections.sort(drift_info);
			}
            //玩家车型信息表
			int car_info = UserData.instance().getSelectCar();

			// Tuning is applied to the result of clone() rather than to the carTypes entry. Base
			// speeds are divided by 0.7, e.g. a maxSpeed of 70 becomes 100.
			CarInfo temp = GameConfig.instance().carTypes.get(car_info);
			CarInfo info = temp.clone();
			info.applyAttr();
			info.maxSpeed = info.maxSpeed / 0.7f;
			info.speedAddition = info.speedAddition / 0.7f;

            //角色属性加成
			float[] add = {0,0,0,0};
			// Both drivers' attribute arrays are summed by index into add, so each role array may
			// have at most four entries. A null role adds nothing.
			Role r1 =  RoleManager.instance().getRole(RoleManager.instance().getMainDriver());
			Role r2 =  RoleManager.instance().getRole(RoleManager.instance().getSecondDriver());

			if(r1!=null){
				float[] add1 = r1.getAttrAddition();
				for (int i=0;i<add1.length;i++){
					add[i]+=add1[i];
				}
			}
			if(r2!=null){
				float[] add1 = r2.getAttrAddition();
				for (int i=0;i<add1.length;i++){
					add[i]+=add1[i];
				}
			}
			// Index 2 scales max speed (0.1 gives ×1.1), index 0 adds acceleration in units of
			// speedAddition, index 1 adds to gasFactorPlayer and index 3 scales speedAddition.
			// Acceleration uses speedAddition before the index 3 scaling.
			info.maxSpeed += info.maxSpeed*add[2];
			info.accSpeed += info.speedAddition * add[0];
			info.gasFactorPlayer += add[1];
			info.speedAddition += info.speedAddition * add[3];

			Debug.logd("TAR_CARTYPE",info.toString());

			player = new CarModelGame(getWorld(), info, CarType.Player, this,
					roadInfo);
			// The player is the first entry in cars, ahead of every opponent.
			addCar(player);

			doUI(3, Utils.randomInRange(51, 60));
			roadGoldManager = new RoadGoldManager(this);
			roadGoldManager.populateGoldOnRoad(level.stage_gold_info);

			SpecialCars = new ArrayList<CarModelGame>();
			// Teach prompts are queued only if not yet seen, each with the distance at which it
			// fires. The race loop removes each one once the player passes that distance.
			if (!UserData.instance().isGameTeach(14)
					&& UserData.instance().getComeFromFlag() == 1) {
				teach_distence.add(new TeachMessage(14, 110f));
			}

			if (UserData.instance().getComeFromFlag() == 2) {
				if (!UserData.instance().isGameTeach(0)) {
					teach_distence.add(new TeachMessage(0, 110f));
				}
				if (!UserData.instance().isGameTeach(3)) {
					teach_distence.add(new TeachMessage(3, 780f));
				}
				if (!UserData.instance().isGameTeach(11)) {
					teach_distence.add(new TeachMessage(11, 2000f));
				}
			}

			if (UserData.instance().getComeFromFlag() == 0 &&UserData.instance().getCurrentLevel()== 0) {
                if (!UserData.instance().isGameTeach(1)) {
                    teach_distence.add(new TeachMessage(1, 1030f));
                }

                if (!UserData.instance().isGameTeach(2)) {
                    teach_distence.add(new TeachMessage(2, 2240f));
                }
            }


			// Playable roles that are not NPCs and not one of the two chosen drivers. Opponents
			// draw their header role from this pool.
			ArrayList<Integer> type_list = new ArrayList<Integer>();
			for(int i=0;i<RoleManager.instance().getRoleCount();i++){
				Role r = RoleManager.instance().getRole(i);
				if(!r.isNPC()&&(r.getRoleId()!=RoleManager.instance().getMainDriver()&&
						r.getRoleId()!=RoleManager.instance().getSecondDriver()))
					type_list.add(r.getRoleId());
			}
			String item_info = "";
			Debug.logd("TAR_MISSILE","Load Missile table");
			// level_type selects the field. 1 is a race, 2 a knockout and 4 robot traffic; any
			// other type gets no opponents and no random missile table.
			switch (level.level_type) {
				// 竞速赛
				case 1: {
					// confF stays null when its table is missing. That case only logs, and the
					// race runs without opponents.
					XDReader confF = null;

					float adj_percent = 0;
					String line = "";

					if (tournament_enabled) {
						confF = XDReader.create("data/combat_data.xd");

						// Stored combat time in seconds tunes AI strength: 600 − 5.9·t, floored at
						// 0 and capped at 250. For example t = 60 gives 246, t = 30 gives 423
						// capped to 250, and t > 120 gives 0.
						int time_record = (int) (UserData.instance().getCombatVsResult(current_level) / 1000);
						if (time_record <= 120) {

							adj_percent = -5.9f * time_record + 600;
							if (adj_percent < 0) {
								adj_percent = 0;
							}

						}

						if (adj_percent > 250) {
							adj_percent = 250;
						}
						line = "data/combat_data.xd";

						try {
							// Tournament missiles are loaded only when the stored combat result is
							// under 600000 ms. Any exception here leaves the race with no missile
							// table.
							if (UserData.instance().getCombatVsResult(UserData.instance().getCurrentLevel() % 1000) < 600000L) {
								String missile;
								do{
									missile = missile_list[XTool.getNextRnd(0,missile_list.length-1)];
								}while (missile.length()==0);
								item_info = "data/missile_"+missile+"_data.xd";
							}else{
								item_info = "";
							}
						} catch (Exception e) {
							item_info = "";
						}


					} else {
						// stage_info may list several comma-separated tables, and one is picked at
						// random each time the level loads.
						String[] files = level.stage_info.split(",");
						String xd = files[Utils.randomInRange(0, files.length - 1)];
						line = "data/" + xd;
						confF = XDReader.create(line);
						item_info = "data/" + level.item_info;
					}
					if (confF == null) {
						Debug.loge("TAR_PLAY", "NPC车添加失败,关卡信息表" + line
								+ "未找到！");
					}else {
						for (int i = 0; i < confF.getRecordCount(); i++) {
							// An AIControlSpeed is built from the reader at each step, once per
							// record. Its upAI takes the tournament adjustment, which is 0 outside
							// tournaments.
							AIControlSpeed ai = new AIControlSpeed(confF);
							ai.upAI(adj_percent);
							CarInfo c_temp = GameConfig.instance().carTypes
									.get(ai.getCarType());
							CarInfo c_info = c_temp.clone();

							// Boss ids 0–99 name a fixed role, which is taken out of the pool. Ids
							// of 100 and above draw a random role from what remains and remove it.
							// Any non-negative result becomes the car's header.
							int boss_id = ai.boss_id;
							if(boss_id >= 0 && boss_id < 100)
								type_list.remove((Integer)boss_id);
							if(boss_id >= 100){
								int index = XTool.getNextRnd(0, type_list.size()-1);
								boss_id = type_list.get(index);
								type_list.remove(index);
							}
							CarModelGame car = new CarModelGame(getWorld(),
									c_info.clone(), CarType.Opponent, this,
									roadInfo);
							car.setAI(ai);

							if(boss_id >= 0) {
								car.setHeader(boss_id);
							}
							addCar(car);
							System.gc();
						}
					}
				}

					break;
				// 淘汰赛
				case 2: {

					String[] files = level.stage_info.split(",");
					String xd = files[Utils.randomInRange(0, files.length - 1)];
					String line = "data/" + xd;
					XDReader confF = XDReader.create(line);
					item_info = "data/" + level.item_info;
					if (confF == null) {
						Debug.loge("TAR_PLAY", "NPC车添加失败,关卡信息表" + line
								+ "未找到！");
					}else {
						for (int i = 0; i < confF.getRecordCount(); i++) {
							AIControlSpeed ai = new AIControlSpeed(confF);
							ai.upAI(0);

							CarInfo c_info = GameConfig.instance().carTypes
									.get(ai.getCarType()).clone();
							int boss_id = ai.boss_id;
							if(boss_id >= 0 && boss_id < 100)
								type_list.remove((Integer)boss_id);
							if(boss_id >= 100){
								int index = XTool.getNextRnd(0, type_list.size()-1);
								boss_id = type_list.get(index);
								type_list.remove(index);
							}
							CarModelGame car = new CarModelGame(getWorld(),
									c_info.clone(), CarType.Opponent, this,
									roadInfo);
							car.setAI(ai);

							if(boss_id >= 0) {
								car.setHeader(boss_id);
							}
							addCar(car);
							System.gc();
						}
						// The knockout prompt is only queued when the opponent table was found.
						if (!UserData.instance().isGameTeach(4)) {
							teach_distence.add(new TeachMessage(
									4, 110f));
						}
						System.gc();
					}
				}

					break;
				case 4: {
                    //道路车辆信息
					robotManager = new RoadRobotCarManager(getWorld(),this, roadInfo,
						level);
					// Robot mode fills the road with traffic from the manager instead of racing
					// opponents.
					robotManager.populateRobotCarOnRoad();

					robotCarPoint = new ArrayList<MarkPoint>();
					XDReader xd_mark_point = XDReader
							.create("data/" + level.stage_info);
					if (xd_mark_point != null) {
						for (int index = 0; index < xd_mark_point
								.getRecordCount(); index++) {
							// Each record holds an int that is read and discarded, then the mark
							// distance and an angle.
							xd_mark_point.readInt();

							int dist = xd_mark_point.readInt();
							float angle = xd_mark_point.readFloat();
							MarkPoint point = new MarkPoint(dist, angle);
							robotCarPoint.add(point);
						}
					}
					// Sorting runs even when no table was found, on an empty list, so
					// robotCarPoint is never null in this mode.
					Collections.sort(robotCarPoint);
					if (xd_mark_point != null) {
						xd_mark_point.close();
					}
					// 预先渲染一批机器人车辆
					ArrayList<CarModelGame> tc = new ArrayList<CarModelGame>();
					// Twenty robot cars are shown at the origin and drawn by one forced render,
					// then handed back to the manager before real spawning starts.
					for (int i = 0; i < 20; i++) {
						CarModelGame car = robotManager.getRobotCar();
						car.setVisibility(true);
						car.place(0, 0, 0);
						tc.add(car);
					}
					forceRender();
					while (tc.size() > 0) {
						CarModelGame gc = tc.get(0);
						robotManager.removeShowRobot(gc);
						tc.remove(0);
					}
					// Marks within 200 of the player's start spawn now, each with point.num cars
					// scattered ±30 along and ±8 across. Spawned marks are removed, and p-- keeps
					// the loop from skipping the mark that shifts into the freed slot.
					if (robotCarPoint != null && robotCarPoint.size() != 0) {

						for (int p = 0; p < robotCarPoint.size(); ++p) {

							MarkPoint point = robotCarPoint.get(p);
							if (player.distance + 200 >= point.distance) {
								for (int index = 0; index < point.num; index++) {
									CarModelGame car = robotManager
											.getRobotCar();
									if (car != null) {
										int x = XTool.getNextRnd(-30, 30);
										int y = XTool.getNextRnd(-8, 8);
										car.setVisibility(true);
										addCar(car);
										car.place(x + point.distance, y, 0);
									}
								}
								robotCarPoint.remove(p);
								p--;
							}
						}
					}
					System.gc();
					if (!UserData.instance().isGameTeach(5)) {
						teach_distence.add(new TeachMessage(
								5, 110f));
					}
					item_info = "";
				}
					break;
				default:
					item_info = "";
					break;
			}

			// Non-robot levels copy every car into SpecialCars and then add the player. In robot
			// levels it stays empty, so getCarList and player.update use cars.
			if(level.level_type != 4) {
				for (CarModelGame car : cars) {
					if (car != null) {
						SpecialCars.add(car);
					}
				}

				SpecialCars.add(player);
			}

            // An empty item_info is passed when the level has no random missiles.
            randomMissileManager = new RandomMissileManager(item_info);
			removedCars = new ArrayList<CarModelGame>();

			doUI(3, Utils.randomInRange(61, 70));

			TextureCache3D.addTexture(ResDefine.GameModel.PARTICLE_NORMALSMOKE);
			player.setNormalSmokeEmitor(particleManager);
			doUI(3, Utils.randomInRange(71, 80));

			// Load UI
			total_round = (int) (level.distance_limit / roadInfo.fullDistance + 0.5);
			// total_round, computed just above, rounds to the nearest lap count: 3000 / 1000 + 0.5
			// gives 3, and 2400 / 1000 + 0.5 = 2.9 gives 2.
			ui = new GameViewUI(level, cars.size(), total_round, parent,
					this);
			// 重力感应操控
			if(GameSettings.instance().getControlMode() == GameSettings.CONTROL_SENSOR) {
                // With tilt control, the UI is switched over and the player's visibility is set
                // for the current view mode.
                ui.onSettingControlModeChanged(GameSettings.CONTROL_SENSOR);
				changePlayerShow();
			}
			doUI(3, Utils.randomInRange(81, 90));

			// Two collections with finalization in between, before the world is compiled.
			System.gc();
			System.runFinalization();
			System.gc();

            doUI(3, Utils.randomInRange(91, 95));

			// Finalize
			getWorld().compileAllObjects();
			// The FOV is applied after compileAllObjects, once every object is in the world.
			camera.entity().setFOV(cameraProfileFov);

			cameraFollow(0);

            doUI(3, Utils.randomInRange(95, 99));
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}

			// The camera starts behind and above the player using the profile: 6.5 out, 1.8 up,
			// looking at the car, then pitched by 0.1 rad.
			camera.entity().align(player);
            SimpleVector pos = player.getTransformedCenter();
            camera.entity().setPosition(pos);
            camera.entity().moveCamera(Camera.CAMERA_MOVEUP, cameraProfileUp);
            camera.entity().moveCamera(Camera.CAMERA_MOVEOUT, cameraProfileOut);
            camera.entity().lookAt(pos);
            camera.entity().rotateX(cameraProfileAngleX);

            doUI(3, 100);
			// render first
			for (CarModelGame car : cars) {
				car.startAllEffect();
			}
			// Warm-up frame: car effects and road cards are switched on and the UI made visible,
			// one frame is rendered, then each of these is switched back.
			roadGoldManager.refreshCard(true);
			ui.changeVisiable();
			ui.update(0.05f);
			ui.render(buffer);
			gl_surface.render();
			ui.changeVisiable();
			roadGoldManager.refreshCard(false);
			for (CarModelGame car : cars) {
				car.stopAllEffect();
			}
			// Ranks and the gap to the car behind are set once, before the first race frame reads
			// them.
			updateRanking();
            SoundManager.instance().resumeSound();
		}
	}

	/**
	 * Road items are given the level's powerup profiles along the loaded road.
	 */
	private void prepareRoadItems() {
		roadItemManager = new RoadItemManager(roadInfo, getWorld());
		roadItemManager.setPowerupItemProfiles(level.roadItems);
	}

	/**
	 * Fixed camera profile: FOV 1.4, 6.5 behind, 1.8 up and 0.1 rad pitch. resetRace and the speed
	 * effects restore the follow target to these values.
	 */
	private void loadCameraProfile() {
		cameraProfileFov = 1.4f;
		cameraProfileOut = 6.5f;
		cameraProfileUp = 1.8f;
		cameraProfileAngleX = 0.1f;
	}

	private float cameraProfileFov;
	private float cameraProfileOut;
	private float cameraProfileUp;
	private float cameraProfileAngleX;

	/**
	 * Places the race camera each frame for the chosen GameSettings view. Both views then apply
	 * the eased roll and any random shake.
	 */
	private void cameraFollow(float dt) {

		SimpleVector pos;
		GameSettings settings = GameSettings.instance();

        if(settings.getViewMode() == GameSettings.VIEW_DRIVER){
            //第一视角
            pos = player.getTransformedCenter();

            // Driver view: the direction is read before the camera moves, the camera is set 0.1 up
            // and 1.9 forward of the car centre, and it looks 3 units ahead along that direction.
            camera.entity().align(player);
            SimpleVector dir = camera.entity().getDirection().normalize();
            camera.entity().setPosition(pos);
            camera.entity().moveCamera(Camera.CAMERA_MOVEUP, 0.1f);
            camera.entity().moveCamera(Camera.CAMERA_MOVEIN, 1.9f);

            dir.scalarMul(3.0f);
            SimpleVector coord = pos.calcAdd(dir); // 沿当前方向前移的位置
            camera.entity().lookAt(coord);
            camera.entity().rotateX((float) Math.PI / 45); // 4度角
            //第三人称跟随视角
       } else if (settings.getViewMode() == GameSettings.VIEW_CAR_FOLLOW) {

            // 照相机的翻滚实现
            camera.entity().align(player);
            // Follow view: the camera aligns with the car and copies its pitch, iAngleV, before
            // the yaw and offsets are applied.
            camera.entity().rotateX(player.iAngleV);


            // While turning, yaw moves against the turn by value/5, e.g. 0.002 rad per frame for a
            // value of 0.01, within ±π/4. Once released it shrinks by 1/1.05 per frame, about
            // halving in 14 frames.
            if (isTouchTurn()) {
                camRotation -= getTouchTurnValue()/5;
                camRotation = Utils.clamp((float) -Math.PI / 4, (float) Math.PI / 4, camRotation);
            } else {
                camRotation /= 1.05f;
            }

            camera.entity().rotateY(camRotation);

            pos = player.getTransformedCenter();
            // 平滑过渡到目标参数
            if (!cameraFollowCurProfile.equals(cameraFollowTargetProfile)) {
                // Distance eases at a 2·dt rate and height and pitch at 4·dt, then snap to the
                // target within 0.01. The target is changed by the boost, nitro and fly-car
                // methods.
                float x = Utils.lerpSafe(cameraFollowCurProfile.x, cameraFollowTargetProfile.x, 2f * dt);
                float y = Utils.lerpSafe(cameraFollowCurProfile.y, cameraFollowTargetProfile.y, 4.0f * dt);
                float z = Utils.lerpSafe(cameraFollowCurProfile.z, cameraFollowTargetProfile.z, 4.0f * dt);
                cameraFollowCurProfile.set(x, y, z);
                if (cameraFollowCurProfile.distance(cameraFollowTargetProfile) <= KCameraFollowThreashold) {
                    cameraFollowCurProfile.set(cameraFollowTargetProfile);
                }
            }



            // Damped spring for fly shake: acceleration is −20·y, position advances by v·dt +
            // ½a·dt², and velocity loses 10% per frame. flyShakeScreen starts it by setting a
            // downward velocity, and the resulting y is added to the camera height.
            fly_shake_acc =  -  fly_shake_y * 20f;

            fly_shake_y += fly_shake_y_speed * dt + 0.5f * fly_shake_acc * dt * dt;
            fly_shake_y_speed += fly_shake_acc * dt;
            fly_shake_y_speed *= 0.9f;


			camera.entity().setPosition(pos);
            camera.entity().moveCamera(Camera.CAMERA_MOVEUP, cameraFollowCurProfile.y + fly_shake_y );
            camera.entity().moveCamera(Camera.CAMERA_MOVEOUT, cameraFollowCurProfile.x);
            camera.entity().lookAt(pos);
            camera.entity().rotateX(0.1f);
        }


		// Roll eases at a 2·dt rate and snaps to the target within 0.001 rad.
		if (cameraTiltCurAngle != cameraTiltTargetAngle) {
			cameraTiltCurAngle = Utils.lerpSafe(cameraTiltCurAngle, cameraTiltTargetAngle, 2f * dt);
			if (Math.abs(cameraTiltTargetAngle - cameraTiltCurAngle) <= KCameraTiltThreashold) {
				cameraTiltCurAngle = cameraTiltTargetAngle;
			}
		}

        // While is_shake is set, each frame adds a random roll in ±0.5 × π/36, i.e. up to ±2.5°,
        // on top of the turn tilt.
        float shake;
        if(is_shake){
            shake = Utils.randomInRange(-0.5f, 0.5f);
        }else{
            shake = 0;
        }

		camera.entity().rotateZ(cameraTiltCurAngle + shake * ((float) Math.PI / 36));

	}
    float shake_screen = 0;

    /**
     * Story fly-through: the camera is put on a waypoint, looks 40 waypoints ahead and is raised
     * 3. A CameraMoveTo then glides toward that point, and its finish callback skips 100 more
     * waypoints and starts the next shot, so the tour keeps looping while update drives it.
     */
    private void showStoryCamera(){
        showCameraIndex %= roadInfo.size();
        SimpleVector turn = roadInfo.get(showCameraIndex).pos;
        showCameraIndex += 40;
        showCameraIndex %= roadInfo.size();
        SimpleVector nextTurn = roadInfo.get(showCameraIndex).pos;
        camera.entity().setPosition(turn);
        camera.entity().lookAt(nextTurn);
        camera.entity().moveCamera(Camera.CAMERA_MOVEUP, 3);
        action = CameraMoveTo.create(nextTurn.x - turn.x, nextTurn.y - turn.y, nextTurn.z - turn.z , 20, camera.entity());
        action.lookAt(nextTurn.x, nextTurn.y, nextTurn.z);
        action.setListener(new CameraListener() {
            @Override
            public void actionFinish(Camera camera, CameraFiniteAction action) {
                showCameraIndex += 100;
                showStoryCamera();
            }
        });
        action.onStart();
    }

    /**
     * 通过视图模式更新相机位置
     * @param dt 时间单位
     */
    private void cameraViewUpdate(float dt, float[] parameters){
        //三种视点视角
        if(cameraViewMode >= 0 && cameraViewMode <= 2){

            // Places the camera for a tour or fixed view mode. For modes 0–2 the parameters
            // override the default offsets as [up, back or forward, sideways]: mode 0 goes back
            // and right, mode 1 forward and right, and mode 2 mostly to the left.
            float x;
            float y;
            float z;

            Camera _camera ;

            _camera = camera.entity();
            _camera.align(player);

            SimpleVector pos = player.getTransformedCenter();
            _camera.setPosition(pos);
            if(cameraViewMode == 0) {
                if(parameters != null){
                    x = parameters[0];
                    y = parameters[1];
		    z = parameters[2];

                    _camera.moveCamera(Camera.CAMERA_MOVEUP, x);
                    _camera.moveCamera(Camera.CAMERA_MOVEOUT, y);
                    _camera.moveCamera(Camera.CAMERA_MOVERIGHT, z);
                }else{
                    _camera.moveCamera(Camera.CAMERA_MOVEUP, 0.8f);
                    _camera.moveCamera(Camera.CAMERA_MOVEOUT, 6.0f);
                    _camera.moveCamera(Camera.CAMERA_MOVERIGHT, 3);
                }
            }else if(cameraViewMode == 1){
                if(parameters != null){
                    x = parameters[0];
                    y = parameters[1];
		    z = parameters[2];

                    _camera.moveCamera(Camera.CAMERA_MOVEUP, x);
                    _camera.moveCamera(Camera.CAMERA_MOVEIN, y);
                    _camera.moveCamera(Camera.CAMERA_MOVERIGHT, z);
                }else{
                    _camera.moveCamera(Camera.CAMERA_MOVEUP, 0.8f);
                    _camera.moveCamera(Camera.CAMERA_MOVEIN, 6);
                    _camera.moveCamera(Camera.CAMERA_MOVERIGHT, 3f);
                }
            }else if(cameraViewMode == 2){
                if(parameters != null){
                    x = parameters[0];
                    y = parameters[1];
		    z = parameters[2];

                    _camera.moveCamera(Camera.CAMERA_MOVEUP, x);
                    _camera.moveCamera(Camera.CAMERA_MOVEOUT, y);
                    _camera.moveCamera(Camera.CAMERA_MOVELEFT, z);
                }else{
                    _camera.moveCamera(Camera.CAMERA_MOVEUP, 0.8f);
                    _camera.moveCamera(Camera.CAMERA_MOVEOUT, 0.5f);
                    _camera.moveCamera(Camera.CAMERA_MOVELEFT, 6);
                }
            }

            _camera.lookAt(pos);

            _camera.rotateX(cameraProfileAngleX);

        }else if(cameraViewMode == 3 ){ //跟随视角

            // Mode 3 eases the whole profile at a 4·dt rate and uses z as the pitch.
            Camera _camera ;

            _camera = camera.entity();
            _camera.align(player);

            SimpleVector pos = player.getTransformedCenter();
            _camera.setPosition(pos);
            if (!cameraFollowCurProfile.equals(cameraFollowTargetProfile)) {
                float x = Utils.lerpSafe(cameraFollowCurProfile.x, cameraFollowTargetProfile.x, 4f * dt);
                float y = Utils.lerpSafe(cameraFollowCurProfile.y, cameraFollowTargetProfile.y, 4f * dt);
                float z = Utils.lerpSafe(cameraFollowCurProfile.z, cameraFollowTargetProfile.z, 4f * dt);
                cameraFollowCurProfile.set(x, y, z);
                if (cameraFollowCurProfile.distance(cameraFollowTargetProfile) <= KCameraFollowThreashold) {
                    cameraFollowCurProfile.set(cameraFollowTargetProfile);
                }
            }

            _camera.moveCamera(Camera.CAMERA_MOVEUP, cameraFollowCurProfile.y);
            _camera.moveCamera(Camera.CAMERA_MOVEOUT, cameraFollowCurProfile.x);
            _camera.lookAt(pos);

            _camera.rotateX(cameraFollowCurProfile.z);

        } else if (cameraViewMode >= 4 && cameraViewMode <= 5) { //两种随机追尾视角

            // Modes 4 and 5 keep the fixed point picked in setViewMode and only turn to face the
            // player.
            camera.setPosition(cameraFixPosition);
            camera.entity().lookAt(player.getTransformedCenter());
        }else if(cameraViewMode == 6){
            //第一视角
            Camera _camera = camera.entity();
            // Mode 6 matches the driver view of cameraFollow but sits 1.5 forward instead of 1.9.
            SimpleVector pos = player.getTransformedCenter();

            _camera.align(player);
            SimpleVector dir = _camera.getDirection().normalize();
            _camera.setPosition(pos);
            _camera.moveCamera(Camera.CAMERA_MOVEUP, 0.1f);
            _camera.moveCamera(Camera.CAMERA_MOVEIN, 1.5f);

            dir.scalarMul(3.0f);
            SimpleVector coord = pos.calcAdd(dir); // 沿当前方向前移的位置
            _camera.lookAt(coord);
            _camera.rotateX((float) Math.PI / 45); // 4度角
        }
    }

	private Object3D finish_line = null;

    /**
     * 构建终点线
     */
	private void createFinishLine() {
		// Quad size comes from the road: with a road width of 20, the half width is 10, length is
		// 11 and widthFactor is 2.75. That gives a 22 × 5.5 strip centred 8.375 past fullDistance.
		final float length = roadInfo.roadHalfWidth + 1;

		float ratio = 1 / 4f;
		TextureCache3D.addTexture(ResDefine.GameModel.FONT3D_FINISH_TEX);//终点3D字体纹理

		TextureCache3D.addTexture(ResDefine.GameModel.FINISHLINE_TEX);//终点线纹理

		float widthFactor = length * ratio;//宽度因子
		SimpleVector start_right = new SimpleVector(-length,
				-0.000f, widthFactor);
		SimpleVector start_right1 = new SimpleVector(-length,
				-0.000f, -widthFactor);
		SimpleVector end_right = new SimpleVector(
				length,-0.000f, -widthFactor);
		SimpleVector end_right1 = new SimpleVector(length,-0.000f,
				widthFactor);

		// Two triangles make the quad with UVs spanning 0..1. Culling is off so the strip shows
		// from either side.
		Object3D obj = new Object3D(2);
		obj.addTriangle(end_right1, 1, 0, start_right, 0, 0, start_right1, 0,
				1);
		obj.addTriangle(end_right1, 1, 0, start_right1, 0, 1, end_right, 1, 1);
		obj.setCulling(false);
		obj.setTransparency(255);
		obj.getMesh().compress();
		obj.build();
		obj.setTexture(ResDefine.GameModel.FINISHLINE_TEX);

		SimpleVector pos;
		// Position and heading come from the waypoint just past the lap end, so the line sits
		// across the road at the start/finish point.
		WayPoint start = roadInfo.getLastWayPoint(roadInfo.fullDistance
				+ widthFactor / 2 + 7);
		pos = start.posAside(roadInfo.getForward(roadInfo.fullDistance
				+ widthFactor / 2 + 7), 0);

		obj.clearTranslation();
		// The line is rotated to the road's slope and heading. Subtracting 0.003 from y lifts it
		// just above the surface, since jPCT's y points down.
		obj.rotateX(start.angleV);
		obj.rotateY((float) (Math.PI / -2f) - start.angleH);
		obj.translate(pos.x, pos.y - 0.003f, pos.z);
		getWorld().addObject(obj);
		finish_line = obj;
		// Lap texts are built only for races. Each group is parented to a dummy 2 units above the
		// line and starts hidden; the race loop shows each group near the end of the matching lap.
		if (level.level_type == 1) {
			lap_2 = new ArrayList<Object3D>();
			Object3D dum = new Object3D(Object3D.createDummyObj());
			Object3D[] objs = XTool.LoadObjs(ResDefine.GameModel.FONT3D_LAP2_OBJ);
			for (Object3D _obj : objs) {
				_obj.setTexture(ResDefine.GameModel.FONT3D_FINISH_TEX);
				dum.addChild(_obj);
				getWorld().addObject(_obj);
				lap_2.add(_obj);
			}
			getWorld().addObject(dum);
			lap_2.add(dum);
			dum.clearTranslation();
			dum.rotateY((float) (Math.PI / -2f) - start.angleH);
			dum.translate(pos.x, pos.y - 2, pos.z);
			showLapTip(lap_2, false);
			
			lap_3 = new ArrayList<Object3D>();
			Object3D[] objs_1 = XTool.LoadObjs(ResDefine.GameModel.FONT3D_LAP3_OBJ);
			
			for (Object3D _obj : objs_1) {
				_obj.setTexture(ResDefine.GameModel.FONT3D_FINISH_TEX);
				dum.addChild(_obj);
				lap_3.add(_obj);
				getWorld().addObject(_obj);
			}
			getWorld().addObject(dum);
			lap_3.add(dum);
			dum.clearTranslation();
			dum.translate(pos.x, pos.y - 2, pos.z);
			showLapTip(lap_3, false);
			
			lap_finish = new ArrayList<Object3D>();
			
			objs_1 = XTool.LoadObjs(ResDefine.GameModel.FONT3D_FINISH_OBJ);
			dum = new Object3D(Object3D.createDummyObj());
			for (Object3D _obj : objs_1) {
				_obj.setTexture(ResDefine.GameModel.FONT3D_FINISH_TEX);
				dum.addChild(_obj);
				lap_finish.add(_obj);
				getWorld().addObject(_obj);
			}
			getWorld().addObject(dum);
			lap_finish.add(dum);
			dum.clearTranslation();
			dum.rotateY((float) (Math.PI / -2f) - start.angleH);
			dum.translate(pos.x, pos.y - 2, pos.z);
			showLapTip(lap_finish, false);
		}
	}
	
	/**
	 * Sets the visibility of every object in a group, including its dummy parent. A null list does
	 * nothing.
	 */
	private void showLapTip(ArrayList<Object3D> objs,boolean show){
		if(objs != null){
			for(Object3D obj : objs){
				obj.setVisibility(show);	
			}
		}
	}

    /**
     * 渲染后更新特效
     * @param fb fb
     * @param dt 时间单位
     */
    private void postUpdate(FrameBuffer fb, float dt) {
        // Runs after each rendered frame so the speed and missile warning overlays draw over the
        // 3D scene.
        if (effectSpeed != null)
            effectSpeed.update(fb, dt);
        if (missileWarn != null)
        	missileWarn.update(fb, dt);
    }

    /**
     * 更新
     * 如果尚未装载，则装载地图
     * @param fb 缓冲区
     * @param dt 时间单位
     */
	private void update(FrameBuffer fb, float dt) {

		// Per-frame state machine. While paused, the view is re-rendered only every 0.3 s, and no
		// clocks or cars advance.
		if (isPaused()) {
			pause_time += dt;
			if (pause_time > 0.3f) {
				gl_surface.render();
				pause_time = 0;
			}
		} else if (!Utils.isBeyondStatus(status, KPrimStatusWorldLoad,
				KPrimStatusMask)) {
			// On the first unpaused frame the world is built and the phase jumps through world
			// load to texture preload.
			initialize(fb);
			status = Utils.setStatus(status, KPrimStatusWorldLoad,
					KPrimStatusMask);
			status = Utils.setStatus(status, KPrimStatusTexturePreload,
					KPrimStatusMask);
			cameraFollow(dt);

		}else if (Utils.isStatus(status, KPrimStatusTexturePreload, KPrimStatusMask)) {
			// On the next frame resetRace places cars and sets the phase to game enter.
			Debug.loge("刷新数据","刷新数据");
			resetRace();
			gl_surface.render();
			cameraFollow(dt);
        } else if (Utils.isStatus(status, KPrimStatusGameEnter, KPrimStatusMask)) {

			// Intro start: the phase becomes prepare with the first sub-step, and the clock is set
			// to 5000 so the first timed step fires on the next tick.
			status = KPrimStatusPrepare + KSubStatusCount1;
			timeSinceGameEntered = 5000;
			cameraFollow(dt);
			pauseCount = 0;

            // The story plays only before the level has any score, never on gold-time levels (type
            // 5) or from the prologue. Once hasStory is set, each frame runs only the story
            // camera.
            if(UserData.instance().getLevelScore(UserData.instance().getCurrentLevel())< 1 && level.level_type != 5) {
                if(UserData.instance().getComeFromFlag()!= 2) {

                    StoryLayer story = StoryLayer.create(UserData.instance().getCurrentLevel() + 1, null);
                    if (story != null) {
                        hasStory = true;
                        showStoryCamera();
                    }
                }
            }

            Message msg = new Message();
			msg.what = 4;
			// Message 4 is posted to the parent with 600 as its second argument.
			parent.postMessage(4, 600);

            if(roadGoldManager != null)
				roadGoldManager.gameStartShowTime(true);
		}else if(hasStory){
            // During the story only the fly-through action advances. Race clocks, cars and the
            // intro timeline stay frozen until hasStory is cleared.
            if (action!= null){
                action.update(dt);
            }
        }
		else {
			// dt is in seconds and the timers are in milliseconds. The renderer measures frames in
			// whole milliseconds, so the cast keeps each frame's time whole.
			final int interval = (int) (dt * 1000);
			// Both clocks advance by the same interval. The race clock only starts once the race
			// phase is reached.
			if (Utils.isBeyondStatus(status, KPrimStatusPrepare, KPrimStatusMask)) {
				timeSinceGameEntered += interval;

			}
			if (Utils.isBeyondStatus(status, KPrimStatusRace, KPrimStatusMask)) {

				timeSinceRaceStarted += interval;
			}
			if (scene != null)
				scene.updateAnimObjects(dt);
			// Intro show: the player's trail and particles run throughout, and sub-steps fire at
			// 5000, 6000, 7000 and 8000 ms of timeSinceGameEntered.
			if (Utils.isStatus(status, KPrimStatusPrepare, KPrimStatusMask)) {

				player.updateForEffect("trail",dt);
				if (particleManager != null)
					particleManager.update(dt);
				// First timed step: every car starts in show mode, the player drives itself, and
				// the camera sweeps from 60 to 90 units beside the player while looking at it.
				if (Utils.isStatus(status, KSubStatusCount1, KSubStatusMask))// 7镜头移动
				{
					if (timeSinceGameEntered > 5000) {
						if (action != null) {
                            action = null;
						}
						for (CarModelGame car : cars) {
							car.moveStart();
							car.setShowTime(true);
						}
						player.enablePlayerAutoDrive(true);
						BeginShow = true;
						status = Utils.setStatus(status, KSubStatusCount2, KSubStatusMask);
						SimpleVector pos = player.getTransformedCenter();
						rotateTo = null;
						rotateTo = CameraRotateTo.create(pos.x + 60,pos.y+22,10,pos.x+90,pos.y+22,10,1,camera.entity());
						rotateTo.lookAt(pos.x, pos.y, pos.z);
						rotateTo.onStart();
					}

					camera.update(dt);
				} else if (Utils.isStatus(status, KSubStatusCount2, KSubStatusMask))// 8镜头靠近
				{
					// Second step: the UI countdown starts at stage 0 and a closer sweep around
					// the player begins.
					if (timeSinceGameEntered > 6000) {
						status = Utils.setStatus(status, KSubStatusCount3, KSubStatusMask);
						ui.validateEntryEffect();
						ui.startgameCountDown(0, this);
						SimpleVector pos = player.getTransformedCenter();
						rotateTo = null;
						rotateTo = CameraRotateTo.create(pos.x + 40,pos.y+10,6,pos.x+40,pos.y+20,6,1,camera.entity());
						rotateTo.lookAt(pos.x,pos.y,pos.z);
						rotateTo.onStart();
					}
				} else if (Utils.isStatus(status, KSubStatusCount3, KSubStatusMask))// 9 镜头下降
				{
                    camera.update(dt);
					// Third step: the follow profile is halved, so the race camera later eases
					// back out from half distance. The camera is parked 15 behind and 3 above the
					// car.
					if (timeSinceGameEntered > 7000) {
						status = Utils.setStatus(status, KSubStatusCount4, KSubStatusMask);
						cameraFollowCurProfile.x *= 0.5f;
						cameraFollowCurProfile.y *= 0.5f;
						cameraFollowCurProfile.z *= 0.5f;
						SimpleVector pos = player.getTransformedCenter();
                        rotateTo = null;
                        camera.entity().setPosition(pos.x - 15,pos.y-3,pos.z+3);
                        camera.entity().lookAt(pos);
					}
				} else if (Utils.isStatus(status, KSubStatusCount4, KSubStatusMask))// 10进入
				{
					// Fourth step: countdown stage 1, and startRace switches to the race phase.
					if (timeSinceGameEntered > 8000) {
						ui.startgameCountDown(1, this);
						rotateTo = null;
						startRace();
						start_time = System.currentTimeMillis();
						if(roadGoldManager != null)
							roadGoldManager.gameStartShowTime(false);
					}
				}

				// While the show runs, the player and NPCs simulate. The camera tracks the player
				// through the current sweep or, with none, by looking at it.
				if (BeginShow) {
					player.update(dt,SpecialCars.size() > cars.size() ? SpecialCars: cars);
					if(rotateTo!=null){
						SimpleVector pos = player.getTransformedCenter();
						rotateTo.lookAt(pos.x, pos.y, pos.z);
						rotateTo.update(dt);
					}else {
						camera.entity().lookAt(player.getTransformedCenter());
					}
					for (int i = 0; i < cars.size(); i++) {
						final CarModelGame car = cars.get(i);
						if (car.type != CarType.Player) {
							car.npcRobot(dt, player);

							car.update(dt, cars);
						}
					}
				}

			
			} else if (Utils
			.isStatus(status, KPrimStatusRace, KPrimStatusMask)) {
				if(player!= null) {
					// The first prompt whose distance the player has passed is marked seen, saved
					// and sent to the UI as message 10. The return skips the rest of this frame,
					// so at most one prompt fires per frame.
					if(teach_distence.size() > 0) {
						for (int index = 0; index < teach_distence.size(); ++index) {
						TeachMessage message = teach_distence.get(index);
						if (player.distance >= message.teach_distance) {
							UserData.instance().setGameTeach(message.teach_id);
							UserData.instance().save();
							teach_distence.remove(index);
							index--;
							doUI(10,message.teach_id);
							return;
						}
					}
					}
				}
				
				// The count is taken before the loop, so cars added while updating this frame wait
				// until the next frame.
				int car_count = cars.size();

 				player.playerDrive(dt);
				player.update(dt,SpecialCars.size() > cars.size() ? SpecialCars: cars);
				for(int i=0;i<car_count;++i) {
					final CarModelGame car = cars.get(i);
					if (car.type != CarType.Player) {
						car.npcRobot(dt,player);
						car.update(dt, cars);
					}
				}

				// Lap texts show within 300 of the lap end. "Lap 2" shows on the first lap when
				// another lap follows, "lap 3" on the second lap when more than 300 of the race
				// remains, and finish on the last lap.
				showLapTip(lap_2,player.getRound() == 0 && roadInfo.fullDistance - player.distanceAbs < 300f && player.getRound() + 1 < total_round );
				showLapTip(lap_3,player.round == 1 && roadInfo.fullDistance - player.distanceAbs < 300f && level.distance_limit - player.distance > 300);
				showLapTip(lap_finish,player.getRound() + 1 >= total_round && roadInfo.fullDistance - player.distanceAbs < 300f );
				
				if (particleManager != null)
					particleManager.update(dt);

				if (roadGoldManager != null)
					roadGoldManager.update(dt, player);
				if (dynaObjManager != null)
					dynaObjManager.update(dt);
				if (roadItemManager != null)
					roadItemManager.update(dt);

				if (randomMissileManager != null) {
					randomMissileManager.update(dt,player,this);
				}

				if (roadEffectManager != null) {
					roadEffectManager.update(dt);
				}

				// The drift cooldown runs only while no drift is active. When it reaches zero, the
				// drift is closed out by onPlayerDriftFinish.
				if (!fxDriftBegin && fxDriftCoolDownTick > 0) {
					fxDriftCoolDownTick -= dt;
					if (fxDriftCoolDownTick <= 0) {
						onPlayerDriftFinish();
					}
				}

				// During a boost the gauge drains 55 per second, so 110 lasts 2 s. The boost ends
				// at 0, and what remains is saved for the next drift. Otherwise, while a drift
				// start is recorded, the gauge follows the distance since it began, clamped to
				// 0..210.
				if (is_under_acc_state) {

					if (drift_length > 0) {
						drift_length -= 55 * dt * 1;
                        if(drift_length <= 0) {
							drift_length = 0;
							is_under_acc_state = false;
                        }
                        drift_save_length = drift_length;
                    }
				} else {
					if(drift_start_pos > 0){
						drift_length = player.distance - drift_start_pos  + drift_save_length;
						if(drift_length > 210)
							drift_length = 210;
						if(drift_length < 0)
							drift_length = 0;
					}

				}

				// The drift UI shows total drift distance against the level's pass condition.
				ui.updateDriftUI(level.pass_condition,drift_count,
						drift_count>=level.pass_condition);
				// The tour view is used only when cameraByViewMode is set. The tour advances once
				// its shot time runs out.
				if (cameraByViewMode) {
                    float[] parameters = null;
                    if(cameraTourIdx >= 0) {
                        cameraTourTick = cameraTourTick + dt;
                        if (cameraTourTick >= cameraTourDuration) {
                            advanceCameraTour();
                        }
                        parameters = cameraTourParam;
                    }

                    cameraViewUpdate(dt, parameters);
                } else {
                    cameraFollow(dt);
                }

				updateRanking();
				// Seconds left in timed levels. The checks below fire only in the single frame
				// where the time crosses 4 s (or 10 s for drift levels), e.g. from 4.01 to 3.99.
				float _time = level.time_limit - timeSinceRaceStarted * 1e-3f;

				if (level.level_type == 5) {
					if (_time > 4 && _time - dt < 4) {
						ui.startGoldCountDown(_time, this);
					}
				}else if (level.level_type == 2) {
					// Knockout countdown: the centre countdown starts when the tick crosses 10. At
					// 0 the tick gets 15 more and the last car in the just-sorted list is
					// eliminated while more than one car remains.
					if (knockout_tick > 0) {
						float next = knockout_tick - dt;

						if (knockout_tick > 10 && next <= 10) {
							ui.centerCountDown(next, this);
						}

						knockout_tick -= dt;
						if (knockout_tick <= 0) {
							knockout_tick += 15;
							// The last entry has the highest rank number, because updateRanking
							// sorted cars earlier this frame. An eliminated player is switched to
							// autodrive, and the car leaves both cars and SpecialCars.
							if (cars.size() > 1) {
								final CarModelGame car = cars.get(cars
										.size() - 1);
								car.setDeath(true);
								if (car != player) {
									car.moveStop();
								}else{
									finishTouchTurnAction();
									player.enablePlayerAutoDrive(true);
								}
								car.show(car.type==CarType.Player);
								ui.showKnockoutTips(cars.size(),
										car.type==CarType.Player);
								cars.remove(car);
								SpecialCars.remove(car);
							} else {
								Debug.logd("TAR_RACE",
										"淘汰赛，只剩最后一名，游戏结束");
								knockout_tick = 0;
							}
						}
					}
					// The shown time is the tick less 15 while above 15: a tick of 20 shows 5, and
					// a tick of 12 shows 12.
					_time = knockout_tick;
					if (knockout_tick > 15) {
						_time = knockout_tick - 15;
					}
				}else if(level.level_type == 3){
					if (_time > 10 && _time - dt < 10) {
						ui.centerCountDown(_time, this);
					}
				}else if(level.level_type == 4){
					// Robot spawning during the race starts at robotPointIndex. Each mark whose
					// distance is within 200 of the player's lap distance spawns its cars, shifted
					// by whole laps so they appear on the player's current lap.
					if (robotCarPoint != null && robotCarPoint.size() != 0) {
						for (int p = robotPointIndex; p < robotCarPoint.size(); ++p) {
							MarkPoint point = robotCarPoint.get(p);
							if (player.distanceAbs + 200 >= point.distance) {
								for (int index = 0; index < point.num; index++) {
									CarModelGame car = robotManager
											.getRobotCar();
									if (car != null) {
										int x = XTool.getNextRnd(-30, 30)
												+ (int) roadInfo.fullDistance
												* player.getRound();
										int y = XTool.getNextRnd(-8, 8);
										car.setVisibility(true);
										addCar(car);
										car.reset();
										car.place(x + point.distance, y, 0);
									}
								}

								robotPointIndex++;

							}
						}
						// Once every mark has spawned and the player starts a new lap, the cursor
						// rewinds so the marks spawn again on that lap.
						if (robotPointIndex >= robotCarPoint.size()
								&& player.getRound() != robotPointRound) {
							robotPointIndex = 0;
							robotPointRound = player.getRound();
						}
					}
					// Robot cars more than 30 behind or more than 250 ahead of the player are
					// stopped and handed back to the manager.
					for (int _car = 0; _car < cars.size(); _car++) {
						CarModelGame car = cars.get(_car);
						if (car != player) {
							if (player.distance - car.distance > 30
									|| car.distance - player.distance > 250) {
								car.moveStop();
								robotManager.removeShowRobot(car);
								cars.remove(car);
							}
						}
					}
					if (_time > 4 && _time - dt < 4) {
						ui.startGoldCountDown(_time, this);
					}
				}
				// The HUD gets race time, gold, kills and remaining time every frame.
				// checkAndExecuteGameEnd then decides whether the race is over.
				ui.refreshRaceInfo(level, timeSinceRaceStarted, player,
						cars.size(), eatGoldScore,goldTimeMult, total_round, _time,npcdestroyNum,this);

				ui.updateDistance((int) last_car_interval,last_car_offset);
                ui.updateDrift(is_under_acc_state,drift_length);
				checkAndExecuteGameEnd();

			} else if (Utils.isStatus(status, KPrimStatusRaceEnd,
					KPrimStatusMask)) {
				// Run-out after the finish: every car keeps driving (the player on autodrive) for
				// 3 s. Then the phase becomes game end with the win or fail sub-status kept, cars
				// stop and message 1 carries the result.
				for (CarModelGame car : cars) {
					if (car.type == CarType.Player) {
						car.playerDrive(dt);
					}else{
						car.npcRobot(dt, player);
					}
					car.update(dt, cars);
				}
				if (particleManager != null)
					particleManager.update(dt);

                fxBreakLineEffectElapse += dt;
                if(fxBreakLineEffectElapse >= 3) {
                    status = (status & KSubStatusMask) | KPrimStatusGameEnd;
						for(CarModelGame car : cars){
							car.moveStop();
						}
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = msgGameResult;
                    parent.postMessage(msg);
                    return;
                }
			}
		}

	}

    /**
     * 更新排名
     */
	private void updateRanking() {
		// Ranks come from the list order after sorting, 1-based. The car at index player_rank is
		// the one ranked just behind; with the player 2nd of 4 that is index 2, ranked 3rd.
		int old_rank = player.getRank();
		Collections.sort(cars);
		int player_rank = -1;
		for (int index = 0; index < cars.size(); ++index) {
			final CarModelGame car = cars.get(index);
			car.setRank(index + 1);
			if (car == player) {
				player_rank = index + 1;
			}
		}
		if (player_rank >= 0 && player_rank < cars.size()) {
			last_car_interval = player.distance
					- cars.get(player_rank).distance;
			// Maps the car's lateral offset onto 0..1 of the road width: −width/2 gives 0, the
			// centre gives 0.5 and +width/2 gives 1.
			last_car_offset = cars.get(player_rank).offset / roadInfo.roadWidth + 0.5f;
		}else{
			last_car_interval = -1;
		}

		// A better rank triggers the overtake voice only when more than 20 s have passed since
		// race start and since the last such voice.
		if (player.getRank() < old_rank) {
			if (System.currentTimeMillis() - start_time > 20000
					&& System.currentTimeMillis() - beyond_snd_timeTamp > 20000) {
				String[] voice_list = {"vfx_game_takeover_1","vfx_game_takeover_2"};
				doCDSound(voice_list[Utils.randomInRange(0, voice_list.length - 1)]);
				beyond_snd_timeTamp = System.currentTimeMillis();
			}

		}
	}


    /**
     * 添加车辆
     * @param car car
     */
	private void addCar(CarModelGame car) {
		// A car already in the list is not added twice.
		if (cars.contains(car)) {
		} else {
			cars.add(car);
		}
	}

	/**
	 * Tilt steering works only in sensor control mode and during the race. The latest reading is
	 * averaged with up to six earlier ones.
	 */
	public void onSensorChanged(SensorEvent event) {
		if (GameSettings.instance().getControlMode() != GameSettings.CONTROL_SENSOR
				|| !isStatusRacing())
			return;

		float sensor_y = event.values[1];
		sensorList.add(sensor_y);

		if(sensorList.size() >= KSensorListCount)
			sensorList.remove(0);
		float averateValue = 0;
		for(int i=0;i<sensorList.size();i++){
			averateValue += sensorList.get(i);
		}

		sensor_y = averateValue / sensorList.size() ;

		// Averages under KSensorYMin count as level and release any turn.
		if (Math.abs(sensor_y) < KSensorYMin) {
			finishTouchTurnAction();

			return;
		}
		// The fraction fed to the interpolation is (clamped |y| − 1.2) / 2.8, e.g. |y| = 2.6 gives
		// 0.5. The factor then becomes a turn value of ±0.01 times the factor.
		float f = Utils.lerp(KSensorFactorMin, KSensorFactorMax,
				(Utils.clamp(KSensorYMin, KSensorYMax, Math.abs(sensor_y)) - KSensorYMin)
				/ (KSensorYMax - KSensorYMin));
		// A negative average gives a positive value, the same sign a left touch turn uses.
		touchTurnValue = sensor_y < 0 ? f * 0.01f : f * -0.01f;
		// A turn already under way only has its value updated. A new turn action, with its camera
		// roll, starts only when no turn is active.
		if (!touchTurn && touchTurnValue != 0f) {
			boolean isLeft = sensor_y < 0;
			startTouchTurnAction(isLeft);
		}

	}

	private boolean isTouchTurn() {
		return touchTurn;
	}

	/**
	 * Camera tour stepping: indices below 3 move on and apply the next entry, with message 44 sent
	 * on reaching 2. Index 3 re-applies itself each time its shot ends. The tour stops when the
	 * index reaches the last entry.
	 */
	private void advanceCameraTour() {
        if (cameraTourIdx < 3) {
            cameraTourIdx ++;
            applyCameraTour();
            if (cameraTourIdx == 2) {
                doUI(44, null);
            }
        } else if (cameraTourIdx == 3) {
            applyCameraTour();
        } else if (cameraTourIdx >= cameraTourProfile.size() - 1) { // 全景浏览结束
            pauseCameraTour();
        }
    }

    /**
     * Message 45 is sent only when the tour stops on the last entry. Any stop sets the index to
     * -1.
     */
    private void pauseCameraTour() {
        if (cameraTourIdx == cameraTourProfile.size() - 1){
            doUI(45, 3);
        }
        cameraTourIdx = -1; // 暂停景序
    }

    /**
     * Each tour entry is [viewMode, duration, optional parameters…]. Entries with no parameters
     * use the view's default offsets, and the camera is placed at once with dt 0.
     */
    private void applyCameraTour() {
        if(cameraTourIdx < 0 || cameraTourIdx > cameraTourProfile.size() - 1) {
            return;
        }

        float[] profile = cameraTourProfile.get(cameraTourIdx);
        int viewMode = Math.round(profile[0]);
        cameraTourDuration = profile[1];

        if (profile.length > 2) {
            cameraTourParam = new float[profile.length - 2];
            for(int index = 0; index < cameraTourParam.length; index++) {
                cameraTourParam[index] = profile[index + 2];
            }
        } else {
            cameraTourParam = null; // 使用默认视角参数
        }

        setViewMode(viewMode);

        cameraTourTick = 0;

        cameraViewUpdate(0, cameraTourParam);
    }

	/**
	 * Ends the missile warning and hides the shield button.
	 */
	public void stopShield() {
		missileWarn.stop();
		ui.closeShield();
	}

	/**
	 * The warning runs only when the player is not shielded, and the shield button is offered only
	 * in that case.
	 */
	public void startShield(boolean shielded) {
		missileWarn.start(!shielded);
		if (!shielded) {
			ui.showShield();
		} else {
			ui.closeShield();
		}
	}

	/**
	 * Show mode and player autodrive end as the race phase begins. Message 13 is then posted to
	 * the parent.
	 */
	private void startRace() {
		BeginShow = false;
		for (CarModelGame car : cars) {
			car.setShowTime(false);
			if(car.type == CarType.Player) {
				car.enablePlayerAutoDrive(false);
			}
		}
		status = Utils.setStatus(status, KPrimStatusRace, KPrimStatusMask);
		parent.postMessage(13, 200);
	}

	/**
	 * A boost pulls the follow camera 3 further back. Stopping the boost returns it to the profile
	 * distance.
	 */
	public void startStopAccEffect(boolean bStart, boolean putFrame) {
		if (bStart) {
			if (effectSpeed != null)
				if (putFrame)
					effectSpeed.start(putFrame);
				else
					effectSpeed.start();
            cameraFollowTargetProfile.set(cameraProfileOut + 3, cameraProfileUp, cameraProfileAngleX);
		} else {

			if (effectSpeed != null)
				effectSpeed.stop();
            cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp, cameraProfileAngleX);
		}
	}

	/**
	 * Nitro moves the camera to 15 back and 3 up with no pitch and turns on blur and speed lines.
	 * Stopping it restores the profile.
	 */
	public void startStopNosEffect(boolean start) {
		if (start) {
            cameraFollowTargetProfile.set(15, 3, 0);
            scene.setBlurEffect(true);
			player.showHideSpeedLineEffect(true);
		} else {
            cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp, cameraProfileAngleX);
            scene.setBlurEffect(false);
			player.showHideSpeedLineEffect(false);
		}

	}

	/**
	 * The camera distance grows with both boost levels. For example, a first level of 0 and a
	 * second of 1 give 6.5 + 2.5 + 5 = 14 back and 0.4 + 1.8 + 0.8 = 3.0 up.
	 */
	public void SetAccCamera(PowerItemEventAcc firstAcc, PowerItemEventAcc secondAcc) {
		int firstIdle;
		if (firstAcc.accStartLevel == 0) {
			firstIdle = 1;
		} else {
			firstIdle = 0;
		}
		int secondLevel = secondAcc.accStartLevel + 1;
		Debug.loge("VIEW3D", "" + firstAcc.accStartLevel);
		Debug.loge("VIEW3D", "" + secondAcc.accStartLevel);
		cameraFollowTargetProfile.set(cameraProfileOut + firstIdle * 2.5f + secondLevel * 2.5f,
				firstIdle * 0.4f + cameraProfileUp + secondLevel * 0.4f, cameraProfileAngleX);
	}

    /**
     * 漂移
     * @param car car
     */
	void onPlayerDriftBegin(CarModelGame car) {
	    // A drift cancels any running boost. The first begin of a drift clears the cooldown and
	    // starts the drift sound, and the distance counters reset only when no cooldown is
	    // pending.
	    Debug.logd("TAR_DRIFT","begin and left " + fxDriftCoolDownTick);
        if(is_under_acc_state){
            is_under_acc_state = false;
            car.resetAccEffect();
        }
		if (!fxDriftBegin) {
			fxDriftBegin = true;
			fxDriftCoolDownTick = -1;
			SoundManager.instance().playSound("tar2_sound/Game_drift.ogg");
		}

		if (fxDriftCoolDownTick <= 0) {
			ui.showHideDriftNotify(true, 0, -1, false);
			fxDriftCurDist = 0;
			fxDriftCurAward = -1;
			fxDriftBeginDist = car.distance;
            drift_check_point = car.distance;
		}
	}

	/**
	 * Each frame of an active drift updates its length, extends the boost gauge (capped at 210)
	 * unless a boost runs, and adds the distance since the last check to drift_count.
	 */
	void onPlayerDriftRunning(CarModelGame car) {
		if (fxDriftBegin) {
			fxDriftCurDist = car.distance - fxDriftBeginDist;
            if (!is_under_acc_state) {
                if (drift_start_pos < 0) {
                    drift_start_pos = car.distance;
                }
                drift_length = car.distance - drift_start_pos + drift_save_length;
                drift_length = Math.min(drift_length, 210);
                drift_length = Math.max(0, drift_length);

            }
            if (drift_check_point > 0) {
                drift_count += car.distance - drift_check_point;
                drift_check_point = car.distance;
            }


            // 计算漂移奖励等级
            int awd = -1;
            // The award level is the highest index whose threshold the current length has reached,
            // or -1 if none. up is set only on the frame a higher level is reached.
            for (int i = G.GAME_DRIFT_AWARD_DIST.length - 1; i >= 0; --i) {
                if (fxDriftCurDist >= G.GAME_DRIFT_AWARD_DIST[i]) {
                    awd = i;
                    break;
                }
            }
            boolean up = false;
            if (awd > fxDriftCurAward) {
                up = true;
                fxDriftCurAward = awd;
            }
            ui.showHideDriftNotify(true, fxDriftCurDist, fxDriftCurAward, up);
        }

    }

    /**
     * Boost gauge state: drift_length is the gauge (0..210) and drift_start_pos is where gauge
     * filling began (-1 when not filling). is_under_acc_state marks a running boost, and
     * drift_check_point is the last distance added to drift_count (-1 when no drift is active).
     */
    float drift_length = 0;
    float drift_start_pos = -1;
    boolean is_under_acc_state = false;
    float drift_check_point = -1;
    /**
     * A break starts the 0.3 s cooldown and stops drift counting. If no boost is running and the
     * car reports no current drift, a gauge over 55 starts a boost. Its strength is gauge/55
     * capped at 210/55, e.g. 110 gives 2; a shorter gauge is discarded.
     */
    void onPlayerDriftBreak(CarModelGame car) {
		fxDriftBegin = false;
		fxDriftCoolDownTick = KDriftCoolDownDuration;

        Debug.logd("TAR_DRIFT","stop and left " + fxDriftCoolDownTick);
		fxDriftCurDist = car.distance - fxDriftBeginDist;
        drift_check_point = -1;

		SoundManager.instance().stopSound("tar2_sound/Game_drift.ogg");

        if(!is_under_acc_state && player.m_current_drift == null) {
            if (drift_length > 55) {
                float f = Math.min(drift_length / 55, 3.8181818f);
                player.startAccEffect(f);
                is_under_acc_state = true;
                drift_start_pos = -1;
                ui.showPerfectDrift(true, drift_length);
                ui.showPerfectShield(false);
            } else {
                drift_length = 0;
                drift_start_pos = -1;
            }
        }
	}

	/**
	 * Closes a drift after its cooldown. It records the longest drift, hides the notice and,
	 * unless a boost already runs, applies the same 55 threshold as onPlayerDriftBreak.
	 */
	private void onPlayerDriftFinish() {
		fxDriftBegin = false;
		fxDriftCoolDownTick = -1;
        drift_check_point = -1;
		SoundManager.instance().stopSound("tar2_sound/Game_drift.ogg");

		if (fxDriftCurDist > fxDriftMaxDist) {
			fxDriftMaxDist = fxDriftCurDist;
		}

		ui.showHideDriftNotify(false, fxDriftCurDist, fxDriftCurAward,
				false);

        if(!is_under_acc_state) {
            if (drift_length > 55) {
                float f = Math.min(drift_length / 55, 3.8181818f);
                player.startAccEffect(f);
                is_under_acc_state = true;
                drift_start_pos = -1;
                ui.showPerfectDrift(true, drift_length);
                ui.showPerfectShield(false);
            } else {
                drift_length = 0;
                drift_start_pos = -1;
            }
        }

	}

    /**
     * Seconds since the last repaint while paused, reset at each 0.3 s repaint.
     */
    float pause_time = 0;

	private boolean tournament_enabled = false;

	/**
	 * is_shake drives the random camera roll. The fly_shake fields are the state of the vertical
	 * spring in cameraFollow.
	 */
	boolean is_shake = false;
	private float fly_shake_y = 0f;
	private float fly_shake_y_speed = 0f;
	private float fly_shake_acc = 0;

    /**
     * Wall-clock time of the last overtake voice, -1 before the first.
     */
    long beyond_snd_timeTamp = -1;
	public boolean isTournamentGame() {
		return tournament_enabled;
	}

	public boolean isPaused() {
		return pauseCount > 0;
	}

	public GameViewUI getUI() {
		return ui;
	}

	/**
	 * Uses an item without touching the inventory, and only during the race. Per the case labels,
	 * nitro is consumed only if none is already releasing, while the missile, shield, magnet and
	 * lightning cases always report consumed.
	 */
	public boolean usePowerItemImmediately(int item_id, boolean unlimit) {
        boolean consumed = false;
		if (!Utils.isStatus(status, KPrimStatusRace, KPrimStatusMask)) {

			return consumed;
		}

		switch (item_id) {
			case 1: // 氮气
				if (!player.isGasReleasing()) {
					player.releaseGas(unlimit);
					consumed = true;
				}
				break;
			case 0: // 导弹
				player.doMissile();
                ui.showPickItem(item_id);
                consumed = true;
				break;
			case 2: // 护盾
				player.doShield();
                consumed = true;
				break;
			case 3: // 磁铁
				player.doMagnet();
                ui.showPickItem(item_id);
				consumed = true;
				break;
			case 4: // 闪电
                player.doLightning();
				ui.showPickItem(item_id);
				SoundManager.instance().playSound("tar2_sound/game_hit_lightning.ogg");
                consumed = true;
				break;
			case 9999: {
				// 随机道具
                float index[] = {0.45f, 0.05f, 0.5f};

                // Random item: r in [0, 1] takes 0.45 off, then 0.05, then 0.5. r ≤ 0.45 gives
                // item 0, 0.45 < r < 0.5 gives item 4 and r > 0.5 gives item 3; e.g. 0.48 leaves
                // −0.02 and picks item 4. The pick is then used through this same method.
                final float def = 0f;
                index[0] += def;
                index[2] += def;

                float accelerometerX = Utils.randomInRange(0f, 1f + def + def);
                int itemid;
                if(accelerometerX > 0){
                    accelerometerX -= index[0];
                    if(accelerometerX > 0){
                        accelerometerX -= index[1];
                        if(accelerometerX < 0){
                            itemid = 4;
                        }else{
                            itemid = 0;
                        }
                    }else
                        itemid = 0;
                }else{
                    itemid = 0;
                }

                if(accelerometerX > 0){
                    accelerometerX -= index[2];
                    if(accelerometerX < 0){
                        itemid = 3;
                    }
                }
                consumed = usePowerItemImmediately(itemid,unlimit);
			}
				break;
			default:
				break;
		}
		Debug.logd("RACE_ITEM","Use item immediately");
		return consumed;
	}

	/**
	 * Inventory-backed use during the race. The item is taken by data.addItem(id, −1), and when
	 * that fails message 7 is sent. The missile branch returns false whether it fired or not;
	 * every other path in the race returns true.
	 */
	public boolean usePowerItem(int item_id) {
        boolean result = true;
		if (!Utils.isStatus(status, KPrimStatusRace, KPrimStatusMask)) {

			return false;
		}
		UserData data = UserData.instance();
		final long timeNow = timeSinceRaceStarted;

		if (item_id == 1) {
			// Nitro also needs the UI gas cooldown to be idle, shown by gasStartTime below zero.
			if (!player.isGasReleasing() && ui.gasStartTime < 0) {
				if (data.addItem(item_id, -1)) {
					player.releaseGas(false);
					ui.startGasCD(timeNow);
					ui.refreshPowerItems();
					SoundManager.instance().playSound("tar2_sound/voice_down_2.ogg");
				}else{
					doUI(7, item_id);
				}
			}
		} else if (item_id == 0) {
			if (ui.missleStartTime < 0) {
				if (data.addItem(item_id, -1)) {
					ui.startMissleCD(timeNow);
					player.doMissile();
					SoundManager
							.instance()
							.playSound("tar2_sound/game_item_missile.ogg");
					ui.refreshPowerItems();
					result = false;
				}else{
					doUI(7, item_id);
					result = false;
				}
			}
		} else if (item_id == 2) {
			if (data.addItem(item_id, -1)) {
				player.doShield();
				stopShield();
				ui.refreshPowerItems();
				SoundManager.instance().playSound("tar2_sound/game_item_shield.ogg");

			}else{
				doUI(7, item_id);
			}
		}

		return result;
	}

    /**
     * Only stores the flag; no shown code here reads it.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

	/**
	 * Releases the scene, car lists, UI and level references and drops the parent. Anything that
	 * uses them afterward, including update, would meet nulls.
	 */
	public void cleanp() {
		active = false;
		if (scene != null) {
			scene.clear();
			scene = null;
		}
		parent = null;
		if (cars != null) {
			cars.clear();
			cars = null;
		}
		if (SpecialCars != null) {
			SpecialCars = null;
		}
		if (removedCars != null) {
			removedCars.clear();
			removedCars = null;
		}

		player = null;

		if (ui != null) {
			ui.cleanUp();
			ui = null;
		}

		mc = null;
		level = null;
		roadInfo = null;
		System.gc();
	}



	@Override
	public void cleanUp() {
		cleanp();

		super.cleanUp();

	}

	/**
	 * Each resume undoes one pause. When the count reaches zero it is pinned there and message 13
	 * is posted. The return is true while other pauses remain.
	 */
	public boolean resume() {
		pauseCount--;
		Debug.logd("zneil","game view pause :"+pauseCount);
		if (pauseCount <= 0) {
			parent.postMessage(13, 100);

			pauseCount = 0;
		}
		ui.refreshPowerItems();
		return isPaused();
	}

	/**
	 * Stops the engine sound, sends message 14 and raises the pause count. A cancel is then fed
	 * for touch ids 0–10 so no held steering survives the pause.
	 */
	public void pause() {
		SoundManager.instance().stopEngine();
		parent.sendMessage(14, 0, 0, null);

		pauseCount += 1;
		// 取消所有触控点
		for (int i = 0; i < 11; i++) {
			handleTouchEvent(new XMotionEvent(3, 0, 0, i));

		}
	}

	/**
	 * Modes 4 and 5 pick their fixed camera point here, 200 ahead of the player and wrapped by lap
	 * length, e.g. 950 on a 1000 lap gives 150. Mode 3 snaps the follow profile to its defaults.
	 */
	public void setViewMode(int viewMode) {
        cameraViewMode = viewMode;
        // Mode 7 picks a concrete mode at random and recurses: 4, 5 or 6, since randomInRange
        // includes both bounds.
        if(cameraViewMode == 7){
            setViewMode(Utils.randomInRange(0 + 4, 2+ 4));
        }else if(cameraViewMode == 4){ //创建随机追尾视图 ID 4
            cameraFixPosition = getPointAlongRoad((200 + player.distanceAbs)  % roadInfo.fullDistance,
                    Utils.randomInRange( -roadInfo.roadHalfWidth, roadInfo.roadHalfWidth), 4.0f);

        }else if(cameraViewMode == 5) { //创建随机追尾视图 ID 5
            // Mode 5 sits at the road edge on the player's side, 0.5 above the surface.
            cameraFixPosition = getPointAlongRoad((200 + player.distanceAbs)  % roadInfo.fullDistance,
                    ((player.offset < 0) ? -1 : 1) * roadInfo.roadHalfWidth, 0.5f);
        } else if (cameraViewMode == 3) {
            cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp, cameraProfileAngleX);
            cameraFollowCurProfile.set(cameraFollowTargetProfile);
        }
	}

    /**
     * A positive duration turns shaking on until update counts it down. Zero or less turns it off
     * at once.
     */
    public void shakeScreen(float shake_ticket) {
        this.shake_ticket = shake_ticket;
        shakeScreen(this.shake_ticket > 0);
        Debug.logd("RACE_GAME_SHAKE","screen shake for time " + shake_ticket);
    }

    public void shakeScreen(boolean is_shake) {
        this.is_shake = is_shake;
        Debug.logd("RACE_GAME_SHAKE","current shake is " + is_shake);
    }

    public void setFlyCarCamera() {
        cameraFollowTargetProfile.set(15 ,3,0);
    }

    /**
     * The kick speed is capped at 10 and applied as a downward velocity to the camera spring.
     */
    public void flyShakeScreen(float speed){
        speed = Math.min(speed,10);
        fly_shake_y_speed = -speed;

        Debug.logd("RACE_FLYSHAKE", "" + speed);
    }

    @Override
	protected void afterRender(float cycleTime) {
		// Overlay effects update only while unpaused, and the UI draws only once the parent
		// reports loading complete.
		super.afterRender(cycleTime);
		FrameBuffer fb = getFrameBuffer();

		if (!isPaused())
			postUpdate(fb, cycleTime);

		if (ui != null && parent != null) {
			if (parent.isCompleteLoaded()) {
				ui.update(cycleTime);
				ui.render(fb);
			}
		}
	}

    @Override
	public void update(float dt) {
		// A held turn steers by value·dt·50, i.e. 0.5 per second for a value of 0.01, whatever the
		// frame rate. A timed shake is counted down here before the state machine runs.
		super.update(dt);
		if (!isPaused() && isTouchTurn()) {
			turnCar(getTouchTurnValue() * dt * 50);
		}
		if (scene != null) {
			scene.update(dt);
		}
		if (!isPaused()) {
			if (shake_ticket > 0) {
				shake_ticket -= dt;
				shakeScreen(shake_ticket > 0);
			}
			update(getFrameBuffer(), dt);
		} else {
			SoundManager.instance().stopEngine();
		}
	}

	public void turnCar(float value) {
		if (player != null) {
			player.turn(value);
		}
	}

	/**
	 * UI requests go to the parent as message ids, with either an int or an object as argument.
	 */
	void doUI(int msgid, int param1) {
		parent.sendMessage(msgid, param1, 0, null);
	}

	void doUI(int msgid, Object param2) {
		parent.sendMessage(msgid, 0, 0, param2);
	}

	public LevelInfo getLevelInfo() {
		return level;
	}

	public CarModelGame getPlayerCar() {
		return player;
	}

	/**
	 * Returns whichever list is longer, matching the list used for player.update.
	 */
	public ArrayList<CarModelGame> getCarList() {
		return SpecialCars.size() > cars.size() ? SpecialCars : cars;
	}

	void onPlayerPickGold(int num) {
		eatGoldScore += num;
	}

	void onPlayerPickCard(int num) {
		eatCardCount += num;
	}

    /**
     * 检查游戏结果及执行游戏结束逻辑
     * @return 比赛结束则true 否则false
     */
    public boolean checkAndExecuteGameEnd() {
        // Decides the end by level type. A race ends at distance_limit and is a win in 1st. A
        // knockout ends when only the player remains or the player is knocked out and dead. Drift
        // and robot levels end at time_limit, winning by drift_count or kills. A gold-time level
        // always wins at time_limit.
        boolean win = false;
        boolean finished = false;
        if (level.level_type == 1) {

            if (player.distance >= level.distance_limit) {
                win = player.getRank() == 1;

                Debug.loge("TAR","xd END mark level end3"+",player's distance is "+player.distance);
                finished = true;
            }
        } else if (level.level_type == 2) {

            if (player.getRank() == 1 && cars.size() == 1) {
                win = true;
            }
            if (win || (player.isKnockOut() && player.isDeath())) {
                Debug.loge("TAR","xd END mark level end4淘汰赛");
                finished = true;
            }
        } else if (level.level_type == 3) {
            float time = timeSinceRaceStarted * 1e-3f;
            if (time >= level.time_limit) {

                win = drift_count >= level.pass_condition;
                finished = true;
            }
            Debug.loge("TAR","xd END mark level end2");
        } else if(level.level_type == 4){
            float time = timeSinceRaceStarted * 1e-3f;
            if (time >= level.time_limit) {

                finished = true;
            }
            win = npcdestroyNum >= level.star_level_3;
        }else if(level.level_type == 5){
            float time = timeSinceRaceStarted * 1e-3f;
            if (time >= level.time_limit) {
                finished = true;
                win = true;
            }

            // In gold-time levels the finish line is hidden once the player is past 200.
            if(player.distance > 200 && finish_line != null){
                finish_line.setVisibility(false);
            }
        }

        if (finished) {


			parent.sendMessage(14,0,0,null);

            UserData userData = UserData.instance();
            int mark = 0;

            // 用时拆分为分、秒、百分之一秒
            int centisecond = (int) (timeSinceRaceStarted - timeSinceRaceStarted / 1000 * 1000) / 10;
            int total_seconds = (int) timeSinceRaceStarted / 1000;
            int minute = total_seconds / 60;
            int second = total_seconds - minute * 60;

            int score;
			switch (level.level_type){
                case 1:{
                    // Race stars are 4 − rank floored at 0, so 1st gets 3 and 4th or lower gets 0.
                    // Gold credited is 1.5× the gold picked up.
                    goldMult = (int) (eatGoldScore * 1.5f);

                    final int rank = player.getRank();
                    score = Math.max(0, 4 - rank);

                    // 总时间（百分之一秒）
                    mark = 100000000 / (minute * 60 * 100 + second * 100 + centisecond);

                    // Tournament races build their result here and store the combat score and
                    // time. Then they upload, and a successful window triggers a check of the
                    // stored combat result.
                    if(isTournamentGame()){
                        boolean newLevelRecord = userData.setLevelStar(UserData.instance().getCurrentLevel(), score);
                        boolean firstWin = newLevelRecord && score == 3;
                        msgGameResult = GameResult.getMsgSuccess(timeSinceRaceStarted, goldMult, rank,
                                false, false, 0, firstWin);

                        msgGameResult.superstar_flower = eatCardCount;
                        msgGameResult.npcdestroyNum = npcdestroyNum;
                        userData.addRoleChip(eatCardCount);
                        int superStar = XTool.getNextRnd(100, 110);
                        msgGameResult.superstar_exp = superStar + (userData.getCurrentLevel() / 100) * superStar;
						UserData.instance().combatScore -= score;
						UserData.instance().combatStageScore = score;
						UserData.instance().setNowScore(UserData.instance().getCurrentLevel()%1000,timeSinceRaceStarted);

						BaiduCompetition.getInstance().upload(new BaiduCompetitionCallback() {
							@Override
							public void closeUpload() {

							}

							@Override
							public void showWindowSuccess() {
								UserData.instance().checkCombatVsResult();
							}
						});
                    }
                }
				break;
                case 2:{

                    final int rank = player.getRank();
                    score = Math.max(0, 4 - rank);
                    // Knockout mark is 40000 minus the race mark, so a longer survival scores
                    // higher: 9000 cs gives 40000 − 11111 = 28889.
                    mark = 40000 - 100000000 / (centisecond + (second * 100 + minute * 60 * 100));
                    goldMult = (int) (eatGoldScore * 1.5f);

				}
				break;
                case 3:{
                    // Drift stars need drift_count above pass_condition for 3, above star_level_3
                    // for 2 and above star_level_2 for 1.
                    score = drift_count > level.pass_condition ? 3 : (drift_count > level.star_level_3 ? 2 : (drift_count > level.star_level_2 ? 1 : 0));
                    mark = (int) (drift_count * 5);

                    goldMult = (int) (eatGoldScore * 1.5f);
                }
				break;
                case 4:{
                    // Robot stars are earned at star_level_3, star_level_2 and pass_condition
                    // kills, with 512 mark per kill. Rank is set to 0 as robot levels have no
                    // placing.
                    score = npcdestroyNum >= level.star_level_3 ?3 : (npcdestroyNum >= level.star_level_2? 2 : (npcdestroyNum >= level.pass_condition? 1 : 0));
					player.setRank(0);
                    mark = npcdestroyNum * 512;

                    goldMult = (int) (eatGoldScore * 1.5f);
                }
					break;
                // Gold-time levels credit gold one to one, with a fixed mark of 10000 and 3 stars.
                case 5:{
                    goldMult = eatGoldScore;
                    player.setRank(0);
                    mark = 10000;
                    score = 3;
                }
				break;
                default:
                    score = 0;
                    break;

			}

            // Picked-up gold is credited for every mode. Regular levels, excluding tournament and
            // prologue runs, add a star-based bonus: 650, 750, 900 or 1050 for 0–3 stars, e.g. 2
            // stars adds 900. Gold-time levels get no bonus.
            userData.addGold(goldMult);
            if(!isTournamentGame() && UserData.instance().getComeFromFlag()!= 2) {
			if(level.level_type != 5) {
				int[] award_gold = {650,750,900,1050};
				goldMult += award_gold[score];
				userData.addGold(award_gold[score]);

				userData.addJoinGameCount(1);
				if(score >= 3)
					userData.addJoinGameWinCount(1);
			}

			//与角色相关的技能都在此来判断
			int r1 = RoleManager.instance().getMainDriver();
			int r2 = RoleManager.instance().getSecondDriver();
			int[] add_score = {0, 0};

			int[] ids = {r1,r2};

			// Each driver role can add to the mark and the gold based on the totals so far. Both
			// additions are summed before being applied.
			for(int i=0;i<ids.length;i++){
				Role r = RoleManager.instance().getRole(ids[i]);

				if(r != null){
					int[] add = r.getSummaryAddition(mark,goldMult);
					add_score[0] += add[0];
					add_score[1] += add[1];
				}
			}

			mark += add_score[0];
			goldMult+=add_score[1];
			userData.addGold(add_score[1]);

			// The player rank is read from the total score before the new level score is stored,
			// so it is the rank before this race.
			int player_rank = RankManager.getRank(userData.getTotalScore());

			boolean newRecord = false;
			Debug.loge("score",""+mark);
			Debug.loge("level_score",""+userData.getLevelScore(level.level_id));
			newRecord = userData.setLevelScore(level.level_id, mark);
			Debug.loge("newRecord",""+newRecord);
			boolean recordWin = false;
			// A 3-star finish moves the current level on, except in gold-time levels. It counts as
			// a record win only when the mark was also a new level record.
			if (score == 3) {
				recordWin = newRecord && level.level_type != 5;
				if(level.level_type != 5)
					userData.setCurrentLevel(level.level_id + 1);

			}
            boolean firstWin = false;
            // Stars are not stored for gold-level runs (entry flag 1). firstWin needs the star
            // store to report a change and a score of 3.
            if(userData.getComeFromFlag()!=1)
				firstWin = userData.setLevelStar(level.level_id, score) && score == 3;


			// The displayed rank is the worse of 4 − stars and the real rank: 2 stars and 1st
			// place show 2.
			msgGameResult = GameResult.getMsgSuccess(
					timeSinceRaceStarted,
					goldMult,
					Math.max(4 - score,player.getRank()),
					recordWin, newRecord, mark, firstWin);
			msgGameResult.gameMode = level.level_type;

			msgGameResult.setLevel(level.level_id);
			msgGameResult.superstar_flower = eatCardCount;
			msgGameResult.npcdestroyNum = npcdestroyNum;
			userData.addRoleChip(eatCardCount);
			int superStar = XTool.getNextRnd(100, 110);
			msgGameResult.superstar_exp = superStar + (userData.getCurrentLevel() / 100) * superStar;

			// Three end-of-race awards: with probability 0.19 an item (type 2 only from level 6
			// on, otherwise type 0 or 1), else 100–400 gold. Each test draws a fresh random
			// number.
			msgGameResult.awards = new AwardInfo[3];
			for(int i=0;i<3;i++){
				AwardInfo info;
				info = null;
				double rand = Math.random();
				if(rand > 0.81){
					if(Math.random() < 0.4736842215061188 && level.level_id >= 6){
                        info = new AwardInfo(2,1);
					}else if(Math.random() < 0.6000000238418579){
                        info = new AwardInfo(0,1);
					}else{
                        info = new AwardInfo(1,1);
					}
				}else{
                    info = new AwardInfo(-1, Utils.randomInRange(100, 400));
				}
				msgGameResult.awards[i] = info;
			}

            msgGameResult.level_rank = UserData.instance().getUserInfo().getRank();
            msgGameResult.level_rank_old = player_rank;
            msgGameResult.car_id = player.getCarID();
		}

			// A one-line summary goes to the server log: level id, or −1 for the prologue and −2
			// for gold-time, then stage, rank and car.
			if(!isTournamentGame()) {
				String str = "";
				if(UserData.instance().getComeFromFlag() == 2)
					str = String.format("stg(%d,%d,%d,%d)",-1, userData.getCrossNowStage(), player.getRank(), player.getCarID());
				else if(msgGameResult.gameMode == 5)
					str = String.format("stg(%d,%d,%d,%d)",-2, userData.getCrossNowStage(), player.getRank(), player.getCarID());
				else
					str = String.format("stg(%d,%d,%d,%d)", msgGameResult.level, userData.getCrossNowStage(), player.getRank(), player.getCarID());
				Debug.logToServer(str);
			}
            // The race-end phase carries the outcome in its low byte, and from here update runs
            // the 3 s run-out.
            status = KPrimStatusRaceEnd + (win ? KSubStatusWin : KSubStatusFail);

            if (win) {
                SoundManager.instance().playSound("tar2_sound/voice_win.ogg");
            } else {
                if(UserData.instance().getComeFromFlag()!= 2){
                SoundManager.instance().playSound("tar2_sound/voice_lost.ogg");
                }
            }
            // The player hands over to autodrive and straightens. The UI result and voice are
            // skipped for prologue losses.
            player.enablePlayerAutoDrive(true);
            player.stopTurnAction();
            if (win) {
                ui.updateOnRaceEndWin();
            } else {
                if(UserData.instance().getComeFromFlag()!= 2) {
                    ui.updateOnRaceEndFail();
                }
            }

            // Boost and nitro camera effects are cleared so the run-out uses the plain profile.
            // The save runs with a null callback.
            startStopAccEffect(false, true);
            startStopNosEffect(false);
            fxBreakLineEffectElapse = 0;
            userData.synSave(null);
        }
        
        return finished;

	}

	public boolean isStatusRacing() {
		return Utils.isStatus(status, KPrimStatusRace, KPrimStatusMask);
	}

	public boolean isStatusRaceEnd() {
		return Utils.isBeyondStatus(status, KPrimStatusRaceEnd, KPrimStatusMask);
	}

	public void forceRender() {
		Debug.logd("TAR_GAME", "Force Render");
		gl_surface.render();
	}

    /**
     * 重置比赛
     * 分别恢复各车的状态和位置
     */
	public void resetRace() {
        // Brings the session back to its start: effects off, phase set to game enter, clocks and
        // drift and gold counters cleared, and particles reset.
        scene.setBlurEffect(false);
        if (effectSpeed != null)
            effectSpeed.stop();
        if (missileWarn!= null)
        	missileWarn.stop();
		status = (KPrimStatusGameEnter);
		timeSinceGameEntered = 0;
		timeSinceRaceStarted = 0;
		pauseCount = 0;

		fxDriftBegin = false;
		fxDriftCoolDownTick = -1;
		fxDriftMaxDist = 0f;
		eatGoldScore = 0;
		goldMult = 1;

		particleManager.reset();

		player.reset();
		// The player takes start slot 0, with the lateral position given as a fraction of the half
		// width.
		player.place(G.CAR_START_POS[0][0], roadInfo.roadHalfWidth * G.CAR_START_POS[0][1], 0);

		// Cars removed earlier are shown again and re-added unless already present, then the list
		// is cleared.
		for (CarModelGame car : removedCars) {
			if (!cars.contains(car)) {
				car.show(true);
				cars.add(car);
			}
		}

		removedCars.clear();


		// Opponents take slots 1, 2, … in list order, with the bump from 0 keeping slot 0 for the
		// player. Passer cars are neither reset nor moved.
		int index2 = 0;
		for (int index = 0; index < cars.size(); ++index) {
			CarModelGame car = cars.get(index);
			if (car.type != CarType.Passer) {
				car.reset();
			}
			if (car.type != CarType.Player) {
				if (index2 == 0) {
					++index2;
				}
				if (car.type != CarType.Passer) {
					car.place(
							G.CAR_START_POS[index2][0],
							roadInfo.roadHalfWidth * G.CAR_START_POS[index2][1],
							0);
					++index2;
				}
			}
		}
		if (roadGoldManager != null) {
			roadGoldManager.reset();
			roadGoldManager.prepareForShow(player);
		}
		ui.reset(level, cars.size());
		ui.prepareEntryEffect();

        camRotation = 0;
        cameraTiltCurAngle = 0;
        cameraTiltTargetAngle = 0;
        // Camera yaw, roll and follow profile snap back to defaults so the intro starts from a
        // steady camera.
        cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp, cameraProfileAngleX);
        cameraFollowCurProfile.set(cameraFollowTargetProfile);
	}

	/**
	 * Reads the last entry of the rank-sorted list, so it is true when the player is in last
	 * place; an empty list would throw.
	 */
	public boolean getLastCarIsPlayer() {
		return cars.get(cars.size()-1) == player;
	}

	public RoadInfo getRoadInfo() {
		return roadInfo;
	}

	public int getGameMode() {
		return 0;
	}

	public long getTimeSinceRaceStart() {
		return timeSinceRaceStarted;
	}

	public float getFlyCarValue() {
		return flyCarValue;
	}

	public void setTimeScale(float timeScale) {

	}

	public RoadGoldManager getRoadGoldManager() {
		return roadGoldManager;
	}

	public RoadItemManager getRoadItemManager() {
		return roadItemManager;
	}

	public RoadEffectManager getRoadEffectManager() {
		return roadEffectManager;
	}

	public void doCDSound(String res) {

		long current_time = System.currentTimeMillis();
		if (current_time - soundvssoundCD > 20000) {
			soundvssoundCD = current_time;
		}

	}

	public void doTimerEvent(PowerItemEvent event) {
		event.onStop();
	}

	public void showHideLevelTarget(boolean show) {
		ui.showHideTargetNotify(show);
	}

	public void showHideUIItemNoCount(boolean show) {
		ui.itemShowHideNoCount(show);
	}

	public void showRaceNotify(int notify) {
		ui.showRaceNotify(notify, 2.0f);
	}

	public void showStartCountDown(int count) {
		ui.showStartCountDown(count);
	}

	private boolean touchTurn = false;
	private float touchTurnValue = 0f;
	private float flyCarValue = 0f;

	int touch_id_l = -1;
	int touch_id_r = -1;

    /**
     * Touch input counts only during the race and while the player is alive. Button ids come from
     * the UI hit test.
     */
    public boolean handleTouchEvent(XMotionEvent event) {

		if (!isStatusRacing()) {
			Debug.loge("GameView3D", "GameView3D");
			return false;
		}
		int point = ui.mapTouchToButton(event);
		if (player != null && player.isDeath()) {

			return false;
		}

		// Finger down on a turn button remembers that finger's id and starts turning toward that
		// side. Any other button on down is ignored here.
		if (event.getAction() == 0) {// 手指按下
			switch (point) {
				case BTN_ID_LEFT:
					touch_id_l = event.getID();
					startTouchTurnAction(true);
					break;
				case BTN_ID_RIGHT:
					touch_id_r = event.getID();
					startTouchTurnAction(false);
					break;

				default:
					return false;
			}
		} else if (event.getAction() == 1) {// 手指抬起
			// Finger up fires item, pause, shield and camera buttons. Missile, gas and pause
			// return at once, before the held-finger state below is updated.
			switch (point){
				case BTN_ID_MISSILE:
					usePowerItem(0);
					return true;
				case BTN_ID_GAS:
					usePowerItem(1);
					return true;
				case BTN_ID_PAUSE:
					doUI(5, null);
					return true;
				case BTN_ID_SHIELD:
					usePowerItem(2);
					break;
				case BTN_ID_CAMERA:{
					GameSettings settings = GameSettings.instance();
					if(settings.getViewMode() == GameSettings.VIEW_CAR_FOLLOW){
						settings.setViewMode(GameSettings.VIEW_DRIVER);
					} else {
						settings.setViewMode(GameSettings.VIEW_CAR_FOLLOW);
					}
					changePlayerShow();
					player.onSettingViewModeChanged(settings.getViewMode());
					break;
				}
				default:
					break;

			}

			// The lifted finger is cleared from whichever side held it. The remaining fingers then
			// form a mask (bit 0 left, bit 1 right): none stops turning, one side turns that way
			// and both keep the current turn. Lifting right while left is held gives 1, so the car
			// turns left again.
			if (touch_id_r == event.getID()) {
				touch_id_r = -1;
			} else if (touch_id_l == event.getID()) {
				touch_id_l = -1;
			}
			switch ((touch_id_l >= 0 ? 1 : 0)
					| (touch_id_r >= 0 ? 1 << 1 : 0)) {
				case 0:
					finishTouchTurnAction();
					break;
				case 1 << 0:
					startTouchTurnAction(true);
					break;
				case 1 << 1:
					startTouchTurnAction(false);
					break;
				case (1 << 1) | (1 << 0):
					break;
				default:
					return false;
			}
		}else if (event.getAction() == 3) {//事件取消
			// A cancel clears the finger the same way, and pause() relies on this path.
			if (touch_id_r == event.getID()) {
				touch_id_r = -1;
			} else if (touch_id_l == event.getID()) {
				touch_id_l = -1;
			}
			switch ((touch_id_l >= 0 ? 1 : 0)
					| (touch_id_r >= 0 ? 1 << 1 : 0)) {
				case 0:
					finishTouchTurnAction();
					break;
				case 1 << 0:
					startTouchTurnAction(true);
					break;
				case 1 << 1:
					startTouchTurnAction(false);
					break;
				case (1 << 1) | (1 << 0):
					break;
				default:
					return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The player's car is hidden in the driver view so the camera inside it shows the road.
	 */
	public void changePlayerShow(){
        if(GameSettings.instance().getViewMode() == GameSettings.VIEW_CAR_FOLLOW){
            player.setVisibility(true);
        }else{
            player.setVisibility(false);
        }
    }
	/**
	 * A touch turn always has magnitude 0.01, positive for left. flyCarValue mirrors it for
	 * getFlyCarValue.
	 */
	private void startTouchTurnAction(boolean turnLeft) {
        touchTurn = true;
        touchTurnValue = turnLeft ? 0.01f : -0.01f;
        flyCarValue = touchTurnValue;
        onTurnActionBegin(turnLeft);
	}

	public float getTouchTurnValue() {
		return touchTurnValue;
	}

	/**
	 * Clears the turn value and calls onTurnAcionEnd.
	 */
	private void finishTouchTurnAction() {
        touchTurn = false;
        touchTurnValue = 0f;
        flyCarValue = 0f;
        onTurnAcionEnd();
	}

	/**
	 * Outside the race phase the turn state still clears, but camera roll and the car's turn
	 * action are left alone.
	 */
	public void onTurnAcionEnd() {
		if (isStatusRacing()) {//当处于竞赛状态时， 相机渲染角度设为0 停止转弯动作
			cameraTiltTargetAngle = 0f;
			player.stopTurnAction();
		}
	}

	public void onTurnActionBegin(boolean isLeft) {
		if (isStatusRacing()) {
			final float pi = (float) Math.PI;
			// A turn rolls the camera 7° toward the turn side, and cameraFollow eases toward that
			// angle.
			cameraTiltTargetAngle = isLeft ? pi * 7 / 180 : -pi * 7 / 180;//设置相机的渲染角度
			player.startTurnAction(isLeft);//开始转弯动作
		}
	}

	/**
	 * Kill count read by robot-level scoring and shown on the race info line.
	 */
	public void addNPCAttackdByPlayer(int num) {
		this.npcdestroyNum += num;
	}

	/**
	 * Setting this false ends the story freeze, so the next update runs the intro timeline.
	 */
	public void addStory(boolean isStroy){
	    if(isStroy){
	        hasStory = true;
        }else{
	        hasStory = false;
        }
    }

	/**
	 * Returns the level data carried by the map component loaded in initialize.
	 */
	public LevelData getMapLevelData(){
		return mc.level;
	}

}
