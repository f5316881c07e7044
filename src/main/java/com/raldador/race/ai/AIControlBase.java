package com.raldador.race.ai;

import com.raldador.race.componements.CarModelGame;

/**
 * Base of the opponent AI. A subclass picks a state each frame and runs getOperate(state). Each
 * operation sets the speed the parent car drives toward (its base max speed); the car reaches it
 * with its own acceleration. States: 1 race at max speed, 32 normal speed, 16 fall back to min
 * speed, 128 past the controlled range (normal speed).
 */
public abstract class AIControlBase {

	protected CarModelGame parent;
	protected Operate operate;

	/**
	 * One AI operation, run every frame while its state holds.
	 */
	public class Operate {
		private final int state;

		private Operate(int state) {
			this.state = state;
		}

		public void update(float dt) {
			// The speeds live in AIControlSpeed, the AI this package builds.
			AIControlSpeed s = (AIControlSpeed) AIControlBase.this;
			float speed;
			if (state == 1) {
				speed = s.max_speed;
			} else if (state == 16) {
				speed = s.min_speed;
			} else {
				// States 32 and 128, and any state other than 1 and 16, drive at normal speed.
				speed = s.normal_speed;
			}
			parent.setBaseMaxSpeed(speed);
		}
	}

	/**
	 * One shared instance per state, so getOperate allocates nothing per frame.
	 */
	private final Operate opMax = new Operate(1);
	private final Operate opMin = new Operate(16);
	private final Operate opNormal = new Operate(32);
	private final Operate opPastEnd = new Operate(128);

	/**
	 * The operation for a state, or null for a state that has none.
	 */
	protected Operate getOperate(int state) {
		switch (state) {
		case 1:
			return opMax;
		case 16:
			return opMin;
		case 32:
			return opNormal;
		case 128:
			return opPastEnd;
		}
		// Callers must check for null before calling update.
		return null;
	}

	/**
	 * @param player the car the AI measures itself against
	 */
	public void update(float dt, CarModelGame player) {
	}

	public float getSpeedFixed() {
		return 0;
	}

	public int getFlag() {
		return 0;
	}

	public void setParent(CarModelGame father) {
		this.parent = father;
	}

	public void upAI(float delta) {
	}
}
