// Stand-in for jPCT-AE's com.threed.jpct.Matrix (third-party 3D engine): a 4x4 matrix for row vectors
// (v' = v * M, translation in the last row). The game uses it for texture matrices; Object3D and Camera
// use it for their transforms.
package com.threed.jpct;

public class Matrix implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	final float[] mat = new float[16];

	public Matrix() {
		setIdentity();
	}

	public void setIdentity() {
		java.util.Arrays.fill(mat, 0);
		mat[0] = mat[5] = mat[10] = mat[15] = 1;
	}

	public void translate(float x, float y, float z) {
		mat[12] += x;
		mat[13] += y;
		mat[14] += z;
	}

	public void set(int row, int col, float value) {
		mat[row * 4 + col] = value;
	}

	void setTo(Matrix m) {
		System.arraycopy(m.mat, 0, mat, 0, 16);
	}

	/** this = this * m: m is applied after this. */
	void matMul(Matrix m) {
		float[] r = new float[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				float s = 0;
				for (int k = 0; k < 4; k++) {
					s += mat[i * 4 + k] * m.mat[k * 4 + j];
				}
				r[i * 4 + j] = s;
			}
		}
		System.arraycopy(r, 0, mat, 0, 16);
	}

	/** Applies a rotation after this one, turning as SimpleVector.rotateX/Y/Z do. */
	void rotate(int axis, float angle) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		Matrix r = new Matrix();
		int a = (axis + 1) % 3, b = (axis + 2) % 3;
		// Row vectors: component a goes to a*c + b*s, component b to b*c - a*s.
		r.mat[a * 4 + a] = c;
		r.mat[a * 4 + b] = s;
		r.mat[b * 4 + a] = -s;
		r.mat[b * 4 + b] = c;
		matMul(r);
	}
}
