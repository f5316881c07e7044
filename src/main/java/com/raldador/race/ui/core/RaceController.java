package com.raldador.race.ui.core;

import a5game.common.Common;
import a5game.common.XMotionEvent;
import a5game.motion.XMotionManager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.raldador.race.xui.gamestate.XGSGameStateBase;

import java.util.LinkedList;

/**
 * Runs the 2D interface of a RaceView2D: a stack of game states, of which the top one is current,
 * and the frame loop. Each frame hands the queued touches to the current state, advances the
 * motions and the state, and draws the state on the view's surface.
 * <p>
 * The loop runs on the main looper, so frames, screen messages and state changes never overlap.
 * While paused (the race draws its own HUD) touches still reach the state, but nothing is
 * advanced or drawn.
 */
public class RaceController implements Runnable {
	/** Time between frames, in ms. */
	private static final long FRAME_TIME = 33;

	private RaceView2D view = null;
	private LinkedList<XGSGameStateBase> states = new LinkedList<XGSGameStateBase>();
	/**
	 * Main looper: frames run on the UI thread, in between the screens' messages.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private boolean running = false;
	private boolean paused = false;
	private long last_frame = 0;

	public void initWithView(RaceView2D view) {
		this.view = view;
		running = true;
		// The clock starts here, so the first frame's dt is only the wait before it.
		last_frame = SystemClock.uptimeMillis();
		handler.post(this);
	}

	/**
	 * Pushes the state and makes it current; the one below stays as it is until a pop shows it
	 * again.
	 */
	public void setGameState(XGSGameStateBase state) {
		// The last element is the current state.
		states.addLast(state);
		state.init();
	}

	/**
	 * Replaces the current state.
	 */
	public void changeGamestate(XGSGameStateBase state) {
		// On an empty stack this only pushes.
		popGameState();
		setGameState(state);
	}

	/**
	 * Drops the current state; the one below becomes current again.
	 */
	public void popGameState() {
		if (!states.isEmpty()) {
			// The state is off the stack before its cleanup runs, so it is no longer current while
			// it cleans up.
			states.removeLast().cleanup();
		}
	}

	public void cleanUpStack() {
		while (!states.isEmpty()) {
			popGameState();
		}
	}

	public XGSGameStateBase getCurGameState() {
		return states.isEmpty() ? null : states.getLast();
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void exit() {
		running = false;
		// Also removes a frame that is already queued.
		handler.removeCallbacks(this);
	}

	/**
	 * One frame.
	 */
	@Override
	public void run() {
		if (!running) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// dt is measured, not fixed: a frame that comes 50 ms late gets a dt of 0.05.
		float dt = (now - last_frame) / 1000f;
		last_frame = now;

		XMotionEvent event;
		// The queue is drained every frame, even while paused, so touches never pile up.
		while ((event = Common.pollMotionEvent()) != null) {
			// The current state is read again for each touch, since handling one may change it.
			if (getCurGameState() != null) {
				getCurGameState().handleEvent(event);
			}
		}

		if (!paused) {
			XMotionManager.sharedActionManager().update(dt);
			if (getCurGameState() != null) {
				getCurGameState().cycle(dt);
			}
			Canvas canvas = view.lockCanvas();
			if (canvas != null) {
				// Cleared to transparent every frame, so nothing from the previous frame remains.
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);
				if (getCurGameState() != null) {
					getCurGameState().visit(canvas, paint);
				}
				view.unlockCanvas();
			}
		}
		// If exit() is called during this frame, the next one is not queued.
		if (running) {
			handler.postDelayed(this, FRAME_TIME);
		}
	}
}
