// Stand-in for jPCT-AE's com.threed.jpct.Logger (third-party 3D engine): the engine's log level.
package com.threed.jpct;

public class Logger {

	private static int logLevel;

	public static void setLogLevel(int level) {
		logLevel = level;
	}
}
