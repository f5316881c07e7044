/*
 * Models one race car in a jPCT scene. The car is kept in road coordinates: a lap count, a
 * waypoint index, the forward distance into the current waypoint segment and a lateral offset from
 * the road centre. update(dt, others) turns speed and the heading angle theta into forward and
 * sideways motion, keeps the car inside the fences and runs the player-only pickup and collision
 * checks. It then calls moveObj, which rebuilds the 3D transform and handles jumps and mid-air
 * spins. A packed status int (a primary state byte and a sub-state byte) drives target speed;
 * nextStatus and nextStatusTick restore it after a knock-out. The constructor runs addEffects and
 * then reset, and setNormalSmokeEmitor must be called before a player car drifts or jumps, because
 * those paths use the emitter without a null check.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.ai.AIControlBase;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.ConfigDebug;
import com.raldador.race.data.DriftData;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ItemBody;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.effects.CarSpeedLineEffect;
import com.raldador.race.effects.CarSpeedTrailEffect;
import com.raldador.race.effects.PlaneAnimEffect;
import com.raldador.race.effects.Shield3D;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.effect.EffectSpeedLine;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import speedbase.android.realbotou.com.F;
import speedbase.android.realbotou.com.LevelData;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.RoadItemData;
import speedbase.android.realbotou.com.RoadItemGroupData;
import speedbase.android.realbotou.com.WayPoint;

/**
 * Ordered by descending total distance, so sorting a list of cars puts the race leader first.
 */
public class CarModelGame extends CarModelBase implements Comparable<CarModelGame> {
	private static final long serialVersionUID = -2693569374990642352L;
	
	/**
	 * Delay in the same time unit as dt before a queued drift from startTurnAction takes effect;
	 * update counts driftPrepareTick down from this value.
	 */
	static final  float DRIFTTIMING = 0.3f;		//预漂移时间 
	
	/**
	 * Weight of the newest angle in blendAngle; the previous frame's angle gets the other 0.8.
	 * Example: current 1.0 and previous 0.5 give 0.2*1.0+0.8*0.5 = 0.6.
	 */
	protected static final float K = 0.2F; 		// differential movement
	/**
	 * When driftCurAngle is within this distance of driftTargetAngle, update snaps it to the
	 * target so the lerp does not creep toward it forever.
	 */
	private static final float KDriftAngleThreshold = 0.01F; 

	/**
	 * Frame count matching the 7 frames passed to setTextureAnimation for the bomb and lightning
	 * sprites in addEffects.
	 */
	public static final int KTexBombEffectFrameCount = 7;
	public static final int KTexLightningEffectFrameCount = 7;

 	/**
 	 * status packs a primary state in the high byte and sub-state flags in the low byte, e.g.
 	 * accelerating with gas is 0x0100|0x02 = 0x0102.
 	 */
 	protected static final int STATUS_PRIM_MASK = 0xFF00; 
	protected static final int STATUS_PRIM_NORMAL = 0x0000;
	protected static final int STATUS_PRIM_ACC = 0x0100;
	protected static final int STATUS_PRIM_OOC = 0x0200;

 	/**
 	 * The low byte holds sub-states. The ACC values are tested as flags with hasStatus, so BOOST
 	 * and GAS can both be set at once.
 	 */
 	protected static final int STATUS_SUB_MASK = 0xFF; 
 	protected static final int STATUS_SUB_ACC_BOOST = 0x01;
 	protected static final int STATUS_SUB_ACC_GAS = 0x02;

 	/**
 	 * Sub-states written together with STATUS_PRIM_OOC by npcAttackedByItem; update picks the
 	 * braking strength from them.
 	 */
 	protected static final int STATUS_SUB_OOC_MISSILE = 0x05;
 	protected static final int STATUS_SUB_OOC_LIGHTNING = 0x06;
 	protected static final int STATUS_SUB_OOC_GAS = 0x07;
 	
 	/**
 	 * Static, so every car shares one value, and each constructor overwrites it with the current
 	 * level's gravity. moveObj adds it to the vertical speed while a car is airborne.
 	 */
 	static float gravity = 0.0f;
 	/**
 	 * After a power-up is picked, checkRoadItems is skipped for this long so the same item is not
 	 * picked again on the next frames.
 	 */
 	private static final float KPickItemDisableDuration = 0.5f;

	/**
	 * Heading and pitch of the car, computed from the current waypoint and theta in update and
	 * place. iAngleH and iAngleV are the blended values that moveObj actually applies.
	 */
	protected float angleH;
	protected float angleV;
	protected Animator3D animNPCAttackedByItem;
	private float driftPrepareAngle;
	protected float iAngleH;
	protected float iAngleV;
	protected int item_Type;
	protected float lastAngleH;
	protected float lastAngleV;
	protected float last_smal_angle;
	/**
	 * World position on the road at the current forward and offset, recomputed through
	 * WayPoint.posAside on every moving update.
	 */
	protected SimpleVector pos;
	float target_offset;
	/**
	 * Heading relative to the road direction, kept within ±π/2. cos(theta) gives forward travel
	 * and sin(theta) gives lateral drift.
	 */
	protected float theta;
 	
 	public CarType type = CarType.Undefined;
 	protected int status = 0;

 	/**
 	 * When nextStatusTick counts down past zero in update, status becomes nextStatus and
 	 * collisions come back on; a value of -1 means nothing is pending.
 	 */
 	protected int nextStatus = 0;
 	protected float nextStatusTick = -1;
 	
 	JPCTGameView3D game = null;
	public CarInfo info = null;
	public float baseMaxSpeed = 0;
	protected float initBaseMaxSpeed = 0;
	protected float acceleration = 0;  // per millisecond
	protected float targetSpeed = 0;
	/**
	 * Distance per millisecond, so update moves the car 1000*speed*dt per step with dt in seconds.
	 * Example: speed 0.05 and dt 0.016 give 0.8 units.
	 */
	public float speed = 0;				//每毫秒
	protected float ctrl = 0;
	/**
	 * Vertical coordinate used while jumping. On the ground it tracks pos.y; in the air it is
	 * integrated from fly_speed_y and gravity until it reaches the road height again.
	 */
	protected float fly_pos_y = 0;
	protected boolean fly_flag = false;
	protected float fly_speed_y = 0;//飞起速度
	
	/**
	 * Index of the waypoint whose segment the car is in; forward is measured from that segment's
	 * start.
	 */
	protected int wpIndex = 0;						// next target waypoint

	/**
	 * Distance travelled into the current waypoint segment. It is reduced by each segment length
	 * crossed in update.
	 */
	protected float forward = 0;
	/**
	 * Lateral offset from the road centre. Positions are built with -offset, and checkSpeedItems
	 * compares items against -offset.
	 */
	public float offset = 0;
	protected boolean canMove = true;
	private boolean playerAutoDrive = false;
	protected boolean showTime = false;
	
	/**
	 * Total distance including finished laps; distanceAbs is the same value taken modulo the lap
	 * length.
	 */
	public float distance = 0;
	// travelled distance per lap (range in [0, roadInfo.fullDistance])
	public float distanceAbs = 0;
	private int rank = 0;
	/**
	 * Collision footprint that update refreshes with distanceAbs and offset at the end of each
	 * call. The NPC avoidance code uses it to test whether two cars are in the same lane.
	 */
	protected ItemBody m_body = new ItemBody();//分组道具碰撞判定类
	private int level_cond_count = 0;
	protected int round = 0;//第几圈
	
	public RoadInfo roadInfo = null;//赛道数据
	
	/**
	 * Start point for the drift-zone search in isDriftZone, so the scan begins at the last zone
	 * found and usually hits the next one first.
	 */
	private int m_drift_index = 0;							// drift index 当前漂移索引
	public DriftData m_current_drift = null;
	
	/**
	 * driftCurAngle is eased toward driftTargetAngle in update and applied as the body's Y
	 * rotation. driftPrepareTick is -1 when no drift is queued.
	 */
	protected float driftCurAngle = 0;
	protected float driftTargetAngle = 0;
	protected float driftPrepareTick = -1;	
	private boolean magnet_enabled = false;
	/**
	 * Seconds of magnet left; only the player branch of update counts it down and turns the magnet
	 * off at zero.
	 */
	private float magnet_during_time = 0;
	/**
	 * Remaining cooldown after a power-up pick; see KPickItemDisableDuration.
	 */
	private float eventPickItemTick = 0;
	
	protected PlaneAnimEffect effectBomb = null;
	protected PlaneAnimEffect effectLightning = null;
	protected CarSpeedTrailEffect effectSpeedTrail = null;
	private CarSpeedLineEffect effectSpeedLine = null;
	private EffectSpeedLine effect_speedLine = null;
	private Shield3D effect_shield = null;			//救援盾牌
	protected Object3D shadow = null;				//阴影
	
	/**
	 * -1 disables the perfect-drive timer. When positive it counts down in update and triggers an
	 * appraisal at zero, and fence hits or NPC contact set it back to 10.
	 */
	private float perfect_drive_time = -1.0f;
	/**
	 * 5-second window for the gold appraisal; gold_killer_count collects picked gold and must
	 * reach 30 before the window ends.
	 */
	private float gold_killer_time = -1.0f;
	private int gold_killer_count = 0;
	private Object3D game_header = null;
	/**
	 * The header floats up and down: update translates it by 0.5*dt in this direction and flips
	 * the direction every time head_anim_time runs out, once per second.
	 */
	protected int head_move_direction = -1;
	protected float head_anim_time = 1.0f;

	
	
	//-----------------------------------------------
	private ParticleEmitor emitorNormalSmoke;

	 /**
	  * Road centre point at the car's forward position, refreshed in update alongside pos.
	  */
	 SimpleVector m_road_center_point = new SimpleVector();
	
	/**
	 * Set to wpIndex before update advances it, so moveObj can scan the waypoints crossed this
	 * step for a jump edge.
	 */
	protected int last_wp_index = 0;
	
	/**
	 * True after reset so the first moveObj call seeds the previous angles and fly_pos_y instead
	 * of blending against stale values.
	 */
	protected boolean initialStatus = true;
	/**
	 * Accumulated Y rotation of the mid-air spin; it replaces driftCurAngle as the body's rotation
	 * while isFlyRight is non-zero.
	 */
	protected float flyAngle = 0;					//飞起时转动的角度

	/**
	 * Spin rate in radians per second during a jump.
	 */
	protected final float flySpeed = 7;				//旋转速度
	/**
	 * 1 or -1 while a jump spin is running in that direction, 0 when there is no spin.
	 */
	protected int isFlyRight = 0;					// 飞起是否向右转 = 1
		/**
		 * Number of half turns completed in the current jump, measured as flyAngle/3.14 and pushed
		 * to the UI only when it grows.
		 */
		protected int fly_num = 0;
	
	//------------------------
	AIControlBase ai_controller = null;
	/**
	 * turn_time is the remaining time of an NPC sidestep and turn_dirtion is its sign.
	 * auto_turn_time starts randomly between 1 and 6 and times the random lane changes in
	 * npcRobot.
	 */
	float turn_time = 0;
	int turn_dirtion = 0;
	boolean block_road_check = false;
	float auto_turn_time = (float) (Math.random()*5 +1);
	/**
	 * While positive, npcRobot skips the AI controller and counts this down instead; knock-outs
	 * and player contact set it.
	 */
	float ai_block_time = -1;
	/**
	 * Cleared while a car is airborne or knocked out. checkCollisionWithNPC and clashFense ignore
	 * cars without it.
	 */
	protected boolean enableCollision = true;		//碰撞开关
	/**
	 * Ensures the crash sound and the perfect-drive reset happen once per continuous contact; it
	 * clears on the first frame without contact.
	 */
	boolean hit_sound_play = false;
	/**
	 * Remembers that the car overlapped a speed strip on the previous step, so the strip's boost
	 * event starts only on the first overlapping step.
	 */
	boolean last_hit_item = false;
	private boolean is_drifting = false;
	
	
 
	/**
	 * info, roadInfo, type and game are stored before addEffects and reset, because both read
	 * them. The constructor itself reads the level through the game parameter.
	 */
	public CarModelGame(World world, CarInfo info, CarType type, JPCTGameView3D game, RoadInfo roadInfo) {
	
		this.world = world;
		gravity = game.level.gravity;
		this.setCarID(info.id);
		
		// Models are cloned from a shared cache so each car owns its meshes. Parts are looked up
		// by a fixed prefix plus the car id.
		HashMap<String, Object3D> car_model_map = CarModelCache.instance().getCarModel(info.id);		//载入汽车模型
		body = car_model_map.get(ResDefine.GameModel.CAR_BODY + getCarID()).cloneObject();				//车身
		wheel_f = car_model_map.get(ResDefine.GameModel.CAR_FRONT_WHEEL + getCarID()).cloneObject();	//正面
		wheel_b = car_model_map.get(ResDefine.GameModel.CAR_BACK_WHEEL + getCarID()).cloneObject();		//背面
		
		
		// Wheels are children of the body and the body is a child of this car. Drift rotation
		// applied to the body therefore turns the wheels too, while moveObj positions the whole
		// car.
		body.addChild(wheel_b);
		body.addChild(wheel_f);
		this.addChild(body);
		
		world.addObject(body);
		world.addObject(wheel_f);
		world.addObject(wheel_b);
		body.setTexture(ResDefine.GameModel.PATH + info.texture);      //设置汽车样式
		wheel_f.setTexture(ResDefine.GameModel.PATH + info.texture);
		wheel_b.setTexture(ResDefine.GameModel.PATH + info.texture);
		
		body.setCulling(false);
		wheel_f.setCulling(false);
		wheel_b.setCulling(false);
		
		// The shadow hangs off the body at a small fixed offset below and behind. moveObj
		// re-applies the same offset and lowers it further while the car is airborne.
		shadow = CarModelCache.instance().getShadow();
		body.addChild(shadow);
		shadow.translate(0, -0.01f, -0.2f);
		world.addObject(shadow);

		this.setVisibility(true);
		
		this.info = info;
		this.roadInfo = roadInfo;
		this.type = type;
		this.game = game;
		
		m_body.setCarLength(info.carLength);
		m_body.setCarWidth(info.carWidth);
		
		// Only the player gets the appraisal timers: perfect drive in level types 1 and 2, gold
		// killer in level type 5.
		if (type == CarType.Player) {
			if (game.getLevelInfo().level_type == 1 || game.getLevelInfo().level_type == 2) {
				perfect_drive_time = 10.0f;
			}
			if (game.getLevelInfo().level_type == 5) {
				gold_killer_time = 5.0f;
				gold_killer_count = 0;
			}
		}
		
		addEffects();
		reset();
	}
	/**
	 * Called from reset for every non-player car to bring the top speed back to its initial value.
	 */
	private void aiReset(){
		baseMaxSpeed = initBaseMaxSpeed;
		
	}
	/**
	 * Player-only test of NPC boxes in road space, where length runs along distanceAbs and width
	 * along offset. During gas the lateral reach triples, so nearby NPCs are swept aside. At most
	 * one physical contact is resolved per call, because every contact branch except the
	 * knock-outs breaks the loop.
	 */
	private void checkCollisionWithNPC(ArrayList<CarModelGame> othersList, float dt) {
		boolean collision = false;
		if (type != CarType.Player || playerAutoDrive) {
			return;
		}
		
		float factor = Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) ? 3 : 1;
		for (CarModelGame oc : othersList) {
			if (oc == this || oc.type == CarType.Player || !oc.enableCollision) {				//撞到玩家和被碰撞过后不计算
				continue;
			}
			if (Utils.isStatus(oc.status, STATUS_PRIM_OOC, STATUS_PRIM_MASK)) {
				continue;

			}
			// Overlap thresholds are half the summed lengths and widths. Example: lengths 4 and 4
			// give left = 4; widths 2 and 2 give right = 2.
			float left = (this.m_body.getCarLength() + oc.m_body.getCarLength()) * 0.5f;
			float right = (this.m_body.getCarWidth() + oc.m_body.getCarWidth()) * 0.5f;
 
			float off_d = oc.distanceAbs - this.distanceAbs;
			float off_w = oc.offset - this.offset;
			// The ratio |off_d|/|off_w| against left/right decides whether contact is end-on or
			// side-on. Example: off_d = 3 and off_w = 1 give 3 ≥ 2, so end-on. With off_w = 0 the
			// float ratio is infinite, or NaN when off_d is also 0, and NaN falls through to the
			// final plain break.
			if (Math.abs(off_d) <= left && Math.abs(off_w) <= right * factor) {
					// Passers, police cars ahead of the player and, during gas, any NPC are
					// knocked out instead of pushed, and the loop continues to the next car.
					if(oc.type == CarType.Passer){
						oc.npcAttackedByItem(1);
						game.getUI().startAppraise(AppraiseManager.DEATH_TIPS_INDEX);
						continue;
					}
					else if(oc.type == CarType.Police && oc.distance>distance){
						oc.npcAttackedByItem(1);
						continue;
					}
						if (Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
							oc.npcAttackedByItem(1);
							continue;
						}
				
						// NPC ahead and end-on contact: the NPC takes the average of both speeds
						// but at least 20% of its top speed, and the player keeps the higher of
						// 80% of its speed and 60% of its top speed.
						if (off_d >= 0 && (Math.abs(off_d) / Math.abs(off_w)) >= left / right ) {				//被追尾
							oc.speed = Math.max(oc.baseMaxSpeed * 0.2f, (this.speed + oc.speed) * 0.5f);
							this.speed = Math.max(this.speed * 0.8f, this.baseMaxSpeed * 0.6f);
							collision = true;
							break;
						} else if (off_d < 0 && (Math.abs(off_d) / Math.abs(off_w)) >= left / right) {			//追尾
							if (this.speed < this.baseMaxSpeed + 0.002777778f) {
								this.speed += 0.000278f;
							}
							oc.speed = 0;
							oc.ai_block_time = 1;
							break;
		     			} else if (off_w <= 0 && (Math.abs(off_d) / Math.abs(off_w) < left / right)) {			//从后方绕道
							this.offset = oc.offset + right;
							oc.stopTurn();
							collision = true;
							break;
						} else if (off_w > 0 && (Math.abs(off_d) / Math.abs(off_w) < left / right)) {			//从前方绕道
							this.offset = oc.offset - right;
							oc.stopTurn();
							oc.ai_block_time = 0.5f;
							collision = true;
							break;
						} else {
							break;
						}
			}
		}	

		// The sound and the perfect-drive reset fire once per contact; hit_sound_play re-arms on
		// the first frame without contact.
		if (collision) {
			if (!hit_sound_play) {
				hit_sound_play = true;
				SoundManager.instance()
						.playSound("tar2_sound/Game_crush.ogg");
				if (this.perfect_drive_time > 0 && !Utils.hasStatus(
						this.status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
					perfect_drive_time = 10.0F;
				}
			}
		} else
			hit_sound_play = false;
	}
	

	private void checkNPCStatus(ArrayList<CarModelGame> npcList) {

	}
 
	/**
	 * Player-only. The gold manager returns how many coins or cards were collected on this call,
	 * so zero means no effect and no callback.
	 */
	private void checkRoadGolds() { //检查并拾取路上的金币和卡片
		if (type != CarType.Player || playerAutoDrive) {
			return;
		}

		RoadGoldManager rgm = game.getRoadGoldManager();
		if (rgm != null) {
			int g = rgm.checkGoldAndPick(this);
			if (g > 0) {
				playPickGoldEffect(); //收集金币的特效
				game.onPlayerPickGold(g);
				// Gold only counts toward the gold-killer appraisal while its 5-second window is
				// running.
				if (this.gold_killer_time > 0) {
					gold_killer_count += g;
				}
			}

			int c = rgm.checkCardAndPick(this);
			if (c > 0) {
				playPickCardEffect();
				game.onPlayerPickCard(c);
			}
		}
	}
	
	/**
	 * Skipped while airborne. Integer.MAX_VALUE is the manager's no-item result; any other value
	 * is applied straight away through usePowerItemImmediately and starts the pick cooldown.
	 */
	private void checkRoadItems() {
		if (type != CarType.Player || playerAutoDrive || this.fly_flag) {
			return;
		}
		RoadItemManager rim = game.getRoadItemManager();
		if (rim != null) {
			int item = rim.checkPickPowerupItem(this);
			if (item != Integer.MAX_VALUE) {
				this.playPickItemEffect();
				game.usePowerItemImmediately(item, true);
				this.eventPickItemTick = KPickItemDisableDuration;
			}
		}
	}
	
	/**
	 * Called when update pushes the car back inside a road edge. Only the player loses speed, and
	 * not during gas.
	 */
	private void clashFense(boolean left) {//碰撞效果
		if (type == CarType.Player && !Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
			if (is_death || !enableCollision) {
				return;
			}
			
			// Example: speed 0.05, top speed 0.05, theta 0.5 gives 0.045*cos 0.5 ≈ 0.0395, which
			// stays above the floor of 0.7*0.05 = 0.035.
			speed *= 0.9f;
			speed *= Math.cos(theta);
			if(speed <  0.7f * baseMaxSpeed)
				speed = 0.7f * baseMaxSpeed;
			if(perfect_drive_time > 0){
				perfect_drive_time = 10.0f;
			}
		}
		// The left or right clash effect is requested for every car, but startStopClashFenseEffect
		// only acts for the player.
		if (left) {
			startStopClashFenseEffect(1, 0);
		}
		else {
			startStopClashFenseEffect(0, 1);
		}
	}


	/**
	 * The missile starts 1 unit ahead of the car at its lateral offset plus the given extra
	 * offset; nothing happens without a dynamic object manager.
	 */
	private void doMissileWithOffset(float offset) {
		if (this.game.dynaObjManager != null) {
			this.game.dynaObjManager.startMissile(distance + 1, this.offset + offset, this);
		}
	}

	/**
	 * Returns the car info's gas duration as a float for either value of the flag.
	 */
	private float getGasReleaseDuration(boolean special) {
		float d = info.gasReleasePlayer * 1.0f;//道具播放时间
		return d;
	}
	
	/**
	 * Weighted average of two angles taken on the short arc. When they differ by more than π,
	 * negative inputs are shifted up by 2π first. Example: 3.1 and -3.1 become 3.1 and 3.183, and
	 * the blend is 0.2*3.1+0.8*3.183 ≈ 3.166 before F.norm is applied.
	 */
	private float blendAngle(float v1, float v2) {
		if (Math.abs(v1 - v2) > 3.1415927f) {
			if (v1 < 0) {
				v1 = 6.2831855f + v1;
			}
			if (v2 < 0) {
				v2 = 6.2831855f + v2;
			}
		}
		return F.norm(K * v1 + (1 - K) * v2);
	}
	
	
	
	/**
	 * The player is never affected. Passers get the type-1 knock-out (spin and push away) and
	 * other NPCs get the lightning spin.
	 */
	private void onAttackedByLightning() {
		if (type != CarType.Player) {
			if(type == CarType.Passer){
				this.npcAttackedByItem(1);
			}
			else
				this.npcAttackedByItem(4);
			effectLightning.play();
		}

	}

	private void playPickCardEffect() {
		if (effectPickCardA != null && !effectPickCardA.isPlaying()) {
			effectPickCardA.startScaleAnimation(1.0f, 4.0f, 0.45f, 0, 256);
		}
		if (effectPickCardB != null) {
			effectPickCardB.startScaleAnimation(1.0f, 4.0f, 0.3f, 0, 256);
		}
	}
	private void playPickItemEffect() {
		if (effectPickItemA != null && !effectPickItemA.isPlaying()) {
			effectPickItemA.startScaleAnimation(1.0f, 4.0f, 0.45f, 0, 256);
		}
		if (effectPickItemB != null) {
			effectPickItemB.startScaleAnimation(1.0f, 4.0f, 0.3f, 0, 256);
		}
		SoundManager.instance().playSound("tar2_sound/Game_item.ogg");
	}
	
	/**
	 * Detects drift start and end from the previous target: zero to non-zero starts a drift,
	 * non-zero to zero ends it. These callbacks are skipped while airborne, where moveObj reports
	 * drift itself. emitorNormalSmoke must already exist for the player.
	 */
	private void setDriftTargetAngle(float angle) {//调整漂移条件以及开始漂移
		float c = driftTargetAngle;
		driftTargetAngle = angle;
		if (type == CarType.Player) {
			if(!fly_flag){
				if(c == 0 && driftTargetAngle != 0){
					game.onPlayerDriftBegin(this);
					is_drifting = true;
					
					if (!emitorNormalSmoke.getActive()) {
						emitorNormalSmoke.enable();
					} 
				}
				else if(c != 0 && Float.compare(driftTargetAngle, 0) == 0){
					game.onPlayerDriftBreak(this);
					is_drifting = false;
					emitorNormalSmoke.disable();
 				}
			}

		}
 	}
	private PlaneAnimEffect effectPickCardA;
	private PlaneAnimEffect effectPickCardB;
	private PlaneAnimEffect effectPickItemA;
	private PlaneAnimEffect effectPickItemB;
	private PlaneAnimEffect effectPickGoldA;
	private PlaneAnimEffect effectPickGoldB;
	private PowerItemEventAcc eventAcc;
	private PowerItemEventAcc eventSpeedAcc;
	private PowerItemEventGas eventGas;
	
	private void startStopClashFenseEffect(int left_on, int right_on) {
		
		if (type == CarType.Player) {
			game.getRoadEffectManager().playFenseClashEffect(this, left_on, right_on);
		}
	}

	/**
	 * Lightning and bomb sprites hang off the car itself, while trails, speed lines and gold
	 * sparks hang off the body and so follow the drift rotation. All pickup sparks, the shield and
	 * the second speed-line effect are created only for the player.
	 */
	protected void addEffects() {
		//闪电特效
		effectLightning = new PlaneAnimEffect(8, 16.56f, 0, -6.78f, 0);
		effectLightning.setTextureAnimation(ResDefine.GameModel.EFFECT_LIGHTNING, 4, 2, 7, 0.08f, false);
		effectLightning.setTransparencyMode(1);
		this.addChild(effectLightning);
		
		// 炸弹特效
				effectBomb = new PlaneAnimEffect(12, 9f, 0, -2.5f, -1);
		effectBomb.setTextureAnimation(ResDefine.GameModel.EFFECT_BOMB, 2, 4, 7, 0.08f, false);
		effectBomb.setTransparencyMode(1);
		this.addChild(effectBomb);
		
		// 车轮印特效
		effectSpeedTrail = new CarSpeedTrailEffect(info);
		this.body.addChild(effectSpeedTrail);
		
		
		if (type == CarType.Player) {
			game.getRoadEffectManager().prepareFenseClashEffect(this);//添加碰撞效果
			effectSpeedLine = new CarSpeedLineEffect();
			this.body.addChild(effectSpeedLine.getContainer());
			effectSpeedLine.onViewModeChanged(GameSettings.instance().getViewMode());
			
			effectPickGoldA = new PlaneAnimEffect(2, 2, 0, -0.5f, 1);
			effectPickGoldA.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_GOLD_A);
			effectPickGoldA.setTransparencyMode(1);
			this.body.addChild(effectPickGoldA);
			
			effectPickGoldB = new PlaneAnimEffect(2, 2, 0, -0.5f, 1);
			effectPickGoldB.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_GOLD_B);
			effectPickGoldB.setTransparencyMode(1);
			this.body.addChild(effectPickGoldB);

			effectPickItemA = new PlaneAnimEffect(2, 2, 0, -0.5f, 1);
			effectPickItemA.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_ITEM_A);
			effectPickItemA.setTransparencyMode(1);
			this.addChild(effectPickItemA);
			
			effectPickItemB = new PlaneAnimEffect(4, 4, 0, -0.5f, 1.01f);
			effectPickItemB.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_ITEM_B);
			effectPickItemB.setTransparencyMode(1);
			this.addChild(effectPickItemB);
			
			effectPickCardA = new PlaneAnimEffect(2, 2, 0, -0.5f, 1);
			effectPickCardA.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_CARD_A);
			effectPickCardA.setTransparencyMode(1);
			this.addChild(effectPickCardA);
			
			effectPickCardB = new PlaneAnimEffect(4, 2, 0, -0.5f, 1.01f);
			effectPickCardB.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_CARD_B);
			effectPickCardB.setTransparencyMode(1);
			this.addChild(effectPickCardB);

			// Both pickup effects are started once here, at creation time.
			playPickItemEffect();
			playPickCardEffect();
			this.effect_shield = new Shield3D();
			this.addChild(effect_shield);
			this.effect_speedLine = new EffectSpeedLine();
			this.addChild(effect_speedLine);
		}	
		// Every created effect is registered with the world in one place after construction.
		addToWorld();
	}
	/**
	 * Every effect is null-checked, so this works for NPCs that only have lightning, bomb and
	 * trail.
	 */
	public void addToWorld() {
		if (effectLightning != null) {
			world.addObject(effectLightning);
		}
		if (effectBomb != null) {
			world.addObject(effectBomb);
		}
		if (effectSpeedTrail != null) {
			world.addObject(effectSpeedTrail);
		}
		
		// The first speed-line effect is made visible for one forced render and then hidden again.
		if (effectSpeedLine != null) {
			effectSpeedLine.addToWorld(world);
			effectSpeedLine.setVisibility(true);		//临时显示
			game.forceRender();
			effectSpeedLine.setVisibility(false);
		}
		
		if (effectPickGoldA != null) {
			world.addObject(effectPickGoldA);
		}
		if (effectPickGoldB != null) {
			world.addObject(effectPickGoldB);
		}	if (effectPickItemA != null) {
			world.addObject(effectPickItemA);
		}
		if (effectPickItemB != null) {
			world.addObject(effectPickItemB);
		}		
		if (effectPickCardA != null) {
			world.addObject(effectPickCardA);
		}
		if (effectPickCardB != null) {
			world.addObject(effectPickCardB);
		}
		if(effect_shield != null){
			effect_shield.addToWorld(world);
		}
		if(effect_speedLine != null){	
			effect_speedLine.addToWorld(world);
		}
	}
	
	public void disableAllEmitor() {
		if (this.emitorNormalSmoke != null)
			this.emitorNormalSmoke.disable();
	}

 	
	/**
	 * Speed strips are matched in lap space. The window ahead covers half the group length, this
	 * step's travel and 2.5; the window behind covers half the length and 2.5; the side window
	 * covers half the width and 1. Example: length 10, speed 0.05, dt 0.02 give 5+1+2.5 = 8.5
	 * ahead.
	 */
	protected void checkSpeedItems(float dt) {
		LevelData level = game.getMapLevelData();
		if (level == null || level.items == null) {
			return;
		}
		if (fly_flag || ( type == CarType.Player && playerAutoDrive) ) {
 			return;
		}
		
		float d = this.distance;
		float w = -this.offset;
		// Brings the total distance back into the current lap so it can be compared with item
		// distances.
		while (d > this.roadInfo.fullDistance) {
			d -= this.roadInfo.fullDistance;
		}

		boolean hit_item = false;
		for (RoadItemData item : level.items) {
			
			RoadItemGroupData group = level.getGroup(item.gid);
			if (//item distance
				(item.distance - d) <= group.length/2.0f + (this.speed * dt * 1000) + 2.5 &&
					(d - item.distance) <= group.length/2.0f + 2.5 &&
					
					//item offset
				Math.abs(item.offset - w) <= group.width/2.0f + 1) {
				
				// Only group id 1 acts here: on the first overlapping step it starts a 2-second
				// speed-strip event, and while overlapping speed is pinned to targetSpeed.
				if(group.gid == 1){			//加速条
					if(!last_hit_item){
						if(type == CarType.Player){
							eventSpeedAcc.start(2);
						}
						else{
							this.eventSpeedAcc.start(2);
						}
					}
					
					this.speed = this.targetSpeed;	
					hit_item = true;
				}
			}
		}
		// Stored for the next call so the strip's event starts again only after the car has left
		// every strip.
		if(hit_item){
			last_hit_item = true; 
		}
		else
			last_hit_item = false;
 		
	}

	protected void clearNextStatus() {
		nextStatus = STATUS_PRIM_NORMAL;
		nextStatusTick = -1;
	}
	
	/**
	 * Returns -1 when this car is further along, so ascending sorts list leaders first; equal
	 * distances compare as 0.
	 */
	@Override
	public int compareTo(CarModelGame another) {
		int v = 0;
		if (this.distance > another.distance) {
			v = -1;
		} else if (this.distance < another.distance) {
			v = 1;
		}
		return v;
	}

	/**
	 * Hits every other car between 20 behind and 200 ahead of this one in lap distance
	 * (distanceAbs). onAttackedByLightning then ignores the player.
	 */
	public void doLightning() {
		for (CarModelGame oc : this.game.getCarList()) {
			if (oc != this) {
				if (oc.distanceAbs > this.distanceAbs - 20
						&& oc.distanceAbs < this.distanceAbs + 200) {
					oc.onAttackedByLightning();
				}
			}
		}
	}

	/**
	 * Lasts 6 time units; only the player branch of update counts it down.
	 */
	public void doMagnet() {
		magnet_enabled = true;
		magnet_during_time = 6;
	}

	public void doMissile() {
		doMissileWithOffset(0);
	}
	
	/**
	 * The shield's visibility is its active flag: isShieldEnabled reads it and onAttackedByMissile
	 * clears it when it absorbs a hit.
	 */
	public void doShield() {
		  if(effect_shield != null){		
		  	effect_shield.setVisibility(true);
		  	SoundManager.instance().playSound("tar2_sound/Game_shieldform.ogg");
		  }
		
	}

	public void enablePlayerAutoDrive(boolean enable) {
		this.playerAutoDrive = enable;
		
	}

	public ItemBody getCarBody() {
	
		return m_body;
	}

	public int getGameCond() {
		
		return this.level_cond_count;
	}

	public boolean getIsGasState() {
		return Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK);
	}
	
	public SimpleVector getPos() {
		return pos;
	}

	public int getRank() {
		return rank;
	}
	
	public SimpleVector getRoadCenterPoint() {
		return m_road_center_point;
	}
	public int getRound() {
		return round;
	}
	
	@Override
	public SimpleVector getTransformedCenter() {
		return this.body.getTransformedCenter();
	}
	public boolean isDeath() {
		return this.is_death;
	}

	/**
	 * Keeps the cached zone while the car is strictly inside it and drops it otherwise. It then
	 * scans all zones starting at m_drift_index, wrapping around, and caches the first match. An
	 * empty zone list skips the loop, so the modulo is never reached.
	 */
	public boolean isDriftZone() {
		boolean isDrift = false;
		if (m_current_drift != null) {
			if (distanceAbs > m_current_drift.getStart() && distanceAbs < m_current_drift.getEnd()) {
				isDrift = true;
			} else {
				m_current_drift = null;
			}
		}

		if (!isDrift) {
			ArrayList<DriftData> drift_info = game.level.drift_info;
			for (int i = 0; i < drift_info.size(); ++i) {
				DriftData dd = drift_info.get((m_drift_index + i) % drift_info.size());
				float start = dd.getStart();
				
				if (distanceAbs > dd.getStart() && distanceAbs < dd.getEnd()) {
					 m_current_drift = dd;
					 m_drift_index = (m_drift_index + i) % drift_info.size();
					isDrift = true;
					break;
				}
			}
		}
		if(isDrift){
			if(Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)){
			}
			else if(Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK)){
				
			}
		}
		
		// Even inside a zone, the result is false below 80% of top speed, but m_current_drift
		// stays cached. Example: speed 0.03 with top speed 0.05 gives 0.6, so false. update
		// switches baseMaxSpeed on m_current_drift, so the speed bonus applies either way.
		if(isDrift && speed / baseMaxSpeed < 0.8f)
			isDrift = false;
		return isDrift;
	}
	
	public boolean isDrifting(){
		return this.is_drifting;
	}

	public boolean isGasReleasing() {
		return eventGas.active;
	}
	
	/**
	 * A car counts as knocked out once its speed has dropped to zero or below.
	 */
	public boolean isKnockOut() {
		if (speed <= 0.0f) {
			return true;
		}
		return false;
	}
	
	public boolean isMagnetEnabled() {
		return magnet_enabled;
	}
 
	public boolean isMove() {
		return this.canMove;
	}
	
	public boolean isShieldEnabled() {
		return effect_shield != null ? effect_shield.getVisibility() : false;
		
	}
	
	/**
	 * Places the car from pos, the angles and the jump state. It first looks for a jump edge among
	 * the waypoints crossed this step, then finishes or continues a spin and integrates the
	 * flight. Finally it rebuilds rotation and translation from scratch and recomputes distance.
	 */
	protected void moveObj(float dt) {	

		// On the first call after reset there is no previous angle or height yet, so the current
		// values stand in for them.
		if(initialStatus){
			lastAngleV = angleV;
			lastAngleH = angleH;
			fly_pos_y = pos.y;
			initialStatus = false;
		}
		if(!fly_flag){
			// fly_pos_y still holds last step's road height, so off compares it with the new
			// height to see which way the road moved.
			float off = fly_pos_y - pos.y;

			int index = this.last_wp_index;
			int next = this.last_wp_index + 1;
			
			// Number of waypoints crossed this step, wrapped across the lap. Example: last 98,
			// current 1, 100 waypoints give -97+100 = 3. When nothing was crossed the loop still
			// checks one pair, because the count is tested after each pass.
			int result = (this.wpIndex - this.last_wp_index );
			if (result < 0) {
				result += roadInfo.wpCount;
			}
			int steps = result;
		 	while(!fly_flag){
		 		index %= roadInfo.wpCount;
		 		int next_index = next % roadInfo.wpCount;
		 		
		 		float angle_v_1 = roadInfo.get(index).angleV;
		 		float angle_v_2 = roadInfo.get(next_index).angleV;
				// A jump starts when off is negative and the pitch drops by more than 0.0349 rad
				// between two consecutive waypoints. The initial vertical speed comes from the
				// next waypoint's slope times speed, less the level's jump speed divided by 3600.
				if(!fly_flag && off < 0 && (angle_v_1 - angle_v_2) > 0.034906585f){
					float sin_value = roadInfo.get(next_index).sinV * this.speed;
					fly_speed_y = - (sin_value);

					fly_speed_y -= game.level.jump_speed / 3600f;
					fly_flag = true;
					last_wp_index = this.wpIndex;
					this.enableCollision = false;		//飞起时不允许碰撞
					
					Debug.loge("RACE_FLY", "路点差:" + Integer.toString(result));
					
					this.iAngleV= this.game.level.jump_angle;
					
					if(this.type == CarType.Player ){
						game.getUI().setDriftCountPanelVisible(false);
						this.game.onPlayerDriftBegin(this);
						
						SoundManager.instance().stopSound("tar2_sound/Game_drift.ogg");
						this.game.setFlyCarCamera();  //禁止摄像机跟随
					}
					// The spin is decided only outside gas: its direction follows the sign of
					// driftCurAngle, and it is kept only when isFlyRight plus 100 times the game's
					// fly value is exactly 0. Otherwise the spin is cancelled and the UI shows a
					// hint, tip 1 on map 3.
					if(this.type == CarType.Player && !Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)){
						if(this.driftCurAngle > 0){
							isFlyRight = 1;
						}
						else{
							isFlyRight = -1;
						}
						
						if(isFlyRight + ( game.getFlyCarValue() * 100) == 0){
							flyAngle = driftCurAngle;
							fly_num = 0;
							SoundManager.instance().stopSound("tar2_sound/Game_drift.ogg");
							emitorNormalSmoke.disable();
							stopAccEffect(eventSpeedAcc);
						}
						else{
							isFlyRight = 0;	
							
							int tips =0;
							if(game.getLevelInfo().map_id == 3)
								tips = 1;
							game.getUI().getFlyRotateTips().startNormalTips(tips);
						}
					}
					if(type == CarType.Player)
						effect_speedLine.play(1);
					break;
				}
				index ++;
				next = next_index + 1;
				if(--steps <= 0)
					break;
				
			}
		 	// After landing with a spin still running, the car keeps turning until the angle left
		 	// to complete a full turn (gap) is within the car's drift angle. The leftover then
		 	// becomes a drift in the opposite sign. Example: flyAngle 5.9 and drift angle 0.5 give
		 	// gap ≈ 0.383, so driftCurAngle becomes -0.383.
		 	if(!fly_flag && type == CarType.Player){
		 		if(isFlyRight != 0){
		 			float gap = Math.abs(new BigDecimal(flyAngle % (Math.PI * 2)).floatValue());
		 			gap = 6.2831855f - gap;
		 			
		 			if(Math.abs(gap) > info.driftTargetAngle){
		 			flyAngle += isFlyRight * flySpeed * dt;	
		 				game.onPlayerDriftRunning(this);
						this.body.clearRotation();
						this.body.rotateY(flyAngle);
						
		 			}
		 			else{
		 				int state = flyAngle > 0 ? -1 : 1;
		 				driftTargetAngle = 0;
		 				driftCurAngle = state * gap;
		 				flyAngle = 0;
		 				isFlyRight = 0;		
		 				this.body.clearRotation();
		 				this.body.rotateY(driftCurAngle);
						emitorNormalSmoke.disable();
						SoundManager.instance().stopSound("tar2_sound/Game_drift.ogg");
						game.getUI().getFlyRotateTips().stopShowTime();
		 			}
		 	

		 		}
		 	}
		}

	
		// While airborne the body spins at flySpeed. Its height follows constant-acceleration
		// motion, so fly_pos_y moves by v*dt + 0.5*g*dt² and the vertical speed by g*dt, while
		// fly_pos_y is below the road.
		if(fly_flag){
			if(type == CarType.Player){
				if(isFlyRight != 0){
					flyAngle += isFlyRight * flySpeed * dt;	
					this.body.clearRotation();
					this.body.rotateY(flyAngle);
					
					int num = Math.abs((int)( flyAngle / 3.14f ));
					if(fly_num < num){
						fly_num = num;
						game.getUI().getFlyRotateTips().setFlyNum(fly_num);
					}
				}
			}
			if(type == CarType.Player)
				this.game.onPlayerDriftRunning(this);
			
			if(fly_pos_y < pos.y){
				fly_pos_y += fly_speed_y * dt + 0.5f * gravity * dt * dt;
				fly_speed_y += gravity * dt;
			}

			// Touching or passing the road height ends the flight: the car snaps to the road and
			// collision returns. For the player the screen shake scales with the vertical speed at
			// impact.
			if(fly_pos_y >= pos.y){
				fly_flag = false;
				fly_pos_y = pos.y;
				
				this.enableCollision = true;
				Debug.logd("RACE_GAME","car landed");
				
				if(this.type == CarType.Player){
					this.game.flyShakeScreen(this.fly_speed_y * 0.5f);
					SoundManager.instance().playSound("tar2_sound/Game_crush.ogg");
					this.showWind(false);
					game.getUI().setDriftCountPanelVisible(true);
					this.game.onPlayerDriftBreak(this);
					
					
					if (!Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {			//氮气效果已消失  汽车落地
						this.game.SetAccCamera(eventAcc, eventSpeedAcc);
					}
				}
				// With a spin still running, smoke and the drift sound resume and the ground
				// branch above finishes the turn on later steps.
				if(isFlyRight != 0){
					emitorNormalSmoke.enable();
					SoundManager.instance().playSound("tar2_sound/Game_drift.ogg");
				}
				else
					game.getUI().getFlyRotateTips().stopShowTime();
			}
 
		}
		else{
			// Pitch is only smoothed on the ground; in the air iAngleV keeps the level's jump
			// angle set at take-off.
			iAngleV = blendAngle(angleV, lastAngleV);	

			fly_pos_y = pos.y;
		}
		iAngleH = blendAngle(angleH, lastAngleH);

 		// The transform is rebuilt every call: pitch, then heading turned by a quarter turn, then
 		// translation to the road position. The y used is the smaller of the flight and road
 		// heights, lowered by 0.1.
 		this.clearTranslation();    
		this.clearRotation();
 		this.rotateX(iAngleV);
 		
 		float fly_pos = Math.min(fly_pos_y, pos.y);
 		// car_down is zero on the ground and negative in flight. Subtracting it moves the shadow
 		// back toward the road height while the body is offset.
 		float car_down = Math.min(0, fly_pos_y - pos.y);
 		this.rotateY(-iAngleH + 1.5707964f);

		this.translate(pos.x , fly_pos - 0.1f, pos.z);
 		this.shadow.clearTranslation();
		this.shadow.translate(0, -0.01f - car_down, -0.2f);
		
		// These become the previous values for the next blend, and distance and distanceAbs are
		// refreshed from the new waypoint and forward values.
		lastAngleV = angleV;
		lastAngleH = angleH;
		distance = travelledDistance();
		distanceAbs = this.distance % roadInfo.fullDistance;
	}

	/**
	 * Also called at the end of reset, so a freshly reset car ends up movable at zero speed.
	 */
	public void moveStart() {
		speed = 0;
		canMove = true;		
	}
	
	public void moveStop() {
		canMove = false;		
	}

	/**
	 * Every knock-out type zeroes targetSpeed so update brakes the car. It also sets an
	 * out-of-control status that reverts to normal after 1 time unit, pauses the AI for that long
	 * and disables collision until the revert in update.
	 */
	protected void npcAttackedByItem(int item) {
		this.item_Type = item;
		
		this.enableCollision = false;
		if(type == CarType.Passer)
			game.addNPCAttackdByPlayer(1);
		
		// Type 0 spins the body 180 to 540 degrees in a random direction over 1 time unit and
		// plays a voice clip; type 4 below spins the same way without sound.
		if (item == 0) {
			// missile
			targetSpeed = 0;
			status = ((STATUS_PRIM_OOC | STATUS_SUB_OOC_MISSILE));
			nextStatus = (STATUS_PRIM_NORMAL);
			nextStatusTick = 1;
			this.ai_block_time = nextStatusTick;
			

			animNPCAttackedByItem = new Animator3D();
			animNPCAttackedByItem.rotate(0, (Utils.randomInRange(0, 2) == 0 ? 1.0f : -1.0f)
					* 0.017453292f * Utils.randomInRange(180f, 540f), 1.0f,
					1, 768);
			SoundManager.instance().playSound("tar2_sound/voice_down_1.ogg");
			
		
		} else if (item == 4) {
			// lightning
			targetSpeed = 0;
			this.status = ((STATUS_PRIM_OOC | STATUS_SUB_OOC_LIGHTNING));
			this.nextStatus = (STATUS_PRIM_NORMAL);
			this.nextStatusTick = 1;
			this.ai_block_time = nextStatusTick;
			animNPCAttackedByItem = new Animator3D();
			animNPCAttackedByItem.rotate(0, (Utils.randomInRange(0, 2) == 0 ? 1.0f : -1.0f)
					* 0.017453292f * Utils.randomInRange(180f, 540f), 1.0f,
					1, 768);
			
		} else if (item == 1) {
			// gas
			this.targetSpeed = 0;
 			this.status = ((STATUS_PRIM_OOC | STATUS_SUB_OOC_GAS));
			this.nextStatus = (STATUS_PRIM_NORMAL);
			this.nextStatusTick = 1;
			this.ai_block_time = nextStatusTick;

			this.animNPCAttackedByItem = new Animator3D();
			this.animNPCAttackedByItem.rotate(0, (Utils.randomInRange(0, 2) != 0 ? -1.0f : 1.0f)
					* 0.017453292f * Utils.randomInRange(180f, 540f),
					0.5f, 1, 768);
			// 当撞到车移动  不是旋转矢量  而是附加车所移动位置
			SimpleVector dpos = new SimpleVector(pos);
			SimpleVector center = new SimpleVector();
			SimpleVector diff = dpos.calcSub(this.game.player.getPos());
			diff.y = 0;
			diff.normalize();
			diff.scalarMul(3);
			
			animNPCAttackedByItem.move(dpos, new SimpleVector(dpos.x + diff.x,
					dpos.y - 20, dpos.z + diff.z), 0.7f, 1, 768);
			this.shadow.setVisibility(false);
			SoundManager.instance().playSound("tar2_sound/Game_crush.ogg", 1.5f);
		}
	}

	/**
	 * Undoes the knock-out visuals: shows the shadow, drops the animation and clears the body's
	 * own rotation and translation.
	 */
	protected void npcRestoreFromOOC() {
		shadow.setVisibility(true);
		animNPCAttackedByItem = null;
		body.clearTranslation();
		body.clearRotation();
	}

	/**
	 * Opponents and passers run the same steering logic; only the source of the car list differs.
	 * theta is zeroed on each call, so NPCs always point along the road and change lanes only
	 * through offset.
	 */
	public void npcRobot(float dt, CarModelGame player) {
		this.theta = 0;
		if (type == CarType.Opponent) {
			if (ai_controller != null) {
				if (ai_block_time <= 0) {
					ai_controller.update(dt,player);
				}
				else
					ai_block_time -= dt;
			}
			
			if (offset >= roadInfo.roadHalfWidth - 0.2
					|| offset <= -roadInfo.roadHalfWidth + 0.2) {
				target_offset = offset;		//调整到中央
				theta = 0;
			}
			isDriftZone();

			
			// Sidesteps are chosen only when no sidestep is running and the car is past 200 units.
			// The car ahead is the nearest one in front that shares the same lane according to the
			// collision bodies.
			if (turn_time <= 0 && distance > 200) {
				 

				float smallest_distance = Float.MAX_VALUE;
				CarModelGame car_smallest_distance = null;
				boolean near_car = false;
				for (CarModelGame car : this.game.getCarList()) {
					if (this != car && car.m_body.isInSameRoad(this.m_body)) {
						float diff = car.distance - distance;
						if (diff > 0 && diff < smallest_distance) {
							smallest_distance = diff;
							car_smallest_distance = car;
							near_car = true;
						}
					}
				}
				
				// With a car ahead, the car sidesteps toward the road centre for 0.5 to 3.5 when
				// the gap is under 50. A car ahead that is the player is also remembered in
				// block_road_check.
				if (smallest_distance > 0 && smallest_distance < Float.MAX_VALUE) {
					if (car_smallest_distance == player) {
						block_road_check = true;
					}
					
					if (smallest_distance < 50 && near_car) {
						// 横向避让
						turn_time = (float) (Math.random() * 3 + 0.5);
						turn_dirtion = (this.offset > 0 ? -1 : 1);
					}
				} else if (near_car && block_road_check && smallest_distance < 0
						&& (this.ai_controller.getFlag() & 1) > 0) {
						turn_time = (player.offset - this.offset) / (ConfigDebug.npc_ai_turn_control * this.ctrl * ConfigDebug.car_turn_scale * 1);
						turn_dirtion = 1;
						if (turn_time < 0) {
							turn_time = -turn_time;
							turn_dirtion = -1;
						}
						auto_turn_time = 3 + turn_time;
						block_road_check = false;
				} else if (auto_turn_time > 0) {
					auto_turn_time -= dt;
					if (auto_turn_time <= 0) {
						auto_turn_time = (float) (Math.random() * 2 + 3);
						turn_time = (float) (Math.random() + 0.5);
						turn_dirtion = (Math.random() > 0.5 ? 1 : -1);
						
						if (this.offset < -roadInfo.roadHalfWidth + 1) {
							turn_dirtion = 1;
						} else if (this.offset > roadInfo.roadHalfWidth - 1) {
							turn_dirtion = -1;
						}
					}
				}
			
			}

			
			// Sidesteps move at a fixed 7 per second while the player is more than 5 ahead in lap
			// distance, otherwise at the configured turn rate.
			if (turn_time > 0) {
 				if (player.distanceAbs > this.distanceAbs +5) {
					this.offset += 7 * dt * turn_dirtion;
				}else
 				this.offset += ConfigDebug.npc_ai_turn_control * dt * turn_dirtion;
				turn_time -= dt;
			}
 
			
			
		} else if (type ==CarType.Passer){
			if (ai_controller != null) {
				if (ai_block_time <= 0) {
					ai_controller.update(dt,player);
				}
				else
					ai_block_time -= dt;
			}
			
			if (offset >= roadInfo.roadHalfWidth - 0.2
					|| offset <= -roadInfo.roadHalfWidth + 0.2) {
				target_offset = offset;		//调整到中央
				theta = 0;
			}
			isDriftZone();

			
			if (turn_time <= 0 && distance > 200) {
				 

				float smallest_distance = Float.MAX_VALUE;
				CarModelGame car_smallest_distance = null;
				boolean near_car = false;
				for (CarModelGame car : this.game.cars) {
					if (this != car && car.m_body.isInSameRoad(this.m_body)) {
						float diff = car.distance - distance;
						if (diff > 0 && diff < smallest_distance) {
							smallest_distance = diff;
							car_smallest_distance = car;
							near_car = true;
						}
					}
				}
				
				if (smallest_distance > 0 && smallest_distance < Float.MAX_VALUE) {
					if (car_smallest_distance == player) {
						block_road_check = true;
					}
					
					if (smallest_distance < 50 && near_car) {
						// 横向避让
						turn_time = (float) (Math.random() * 3 + 0.5);
						turn_dirtion = (this.offset > 0 ? -1 : 1);
					}
				} else if (near_car && block_road_check && smallest_distance < 0
						&& (this.ai_controller.getFlag() & 1) > 0) {
						turn_time = (player.offset - this.offset) / (ConfigDebug.npc_ai_turn_control * this.ctrl * ConfigDebug.car_turn_scale * 1);
						turn_dirtion = 1;
						if (turn_time < 0) {
							turn_time = -turn_time;
							turn_dirtion = -1;
						}
						auto_turn_time = 3 + turn_time;
						block_road_check = false;
				} else if (auto_turn_time > 0) {
					auto_turn_time -= dt;
					if (auto_turn_time <= 0) {
						auto_turn_time = (float) (Math.random() * 2 + 3);
						turn_time = (float) (Math.random() + 0.5);
						turn_dirtion = (Math.random() > 0.5 ? 1 : -1);
						
						if (this.offset < -roadInfo.roadHalfWidth + 1) {
							turn_dirtion = 1;
						} else if (this.offset > roadInfo.roadHalfWidth - 1) {
							turn_dirtion = -1;
						}
					}
				}
			
			}

			
			if (turn_time > 0) {
 				if (player.distanceAbs > this.distanceAbs +5) {
					this.offset += 7 * dt * turn_dirtion;
				}else
 				this.offset += ConfigDebug.npc_ai_turn_control * dt * turn_dirtion;
				turn_time -= dt;
			}
 
			
		}
	}

	
	/**
	 * The bomb sprite plays for every car. NPCs are knocked out, passers with the push-away type 1
	 * and others with the missile spin.
	 */
	public void onAttackedByMissile() {
		effectBomb.play();
		
		// 如果不是玩家
		if (type != CarType.Player) {
			SoundManager.instance().playSound("tar2_sound/Game_rocketimpact.ogg");
			if(type == CarType.Passer){
				this.npcAttackedByItem(1);
			}
			else
				this.npcAttackedByItem(0);
		} 
		else {
			// A visible shield absorbs the hit and is consumed; without it the player stops dead
			// and any running gas is ended.
			if (effect_shield != null && effect_shield.getVisibility()) {   //有保护盾
				SoundManager.instance().playSound("tar2_sound/Game_rocketimpact.ogg");
				game.getUI().showPerfectShield(true);//显示盾牌save？
				game.getUI().showPerfectDrift( false, 0);//完美漂移停止
				effect_shield.setVisibility(false);//盾牌隐藏
				effect_shield.playHideAnim();
			} 
			else {
				SoundManager.instance().playSound("tar2_sound/Game_rocketimpact.ogg");
				speed = 0;
				if (isGasReleasing()) {	//如果 在氮气状态
					eventGas.onStop();
					stopTurboEffect();
				}
			}
		}
	}
	
	public void onSettingViewModeChanged(int viewMode) {
		if (type == CarType.Player) {
			effectSpeedLine.onViewModeChanged(viewMode);
		}		
	}
	/**
	 * Normalises dist into one lap. Example with a lap of 1000: 1250 gives round 1 and 250, and
	 * -250 gives 750 with round unchanged. A value exactly equal to the lap length is left as is.
	 * The car then snaps to the nearest waypoint and is placed by an immediate moveObj(0).
	 */
	public void place(float dist, float offset, float theta) {
		this.forward = dist;  // in-lap travel
		this.distance = 0;
		this.offset = offset;
		this.theta = theta;

		int n = 0; // n laps
		if (dist > this.roadInfo.fullDistance) {
			n = (int) (dist / this.roadInfo.fullDistance);
			dist -= this.roadInfo.fullDistance * n;
			this.round = n;
		} else if (dist < 0) {
			n = (int) (-dist / this.roadInfo.fullDistance);
			dist += (n + 1) * this.roadInfo.fullDistance;
			this.distance = dist;
		}

		this.last_wp_index = this.wpIndex = this.roadInfo.getNearestIndex(dist);

		WayPoint wp = this.roadInfo.get(this.wpIndex);
		// A waypoint's distance marks the end of its segment, so subtracting its length gives the
		// segment start that forward is measured from.
		float wpStart = wp.distance - wp.length;
		this.distance = n * this.roadInfo.fullDistance + wpStart;
		this.forward = dist - wpStart;

		this.target_offset = offset;

		this.pos = wp.posAside(this.forward, -offset);
		
		float ct = (float) Math.cos(theta);
		float st = (float) Math.sin(theta);
		
		// Heading is the waypoint heading plus the angle of the car direction projected with the
		// road slope; pitch is the road slope scaled by cos(theta).
		this.angleH = F.norm((float) Math.atan2(st, (wp.cosV * ct)) + wp.angleH);
		this.angleV = F.norm((float) Math.asin(wp.sinV * ct));

		this.moveObj(0);
		// The collision body stores the in-lap distance here, whereas update later stores
		// distanceAbs.
		this.m_body.setOffset(offset);
		this.m_body.setDistance(dist);
 

		
	}
	
	/**
	 * Each pickup adds a random Z rotation to both sparks so repeated pickups do not look
	 * identical. Spark B is used under spark A's null check; both exist only for the player.
	 */
	public void playPickGoldEffect() {
		if (effectPickGoldA != null) {
			effectPickGoldA.startScaleAnimation(1.0f, 2.0f, 0.2f, 0, 256);
			effectPickGoldA.rotateZ(Utils.randomInRange(-3.14f, 3.14f));
			effectPickGoldB.startScaleAnimation(0.0f, 2.0f, 0.1f, 0, 256);
			effectPickGoldB.rotateZ(Utils.randomInRange(-3.14f, 3.14f));
		}
	}

	public void playPickItemAnim(int status) {
	}

	/**
	 * Straightens the heading over time. Autodrive clamps the car 0.5 inside the edges and halves
	 * theta per call. Gas or flight removes 5% per call. Otherwise theta shrinks by 0.55*dt of
	 * itself, e.g. 0.4 with dt 0.02 becomes about 0.3956.
	 */
	public void playerDrive(float dt) { // 设置外部对 car偏移角度
		if(is_death)
			return;
		if (playerAutoDrive) {
			this.offset = Utils.clamp(-roadInfo.roadHalfWidth + 0.5f, roadInfo.roadHalfWidth - 0.5f, this.offset);
			this.theta *= 0.5f;
		} else {
			if(Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) || this.fly_flag){
				this.theta = this.theta + (-this.theta * 0.05f);
			}
			else{
				this.theta = this.theta + (-this.theta * 0.550045f) * dt;
			}
		}
	}
 /**完成了释放氮气的效果*/
	public void releaseGas(boolean singleton) {
		// The gas event gets the duration from getGasReleaseDuration, and the turbo status and
		// effects start at once. A singleton release skips the extra voice clip for the player.
		eventGas.start(getGasReleaseDuration(singleton));
		startTurboEffect(singleton);
		if (type == CarType.Player) {
			SoundManager.instance().playSound("tar2_sound/Game_speedup.ogg");
			if (!singleton) {
				SoundManager.instance().playSound("game_item_gas_voice");
			}
		}
	}

	public void removeFromWorld() {
		// Exceptions during removal are swallowed, so a partly removed car raises no error.
		try {
			world.removeObject(body);
			world.removeObject(wheel_f);
			world.removeObject(wheel_b);
			world.removeObject(shadow);
			if (effectLightning != null) {world.removeObject(effectLightning);}
			if (effectBomb != null) {world.removeObject(effectBomb);}
			if (effectSpeedTrail != null) {world.removeObject(effectSpeedTrail);}
			if (effectSpeedLine != null) {effectSpeedLine.addToWorld(world);}
			if (effectPickGoldA != null) {world.removeObject(effectPickGoldA);}
			if (effectPickItemA != null) {world.removeObject(effectPickItemA);}
			if (effectPickItemB != null) {world.removeObject(effectPickItemB);}
			if (effectPickCardA != null) {world.removeObject(effectPickCardA);}
			if (effectPickCardB != null) {world.removeObject(effectPickCardB);}
		} catch (Exception e) {
		}

	}
	
	/**
	 * Puts the car back on the start line with zero speed, heading from waypoint 0, cleared drift
	 * and status, and new power-up event objects, which discards any running boost or gas. canMove
	 * is set false here but moveStart at the end sets it true again.
	 */
	public void reset(){
		body.clearTranslation();
		body.clearRotation();
		this.enableCollision = true;
		pos = new SimpleVector(this.roadInfo.start);//获取起始位置
		
		
		initialStatus = true;
		this.m_body.setDistance(0);
		this.m_body.setOffset(0);
		
		WayPoint wp = this.roadInfo.get(0);
		this.angleH = (float) Math.atan2(0, wp.cosV) + wp.angleH;
		this.angleV = (float) Math.asin(wp.sinV);
		
		this.theta = 0;
		this.round = 0;
		this.wpIndex = 0;
		this.last_wp_index = 0;
		this.forward = 0;
		this.offset = 0;
		this.speed = 0;
		this.targetSpeed = this.info.maxSpeed;
		this.acceleration = 0;
		this.canMove = false;
		// Steering factor from the car's info. Example: info.offset 10 gives ctrl 1 + 10/20 = 1.5.
		this.ctrl = 1 + this.info.offset / 20f;
		this.status = 0;
		this.clearNextStatus();
		this.eventAcc = new PowerItemEventAcc(this);
		this.eventGas = new PowerItemEventGas(this);
		this.eventSpeedAcc = new PowerItemEventAcc(this);
		
		
		if(this.type == CarType.Player){
			this.eventAcc.setDuration(2);
		}
		
		
		this.eventPickItemTick = 0;

		 
		
		if (effectLightning != null) effectLightning.stop();
		if (effectBomb != null) effectBomb.stop();
		if (effectSpeedTrail != null) effectSpeedTrail.stop();
		if (this.effectSpeedLine != null) effectSpeedLine.stop();
	

			// -1 for both sides is passed to reset the fence clash effect; like every clash call,
			// it only acts for the player.
			game.getRoadEffectManager().playFenseClashEffect(this, -1, -1);
		 
		driftTargetAngle = 0;
		driftCurAngle = 0;
		driftPrepareTick = -1;

		animNPCAttackedByItem = null; 
		
		if (effectPickGoldA != null) {
			effectPickGoldA.stop();
		}
		if (effectPickGoldB != null) {
			effectPickGoldB.stop();
		}
		if (effectPickItemA != null) {
			effectPickItemA.stop();
		}
		if (effectPickItemB != null) {
			effectPickItemB.stop();
		}
		if (effectPickCardA != null) {
			effectPickCardA.stop();
		}
		if (effectPickCardB != null) {
			effectPickCardB.stop();
		}
		
		if (type != CarType.Player) {
			aiReset();
		}
		// The smoke emitter is placed 1.8 behind the body origin and then disabled, so smoke only
		// appears once a drift enables it.
		if (this.emitorNormalSmoke != null) {
			this.emitorNormalSmoke.clearTranslation();
			this.emitorNormalSmoke.translate(0, 0, -1.8f);
		}
		
		disableAllEmitor();
		moveStart();
	}
	
	public void resetAccEffect() {
		eventAcc.reset();
	}
	/**
	 * Links both ways so the controller can reach its car.
	 */
	public void setAI(AIControlBase ai) {
		this.ai_controller = ai;
		ai.setParent(this);
	}

	public void setBaseMaxSpeed(float baseMaxSpeed) {
		this.baseMaxSpeed = baseMaxSpeed;
	}
	protected boolean is_death = false;
	
	/**
	 * Death immediately drops turbo, any sidestep and any drift. update then forces targetSpeed to
	 * 0 and zeroes speed once it falls below 0.0001.
	 */
	public void setDeath(boolean death) {

		is_death = death;
		if(is_death){
			stopTurboEffect();
			stopTurn();
			stopTurnAction();//车停止漂移
		}
	}
	/**
	 * Each object in the loaded header model is cloned, textured, billboarded and attached to the
	 * body and the world. The field keeps the last clone, which is the one update moves and show
	 * hides.
	 */
	public void setHeader(int head) {
		 String texture = "img/3d/game_touxiang" + head + ".jpg";

		Object3D[] objs = XTool.LoadObjs("img/3d/game_header.obj");

		TextureCache3D.addTexture(texture);

		game_header = Object3D.createDummyObj();
	 
		for (int i = 0, count = objs.length; i < count; ++i) {
			game_header = objs[i].cloneObject();
			game_header.setTexture(texture);
			game_header.setCulling(false);
			game_header.setBillboarding(true);
			game_header.strip();
			game_header.build();
			this.body.addChild(game_header);
			this.world.addObject(game_header);
 
		}
 	}
	
	/**
	 * The emitter is parented to the body so smoke follows the drift rotation. It must also be
	 * registered with the particle manager that updates it.
	 */
	public void setNormalSmokeEmitor(ParticleManager manager) {
		this.emitorNormalSmoke = 
			ParticleEmitor.createEmitor(
				manager, 
				ResDefine.GameModel.PARTICLE_NORMALSMOKE, 
				-1, 
				2f, 
				3f, 
				0.25f, 
				0.4f, 
				40.f,//淡出的速度以及时间
				50.f, 
				new SimpleVector(0.85f, 0, 0), 
				0, 
				false, 
				1);	
		emitorNormalSmoke.setVelocityInfo(new SimpleVector(0, 0, 0), 
				new SimpleVector(0, 3.5f, -15), 
				new SimpleVector(0, 0.75f, 0));
		
		emitorNormalSmoke.setTangentVelocity(new SimpleVector(0, 0, 1));
		emitorNormalSmoke.setGrowSize(1.5f);
		this.body.addChild(emitorNormalSmoke);
		manager.addEmitor(emitorNormalSmoke);
	}
 
	public void setOffset(float offset) {
		this.offset = offset;
	}
	
	public void setRank(int rank) {
		if (game.player.getRank() - rank <= 3 && !showTime) {
		}
		this.rank = rank;
	}
	
	public void setShowTime(boolean show) {
		this.showTime = show;
	}

	/**
	 * Keeps the shadow's visibility in step with the car.
	 */
	@Override
	public void setVisibility(boolean visibility) {
		super.setVisibility(visibility);
		if (shadow != null) {
			shadow.setVisibility(visibility);
		}
	}
	
	/**
	 * Effects can only be hidden here: each stays visible only if it already was and state is
	 * true, while the header follows state directly.
	 */
	public void show(boolean state) {
		this.setVisibility(state);
		
		if (effectLightning != null) {
			effectLightning.setVisibility(state && effectLightning.getVisibility());
		}
		if (effectBomb != null) {
			effectBomb.setVisibility(state && effectBomb.getVisibility());			
		}
		if (effectSpeedTrail != null) {
			effectSpeedTrail.setVisibility(state && effectSpeedTrail.getVisibility());
		}
		
		if (game_header != null) {
			game_header.setVisibility(state);	
		}

	}
	
	public void showHideSpeedLineEffect(boolean show) {
		if (type != CarType.Player) {
			return;
		}

		if (effectSpeedLine != null) {
			if (show) {
				effectSpeedLine.play();
			} else {
				effectSpeedLine.stop();
			}
		}
	}
	
	/**
	 * Routes trail and speed-line effects by car type and event. For the player, the speed-strip
	 * event picks a speed-line variant from acc_type 2, 4 or 0, and the tap boost shows the wheel
	 * trail; NPCs always use the trail. On stop, a null or non-strip event stops the trail.
	 */
	public void showHideSpeedTrailEffect(boolean on, int acc_type, PowerItemEventAcc acc) {
		if (effectSpeedTrail == null) {
			return;
		}
		if (on) {
			if (type == CarType.Player) {
				if (acc == eventSpeedAcc) {
					if (acc_type == 2 && effectSpeedLine != null) {
						
						effect_speedLine.play(1);
					} else if (acc_type == 4 && effectSpeedLine != null) {
						effect_speedLine.play(2);					//速度线
						
					} else if (acc_type == 0 && effect_speedLine != null) {
						effect_speedLine.play(0);
					}
				} else if (acc == eventAcc) {
					effectSpeedTrail.play();        //连续点击车轮跑道的效果
				}
			} else { // 播放车轮印特效
				effectSpeedTrail.play();
			}
		} else {
			if (type == CarType.Player && acc == eventSpeedAcc) {// 加速条
				// The first speed-line effect stays on while gas is still releasing, so ending a
				// strip boost does not cut the gas visuals.
				if (effectSpeedLine != null && !isGasReleasing()) {
					effectSpeedLine.stop();
				}
				if(effect_speedLine != null){
					effect_speedLine.stop();
				}
			} else {
				effectSpeedTrail.stop();//行驶轨迹停止
			}
		}
	}
	
	public void showWind(boolean show) {
			
	
	}
	 
	
	public void startAccEffect(float dur) {
    	eventAcc.start(dur);
	}

	/**
	 * Cancels any pending status revert and marks the car accelerating with the BOOST flag, so
	 * updateMovingStatus adds 10% top speed. An NPC also drops any knock-out visuals.
	 */
	public void startAccEffect(int speedType, PowerItemEventAcc acc) {//道具直接加速车
		clearNextStatus();
		status = Utils.setStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK) | STATUS_SUB_ACC_BOOST;
		showHideSpeedTrailEffect(true, speedType,acc);
		if (type == CarType.Player) {
			game.startStopAccEffect(true, false);
		} else {
			npcRestoreFromOOC();
		}
	}
	
	/**
	 * Starts every existing effect and advances each by 0.5, the second speed-line effect by 10.5,
	 * and turns on both fence clash sides.
	 */
	protected void startAllEffect() {
		if (effectLightning != null) {
			effectLightning.play();
			effectLightning.update(0.5f);
		}
		if (effectBomb != null) {
			effectBomb.play();
			effectBomb.update(0.5f);			
		}
		if (effectSpeedTrail != null) {
			effectSpeedTrail.play();
			effectSpeedTrail.update(0.5f);
		}
		if(effectPickGoldA != null){
			effectPickGoldA.play();
			effectPickGoldA.update(0.5f);
		}
		if(effectPickItemA != null){
			effectPickItemA.play();
			effectPickItemA.update(0.5f);
		}
		if(effectPickItemB != null){
			effectPickItemB.play();
			effectPickItemB.update(0.5f);
		}
        if(effectPickCardA != null){
        	effectPickCardA.play();
        	effectPickCardA.update(0.5f);
		} 	
        if (effectPickCardB != null) {
			effectPickCardB.play();
			effectPickCardB.update(0.5f);
		}	if (effectSpeedLine != null) {
			effectSpeedLine.play();
			effectSpeedLine.setVisibility(true);
			effectSpeedLine.update(0.5f);
			
		}	if(effect_shield!= null){
			effect_shield.setVisibility(true);
			
		}
		if(effect_speedLine != null){
			effect_speedLine.play(2);
			effect_speedLine.update(10.5f * 1.0f);
	 
		}
		startStopClashFenseEffect(1, 1);
	}

	/**
	 * Sets the GAS flag, which updateMovingStatus turns into higher speed and acceleration. For
	 * the player it also cancels the drift and jumps speed to the current targetSpeed, which still
	 * lacks the gas factor until the next updateMovingStatus.
	 */
	public void startTurboEffect(boolean singleton) {
		clearNextStatus();
		status = Utils.setStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK) | STATUS_SUB_ACC_GAS;
		showHideSpeedTrailEffect(true, 4, eventAcc);
		if (type == CarType.Player) {
			stopTurnAction();
			game.startStopAccEffect(true, true);
			speed = this.targetSpeed;
			game.startStopNosEffect(true);
			if (!singleton) {				//全屏效果的提示
				game.doUI(119, true);
			}
		} else {
			npcRestoreFromOOC();
		}		
	}
	
	/**
	 * Ignored during gas or flight. If the car already drifts at least a quarter of its full drift
	 * angle, it switches sides at once; otherwise the drift is queued for DRIFTTIMING. Example: a
	 * drift angle of 0.6 gives a threshold of 0.15.
	 */
	public void startTurnAction(boolean isLeft) {
		if(Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) || fly_flag )
			return;
		if (Math.abs(driftCurAngle) >= info.driftTargetAngle * 0.25f ) {
			driftPrepareTick = -1;
			setDriftTargetAngle(isLeft ? -info.driftTargetAngle : info.driftTargetAngle);
		} else {
			driftPrepareTick = DRIFTTIMING ;
			driftPrepareAngle = isLeft ? -info.driftTargetAngle : info.driftTargetAngle;
		}
	}
	
	/**
	 * The player clears BOOST and the screen effect only when neither the tap nor the strip event
	 * is still active. NPCs clear BOOST at once, and trails stay while GAS is set.
	 */
	public void stopAccEffect(PowerItemEventAcc acc) {
		if (type == CarType.Player) {
			if (!eventAcc.active && !eventSpeedAcc.active) {	//氮气事件和加速事件都结束
				status = Utils.clearStatus(status, STATUS_SUB_ACC_BOOST);
			}
		} else {
			status = Utils.clearStatus(status, STATUS_SUB_ACC_BOOST);
		}
 		if (!Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {			//氮气效果已消失
			showHideSpeedTrailEffect(false, 0, acc);
		}
 		if (type == CarType.Player) {
			if (!Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {			//氮气效果已消失
				if (!eventAcc.active && !eventSpeedAcc.active) {
					game.startStopAccEffect(false, true);
				}
			}
 		}
 	}
	
	public void stopAllEffect() {
		startStopClashFenseEffect(0, 0);
		
		if (this.effectLightning != null) {
			effectLightning.stop();
		}
		if (this.effectBomb != null) {
			effectBomb.stop();
		}
		if (this.effectSpeedTrail != null) {
			effectSpeedTrail.stop();
		}
		if (this.effectPickGoldA != null) {
			effectPickGoldA.stop();
		}
		if (this.effectPickItemA != null) {
			effectPickItemA.stop();
		}
		if (this.effectPickItemB != null) {
			effectPickItemB.stop();
		}
		if (this.effectPickCardA != null) {
			effectPickCardA.stop();
		}	
		if (this.effectPickCardB != null) {
			effectPickCardB.stop();
		}
		if(effectSpeedLine != null){
			effectSpeedLine.setVisibility(false);
		}
		if(effect_shield != null){
			effect_shield.setVisibility(false);
		}
		if(effect_speedLine != null){
			effect_speedLine.stop();
			effect_speedLine.update(10.0f);
	 		}
	}

	/**
	 * The trail and the player's screen acceleration effect are stopped only when BOOST is not
	 * also set, so a boost running under the gas keeps its visuals.
	 */
	public void stopTurboEffect() {
 		status = Utils.clearStatus(status, STATUS_SUB_ACC_GAS);
 
 		if (!Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK)) {			
			showHideSpeedTrailEffect(false, 0, null);
		}
 		if (type == CarType.Player) {
			game.startStopNosEffect(false);
			if (!Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK)) {			
				game.startStopAccEffect(false, true);
			}
	
		}
	}
	
	public void stopTurn() {
		this.turn_dirtion = 0;
	}

	public void stopTurnAction() {
		driftPrepareTick = -1;
		setDriftTargetAngle(0);
	}
	/**
	 * The previous waypoint's cumulative distance is the start of the current segment. Example:
	 * round 2, lap 1000, waypoint 4 at 320 and forward 12 give 2332; on waypoint 0 the segment
	 * start is 0.
	 */
	protected float travelledDistance() {
		float d = 0;
		if (wpIndex > 0) {
			WayPoint wp = this.roadInfo.get(wpIndex - 1);
			d = wp.distance;
		}
		return d + round * this.roadInfo.fullDistance + this.forward;
	}

	/**
	 * Both theta and offset change in proportion to the passed value, so its sign and the
	 * configured factors decide the direction. theta is clamped to ±π/2, and the sideways step
	 * grows slightly with speed through speed/10000.
	 */
	public void turn(float dt) {
		theta += ConfigDebug.car_turn_scale * dt;
		if (theta > 1.5707964f) {
			theta = 1.5707964f;
		}
		if (theta < -1.5707964f) {
			theta = -1.5707964f;
		}
	
		this.offset = (1 + (this.speed / 10000)) * dt * this.info.control + this.offset;
	
		
	}

	/**
	 * When movable, this updates speed, advances along the road, clamps to the fences, runs player
	 * checks and places the model. The effect, event and status timers run on every call, even
	 * when the car cannot move.
	 */
	public void update(float dt, ArrayList<CarModelGame> others) {
		if (canMove) {
			// Knocked-out cars skip this so their targetSpeed stays 0 until the status reverts.
			if (!Utils.isStatus(status, STATUS_PRIM_OOC, STATUS_PRIM_MASK)) {
				updateMovingStatus();
			}
			
			if (showTime) {
				speed = 0.025f;
				targetSpeed = 0.025f;
			}
			
			// A player whose target speed was zeroed, for example by a speed-strip pin at 0, is
			// given the car's top speed back.
			if (type == CarType.Player && targetSpeed <= 0){
				this.targetSpeed = this.info.maxSpeed;
			}
			if(is_death){
				targetSpeed = 0;
			}
			// acceleration is per millisecond
			if (speed < targetSpeed) {
				speed += acceleration * dt				;
			}
			
			// Speed above target decays by brk*(excess)*dt. Out-of-control cars brake with 10, or
			// 1 for the push-away knock-out, and others with 2. Example: speed 0.06, target 0.05,
			// dt 0.02 and brk 2 give 0.06 - 2*0.01*0.02 = 0.0596.
			if (speed > targetSpeed) {
				float brk;
				if (Utils.isStatus(status, STATUS_PRIM_OOC, STATUS_PRIM_MASK)) {
					if (Utils.isStatus(status, STATUS_SUB_OOC_GAS, STATUS_SUB_MASK)) {
						brk = 1;
					} else {
						brk = 10;
					}
				} else {
					brk = 2;
				}
 				speed -= brk * ((speed - targetSpeed) * dt);
				if(is_death && speed < 0.0001f) 
					speed = 0;
			}
			
			// wp length is wp distance to the line perpendicular to its angle (distance mod wp length is 0)
			// i.e. waypoints lay on the border of two road segs...

			
			this.last_wp_index = this.wpIndex; 
			
			WayPoint wp = this.roadInfo.get(this.wpIndex);
			float ct = (float) Math.cos(this.theta); 
			float st = (float) Math.sin(this.theta);
			
			float df1 = (1000 * (speed * dt));
			
			// Only the forward component along the road advances forward, and a negative component
			// is ignored. The sideways component becomes the change in offset.
			float df = df1 * ct;
			float dw = df1 * st;

			this.forward = this.forward + (df < 0 ? 0 : df);
			
			
			while (this.forward < 0) {
				this.forward += roadInfo.fullDistance;
			}
			 
			// Segment length depends on the lateral offset, so inner and outer lanes of a curve
			// have different lengths. Crossing a segment carries the remainder into the next one
			// and wraps the waypoint index into a new lap.
			float road_len = wp.getLengthByOffset(-this.offset, roadInfo.roadHalfWidth);
			while (this.forward > road_len) {
				
				this.forward -= road_len;
				this.wpIndex += 1;

				if (this.wpIndex >= this.roadInfo.wpCount) {
					this.round += 1;
					this.wpIndex = 0;
					// In level type 1 the player hears a voice cue on entering lap total_round-1.
					if(type == CarType.Player && this.game.getLevelInfo().level_type == 1){
						if(this.round == this.game.total_round-1){
							SoundManager.instance().playSound("tar2_sound/voice_keepgo.ogg");
						}
					}
				}
				
				float old_h = wp.angleH;
				wp = this.roadInfo.get(this.wpIndex);

				// theta is reduced by the change in road heading, so the car keeps its world
				// direction across the waypoint boundary. If F.norm leaves it past ±π/2, it is
				// clamped to the side matching the turn.
				float hV = wp.angleH - old_h;
				this.theta -= hV;
				this.theta = F.norm(this.theta);
				if (this.theta > 1.5707964f) {
					if (hV > 0) {
						this.theta = 1.5707964f ;
					} else {
						this.theta = -1.5707964f;
					}
				}
				if (this.theta < -1.5707964f) {
					if (hV < 0) {
						this.theta = -1.5707964f;
					} else {
						this.theta = 1.5707964f;
					}
				}
				
				float remain = this.forward;
				
				ct = (float) Math.cos(this.theta); 
				st = (float) Math.sin(this.theta);

				road_len = wp.getLengthByOffset(-this.offset, roadInfo.roadHalfWidth);
				
				// After any crossing, the sideways step is recomputed from the leftover forward
				// distance and the new theta, replacing the value from the full step.
				float df2 = remain * st;
				dw = df2;
			}
			
				
			this.offset += dw;
			
			if (type == CarType.Player) {
				if (magnet_during_time > 0) {
					magnet_during_time -= dt;
					if (magnet_during_time <= 0) {
						magnet_enabled = false;	
					}
				}
				 
				// Inside a drift zone the player's top speed becomes the car's drift-zone value,
				// otherwise its normal maximum. Engine pitch scales with speed relative to that
				// maximum.
				this.isDriftZone();
				if (this.m_current_drift != null) {
					this.baseMaxSpeed = this.info.speedAddition;	
				} else {
					this.baseMaxSpeed = this.info.maxSpeed;
				}
								if (!playerAutoDrive) {
					SoundManager.instance().playEngine(0.3f + 0.7f * (this.speed / this.info.maxSpeed), dt);
				} else {
					SoundManager.instance().playEngine(0.3f, dt);
				}
			}
			
			// Clearance is half the body diagonal projected sideways, so a drifting car meets the
			// fence sooner. Example: diagonal angle 0.3, drift 0.2 and diagonal 4 give sin(0.5)*2
			// ≈ 0.96.
			float diff_offset = (float) Math.sin(this.m_body.diagonal_angle + Math.abs(driftCurAngle)) * this.m_body.diagonal_length * 0.5f;
			if (offset < -(roadInfo.roadHalfWidth) + diff_offset) {	//跑到马路左边
				offset = -(roadInfo.roadHalfWidth) + diff_offset;
				clashFense(true);
			} else if (offset > roadInfo.roadHalfWidth - diff_offset) {//跑到马路右边
				offset = roadInfo.roadHalfWidth- diff_offset;
				clashFense(false);
			} else {
				startStopClashFenseEffect(-1, -1);
			}

			// Collisions and pickups are only checked for the player while the game is racing; the
			// item check waits out the pick cooldown.
			if ( type == CarType.Player && this.game.isStatusRacing()) {
				checkCollisionWithNPC(others, dt);
				checkNPCStatus(others);
				if (eventPickItemTick <= 0) {// 吃道具
					checkRoadItems();
				} else {
					eventPickItemTick -= dt;
				}
				checkRoadGolds();//拾取金币和卡片
				
			}
			
			// Position, centre point and angles are refreshed before moveObj because it reads pos,
			// angleH and angleV.
			pos = wp.posAside(this.forward, -this.offset);//路点拼成赛道 得到车应在中心点
			m_road_center_point.set(wp.posAside(this.forward, 0));
			
			this.angleH = F.norm((float) Math.atan2(st, (wp.cosV * ct)) + wp.angleH);
			this.angleV = F.norm((float) Math.asin(wp.sinV * ct));
			
			
			this.moveObj(dt);

			if (this.type == CarType.Player) {
				// A queued drift from startTurnAction is applied once its delay runs out.
				if (driftPrepareTick > 0) {
					driftPrepareTick -= dt;
					if (driftPrepareTick <= 0) {
						driftPrepareTick = -1;
						this.setDriftTargetAngle(driftPrepareAngle);
					}
				}

			
				if (driftCurAngle != driftTargetAngle) {
					// driftCurAngle eases toward the target at rate 4*dt and snaps once within
					// KDriftAngleThreshold.
					driftCurAngle = Utils.lerpSafe(driftCurAngle, driftTargetAngle, 4 * dt);
					
					if (Math.abs(driftTargetAngle - driftCurAngle) <= KDriftAngleThreshold) {
						driftCurAngle = driftTargetAngle;
					}
				}
			
				// While a jump spin is running, moveObj owns the body rotation, so the drift angle
				// is not applied here.
				if(isFlyRight == 0){
					this.body.clearRotation();
					this.body.rotateY(driftCurAngle);//绕Y轴旋转
				}

				if (driftTargetAngle != 0) {
					// drift some more
					this.game.onPlayerDriftRunning(this);
				}
			}

			// A knock-out animation replaces the body rotation while it runs. The push-away type
			// also moves the whole car to the animated position. The animation is dropped when it
			// finishes.
			if(this.type != CarType.Player && this.animNPCAttackedByItem != null) {
				boolean isPlaying = animNPCAttackedByItem.update(dt);
				if(animNPCAttackedByItem.isRotating()) {
					float angle = animNPCAttackedByItem.getRotation();
					body.clearRotation();
					if(this.item_Type == 1)
					{
						this.body.rotateX(angle);
						SimpleVector pos = animNPCAttackedByItem.getPos();
						this.clearTranslation();
						this.translate(pos.x, pos.y, pos.z);	
					}
					else
						body.rotateY(angle);
					
				}
				if(!isPlaying) {
					animNPCAttackedByItem = null;		
				}
				
			}
			
		}

		checkSpeedItems(dt); //计算道具位置 设置车的速度
		
	
		eventAcc.update(dt);
		eventGas.update(dt);
		eventSpeedAcc.update(dt);
		// Wheels turn by the distance covered this step.
		this.updateWheelsRunning(this.speed * 1000 * dt);
				
		if (effectLightning != null) {effectLightning.update(dt);}
		if (effectBomb != null) {effectBomb.update(dt);}
		if (effectSpeedTrail != null) {effectSpeedTrail.update(dt);}
		if (effectSpeedLine != null) {effectSpeedLine.update(dt);}
		
		if (effectPickGoldA != null) {
			effectPickGoldA.update(dt);
		}
		if (effectPickGoldB != null) {
			effectPickGoldB.update(dt);
		}
		if (effectPickItemA != null) {
			effectPickItemA.update(dt);
		}
		if (effectPickItemB != null) {	
			effectPickItemB.update(dt);
		}
		if (effectPickCardA != null) {
			effectPickCardA.update(dt);
		}		if (effectPickCardB != null) {
			effectPickCardB.update(dt);
		}
		if(effect_shield != null){
			effect_shield.update(dt);
		}
		if(effect_speedLine != null){
			effect_speedLine.update(dt);
		}
		if (game_header != null) {
			if (head_anim_time > 0) {
				head_anim_time -= dt;
				if (head_anim_time <= 0) {
					head_move_direction = -head_move_direction;
					head_anim_time = 1; 
				}
			}
			
			game_header.translate(0, 0.5f * dt * head_move_direction, 0);
			
			// The header hides while this car is 0 to 10 units behind the player in lap distance.
			float d  = this.distanceAbs - game.player.distanceAbs;
			while (d < -this.roadInfo.fullDistance) {
				d += this.roadInfo.fullDistance;
			}
			boolean hideheader = d < 0 && d > -10;

			game_header.setVisibility(hideheader ? false : true);

		}
		
		// Once the delay runs out, the pending status is applied, collision returns and NPCs clear
		// their knock-out visuals.
		if (nextStatusTick >= 0) {
			nextStatusTick -= dt;
			if (nextStatusTick <= 0) {
				this.status = this.nextStatus;
				this.enableCollision = true;
				this.clearNextStatus();
				if (type != CarType.Player) {
					this.npcRestoreFromOOC();
				}
			}
		}
		this.m_body.setDistance(this.distanceAbs);
		this.m_body.setOffset(this.offset);
		
		// Every 10 time units without a reset, and outside autodrive, the player earns the
		// level-type appraisal and the timer restarts.
		if(this.perfect_drive_time > 0 && !playerAutoDrive){
			this.perfect_drive_time -= dt;
			if(this.perfect_drive_time  <= 0){
				if(game.getLevelInfo().level_type == 1)
					game.getUI().startAppraise(AppraiseManager.PERFECT_DRIVE_INDEX);
				else if(game.getLevelInfo().level_type == 2)
					game.getUI().startAppraise(AppraiseManager.FIRE_POWER_INDEX);
				this.perfect_drive_time  = 10.0f;
			}
			
		}
		
		// Every 5 time units the gold count is checked against 30 for the appraisal and then
		// cleared for the next window.
		if(this.gold_killer_time > 0 && !playerAutoDrive){
			this.gold_killer_time -= dt;
			if(this.gold_killer_time <= 0){
				if(this.gold_killer_count >= 30){
					game.getUI().startAppraise(AppraiseManager.GOLD_KILLER_INDEX);
				}
				this.gold_killer_time  = 5.0f;	
				this.gold_killer_count = 0;
			}
		}
	}

	/**
	 * Only the wheel trail is advanced, whatever effect name is passed.
	 */
	public void updateForEffect(String effectName, float dt) {
		if (effectSpeedTrail != null) {effectSpeedTrail.update(dt);}
 	}
	
	/**
	 * targetSpeed and acceleration are rebuilt from scratch on every call, so factors never build
	 * up over time. BOOST adds 10% speed and the tap acceleration factor; GAS multiplies both by
	 * the gas factor, and a drift of 0.0873 rad or more applies the drift factor. Example: top
	 * speed 0.05 with boost, gas 1.5 and drift 0.9 gives 0.05*1.1*1.5*0.9 ≈ 0.0743.
	 */
	protected void updateMovingStatus() { //主要用于获取道具后 计算状态
		float f1 = 1, f2 = 1; //f1 基础速度     f2基础加速度
		
		 //加速状态
		if (Utils.isStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK)) {
			if (Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK)) {
				f1 *= 1.1f;//加速条    增加10%
				f2 *= this.info.accFactorPlayer;
			}
			if (Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
				f1 *= this.info.gasFactorPlayer;
				f2 *= this.info.gasFactorPlayer;
			}
		}
  		float lFactor = 1.0f;                    //漂移系数
  		if (Math.abs(driftCurAngle) >= 0.08726647f) {
  			lFactor= this.info.driftSpeedFactor;
  		}
 		targetSpeed = f1 * this.baseMaxSpeed * lFactor;
 		acceleration = f2 * this.info.accSpeed;
	}


	

}
