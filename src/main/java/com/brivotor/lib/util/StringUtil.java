/*
 * Helpers for blank checks, random alphanumeric strings, lenient parsing to boolean and int,
 * stripping surrounding double quotes, and numbered-placeholder substitution. Both parsers route
 * through isEmptyStr, so whitespace-only text is handled like null.
 */
package com.brivotor.lib.util;

public class StringUtil {

	/**
	 * 根据以下条件判定字符串是否为空
	 * 
	 * @param str
	 */
	public static boolean isEmptyStr(String str) {
		// Whitespace-only text counts as empty, e.g. "  " gives true.
		return null == str || "".equals(str.trim());
	}

	/**
	 * random alphanumeric string of the given length
	 * 
	 * @param length
	 */
	public static String randomStr(int length) {
		String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuilder sb = new StringBuilder();
		int strL = str.length();
		for (int i = 0; i < length; i++) {
			// charAt needs an index from 0 to strL - 1; a length of zero or less yields an empty
			// string.
			int index = MathUtil.random(strL);
			sb.append(str.charAt(index));
		}
		return sb.toString();
	}

	/**
	 * string --> boolean
	 * 
	 * @param str
	 */
	public static boolean string2Boolean(String str) {
		boolean rt = false;
		// Only "true" in any case or exactly "1", after trimming, give true; e.g. " TRUE " gives
		// true, "yes" gives false.
		if (!isEmptyStr(str) && ("true".equalsIgnoreCase(str.trim()) || "1".equals(str.trim()))) {
			rt = true;
		}

		return rt;
	}

	/**
	 * string --> int
	 * 
	 * @param str
	 */
	public static int string2Integer(String str) {
		// -1 is returned for empty or unparseable input, so it cannot be told apart from a parsed
		// "-1".
		int i = -1;
		if (!isEmptyStr(str)) {
			try {
				i = Integer.valueOf(str.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * get String remove " symbol
	 * 
	 * @param str
	 *            (e.g:"abc" or "abc)
	 */
	public static String tickQuatation(String str) {
		// str must not be null; at most one quote is removed from each end, e.g. "\"abc\"" gives
		// abc and a lone "\"" gives an empty string.
		String rt = str.trim();
		if (rt.startsWith("\"")) {
			rt = rt.substring(1);
		}

		if (rt.endsWith("\"")) {
			rt = rt.substring(0, rt.length() - 1);
		}

		return rt;
	}

	/**
	 * 
	 * @param source
	 * @param objects
	 * 
	 *             e.g {0} is finished processing {1} .
	 */
	public static String format(String source, final Object... objects) {
		if (objects != null && objects.length > 0) {
			StringBuilder keyBuffer = new StringBuilder();
			int i = 0;
			keyBuffer.append("{").append(i).append("}");
			int index = source.indexOf(keyBuffer.toString());
			// Placeholders are tried as {0}, {1} and so on, and the loop stops at the first number
			// not found, so in "{0} {2}" only {0} is replaced; replace swaps every occurrence, and
			// a null argument becomes an empty string.
			while (index >= 0) {
				if (i < objects.length) {
					source = source.replace(keyBuffer.toString(), objects[i] == null ? "" : objects[i].toString());
				}
				keyBuffer = new StringBuilder();
				i++;
				keyBuffer.append("{").append(i).append("}");
				index = source.indexOf(keyBuffer.toString());
			}

		}
		return source;
	}
}
