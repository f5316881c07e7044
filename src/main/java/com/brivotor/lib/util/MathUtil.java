package com.brivotor.lib.util;

import java.util.Random;

public class MathUtil {
	private static final Random RANDOM = new Random();

	/**
	 * A random int in [0, n).
	 */
	public static int random(int n) {
		// n must be positive, or nextInt throws IllegalArgumentException.
		return RANDOM.nextInt(n);
	}

	/**
	 * The trimmed text as an int; 0 when it is not a number.
	 */
	public static int toInt(String str) {
		try {
			// A null string also yields 0, since its NullPointerException is caught too.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
