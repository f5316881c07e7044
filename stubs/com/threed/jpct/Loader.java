// Stand-in for jPCT-AE's com.threed.jpct.Loader (third-party 3D engine). Models are plain OBJ text
// ("o name", "v x y z", "vt u v", "f a/ta b/tb c/tc ..."), for .obj and .ser paths alike: each "o" starts
// an object that keeps its name as written. Polygons are split into triangles around their first corner.
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Loader {

	/**
	 * The mtl stream is ignored, so no materials are assigned, unlike jPCT.
	 */
	public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
		ArrayList<Object3D> objects = new ArrayList<Object3D>();
		ArrayList<SimpleVector> vs = new ArrayList<SimpleVector>();
		ArrayList<float[]> vts = new ArrayList<float[]>();
		Object3D cur = null;
		String name = "object";
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(obj, StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("o") && t.length > 1) {
					name = line.trim().substring(1).trim();
					cur = null;
				} else if (t[0].equals("v")) {
					vs.add(new SimpleVector(Float.parseFloat(t[1]) * scale, Float.parseFloat(t[2]) * scale,
							Float.parseFloat(t[3]) * scale));
				} else if (t[0].equals("vt")) {
					vts.add(new float[] { Float.parseFloat(t[1]), t.length > 2 ? Float.parseFloat(t[2]) : 0 });
				} else if (t[0].equals("f")) {
					if (cur == null) {
						cur = new Object3D(0);
						cur.setName(name);
						objects.add(cur);
					}
					int n = t.length - 1;
					SimpleVector[] p = new SimpleVector[n];
					float[][] uv = new float[n][];
					for (int i = 0; i < n; i++) {
						String[] idx = t[i + 1].split("/");
						p[i] = vs.get(index(idx[0], vs.size()));
						uv[i] = idx.length > 1 && !idx[1].isEmpty() ? vts.get(index(idx[1], vts.size())) : new float[2];
					}
					for (int i = 1; i + 1 < n; i++) {
						cur.addTriangle(p[0], uv[0][0], uv[0][1], p[i], uv[i][0], uv[i][1], p[i + 1], uv[i + 1][0],
								uv[i + 1][1]);
					}
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return objects.toArray(new Object3D[objects.size()]);
	}

	/** OBJ indices count from 1; negative ones count back from the last. */
	private static int index(String s, int count) {
		int i = Integer.parseInt(s);
		return i < 0 ? count + i : i - 1;
	}

	public static Object3D[] loadSerializedObjectArray(InputStream is) {
		// jPCT reads its own binary serialized format here; this stub parses OBJ text.
		return loadOBJ(is, null, 1);
	}

	public static String loadTextFile(InputStream is) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			is.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
