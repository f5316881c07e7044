// Stand-in for jPCT-AE's com.threed.jpct.Mesh (third-party 3D engine): the triangles of an Object3D,
// nine coordinates and six texture coordinates each.
package com.threed.jpct;

import java.util.ArrayList;

public class Mesh implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	final ArrayList<float[]> vertices = new ArrayList<float[]>();
	final ArrayList<float[]> uvs = new ArrayList<float[]>();

	Mesh copy() {
		Mesh m = new Mesh();
		m.vertices.addAll(vertices);
		m.uvs.addAll(uvs);
		return m;
	}

	public void compress() {
	}
}
