// Stand-in for jPCT-AE's com.threed.jpct.util.SkyBox (third-party 3D engine); the game never makes one.
package com.threed.jpct.util;

public class SkyBox {

	public void dispose() {
	}
}
