// Stand-in for jPCT-AE's com.threed.jpct.TextureManager (third-party 3D engine): textures by name.
package com.threed.jpct;

import java.util.HashMap;

public class TextureManager {

	private static final TextureManager instance = new TextureManager();

	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();

	public static TextureManager getInstance() {
		return instance;
	}

	public synchronized void addTexture(String name, Texture tex) {
		textures.put(name, tex);
	}

	public synchronized boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	public synchronized Texture getTexture(String name) {
		return textures.get(name);
	}

	public synchronized void removeTexture(String name) {
		textures.remove(name);
	}
}
