package com.raldador.race.componements;

import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * A fixed pool of particles in the world, fed by the emitters added to it. A particle is free
 * while hidden.
 */
public class ParticleManager {
	private final Particle[] particles;
	private final ArrayList<ParticleEmitor> emitors = new ArrayList<ParticleEmitor>();

	public ParticleManager(World world, int maxParticles) {
		// Every particle is added to the world up front, and the pool never grows.
		particles = new Particle[maxParticles];
		for (int i = 0; i < maxParticles; i++) {
			particles[i] = new Particle();
			world.addObject(particles[i]);
		}
	}

	public void addEmitor(ParticleEmitor emitor) {
		emitors.add(emitor);
	}

	Particle freeParticle() {
		// The scan starts at the front each time, so early particles are reused first; it returns
		// null when all are visible.
		for (Particle p : particles) {
			if (!p.getVisibility()) {
				return p;
			}
		}
		return null;
	}

	public void update(float dt) {
		// Particles update before emitters, so particles emitted this frame first move on the next
		// update.
		for (Particle p : particles) {
			if (p.getVisibility()) {
				p.update(dt);
			}
		}
		for (ParticleEmitor e : emitors) {
			if (e.getActive()) {
				e.emit(dt, this);
			}
		}
	}

	/**
	 * Hides every particle and stops every emitter.
	 */
	public void reset() {
		for (Particle p : particles) {
			p.setVisibility(false);
		}
		for (ParticleEmitor e : emitors) {
			// Emitters stay registered, and enable restarts them.
			e.disable();
		}
	}
}
