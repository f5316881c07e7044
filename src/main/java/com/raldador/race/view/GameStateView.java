package com.raldador.race.view;

import a5game.common.XMotionEvent;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.ui.core.RaceView2D;

/**
 * A screen of the game: it owns a 3D view in glView and a stack of game states in the 2D view's
 * controller. Messages sent or posted to it are handled on the main thread by handleMessage.
 */
public abstract class GameStateView implements Handler.Callback {
	protected Activity activity = null;
	protected FrameLayout main = null;
	protected RaceView2D uiView = null;
	protected JPCTSurfaceView glView = null;

	/** False while the screen still loads; states and views ignore input until then. */
	protected boolean is_complete_loaded = false;
	/** A message to run once loading has finished, instead of the screen's default one. */
	protected Message next_msg = null;

	/**
	 * Runs on the main looper with this screen as the callback, so every message reaches
	 * handleMessage on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), this);

	/**
	 * Called by RaceActivity.changeGameState on the UI thread: keeps the views, then sets the
	 * screen up.
	 */
	public void initWithParam(Activity activity, FrameLayout main, RaceView2D uiView, JPCTSurfaceView glView) {
		this.activity = activity;
		this.main = main;
		this.uiView = uiView;
		this.glView = glView;
		// init runs before setupScreen, so subclasses can prepare the fields their set-up uses.
		init();
		setupScreen();
	}

	protected void init() {
	}

	protected abstract void setupScreen();

	/**
	 * Drops the messages still queued for this screen, so none reaches it once it has gone.
	 */
	public void cleanUp() {
		// A null token removes every callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Touches the current state passes on to the screen.
	 */
	public boolean handleEvent(XMotionEvent event) {
		return false;
	}

	/**
	 * BACK goes to the current state.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The stack must hold a state when BACK arrives.
			uiView.getController().getCurGameState().onBackPressed();
			// BACK is always consumed, so the system never acts on it.
			return true;
		}
		return false;
	}

	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		// obtainMessage targets this handler, so the message comes back to handleMessage.
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
	}

	public void postMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void postMessage(int what, long delayMillis) {
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public void postMessage(Message msg) {
		handler.sendMessage(msg);
	}

	public void postMessage(Runnable r) {
		handler.post(r);
	}

	public void postMessage(Runnable r, long delayMillis) {
		handler.postDelayed(r, delayMillis);
	}

	/**
	 * Queues a message for when the screen has loaded (see next_msg).
	 */
	public void addNextMessage(int what, int arg1, int arg2, Object obj) {
		// Only one is kept, and a later call replaces an earlier one. This class only stores it
		// and never sends it.
		next_msg = Message.obtain(null, what, arg1, arg2, obj);
	}

	public boolean isCompleteLoaded() {
		return is_complete_loaded;
	}

	public void setCompleteLoaded(boolean complete) {
		is_complete_loaded = complete;
	}

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onSensorChanged(SensorEvent event) {
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onXUIInitialized() {
	}

	public void onXUIButtonEvent(int msg_id) {
	}

	public void onXUISubStateChanged(int sub_state) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Nothing is handled by default; subclasses return true for the messages they take.
		return false;
	}
}
