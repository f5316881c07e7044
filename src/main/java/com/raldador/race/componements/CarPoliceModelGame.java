/*
 * AI for a police car that trails the last car in the race. Each frame, update(deltaTime, lastCar)
 * picks a target speed: in follow state it keeps 6 to 10 units behind, and in chase state it
 * presses the last car with random tweaks. It then eases toward that speed, jumps the car with
 * place() when it falls too far back or the last car is dead, and moves it along the waypoints
 * with its heading and road position clamped. npcRobot steers the sideways offset on the car's own
 * side (carOffsetType -1 or 1) of the last car. An item hit freezes the car for one second through
 * stopFollowTime. The list-based update, setAI, checkSpeedItems and updateMovingStatus are
 * overridden as empty, so none of that base-class behavior runs.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.ai.AIControlBase;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.F;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * 警车类
 * @Description 控制警车跟随、追车
 *
 */
public class CarPoliceModelGame extends CarModelGame {
	private static final long serialVersionUID = -2693569374990642352L;

	public static final int CAR_LEFT = -1;// -1 左方向的车
	public static final int CAR_RIGHT = 1;// 1 右方向的车

	public static final int STATE_FOLLOW = 0; // 跟随：与最后一辆车保持适当距离
	public static final int STATE_CHASE = 1; // 追车
	/**
	 * Seconds the car stays frozen after an item hit, with a value of 0 or less meaning not
	 * frozen. While it is positive, update() forces speed to 0 and skips the chase-state jump.
	 */
	float stopFollowTime = -1;
	/**
	 * Also used as a sign: reset() puts the car at offset -3 or +3, and place() calls multiply it
	 * into the offset.
	 */
	public int carOffsetType;// 记录car的方向

	private boolean isPass;// 是否已经超过玩家

	private int state;// 车辆的状态
	/**
	 * Sideways movement per second; each use multiplies it by deltaTime.
	 */
	float offsetWithLastCar = 1.5f;// 横向偏移速度

	public CarPoliceModelGame(World world, CarInfo cartype, CarType type, JPCTGameView3D game, RoadInfo roadInfo, int offsetType) {
		super(world, cartype, type, game, roadInfo);
		this.carOffsetType = offsetType;
		// Speed gained per second toward targetSpeed. Braking uses twice this rate.
		acceleration = 0.015000f;
		state = STATE_FOLLOW;
	}

	/**
	 * 改变警车状态
	 * @param newState  0 跟随 1 追车
	 * @param enemyCars 敌方车辆列表
	 */
	public void changePoliceState(int newState, ArrayList<CarModelGame> enemyCars) {
		state = newState;
		if (enemyCars == null) {
			return;
		}
		// If the last enemy is more than 40 units ahead, the car jumps to 20 units behind it at
		// offset ±4. For example, with a gap of 50 it lands 20 behind the last car.
		CarModelGame lastCar = enemyCars.get(enemyCars.size() - 1);
		if (lastCar.distance - distance > 40) {
			place(lastCar.distance - 20.000000f, carOffsetType * 4, 0);
			Debug.loge("state", "state_place");
		}
	}

	@Override
	protected void checkSpeedItems(float deltaTime) {
	}

	/**
	  * 获得警车偏移量类型
	  */
	public int getPoliceOffset() {
		return carOffsetType;
	}

	/**
	  * 获得车辆所在道路中心点
	  */
	@Override
	public SimpleVector getRoadCenterPoint() {
		return m_road_center_point;
	}

	//给警察车辆赋值是否追过玩家
	public void isPassPlayer(boolean isPass) {
		this.isPass = isPass;
		Debug.loge("isPass", "::" + isPass);
	}

	/**
	 * 受到道具攻击后暂停跟随
	 */
	@Override
	protected void npcAttackedByItem(int attackerID) {
		super.npcAttackedByItem(attackerID);
		stopFollowTime = 1.00000f;
	}

	@Override
	public void npcRobot(float deltaTime, CarModelGame lastCar) {
		// theta is reset each frame, so the police car always points along the road and only its
		// offset changes.
		theta = 0;
		//NPC跟随上一个车辆
		if (state == STATE_FOLLOW) {
			//跟随状态跟随前一个车辆
			if (carOffsetType == CAR_LEFT) { // 如果为左方向的车
				// For a left car with the last car at offset 0: at -5.5 the offset rises, and
				// anywhere from -5 up to +3 it falls. The car therefore hovers about 5 units to
				// the low side of the last car. A right car mirrors this, hovering at +5.
				if (lastCar.offset - offset > 5f) {//与上一辆车偏差大于5
					offset += offsetWithLastCar * deltaTime;
				} else if (offset - lastCar.offset < 3f) {
					offset -= offsetWithLastCar * deltaTime;
				}
			} else if (carOffsetType == CAR_RIGHT) { // 如果为右方向的车
				if (offset - lastCar.offset > 5f) {
					offset -= offsetWithLastCar * deltaTime;
				} else if (lastCar.offset - offset < 3f) {
					offset += offsetWithLastCar * deltaTime;
				}
			}
		} else if (state == STATE_CHASE) {//  如果为追车模式
			if (!lastCar.isDeath()) {// 最后一辆车未死亡时
				if (distance - lastCar.distance < 3) { // 与最后一辆车距离较近
					// When closer than 3 units, the chase keeps the same 5-unit hover as follow
					// state.
					if (carOffsetType == CAR_LEFT) {// 如果为左方向的车
						if (lastCar.offset - offset > 5f) {
							offset += offsetWithLastCar * deltaTime;
						} else if (offset - lastCar.offset < 4f) {
							offset -= offsetWithLastCar * deltaTime;
						}
					} else if (carOffsetType == CAR_RIGHT) { // 如果为右方向的车
						if (offset - lastCar.offset > 5f) {
							offset -= offsetWithLastCar * deltaTime;
						} else if (lastCar.offset - offset < 4f) {
							offset += offsetWithLastCar * deltaTime;
						}
					}
				} else {
					if (carOffsetType == CAR_LEFT) {// 如果为左方向的车
						// Farther back, a left car keeps a 1 to 2 unit gap below the last car: it
						// rises above a gap of 2, falls below a gap of 1, and holds in between. A
						// right car mirrors this above the last car.
						if (lastCar.offset - offset > 2f) {
							offset += offsetWithLastCar * deltaTime;
						} else if (lastCar.offset - offset < 1f) {
							offset -= offsetWithLastCar * deltaTime;
						}
					} else if (carOffsetType == CAR_RIGHT) { // 如果为右方向的车
						if (offset - lastCar.offset > 2f) {
							offset -= offsetWithLastCar * deltaTime;
						} else if (offset - lastCar.offset < 1f) {
							offset += offsetWithLastCar * deltaTime;
						}
					}
				}
			}
		}
		// During showTime the steering above is overridden with a fixed ±3.
		if (showTime) offset = carOffsetType * 3;//表演期间保持固定偏移

		// 实现贴墙
		if (offset >= roadInfo.roadHalfWidth - 0.2f || offset <= -roadInfo.roadHalfWidth + 0.2f) {
			target_offset = offset;
			Debug.loge("擦墙", "擦墙");
		}
	}

	@Override
	public void place(float distance, float offset, float theta) {
		// Wraps the requested distance into one lap and snaps to the nearest waypoint. With
		// fullDistance 1000 and distance 2300: done is 2, round becomes 2 and distance becomes
		// 300. If that waypoint starts at 250, this.distance becomes 2250 and forward becomes 50.
		// A negative value such as -250 becomes 750 with done 0, and round is left unchanged. A
		// value exactly equal to fullDistance is not wrapped.
		super.forward = distance;
		this.distance = 0;
		this.offset = offset;
		this.theta = theta;
		int done = 0;
		if (distance > roadInfo.fullDistance) {
			done = (int) (distance / roadInfo.fullDistance);
			distance -= roadInfo.fullDistance * done;
			round = done;
		} else if (distance < 0) {
			done = (int) (-distance / roadInfo.fullDistance);
			distance += (done + 1) * roadInfo.fullDistance;
			this.distance = distance;
		}
		last_wp_index = wpIndex = roadInfo.getNearestIndex(distance);
		WayPoint wp = roadInfo.get(wpIndex);
		float base = wp.distance - wp.length;
		this.distance = done * roadInfo.fullDistance + base;
		this.forward = distance - base;
		this.target_offset = offset;
		pos = wp.posAside(this.forward, -offset);
		float cosTheta = (float) Math.cos(theta);
		float sinTheta = (float) Math.sin(theta);
		// The heading is the waypoint's heading plus theta, corrected for the road's slope through
		// wp.cosV.
		angleH = F.norm((float) Math.atan2(sinTheta, wp.cosV * cosTheta) + wp.angleH);
		angleV = F.norm((float) Math.asin(wp.sinV * cosTheta));
		moveObj(0f);
		// m_body gets the distance already wrapped into the lap, not this.distance.
		m_body.setOffset(offset);
		m_body.setDistance(distance);
	}

	//警车跟随模式
	public void policFollow(CarModelGame lastCar) {
		// If the gap is over 10 and targetSpeed is below the last car's speed, the target becomes
		// that speed + 25/3000 (about 0.0083). Under 6 it becomes that speed - 25/3000. From 6 to
		// 10 it becomes that speed + 25/9000. If the gap is over 10 but the target is already at
		// or above the last car's speed, nothing changes.
		float policeToLastDiff = lastCar.distance - distance;
		if (policeToLastDiff > 10 && targetSpeed < lastCar.speed) {
			targetSpeed = lastCar.speed + 25 / 3000.0000000f;
		} else if (policeToLastDiff < 6) {
			targetSpeed = lastCar.speed - 25 / 3000.000000f;
		} else if (policeToLastDiff <= 10 && policeToLastDiff >= 6) {
			targetSpeed = lastCar.speed + 25 / 9000.000000f;
		}
	}



	@Override
	public void reset() {
		body.clearTranslation();
		body.clearRotation();
		enableCollision = true;
		// Puts the car back at the road start, still and unable to move, at offset ±3 on its own
		// side, with acceleration restored to the constructor's value.
		this.pos = new SimpleVector(roadInfo.start);
		initialStatus = true;

		m_body.setDistance(0);
		m_body.setOffset(0);
		WayPoint start = roadInfo.get(0);
		angleH = (float) Math.atan2(0.00000000000, start.cosV) + start.angleH;
		angleV = (float) Math.asin(start.sinV);
		theta = 0;

		round = 0;
		this.wpIndex = 0;
		this.last_wp_index = 0;
		forward = 0;
		offset = carOffsetType * 3;
		speed = 0;
		targetSpeed = 0;
		this.acceleration = 0.015f;

		canMove = false;
		ctrl = 0;
		status = 0;
		clearNextStatus();
		if (effectLightning != null) {
			effectLightning.stop();
		}
		if (effectBomb != null) {
			effectBomb.stop();
		}
		if (effectSpeedTrail != null) {
			effectSpeedTrail.stop();
		}
		driftTargetAngle = 0;
		driftCurAngle = 0;
		driftPrepareTick = -1;
		animNPCAttackedByItem = null;
		moveStart();
	}

	@Override
	public void setAI(AIControlBase a) {
	}

	/**
	 * 停止转向
	 */
	@Override
	public void stopTurn() {
		turn_dirtion = 0;
	}

	/**
	  * 已行驶距离
	  */
	@Override
	protected float travelledDistance() {
		// Adds the end distance of the previous waypoint, whole laps, and the progress along the
		// current waypoint.
		return (wpIndex > 0 ? roadInfo.get(wpIndex - 1).distance : 0) + round * roadInfo.fullDistance + forward;
	}

	/**
	  * 更新车辆状态
	  */
	public void update(float deltaTime, CarModelGame lastCar) {
		if (canMove) {
			if (!Utils.isStatus(status, 512, 65280)) {
				updateMovingStatus();
			}
			if (state == STATE_FOLLOW) {
				policFollow(lastCar);// 跟随
			} else if (state == STATE_CHASE) {//如果上一个车辆不是玩家并且没有死
				Debug.loge("lastCarPlayer", "是" + game.getLastCarIsPlayer());
				Debug.loge("lastCar.isDeath()", "是" + lastCar.isDeath());
				// When the last car is an alive NPC, chase behaves like follow. Otherwise the car
				// targets the player or the dead last car directly.
				if (!game.getLastCarIsPlayer() && !lastCar.isDeath()) {
					policFollow(lastCar);
				} else {
					if (isPass || lastCar.speed <= lastCar.baseMaxSpeed) {
						if (lastCar.getIsGasState()) {//处于氮气中
							policFollow(lastCar);
						} else {
							// 如果在2米以内,并且小于最后一辆车的速度
							if ((distance - lastCar.distance < 2) && speed < lastCar.speed) {
								// Within 2 units and slower than the last car, it aims just above
								// the last car's base maximum speed, by up to 15/3600 at random.
								// More than 4 ahead and faster, it aims 15/3600 to 25/3600 below
								// the last car's target speed.
								targetSpeed = 0f + lastCar.baseMaxSpeed + (XTool.getNextFloat(0, 15)) / 3600f;
							} else if ((distance - lastCar.distance > 4) && speed > lastCar.speed) {
								targetSpeed = lastCar.targetSpeed - (XTool.getNextFloat(0, 10) + 15) / 3600f;
							} else if (targetSpeed < lastCar.speed) {
								targetSpeed = lastCar.speed - (25f / 9000f) + (XTool.getNextFloat(0, 10)) / 3600f;
							}
						}
					}
					// Once any freeze is over, falling more than 20 behind makes the car jump to
					// 10 behind at offset ±3.
					if (stopFollowTime <= 0 && lastCar.distance - distance > 20) {//与上一车辆距离大于20
						place(lastCar.distance - 10, carOffsetType * 3f, 0);
					}
				}
			}
			// 是否死亡
			if (lastCar.isDeath()) {
				// With the last car dead: at 3 or more ahead the police car matches its speed.
				// More than 6 behind, it jumps to 6 behind, beside the last car if there is room
				// for two car widths on its side, or otherwise on the side with more space. In
				// between, it crawls at 10/1200. The easing below can still change these speeds.
				if (distance - lastCar.distance >= 3) {//与上一车辆保持一定距离
					speed = lastCar.speed;
				} else if (distance - lastCar.distance < -6) {
					if (roadInfo.roadHalfWidth - lastCar.offset * carOffsetType > m_body.getCarWidth() * 2) {//路面剩余宽度足够时
						place(lastCar.distance - 6, lastCar.offset + carOffsetType * 3, 0);
					} else if (lastCar.offset < 0) { // 最后一辆车偏左
						if (carOffsetType == CAR_LEFT) {
							place(lastCar.distance - 6, lastCar.offset + 3, 0);
						} else {
							place(lastCar.distance - 6, lastCar.offset + 6, 0);
						}
					} else { // 最后一辆车偏右
						if (carOffsetType == CAR_LEFT) {
							place(lastCar.distance - 6, lastCar.offset - 3, 0);
						} else {
							place(lastCar.distance - 6, lastCar.offset - 6, 0);
						}
					}
					speed = 10 / 450f;
				} else {
					speed = 10 / 1200f;
				}
			}

			// For example, with acceleration 0.015 and deltaTime 0.02, speed rises 0.0003 or falls
			// 0.0006 in that frame.
			if (speed < targetSpeed) {
				speed += acceleration * deltaTime;//速度不断趋近targetSpeed
			}
			if (speed > targetSpeed) {

				speed -= acceleration * deltaTime * 2;//速度不断趋近targetSpeed
			}
			// The freeze is applied after easing, so it overrides any speed chosen above.
			if (stopFollowTime > 0) {
				stopFollowTime -= deltaTime;
				speed = 0;
			}

			last_wp_index = wpIndex;
			WayPoint wp = roadInfo.get(wpIndex);
			float cosTheta = (float) Math.cos(theta);
			float sinTheta = (float) Math.sin(theta);
			// Speed is scaled by 1000 per unit of deltaTime. For example, speed 0.02 over 0.016
			// moves 0.32 units.
			float d = speed * deltaTime * 1000.0f;
			float fd = d * cosTheta;
			if (fd < 0)
				fd = 0;//不允许倒车
			float od = d * sinTheta;
			forward += fd;
			while (forward < 0) {
				forward += roadInfo.fullDistance;
			}
			// Waypoint length depends on the sideways offset, so the inside and outside of a curve
			// use different lengths.
			float length = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
			// Uses up as many waypoints as forward covers, counting a lap each time the index
			// wraps. theta is reduced by each heading change so the car keeps its world direction.
			// It is then clamped to ±π/2 so the car never faces backward, with the side chosen by
			// the sign of angleDiff.
			while (forward > length) {
				forward -= length;
				if (++wpIndex >= roadInfo.wpCount) {
					round++;
					wpIndex = 0;
				}
				float lastAngleH = wp.angleH;
				wp = roadInfo.get(wpIndex);
				float angleDiff = wp.angleH - lastAngleH;    //左手圆坐标系，要逆时针旋转
				theta -= angleDiff;
				theta = F.norm(theta);
				if (theta > 1.5707964f) {  //逆时针，当做是反方向到界了
					//反转的
					if (angleDiff > 0) {
						theta = 1.5707964f;
					} else {
						theta = -1.5707964f;
					}
				}
				if (theta < -1.5707964f) {   //顺时针到界
					//反转的
					if (angleDiff < 0) {
						theta = -1.5707964f;
					} else {
						theta = 1.5707964f;
					}
				}
				//重复刚才的计算
				cosTheta = (float) Math.cos(theta);
				sinTheta = (float) Math.sin(theta);
				length = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
				// The sideways drift is recomputed from the leftover forward distance on the new
				// waypoint.
				od = forward * sinTheta;
			}
			offset += od;

			// Half the car's diagonal, projected across the road and widened by the drift angle,
			// keeps the car's corners inside the road edges.
			float diagonal_2 = (float) Math.sin(m_body.diagonal_angle + Math.abs(driftCurAngle)) * m_body.diagonal_length * 0.5f;
			if (offset < -roadInfo.roadHalfWidth + diagonal_2) {  //对角线投影是否出道路
				offset = -roadInfo.roadHalfWidth + diagonal_2;
			} else if (offset > roadInfo.roadHalfWidth - diagonal_2) {
				offset = roadInfo.roadHalfWidth - diagonal_2;
			}

			pos = wp.posAside(forward, -offset);

			m_road_center_point.set(wp.posAside(forward, 0));

			angleH = F.norm((float) Math.atan2(sinTheta, wp.cosV * cosTheta) + wp.angleH);
			angleV = F.norm((float) Math.asin(wp.sinV * cosTheta));

			moveObj(deltaTime);

			// While the hit animation rotates, item type 1 flips the body about X and moves the
			// car to the animation's position; other types spin it about Y. The animation is
			// dropped when its update returns false.
			if (type != CarType.Player && animNPCAttackedByItem != null) {
				boolean attackAnimContinue = animNPCAttackedByItem.update(deltaTime);
				if (animNPCAttackedByItem.isRotating()) {
					float angle = animNPCAttackedByItem.getRotation();
					body.clearRotation();
					if (item_Type == 1) {
						body.rotateX(angle);
						SimpleVector t_pos = animNPCAttackedByItem.getPos();
						this.clearTranslation();
						this.translate(t_pos.x, t_pos.y, t_pos.z);
					} else {
						body.rotateY(angle);
					}
				}
				if (attackAnimContinue == false) {
					animNPCAttackedByItem = null;
				}
			}

		}
		// The wheels turn even when canMove is false. After reset() the speed is 0, so they stay
		// still.
		updateWheelsRunning(speed * 1000 * deltaTime);
		if (effectLightning != null) {
			effectLightning.update(deltaTime);
		}
		if (effectBomb != null) {
			effectBomb.update(deltaTime);
		}
		// Once the timer runs out, the car takes on the pending status, collision is turned back
		// on, and an NPC recovers through npcRestoreFromOOC().
		if (nextStatusTick >= 0) {//状态恢复计时
			nextStatusTick -= deltaTime;
			if (nextStatusTick <= 0) {
				status = nextStatus;
				enableCollision = true;
				clearNextStatus();
				if (type != CarType.Player) {
					npcRestoreFromOOC();
				}
			}
		}

		// m_body gets distanceAbs, not distance.
		m_body.setDistance(distanceAbs);
		m_body.setOffset(offset);
	}

	@Override
	protected void updateMovingStatus() {

	}

	@Override
	public void update(float deltaTime, ArrayList<CarModelGame> list) {
	}
}
