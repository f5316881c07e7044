// Stand-in for jPCT-AE's com.threed.jpct.Light (third-party 3D engine): a stored light intensity.
package com.threed.jpct;

public class Light implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final SimpleVector intensity = new SimpleVector();

	/**
	 * The world is ignored here; jPCT adds the light to it.
	 */
	public Light(World world) {
	}

	public void setIntensity(float r, float g, float b) {
		intensity.set(r, g, b);
	}
}
