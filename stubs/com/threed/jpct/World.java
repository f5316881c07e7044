// Stand-in for jPCT-AE's com.threed.jpct.World (third-party 3D engine): the list of objects, the
// camera and the ambient light. Rendering draws nothing. Objects may be added from another thread.
package com.threed.jpct;

import java.util.ArrayList;

public class World implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final ArrayList<Object3D> objects = new ArrayList<Object3D>();
	private final Camera camera = new Camera();
	private final int[] ambient = new int[3];

	/** Returns the object's index in the list. */
	public synchronized int addObject(Object3D obj) {
		objects.add(obj);
		return objects.size() - 1;
	}

	public synchronized void removeObject(Object3D obj) {
		objects.remove(obj);
	}

	public synchronized void removeAllObjects() {
		objects.clear();
	}

	public Camera getCamera() {
		return camera;
	}

	public void setAmbientLight(int r, int g, int b) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
	}

	public void compileAllObjects() {
	}

	public void renderScene(FrameBuffer fb) {
	}

	public void draw(FrameBuffer fb) {
	}
}
