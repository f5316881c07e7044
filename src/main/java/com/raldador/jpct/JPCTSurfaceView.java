package com.raldador.jpct;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.threed.jpct.FrameBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface under the 2D interface. Its renderer makes the frame buffer when the surface size is
 * known and gives it to the current view's init, then each frame runs the view's update, renders its
 * world, runs afterRender and displays.
 */
public class JPCTSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

	private JPCTView3D view3d = null;
	private boolean view_inited = false;
	private FrameBuffer frameBuffer = null;
	private long last_frame = 0;
	private JPCTView3D next_view = null;
	private boolean view_changed = false;

	public JPCTSurfaceView(Context context) {
		super(context);
		setRenderer(this);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (frameBuffer != null) {
			frameBuffer.dispose();
		}
		frameBuffer = new FrameBuffer(width, height);
		view_inited = false;
		initView();
	}

	public void onDrawFrame(GL10 gl) {
		// The frame time is the device's uptime clock, which also drives the main looper.
		long now = SystemClock.uptimeMillis();
		float dt = last_frame == 0 ? 0 : (now - last_frame) / 1000f;
		last_frame = now;
		synchronized (this) {
			if (view_changed) {
				view_changed = false;
				if (view3d != null) {
					view3d.cleanUp();
				}
				view3d = next_view;
				view_inited = false;
				initView();
			}
		}
		JPCTView3D view = view3d;
		if (view == null || !view_inited) {
			return;
		}
		view.update(dt);
		drawWorld(view);
		view.afterRender(dt);
		frameBuffer.display();
	}

	/**
	 * The next frame, on the GL thread, cleans up the shown view and inits the new one (or none).
	 */
	public synchronized void replaceView3D(JPCTView3D view) {
		next_view = view;
		view_changed = true;
	}

	private void initView() {
		if (view3d != null && frameBuffer != null && !view_inited) {
			view_inited = true;
			view3d.init(this, frameBuffer);
		}
	}

	/**
	 * Draws one frame of the current view's world now, without update or afterRender; views call it
	 * from their update while loading.
	 */
	public void render() {
		JPCTView3D view = view3d;
		if (view != null && frameBuffer != null) {
			drawWorld(view);
			frameBuffer.display();
		}
	}

	/** Renders under the world's lock, so objects that other threads add wait for the frame. */
	private void drawWorld(JPCTView3D view) {
		frameBuffer.clear();
		synchronized (view.getWorld()) {
			view.getWorld().renderScene(frameBuffer);
			view.getWorld().draw(frameBuffer);
		}
	}
}
