/*
 * Drives an AI car's speed from its distance to another car: update picks a state code from the
 * distances of the parent field's car and the father argument, then runs the operate that
 * getOperate returns for it. Speeds are kept twice, as bases and as current values. Each frame
 * rebuilds the current values from the bases, adding drift_zone_speed_fix while the parent is in a
 * drift, and upAI raises both.
 */
package com.raldador.race.ai;

import com.raldador.race.componements.CarModelGame;
import com.raldador.race.data.CarInfo;
import com.raldador.tools.XDReader;

public class AIControlSpeed extends AIControlBase {

	protected int other_flag = 0;
	protected float start_distance; // 开始距离
	protected float end_distance; // 结束距离
	protected float max_speed; // 最高速度
	protected float min_speed; // 最低速度
	protected float normal_speed; // 通常速度--还没有漂移，或者漂移结束
	protected float speed_keep_time; // 最高速、最低速 生效时间

	// 修改速度
	protected float normal_speed_base;
	protected float max_speed_base;
	protected float min_speed_base;

	protected int id = -1;// 车型id -->Car的id
	protected float max_length = 100; // 车可控制距离 差值
	private int last_state = 128;

	private float keep_time = -1;
	private float acc = 0.01f; // 加速度

	public int boss_id=-1;

	public AIControlSpeed() {
	}

	/**
	 * Reads in a fixed order that must match the stream: an ignored int, id, start and end
	 * distance, max, min and normal speed (each divided by 3600), keep time, drift fix (divided by
	 * 3600), flag, max_length, acc divided by 100 (2.2 gives 0.022) and boss_id.
	 */
	public AIControlSpeed(XDReader r) {
		super();

		// 第一个整数未使用
		r.readInt();

		id = r.readInt();
		start_distance = r.readFloat();
		end_distance = r.readFloat();
		max_speed = r.readFloat() / 3600.0F;
		max_speed_base = max_speed;
		min_speed = r.readFloat() / 3600.0F;
		min_speed_base = min_speed;

		normal_speed = r.readFloat() / 3600.0F;
		normal_speed_base = normal_speed;
		speed_keep_time = r.readFloat();
		drift_zone_speed_fix = r.readFloat() / 3600.0F;

		other_flag = r.readInt();

		max_length = r.readFloat();

		acc = r.readFloat() / 100.0F;
		
		boss_id=r.readInt();

		keep_time = speed_keep_time;
	}

	private boolean isRobot=false;
	
	/**
	 * Only the normal speed comes from the argument; with end_distance 1, update returns state 128
	 * once the parent's distance passes 1.
	 */
	public AIControlSpeed(float speed) {
		this.isRobot=false;
		
		id = 0;
		start_distance = 0;
		end_distance = 1;
		max_speed = 0;
		max_speed_base = max_speed;
		min_speed = 0;
		min_speed_base = min_speed;
		normal_speed = speed / 3600.0F;
		normal_speed_base = normal_speed;

		speed_keep_time = 0;
		drift_zone_speed_fix = -1.0f / 60.0f;

		other_flag = 0;

		max_length = 0;

		acc = 0.022F;

		keep_time = speed_keep_time;
	}

	/**
	 * AI更新
	 */
	@Override
	public void update(float time, CarModelGame father) {
		super.update(time, father);

		// Stays 1 when father is 20 or more ahead inside the zone, which also refills keep_time.
		// Before the zone, with start 500, parent at 300, father at 150 and max_length 100, the
		// test 300 < 250 fails, so the state is 32.
		int cur_state = 1;

		// Rebuilt from the bases on every frame, so the drift fix is added once rather than
		// accumulating.
		if (null!=parent.m_current_drift) {
			max_speed = max_speed_base + drift_zone_speed_fix;
			min_speed = min_speed_base + drift_zone_speed_fix;
			normal_speed = normal_speed_base + drift_zone_speed_fix;
		} else {
			max_speed = max_speed_base;
			min_speed = min_speed_base;
			normal_speed = normal_speed_base;
		}

		if (!isRobot) {
			// 正常的 操作
			if (parent.distance < start_distance) {
				// 没到开始范围距离 
				cur_state = 32;
				if (parent.distance < father.distance + max_length){
				    cur_state = 1;
				}
			} else if (parent.distance > end_distance) {
				// 超过了
				cur_state = 128;
			} else {
				if (father.distance >= parent.distance + 20) {
					keep_time = speed_keep_time;
				} else if (father.distance < parent.distance - 10) {
					// keep_time counts down only while father trails by more than 10. Once it has
					// run out, the previous state is held until father gets 20 ahead and refills
					// it.
					if (keep_time > 0) {
						keep_time -= time;
						if (keep_time <= 0) {
							cur_state = 16;
						} else {
							cur_state = 32;
						}
					} else {
						cur_state = last_state;
					}
				} else if (father.distance < parent.distance - 20) {
					cur_state = 16;
				} else {
					cur_state = last_state;
				}
			}
		}else{
			cur_state=32;
		}

		operate = getOperate(cur_state);
		if (null != operate) {
			operate.update(time);
		}

		// Frames that make no new decision reuse this value; it starts at 128.
		last_state = cur_state;
	}

	/**
	 * @return the carType
	 */
	public int getCarType() {
		return id;
	}

	protected float drift_zone_speed_fix;

	/**
	 * 速度修正
	 */
	@Override
	public float getSpeedFixed() {
		return drift_zone_speed_fix;
	}

	public float getAcc() {
		return acc;
	}

	/**
	 * 设置加速度
	 */
	public void setAcc(float acc) {
		this.acc = acc;
	}

	@Override
	public int getFlag() {
		return other_flag;
	}

	/**
	 * 设置父亲的时候，顺带继承加速度
	 */
	@Override
	public void setParent(CarModelGame father) {
		super.setParent(father);

		// Sets accSpeed on a clone of father.info rather than on the existing object, then
		// installs the clone.
		CarInfo i = father.info.clone();
		i.accSpeed = acc;
		father.info = i;
	}

	/**
	 * 为适应关卡，可以改变AI的速度。，
	 */
	@Override
	public void upAI(float delta) {
		super.upAI(delta);

		// delta uses the constructor's scale: a delta of 36 adds 0.01 to each current speed, and
		// that speed also becomes the new base.
		max_speed_base = (max_speed += (delta / 3600.0f));
		min_speed_base = (min_speed += (delta / 3600.0f));
		normal_speed_base = (normal_speed += (delta / 3600.0f));
	}
}
