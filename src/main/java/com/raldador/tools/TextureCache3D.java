package com.raldador.tools;

import com.raldador.race.service.Utils;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

/**
 * 3D textures loaded from the assets into the TextureManager, named by their asset path. A .png gets
 * alpha; an asset that cannot be read throws.
 */
public class TextureCache3D {

	public static void addTexture(String path) {
		TextureManager tm = TextureManager.getInstance();
		// Locking the manager makes the check and the add one step, so two threads loading the
		// same path never both create and add it.
		synchronized (tm) {
			if (!tm.containsTexture(path)) {
				// The whole asset is read here, so a missing file throws rather than leaving a gap
				// in the manager.
				tm.addTexture(path, new Texture(Utils.rawIS(path), path.endsWith(".png")));
			}
		}
	}

	/**
	 * Loads the texture first if it is not there yet.
	 */
	public static Texture getTexture(String path) {
		addTexture(path);
		return TextureManager.getInstance().getTexture(path);
	}

	public static void removeTexture(String path) {
		TextureManager.getInstance().removeTexture(path);
	}
}
