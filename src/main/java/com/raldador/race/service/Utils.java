package com.raldador.race.service;

import android.app.Activity;
import android.content.Context;

import com.raldador.tools.ScreenManager;
import com.threed.jpct.SimpleVector;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Shared helpers: random numbers, interpolation, status words, assets and the app's context.
 */
public class Utils {
	private static Random random = new Random();
	private static Context appContext = null;
	private static Activity activity = null;

	/**
	 * Both bounds are included, so randomInRange(0, size - 1) picks any index.
	 */
	public static int randomInRange(int min, int max) {
		// max must be at least min, since nextInt rejects a bound of zero or less. For example,
		// (3, 5) gives 3, 4 or 5.
		return min + random.nextInt(max - min + 1);
	}

	public static float randomInRange(float min, float max) {
		// Includes min but never reaches max.
		return min + random.nextFloat() * (max - min);
	}

	/**
	 * The bounds come first and the value last.
	 */
	public static int clamp(int min, int max, int value) {
		return Math.max(min, Math.min(max, value));
	}

	public static float clamp(float min, float max, float value) {
		return Math.max(min, Math.min(max, value));
	}

	public static float lerp(float from, float to, float t) {
		// A t outside 0..1 extrapolates; lerp(0, 10, 1.5) is 15.
		return from + (to - from) * t;
	}

	public static SimpleVector lerp(SimpleVector from, SimpleVector to, float t) {
		// Returns a new vector; from and to are left unchanged.
		return new SimpleVector(lerp(from.x, to.x, t), lerp(from.y, to.y, t), lerp(from.z, to.z, t));
	}

	/**
	 * As lerp, with t kept within 0..1 so a large step never passes the target.
	 */
	public static float lerpSafe(float from, float to, float t) {
		return lerp(from, to, clamp(0f, 1f, t));
	}

	/**
	 * A status word holds fields under masks: (status & mask) is the field's value.
	 */
	public static boolean isStatus(int status, int value, int mask) {
		return (status & mask) == value;
	}

	public static boolean isBeyondStatus(int status, int value, int mask) {
		// Compares the field as a plain number, so the field values under the mask must be
		// ordered.
		return (status & mask) >= value;
	}

	/**
	 * True when all bits of flag are set in the field under mask.
	 */
	public static boolean hasStatus(int status, int flag, int mask) {
		return (status & mask & flag) == flag;
	}

	public static int setStatus(int status, int value, int mask) {
		// Bits of value outside the mask are dropped. For example, status 0x35, value 0x02 and
		// mask 0x0F give 0x32.
		return (status & ~mask) | (value & mask);
	}

	public static int clearStatus(int status, int flag) {
		return status & ~flag;
	}

	/**
	 * The same angle within 0..2π.
	 */
	public static float normalRadian(float radian) {
		float full = (float) (Math.PI * 2);
		// Java's % keeps the dividend's sign, so a negative result needs one full turn added: -π/2
		// becomes 3π/2.
		radian %= full;
		return radian < 0 ? radian + full : radian;
	}

	public static float angleToRadian(float angle) {
		return (float) (angle * Math.PI / 180);
	}

	/**
	 * An asset opened by its path; null, after logging, when it cannot be opened.
	 */
	public static InputStream rawIS(String path) {
		try {
			// setAppContext must have been called first.
			return appContext.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The screen's long side in pixels.
	 */
	public static int getScreenWidth() {
		return (int) ScreenManager.sharedScreenManager().getOrgWidth();
	}

	/**
	 * The screen's short side in pixels.
	 */
	public static int getScreenHeight() {
		return (int) ScreenManager.sharedScreenManager().getOrgHeight();
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static void attachActivity(Activity a) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}

	/**
	 * A string resource by its name.
	 */
	public static String getString(String name) {
		int id = appContext.getResources().getIdentifier(name, "string", appContext.getPackageName());
		// An unknown name gives id 0, which getString rejects with an exception.
		return appContext.getString(id);
	}

	public static boolean isPointInRect(int x, int y, int rx, int ry, int width, int height) {
		// Left and top edges count as inside; right and bottom edges do not.
		return x >= rx && x < rx + width && y >= ry && y < ry + height;
	}
}
