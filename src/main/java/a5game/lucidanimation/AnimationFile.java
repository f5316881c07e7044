package a5game.lucidanimation;

import a5game.common.XTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The clips of one .am file, shared read-only by the elements that play them. The file is JSON:
 *
 * <pre>
 * {"clips": [ {"frames": [ {"ticks": 2, "tex": 0, "rect": [sx, sy, w, h], "x": dx, "y": dy}, ... ]}, ... ]}
 * </pre>
 *
 * A frame shows the rectangle (sx, sy, w, h) of texture tex, with its top-left corner at (dx, dy)
 * from the element's origin, for the given number of ticks.
 */
public class AnimationFile {
	/**
	 * Indices into each frame array; the loader writes the values in this order.
	 */
	static final int TICKS = 0;
	static final int TEX = 1;
	static final int SX = 2;
	static final int SY = 3;
	static final int W = 4;
	static final int H = 5;
	static final int DX = 6;
	static final int DY = 7;

	/** clips[clip][frame] = {ticks, tex, sx, sy, w, h, dx, dy} */
	int[][][] clips = new int[0][][];

	/**
	 * A missing or unreadable file leaves no clips, so nothing plays.
	 */
	public void load(String filename) {
		try {
			// Any JSONException, such as a missing key or a rect with fewer than four numbers,
			// leaves no clips rather than a partial load.
			JSONArray jclips = new JSONObject(XTool.getFileText(filename)).getJSONArray("clips");
			clips = new int[jclips.length()][][];
			for (int i = 0; i < clips.length; i++) {
				JSONArray jframes = jclips.getJSONObject(i).getJSONArray("frames");
				clips[i] = new int[jframes.length()][];
				for (int j = 0; j < jframes.length(); j++) {
					JSONObject f = jframes.getJSONObject(j);
					JSONArray r = f.getJSONArray("rect");
					// ticks is raised to at least 1, so a count of 0 or less still lasts one tick;
					// tex, x and y default to 0.
					clips[i][j] = new int[] { Math.max(1, f.optInt("ticks", 1)), f.optInt("tex", 0), r.getInt(0),
							r.getInt(1), r.getInt(2), r.getInt(3), f.optInt("x", 0), f.optInt("y", 0) };
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Drops whatever was filled before the error.
			clips = new int[0][][];
		}
	}
}
