// Stand-in for jPCT-AE's com.threed.jpct.SimpleVector (third-party 3D engine): a 3D vector, real math.
package com.threed.jpct;

public class SimpleVector implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(double x, double y, double z) {
		this((float) x, (float) y, (float) z);
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public static SimpleVector create() {
		return new SimpleVector();
	}

	public static SimpleVector create(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public SimpleVector calcAdd(SimpleVector v) {
		return new SimpleVector(x + v.x, y + v.y, z + v.z);
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	/** Returns a normalized copy; this vector is left as it is. A zero vector gives a zero copy. */
	public SimpleVector normalize() {
		float len = length();
		if (len == 0) {
			return new SimpleVector();
		}
		return new SimpleVector(x / len, y / len, z / len);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float distance(SimpleVector v) {
		return calcSub(v).length();
	}

	/** Rotations turn y toward z (X), z toward x (Y) and x toward y (Z); Matrix uses the same. */
	public void rotateX(float angle) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		float ny = y * c - z * s;
		z = y * s + z * c;
		y = ny;
	}

	public void rotateY(float angle) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		float nx = x * c + z * s;
		z = z * c - x * s;
		x = nx;
	}

	public void rotateZ(float angle) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		float nx = x * c - y * s;
		y = x * s + y * c;
		x = nx;
	}

	/** Row vector times matrix: the 3x3 part, then the translation row. */
	void matMul(Matrix m) {
		float[] a = m.mat;
		float nx = x * a[0] + y * a[4] + z * a[8] + a[12];
		float ny = x * a[1] + y * a[5] + z * a[9] + a[13];
		float nz = x * a[2] + y * a[6] + z * a[10] + a[14];
		set(nx, ny, nz);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleVector)) {
			return false;
		}
		SimpleVector v = (SimpleVector) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(x) * 31 * 31 + Float.floatToIntBits(y) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
