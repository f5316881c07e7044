// Stand-in for jPCT-AE's com.threed.jpct.RGBColor (third-party 3D engine): a stored colour.
package com.threed.jpct;

public class RGBColor implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public static final RGBColor WHITE = new RGBColor(255, 255, 255, 255);
	public static final RGBColor RED = new RGBColor(255, 0, 0, 255);
	public static final RGBColor BLUE = new RGBColor(0, 0, 255, 255);

	private int r, g, b, a;

	public RGBColor(int r, int g, int b, int a) {
		setTo(r, g, b, a);
	}

	public void setTo(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
