/*
 * Holds driving and camera tuning values as static fields. init can override the three camera NOS
 * values from a JSON string; every other field keeps its built-in value.
 */
package com.raldador.race.data;

import android.util.Log;

import org.json.JSONObject;

public class ConfigDebug {
	public static float car_acc = 1;

	/** 转弯时，前轮的转角较大 */
	public static float car_turn_scale = 1.3f;
	/** 转弯时，后轮的修正 */
	public static float car_normal_back = 6.6f;
	/** 转弯时，U形弯较直弯的加速度系数的差别, U形弯的情况下,离心力需更大一些 */
	public static float car_normal_top = 2f;

	/** npc弯道修正 */
	public static float npc_ai_turn_control = 4f;

	/** 小车在路面上往两边转向时, 离路面中线的距离 */
	public static float car_control_offset = 0.45f;

	/** 小车跳跃状态 */
	public static float car_jump_speed = 120;
	/** 小车重力 */
	public static float car_gravity = 15;

	public static float ro_x = 0;
	public static float ro_y = 0;
	public static float ro_z = 0;
	public static float CAMERA_NOS_MOVE_OUT = 0;
	public static float CAMERA_NOS_MOVE_UP = 0;
	public static float CAMERA_NOS_LOOK_ANGLE = 0;

	/**
	 * A null string changes nothing. Invalid JSON is logged, and every value stays as it was.
	 */
	public static void init(String debugStr) {
		if (debugStr != null) {
			try {
				JSONObject obj = new JSONObject(debugStr);
				
				CAMERA_NOS_MOVE_OUT = getFloat(obj, "move_out", CAMERA_NOS_MOVE_OUT);
				CAMERA_NOS_MOVE_UP = getFloat(obj, "move_up", CAMERA_NOS_MOVE_UP);
				CAMERA_NOS_LOOK_ANGLE = getFloat(obj, "move_look", CAMERA_NOS_LOOK_ANGLE);
				
				Log.e("CongifDebug"," Config Debug ===="+obj.toString());
			} catch (Throwable e) {
				Log.e("CongifDebug", "Init Error; input str is :"+ debugStr);
			}
		}
	}
	
	/**
	 * Returns the default when the key is absent or not numeric, so a partial JSON object
	 * overrides only the keys it contains.
	 */
	private static float getFloat(JSONObject obj, String key, float defVeal) {
		float rst = defVeal;

		try {
			rst = (float) obj.getDouble(key);
		} catch (Exception ex) {
		}

		return rst;
	}
}
