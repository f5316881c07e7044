// Stand-in for jPCT-AE's com.threed.jpct.Texture (third-party 3D engine): reads the image stream to
// its end and keeps nothing of it; a missing stream fails as the engine does.
package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;

public class Texture implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final boolean useAlpha;
	private boolean is4bpp;

	public Texture(InputStream is, boolean useAlpha) {
		if (is == null) {
			throw new RuntimeException("Texture: no image stream");
		}
		try {
			while (is.read() >= 0) {
			}
			is.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		this.useAlpha = useAlpha;
	}

	public void enable4bpp(boolean enable) {
		is4bpp = enable;
	}
}
