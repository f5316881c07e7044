// Stand-in for jPCT-AE's com.threed.jpct.Object3D (third-party 3D engine). Transforms are computed for
// real: a point of the object goes (p - pivot) * rotation * scale + pivot + translation, then through
// each parent the same way. Drawing settings (texture, transparency, culling...) are only stored.
package com.threed.jpct;

import java.util.ArrayList;

public class Object3D implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TRANSPARENCY_MODE_DEFAULT = 0;
	public static final int TRANSPARENCY_MODE_ADD = 1;

	private static int nextId = 0;

	private Mesh mesh;
	private String name;
	private final SimpleVector center = new SimpleVector();
	private final SimpleVector pivot = new SimpleVector();
	private final Matrix rotation = new Matrix();
	private final SimpleVector translation = new SimpleVector();
	private float scale = 1;
	private final ArrayList<Object3D> parents = new ArrayList<Object3D>();
	private boolean visible = true;
	private String texture;
	private int transparency = -1;
	private int transparencyMode = TRANSPARENCY_MODE_DEFAULT;
	private boolean culling = true;
	private int lighting;
	private boolean billboarding;
	private RGBColor additionalColor;
	private Matrix textureMatrix;

	public Object3D(int maxTriangles) {
		mesh = new Mesh();
		name = "object" + (nextId++);
	}

	/** A copy with its own copy of the mesh and the same name, settings and transforms. */
	public Object3D(Object3D obj) {
		this(obj, false);
	}

	private Object3D(Object3D obj, boolean shareMesh) {
		mesh = shareMesh ? obj.mesh : obj.mesh.copy();
		name = obj.name;
		center.set(obj.center);
		pivot.set(obj.pivot);
		rotation.setTo(obj.rotation);
		translation.set(obj.translation);
		scale = obj.scale;
		visible = obj.visible;
		texture = obj.texture;
		transparency = obj.transparency;
		transparencyMode = obj.transparencyMode;
		culling = obj.culling;
		lighting = obj.lighting;
		billboarding = obj.billboarding;
		additionalColor = obj.additionalColor;
		textureMatrix = obj.textureMatrix;
	}

	public static Object3D createDummyObj() {
		return new Object3D(0);
	}

	/** Shares the mesh; keeps name, texture, scale and the other settings. */
	public Object3D cloneObject() {
		return new Object3D(this, true);
	}

	/** One object holding all the meshes as they are in object space. */
	public static Object3D mergeAll(Object3D[] objs) {
		Object3D merged = new Object3D(0);
		for (Object3D o : objs) {
			if (o != null) {
				merged.mesh.vertices.addAll(o.mesh.vertices);
				merged.mesh.uvs.addAll(o.mesh.uvs);
			}
		}
		return merged;
	}

	public int addTriangle(SimpleVector a, float ua, float va, SimpleVector b, float ub, float vb,
			SimpleVector c, float uc, float vc) {
		mesh.vertices.add(new float[] { a.x, a.y, a.z, b.x, b.y, b.z, c.x, c.y, c.z });
		mesh.uvs.add(new float[] { ua, va, ub, vb, uc, vc });
		return mesh.vertices.size() - 1;
	}

	/** Sets the centre, and the rotation pivot with it, to the middle of the mesh's bounding box. */
	public void build() {
		if (mesh.vertices.isEmpty()) {
			return;
		}
		float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
		float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (float[] t : mesh.vertices) {
			for (int i = 0; i < 9; i++) {
				min[i % 3] = Math.min(min[i % 3], t[i]);
				max[i % 3] = Math.max(max[i % 3], t[i]);
			}
		}
		center.set((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2);
		pivot.set(center);
	}

	public void compile() {
	}

	public void strip() {
	}

	public Mesh getMesh() {
		return mesh;
	}

	public void translate(float x, float y, float z) {
		translation.x += x;
		translation.y += y;
		translation.z += z;
	}

	public void translate(SimpleVector v) {
		translate(v.x, v.y, v.z);
	}

	public void clearTranslation() {
		translation.set(0, 0, 0);
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(translation);
	}

	public SimpleVector getTranslation(SimpleVector v) {
		v.set(translation);
		return v;
	}

	public void rotateX(float angle) {
		rotation.rotate(0, angle);
	}

	public void rotateY(float angle) {
		rotation.rotate(1, angle);
	}

	public void rotateZ(float angle) {
		rotation.rotate(2, angle);
	}

	/** Resets the rotation only; the scale stays. */
	public void clearRotation() {
		rotation.setIdentity();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public SimpleVector getRotationPivot() {
		return new SimpleVector(pivot);
	}

	public void setRotationPivot(SimpleVector v) {
		pivot.set(v);
	}

	/** This object's transform followed by its parents', as a matrix for row vectors. */
	Matrix getWorldTransformation() {
		Matrix m = new Matrix();
		m.translate(-pivot.x, -pivot.y, -pivot.z);
		m.matMul(rotation);
		Matrix s = new Matrix();
		s.mat[0] = s.mat[5] = s.mat[10] = scale;
		m.matMul(s);
		m.translate(pivot.x + translation.x, pivot.y + translation.y, pivot.z + translation.z);
		for (Object3D p : parents) {
			m.matMul(p.getWorldTransformation());
		}
		return m;
	}

	/** The rotation part of the world transformation (used by Camera.align). */
	Matrix getWorldRotation() {
		Matrix m = new Matrix();
		m.setTo(rotation);
		for (Object3D p : parents) {
			m.matMul(p.getWorldRotation());
		}
		return m;
	}

	public SimpleVector getTransformedCenter() {
		SimpleVector v = new SimpleVector(center);
		v.matMul(getWorldTransformation());
		return v;
	}

	public void addChild(Object3D child) {
		if (!child.parents.contains(this)) {
			child.parents.add(this);
		}
	}

	public void removeChild(Object3D child) {
		child.parents.remove(this);
	}

	public Object3D[] getParents() {
		return parents.toArray(new Object3D[parents.size()]);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setTexture(String texture) {
		this.texture = texture;
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}

	public void setTransparencyMode(int mode) {
		transparencyMode = mode;
	}

	public void setCulling(boolean culling) {
		this.culling = culling;
	}

	public void setLighting(int mode) {
		lighting = mode;
	}

	public void setBillboarding(boolean billboarding) {
		this.billboarding = billboarding;
	}

	public void setAdditionalColor(RGBColor color) {
		additionalColor = color;
	}

	public void setTextureMatrix(Matrix m) {
		textureMatrix = m;
	}

	public void enableLazyTransformations() {
	}
}
