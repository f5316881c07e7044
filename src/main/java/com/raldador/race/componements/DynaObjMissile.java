/*
 * Moves a homing missile along the road as a dummy parent whose children are copies of the shared
 * missile mesh and shadow, both also added to the world. start resets the pose, marks the missile
 * active and picks as target the nearest car more than 3 units ahead of the launcher. Each update
 * moves it forward, steers its lateral offset toward the target and places it from the last
 * waypoint. It then tests every car except the launcher for a hit. A hit, or 800 units of travel,
 * calls stop, which only hides the missile so the manager can reuse it.
 */
package com.raldador.race.componements;

import com.raldador.tools.Debug;
import com.raldador.tools.NotificationCenter;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class DynaObjMissile extends Object3D {
	private static final long serialVersionUID = 1L;
	/**
	 * Lateral steering rate: offset moves at most 40 per unit of deltatime toward the target's
	 * offset.
	 */
	private static final float SPEED_OFFSET = 40.0f;
	/**
	 * Road distance per millisecond; update multiplies by deltatime*1000, so at deltatime 0.016
	 * one step is about 4.44 units.
	 */
	private static final float SPEED = 0.277778f;
	private static final float Y_UP = -1.2f;
	private static final float RANGE = 800.0f;
	private static final float LENGTH = 1.0f;
	private static final float WIDTH = 1.0f;
	private static final float SCALE = 2.0f;
	private CarModelGame car;
	private JPCTGameView3D game = null;
	private boolean active = false;

	private Object3D missile;
	private Object3D shadow;

	private float length;
	private float width;
	private float speed;
	private float distance;
	private float initialDistance;
	private float offset;
	private float up = 0.0f;
	SimpleVector sv = new SimpleVector();
	private int effectStep = 0;

	CarModelGame target_car = null;

	public DynaObjMissile(Object3D missile, Object3D shadow,
			JPCTGameView3D game) {

		super(Object3D.createDummyObj());

		this.game = game;
		this.missile = new Object3D(missile);
		this.shadow = new Object3D(shadow);
		addChild(this.missile);
		addChild(this.shadow);

		this.length = LENGTH;
		this.width = WIDTH;
		this.speed = SPEED;
		this.up = Y_UP;

		game.getWorld().addObject(this.missile);
		game.getWorld().addObject(this.shadow);

		this.active = false;
		show(false);
	}

	/**
	 * Takes distance modulo the road's full length so it can be compared with the car's
	 * lap-relative distanceAbs. The window ahead of the car grows by how far the car travels this
	 * frame, while the window behind is fixed. With length 1, car speed 0.1 and deltatime 0.016, a
	 * hit needs the missile at most 4.6 ahead, 3.0 behind and 4.5 to either side.
	 */
	private boolean isCollideWithCar(CarModelGame car, float deltatime) {

		float dis_abs = distance % car.roadInfo.fullDistance;
		if ((dis_abs - car.distanceAbs) > (length / 2
				+ (car.speed * deltatime * 1000) + 2.5f))
			return false;
		if ((car.distanceAbs - dis_abs) > (length / 2 + 2.5f))
			return false;
		if (Math.abs(offset - car.offset) > (width / 2 + 4))
			return false;

		return true;
	}

	/**
	 * Undoes the current translation by translating by its negative, then rebuilds rotation from
	 * the waypoint's pitch and its heading turned by a quarter turn. Finally it moves to the point
	 * beside the waypoint at -offset; sv is reused as scratch.
	 */
	private void place() {
		RoadInfo roadInfo = game.getRoadInfo();
		float dis = roadInfo.getForward(distance);
		WayPoint wp = roadInfo.getLastWayPoint(distance);
		getTranslation(sv);
		sv.scalarMul(-1.0f);
		translate(sv);

		clearRotation();
		rotateX(wp.angleV);
		rotateY(-wp.angleH + (float) Math.PI / 2);

		sv.set(wp.posAside(dis, -offset));

		translate(sv);
	}

	private void show(boolean show) {
		missile.setVisibility(show);
		shadow.setVisibility(show);
	}

	/**
	 * Stops and hides the missile before broadcasting MISSILE_ATTACK and notifying the struck car.
	 */
	private void triggerAttack(CarModelGame car) {
		stop();
		Debug.logd("TAR_Missile", "导弹击中一辆车");

		NotificationCenter.sharedNotificationCenter().post(DynaObjManager.MISSILE_ATTACK);

		car.onAttackedByMissile();

	}

	public boolean isActive() {
		return active;
	}

	public void start(float distance, float offset) {
		start(distance, offset, null);
	}

	public void start(float distance, float offset, CarModelGame car) {
		this.car = car;
		this.distance = distance;
		this.offset = offset;
		missile.clearTranslation();
		shadow.clearTranslation();
		// Scale and the Y_UP shift apply only to the mesh copy; the shadow keeps its untranslated
		// pose.
		missile.setScale(SCALE);
		missile.translate(0, up, 0);

		this.active = true;
		initialDistance = distance;
		show(true);

		target_car = null;
		// The target is the car with the smallest lead over the launcher above 3 units; with cars
		// at +2, +15 and +40 it picks +15. Without a launcher no target is chosen and the missile
		// flies straight.
		if (game != null && game.getCarList() != null && car != null) {
			float d = Float.MAX_VALUE;
			for (CarModelGame n : game.getCarList()) {
				float dis = n.distance - car.distance;
				if (dis > 3.0f && dis < d) {
					d = dis;
					target_car = n;
					Debug.logd("TAR_MISSILE", "找到目标");
				}
			}
		}

		// update does its work only when effectStep exceeds 1, which this guarantees for every
		// started missile.
		effectStep = 2;
	}

	public void stop() {
		active = false;
		show(false);
	}

	public void update(float deltatime) {
		if (!active)
			return;

		if (effectStep > 1) {
			float delta_distance = speed * deltatime * 1000.0f;
			if (speed > 0) {
				if (target_car != null) {
					// With a target, the missile never passes it along the road: distance clamps
					// to the target's distance and the hit test decides the rest.
					if (distance < target_car.distance) {
						distance += delta_distance;
						if (distance >= target_car.distance) {
							distance = target_car.distance;
						}
					}

					float gap = target_car.offset - offset;
					float abs = Math.abs(gap);
					if (abs > 0.001) {
						// Moves offset one fixed step toward the target unless that step would
						// reach it this frame, in which case it snaps. At deltatime 0.016 a gap of
						// 10 moves 0.64, while a gap of 0.5 snaps.
						if ((abs / SPEED_OFFSET) > deltatime) {
							gap = gap / abs;
							offset += gap * (deltatime * SPEED_OFFSET);
						} else {
							offset = target_car.offset;
						}
					} else {
						offset = target_car.offset;
					}

				} else {
					distance += delta_distance;
				}
				place();
			}

			if (game != null && game.getCarList() != null) {
				for (CarModelGame car : game.getCarList()) {
					// Skips the launcher so the missile cannot strike the car that fired it; only
					// the first colliding car in list order is hit.
					if (this.car != null && car.equals(this.car))
						continue;
					if (isCollideWithCar(car, deltatime)) {
						triggerAttack(car);
						return;
					}
				}
			}

			// Range counts road distance since start, so a missile launched at 103 stops once it
			// passes 903.
			if ((distance - initialDistance) > RANGE)
				stop();

		}
	}

}
