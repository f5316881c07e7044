package com.raldador.race.data;

import a5game.common.XTool;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Frames of the game's texture atlases by frame name. An atlas is a JSON file beside its PNG:
 * {"frames": {"name.png": {"frame": {"x":0,"y":0,"w":10,"h":10},
 * "spriteSourceSize": {"x":0,"y":0}}}}; spriteSourceSize is optional and gives the offsets.
 */
public class BlitDataCache {
	private static HashMap<String, BlitData> frames = new HashMap<String, BlitData>();

	public static void load(String jsonPath) {
		try {
			JSONObject list = new JSONObject(XTool.getFileText(jsonPath)).getJSONObject("frames");
			Iterator<String> names = list.keys();
			while (names.hasNext()) {
				String name = names.next();
				JSONObject item = list.getJSONObject(name);
				JSONObject f = item.getJSONObject("frame");
				// The destination starts at 0,0; callers place the frame with setPos.
				BlitData data = new BlitData(f.getInt("x"), f.getInt("y"), f.getInt("w"), f.getInt("h"), 0, 0);
				JSONObject offset = item.optJSONObject("spriteSourceSize");
				if (offset != null) {
					// A missing x or y offset is 0.
					data.xoffset = offset.optInt("x");
					data.yoffset = offset.optInt("y");
				}
				// All atlases share one map, so a later frame with the same name replaces the
				// earlier one.
				frames.put(name, data);
			}
		} catch (Exception e) {
			// Frames read before the failure stay loaded; get returns null for the rest.
			Log.e("RACE_BLITDATA", "atlas not loaded: " + jsonPath + " " + e);
		}
	}

	/**
	 * A copy, since callers move and change the frames they get; null for an unknown name.
	 */
	public static BlitData get(String frameName) {
		BlitData data = frames.get(frameName);
		return data == null ? null : data.copy();
	}
}
