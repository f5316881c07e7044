package com.raldador.race.effects;

import com.threed.jpct.SimpleVector;

/**
 * Tweens a position, an angle and a scale, each on its own clock; one animator can run all three at
 * once. isMoving, isRotating and isZooming tell which tracks were started and stay true after the end,
 * so the last update's values can still be read. Ease 0 is linear; ease n above 0 slows into the end
 * as 1 - (1 - t)^(n + 1). The flags are kept but change nothing here.
 */
public class Animator3D {

	private static class Track {
		float duration;
		float elapsed;
		int ease;
		int flags;

		void start(float duration, int ease, int flags) {
			this.duration = duration;
			this.elapsed = 0;
			this.ease = ease;
			this.flags = flags;
		}

		boolean running() {
			return elapsed < duration;
		}

		float advance(float dt) {
			// The clamp makes the last step land exactly on the end value.
			elapsed = Math.min(elapsed + dt, duration);
			float t = duration > 0 ? elapsed / duration : 1;
			// For example, with ease 1, t = 0.5 gives 1 - 0.25 = 0.75.
			return ease == 0 ? t : 1 - (float) Math.pow(1 - t, ease + 1);
		}
	}

	private Track move = null;
	private final SimpleVector moveFrom = new SimpleVector();
	private final SimpleVector moveTo = new SimpleVector();
	private final SimpleVector pos = new SimpleVector();

	private Track rotate = null;
	private float angleTo;
	private float angle;

	private Track zoom = null;
	private int scaleAxis;
	private float scaleFrom;
	private float scaleTo;
	private float scale = 1;

	public void move(SimpleVector from, SimpleVector to, float duration, int ease, int flags) {
		// A new Track restarts only this track; the other tracks keep their clocks.
		move = new Track();
		move.start(duration, ease, flags);
		moveFrom.set(from);
		moveTo.set(to);
		// pos reads as the start point until the first update.
		pos.set(from);
	}

	/**
	 * Turns from 0 to angle (radians); the caller applies getRotation about the axis it wants.
	 */
	public void rotate(int axis, float angle, float duration, int ease, int flags) {
		rotate = new Track();
		rotate.start(duration, ease, flags);
		angleTo = angle;
		this.angle = 0;
	}

	/**
	 * Scales from one factor to another; axis 0 scales both, 1 only x, 2 only y.
	 */
	public void scale(int axis, float from, float to, float duration, int ease, int flags) {
		zoom = new Track();
		zoom.start(duration, ease, flags);
		scaleAxis = axis;
		scaleFrom = from;
		scaleTo = to;
		scale = from;
	}

	/**
	 * Returns true while a track still runs, false on the update that ends the last one.
	 */
	public boolean update(float dt) {
		boolean running = false;
		if (move != null && move.running()) {
			// A finished track is skipped, so its final values stay as they are.
			float t = move.advance(dt);
			pos.set(moveFrom.x + (moveTo.x - moveFrom.x) * t, moveFrom.y + (moveTo.y - moveFrom.y) * t,
					moveFrom.z + (moveTo.z - moveFrom.z) * t);
			// OR combines the tracks, so any one still running keeps the result true.
			running |= move.running();
		}
		if (rotate != null && rotate.running()) {
			angle = angleTo * rotate.advance(dt);
			running |= rotate.running();
		}
		if (zoom != null && zoom.running()) {
			scale = scaleFrom + (scaleTo - scaleFrom) * zoom.advance(dt);
			running |= zoom.running();
		}
		return running;
	}

	public boolean isMoving() {
		return move != null;
	}

	public SimpleVector getPos() {
		// This is the live vector, which the next update changes.
		return pos;
	}

	public boolean isRotating() {
		return rotate != null;
	}

	public float getRotation() {
		return angle;
	}

	public boolean isZooming() {
		return zoom != null;
	}

	public int getScaleAxis() {
		return scaleAxis;
	}

	public float getScaleX() {
		// Only axis 2 leaves x at 1; every other axis value scales x.
		return scaleAxis == 2 ? 1 : scale;
	}

	public float getScaleY() {
		return scaleAxis == 1 ? 1 : scale;
	}
}
