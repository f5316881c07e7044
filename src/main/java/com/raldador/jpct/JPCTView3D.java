package com.raldador.jpct;

import a5game.common.XMotionEvent;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * One 3D scene shown by a JPCTSurfaceView. Its world exists from construction; init is called on the
 * GL thread once there is a frame buffer. Each frame the surface calls update, renders the world,
 * then calls afterRender (for 2D blits over the scene) before display.
 */
public class JPCTView3D {

	protected JPCTSurfaceView gl_surface = null;
	private FrameBuffer frameBuffer = null;
	private World world = new World();

	protected void init(JPCTSurfaceView view, FrameBuffer fb) {
		gl_surface = view;
		// Called again with a new buffer after each surface size change; overrides should call
		// super.
		frameBuffer = fb;
	}

	public World getWorld() {
		return world;
	}

	public FrameBuffer getFrameBuffer() {
		return frameBuffer;
	}

	public void update(float dt) {
	}

	protected void afterRender(float dt) {
	}

	public boolean handleEvent(XMotionEvent event) {
		// Returning false leaves the event unconsumed.
		return false;
	}

	public void cleanUp() {
		// Only the objects are removed; the same world stays for a later init.
		world.removeAllObjects();
	}
}
