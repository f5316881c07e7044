package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Invisible point (a dummy object, usually a child of a car body or effect) from which the
 * ParticleManager emits particles while it is enabled. New particles start at its world position
 * within the spread box and fly off in world space.
 */
public class ParticleEmitor extends Object3D {

	private static final long serialVersionUID = 1L;

	/**
	 * Alpha over a particle's life, in quarters of the starting alpha: full, full, three quarters,
	 * half, none.
	 */
	private static final int[] COLOR_ANIM_BASE = {4, 4, 3, 2, 0};

	private String texture;
	private float duration;
	private float energyMin, energyMax;
	private float sizeMin, sizeMax;
	private float emitRate;
	private SimpleVector spread;
	private float angular;
	private boolean oneShot;
	private float moveScale;
	private int[] colorAnim = new int[5];

	private SimpleVector force = new SimpleVector();
	private SimpleVector velocity = new SimpleVector();
	private SimpleVector velocityRandom = new SimpleVector();
	private SimpleVector tangent = new SimpleVector();
	private float growSize = 0;

	private boolean active = false;
	private float activeTime;
	private float emitDebt;
	private SimpleVector lastPos;
	private final SimpleVector move = new SimpleVector();

	private ParticleEmitor() {
		// A dummy object has no geometry, so the emitter is never drawn and only supplies a
		// transform.
		super(Object3D.createDummyObj());
	}

	/**
	 * @param duration seconds it emits once enabled; -1 until disabled
	 * @param energyMin particle lifetime range, in seconds
	 * @param sizeMin particle size range
	 * @param emitRate particles per second
	 * @param alpha starting transparency; it fades to 0 over each particle's life
	 * @param spread half size of the box, around the emitter, where particles start
	 * @param angular spin of the particles
	 * @param oneShot disable itself after the first emission
	 * @param moveScale scale of each particle's movement
	 */
	public static ParticleEmitor createEmitor(ParticleManager manager, String texture, float duration,
			float energyMin, float energyMax, float sizeMin, float sizeMax, float emitRate, float alpha,
			SimpleVector spread, float angular, boolean oneShot, float moveScale) {
		ParticleEmitor e = new ParticleEmitor();
		e.texture = texture;
		e.duration = duration;
		e.energyMin = energyMin;
		e.energyMax = energyMax;
		e.sizeMin = sizeMin;
		e.sizeMax = sizeMax;
		e.emitRate = emitRate;
		for (int i = 0; i < 5; i++) {
			// Each step is rounded. For example, alpha 8 gives {8, 8, 6, 4, 0}, and alpha 1 gives
			// {1, 1, 1, 1, 0}.
			e.colorAnim[i] = Math.round(alpha * COLOR_ANIM_BASE[i] / 4);
		}
		// This is a copy, so later changes to the caller's vector leave the spread box as it was.
		e.spread = new SimpleVector(spread);
		e.angular = angular;
		e.oneShot = oneShot;
		e.moveScale = moveScale;
		return e;
	}

	/**
	 * @param force acceleration of each particle
	 * @param velocity starting velocity
	 * @param velocityRandom largest random change of the starting velocity, per axis
	 */
	public void setVelocityInfo(SimpleVector force, SimpleVector velocity, SimpleVector velocityRandom) {
		this.force.set(force);
		this.velocity.set(velocity);
		this.velocityRandom.set(velocityRandom);
	}

	/**
	 * Share of the emitter's own movement, per axis, that new particles carry along.
	 */
	public void setTangentVelocity(SimpleVector tangent) {
		this.tangent.set(tangent);
	}

	public void setGrowSize(float growSize) {
		this.growSize = growSize;
	}

	public void enable() {
		active = true;
		activeTime = 0;
		emitDebt = 0;
		// With lastPos null, the first emit after enable sees no movement, so a moved or
		// teleported emitter adds no tangent velocity.
		lastPos = null;
	}

	public void disable() {
		active = false;
	}

	public boolean getActive() {
		return active;
	}

	public String getTexture() {
		return texture;
	}

	/**
	 * Starts this frame's particles from the free ones the manager hands over.
	 */
	void emit(float dt, ParticleManager manager) {
		SimpleVector pos = getTransformedCenter();
		// There is no previous position on the first frame, and dt <= 0 would divide by zero.
		if (lastPos == null || dt <= 0) {
			move.set(0, 0, 0);
		} else {
			// move is the emitter's world velocity in units per second: 2 units in 0.1 s gives 20.
			move.set((pos.x - lastPos.x) / dt, (pos.y - lastPos.y) / dt, (pos.z - lastPos.z) / dt);
		}
		lastPos = pos;

		// Fractions carry over. At 15 per second with 0.05 s frames, 0.75 is owed after the first
		// frame; the second emits one and leaves 0.5.
		emitDebt += emitRate * dt;
		SimpleVector v = new SimpleVector();
		boolean emitted = false;
		// A long frame emits all owed particles at once.
		while (emitDebt >= 1) {
			// The debt is paid before the pool is asked, so when the pool is empty that particle
			// is dropped and the rest of the debt waits for the next frame.
			emitDebt -= 1;
			Particle p = manager.freeParticle();
			if (p == null) {
				break;
			}
			emitted = true;
			v.set(velocity.x + Utils.randomInRange(-velocityRandom.x, velocityRandom.x) + tangent.x * move.x,
					velocity.y + Utils.randomInRange(-velocityRandom.y, velocityRandom.y) + tangent.y * move.y,
					velocity.z + Utils.randomInRange(-velocityRandom.z, velocityRandom.z) + tangent.z * move.z);
			p.initParticle(this, Utils.randomInRange(sizeMin, sizeMax), Utils.randomInRange(energyMin, energyMax),
					v, angular, Utils.randomInRange(-3.14f, 3.14f), growSize, force, 1, null, null, null,
					colorAnim, moveScale);
			// Each particle starts at the emitter's world position, moved by up to ±spread on each
			// axis.
			p.translate(pos.x + Utils.randomInRange(-spread.x, spread.x),
					pos.y + Utils.randomInRange(-spread.y, spread.y),
					pos.z + Utils.randomInRange(-spread.z, spread.z));
		}

		// Time counts on frames that emit nothing too, so duration runs from enable.
		activeTime += dt;
		// A one-shot emitter stays on until it actually emits. With duration -1, only this oneShot
		// check or disable stops it.
		if ((oneShot && emitted) || (duration >= 0 && activeTime >= duration)) {
			active = false;
		}
	}
}
