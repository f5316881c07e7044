/*
 * Hashes text and files to MD5 hex and converts bytes to and from unwrapped Base64; both public
 * MD5 overloads end in the private byte version.
 */
package com.brivotor.lib.util;

import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CodecUtil {

	/**
	 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String MD5(String str) {
		try {
			// Every Java platform must support UTF-8, so this Error is not expected.
			return MD5(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new Error(e);
		}
	}

	/**
	 * MD5 of a file's bytes; a missing file gives "".
	 */
	public static String MD5(File file) {
		byte[] bytes = FileUtil.getBytesFromFile(file);
		if (bytes == null) {
			return "";
		}
		return MD5(bytes);
	}

	private static String MD5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the signed byte 0..255, so -16 prints as "f0", and %02x pads 5 to
				// "05", keeping 16 bytes at 32 digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new Error(e);
		}
	}

	public static String base64Encode(byte[] data) {
		// NO_WRAP keeps the output on one line; base64Decode uses the same flag.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] base64Decode(String str) {
		return Base64.decode(str, Base64.NO_WRAP);
	}
}
