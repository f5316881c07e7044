package com.raldador.race.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.brivotor.lib.A5StartActivity;
import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.xui.gamestate.XGSGameStateBase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import standin.server.StandInServer;

/**
 * What a device does for the game, and no more: the launcher's task, the package's signing
 * certificate, the surfaces (a 2D surface backed by a bitmap, GL frames through the renderer),
 * the main looper's time, touches and tilt. Everything else runs through the game's own classes.
 */
public class Device {
	/**
	 * One frame of main-looper time, about 30 frames a second.
	 */
	public static final int FRAME_MS = 33;

	public ActivityController<RaceActivity> controller;
	public RaceActivity activity;
	public RaceView2D uiView;
	public JPCTSurfaceView glView;
	/**
	 * 854x480 matches the landscape mdpi qualifiers the tests run under, where one dp is one
	 * pixel.
	 */
	private final BitmapHolder holder = new BitmapHolder(854, 480);
	private final File shots;
	private int shot = 0;

	public Device(String shotDir) {
		// Without a directory, no shots are written.
		shots = shotDir == null ? null : new File(shotDir);
		if (shots != null) {
			shots.mkdirs();
		}
	}

	/** The phone as the launcher finds it: the stand-in server, the app's signature, its task, an accelerometer. */
	public static void prepare() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Gives the package a signing certificate, so reading its signatures finds one.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0123") };
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// With one activity in the task the launcher goes on; startToCover sets two and expects
		// the launcher to finish at once.
		task.numActivities = 1;
		shadowOf(am).setTasks(Collections.singletonList(task));
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Added only when missing, so tilt() always has a sensor to send to.
		if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
	}

	/** Launcher logos, then the activity the launcher starts, with its surfaces created. */
	public Device start() throws Exception {
		prepare();
		Application app = RuntimeEnvironment.getApplication();
		A5StartActivity launcher = Robolectric.buildActivity(A5StartActivity.class).setup().get();
		// Three logos two seconds apart, one shot each; by then the launcher has started the game.
		for (int i = 0; i < 3; i++) {
			shot("logo", launcher.getWindow().getDecorView());
			idle(2000);
		}
		// The game starts from the launcher's own intent, with whatever the launcher put in it.
		Intent next = shadowOf(app).getNextStartedActivity();
		controller = Robolectric.buildActivity(RaceActivity.class, next).setup();
		activity = controller.get();
		uiView = find(activity.getWindow().getDecorView(), RaceView2D.class);
		glView = find(activity.getWindow().getDecorView(), JPCTSurfaceView.class);
		// The surface callbacks are called directly, sized like the game screen. The view may be
		// missing when the start stops early, as in cheatAppBlocksStart.
		if (glView != null) {
			glView.onSurfaceCreated(null, null);
			glView.onSurfaceChanged(null, 854, 480);
		}
		if (uiView != null) {
			uiView.surfaceCreated(holder);
			uiView.surfaceChanged(holder, PixelFormat.RGBA_8888, 854, 480);
		}
		return this;
	}

	/** Runs frames: a GL frame, then the main looper's time for one frame. */
	public void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			if (glView != null) {
				// The GL frame runs first, then the looper, so work posted during the frame runs
				// within the same frame.
				glView.onDrawFrame(null);
			}
			idle(FRAME_MS);
			// Gives threads outside the main looper real time, which the looper's fake clock does
			// not advance.
			Thread.sleep(1);
		}
	}

	/** Runs frames until the current state is of the named class, at most max frames. */
	public boolean framesUntil(String stateClass, int max) throws InterruptedException {
		for (int i = 0; i < max; i++) {
			// Checked before each frame: returns at once when already there, and checks one last
			// time after max frames.
			if (stateClass.equals(stateName())) {
				return true;
			}
			frames(1);
		}
		return stateClass.equals(stateName());
	}

	public XGSGameStateBase state() {
		// Null until the 2D view and its controller exist.
		return uiView == null || uiView.getController() == null ? null : uiView.getController().getCurGameState();
	}

	public String stateName() {
		XGSGameStateBase state = state();
		return state == null ? null : state.getClass().getSimpleName();
	}

	/** A finger down and up at a point of the 854x480 game screen. */
	public void tap(float x, float y) throws InterruptedException {
		// Down and up share t as the down time, as one gesture's events do. Two frames pass in
		// between, so the press is seen while held.
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		uiView.dispatchTouchEvent(down);
		frames(2);
		MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
		uiView.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	/** A finger held down at a point of the game screen for n frames, then lifted. */
	public void hold(float x, float y, int n) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		uiView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(n);
		uiView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The accelerometer reading of a device held in landscape and tilted by y (m/s^2). */
	public void tilt(float y) {
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 0, y, 9.8f }).build());
	}

	public void back() {
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
	}

	/** What the 2D view shows now. */
	public Bitmap screen() {
		return holder.bitmap;
	}

	public void shot(String label) throws Exception {
		if (shots != null) {
			save(label, holder.bitmap);
		}
	}

	private void shot(String label, View view) throws Exception {
		// A view not yet laid out has width 0, and a bitmap cannot be made at that size.
		if (shots != null && view.getWidth() > 0) {
			Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(b));
			save(label, b);
		}
	}

	private void save(String label, Bitmap b) throws Exception {
		// Files are numbered in the order taken, e.g. 03_cover.png; two digits keep names sorted
		// up to 99.
		File f = new File(shots, String.format("%02d_%s.png", shot++, label));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void idle(long ms) {
		// Moves the main looper's clock on by ms and runs what falls due, with no real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The 2D surface: its canvas draws into a bitmap, which stays as the last frame shown. */
	static class BitmapHolder implements SurfaceHolder {
		final Bitmap bitmap;
		private Bitmap back;

		BitmapHolder(int w, int h) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		public Canvas lockCanvas() {
			return new Canvas(back);
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			// Cleared first so that transparent parts of back do not let the previous frame show
			// through.
			bitmap.eraseColor(0);
			new Canvas(bitmap).drawBitmap(back, 0, 0, null);
		}

		/**
		 * No callbacks are kept; Device.start calls the view's surface methods itself.
		 */
		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Surface getSurface() {
			// There is no real Surface, so only lockCanvas gives something to draw on.
			return null;
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
	}
}
