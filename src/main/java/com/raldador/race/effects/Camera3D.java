package com.raldador.race.effects;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * The race camera: the world's own camera, which the game places and aims through entity().
 */
public class Camera3D {

	private final Camera camera;

	public Camera3D(World world) {
		// Every method here acts on this same world camera; nothing else holds a separate camera.
		camera = world.getCamera();
	}

	public Camera entity() {
		return camera;
	}

	public void setPosition(SimpleVector pos) {
		// Only the position changes; the camera keeps the direction it was facing.
		camera.setPosition(pos);
	}

	/**
	 * The camera has no motion of its own; the game and the camera actions move it.
	 */
	public void update(float dt) {
	}
}
