package com.raldador.race.componements;

/**
 * A timed item effect on a car. start runs onStart (unless already active) and sets the time
 * left; update counts it down and, when it runs out, hands the event to the game's timer hook,
 * which stops it.
 */
public abstract class PowerItemEvent {
	protected CarModelGame car;
	public boolean active = false;
	/** Time left, in seconds; 0 when not running. */
	public float elapsed = 0;
	protected float duration = 0;

	public PowerItemEvent(CarModelGame c) {
		car = c;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	/**
	 * A start while active only sets the time left anew.
	 */
	public void start(float duration) {
		// A restart counts from the new duration; it does not add to the time left.
		elapsed = duration;
		if (!active) {
			// Only onStart sets active; an override that skips super.onStart leaves update doing
			// nothing.
			onStart();
		}
	}

	public void onStart() {
		active = true;
	}

	public void onStop() {
		active = false;
		elapsed = 0;
	}

	/**
	 * Unlike onStop, this runs no subclass stop effects, such as PowerItemEventGas's turbo effect.
	 */
	public void reset() {
		active = false;
		elapsed = 0;
	}

	public void update(float dt) {
		if (!active) {
			return;
		}
		elapsed -= dt;
		// While the event stays active, the hook is called again on every update.
		if (elapsed <= 0) {
			elapsed = 0;
			car.game.doTimerEvent(this);
		}
	}
}
