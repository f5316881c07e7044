// Stand-in for jPCT-AE's com.threed.jpct.Camera (third-party 3D engine): position and orientation
// computed for real. The orientation is kept as three unit axes: side (x), down (y, jPCT's y points
// down) and direction (z, where the camera looks).
package com.threed.jpct;

public class Camera implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public static final int CAMERA_MOVEIN = 0;
	public static final int CAMERA_MOVEOUT = 1;
	public static final int CAMERA_MOVELEFT = 2;
	public static final int CAMERA_MOVERIGHT = 3;
	public static final int CAMERA_MOVEUP = 4;
	public static final int CAMERA_MOVEDOWN = 5;

	private final SimpleVector position = new SimpleVector();
	private final Matrix orientation = new Matrix();
	private float fov = 1.25f;
	private float fovMin = 0.5f;
	private float fovMax = 1.5f;

	private SimpleVector axis(int i) {
		return new SimpleVector(orientation.mat[i * 4], orientation.mat[i * 4 + 1], orientation.mat[i * 4 + 2]);
	}

	private void setAxis(int i, SimpleVector v) {
		orientation.mat[i * 4] = v.x;
		orientation.mat[i * 4 + 1] = v.y;
		orientation.mat[i * 4 + 2] = v.z;
	}

	public void setPosition(SimpleVector v) {
		position.set(v);
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	public SimpleVector getDirection() {
		return axis(2);
	}

	/** Turns the camera to look at the point, keeping the world's down axis (+y) as its down. */
	public void lookAt(SimpleVector target) {
		SimpleVector dir = target.calcSub(position).normalize();
		if (dir.length() == 0) {
			return;
		}
		SimpleVector down = new SimpleVector(0, 1, 0);
		// side = down x dir; on a vertical view fall back to the world's z axis as down.
		SimpleVector side = cross(down, dir);
		if (side.length() < 1e-6f) {
			side = cross(new SimpleVector(0, 0, 1), dir);
		}
		side = side.normalize();
		setAxis(0, side);
		setAxis(1, cross(dir, side));
		setAxis(2, dir);
	}

	private static SimpleVector cross(SimpleVector a, SimpleVector b) {
		return new SimpleVector(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	/** Takes the object's world rotation as the camera's orientation. */
	public void align(Object3D obj) {
		orientation.setTo(obj.getWorldRotation());
	}

	public void moveCamera(int mode, float speed) {
		SimpleVector v;
		switch (mode) {
		case CAMERA_MOVEIN:
		case CAMERA_MOVEOUT:
			v = axis(2);
			break;
		case CAMERA_MOVELEFT:
		case CAMERA_MOVERIGHT:
			v = axis(0);
			break;
		default:
			v = axis(1);
			break;
		}
		if (mode == CAMERA_MOVEOUT || mode == CAMERA_MOVELEFT || mode == CAMERA_MOVEUP) {
			speed = -speed;
		}
		v.scalarMul(speed);
		position.add(v);
	}

	/** Turns the camera about its own side, down and direction axes. */
	public void rotateX(float angle) {
		rotateAbout(0, angle);
	}

	public void rotateY(float angle) {
		rotateAbout(1, angle);
	}

	public void rotateZ(float angle) {
		rotateAbout(2, angle);
	}

	private void rotateAbout(int axis, float angle) {
		Matrix r = new Matrix();
		r.rotate(axis, angle);
		r.matMul(orientation);
		orientation.setTo(r);
	}

	public void setFOV(float fov) {
		this.fov = Math.max(fovMin, Math.min(fovMax, fov));
	}

	public void setFOVLimits(float min, float max) {
		fovMin = min;
		fovMax = max;
	}
}
