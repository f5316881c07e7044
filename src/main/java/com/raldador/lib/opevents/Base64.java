package com.raldador.lib.opevents;

/** Base64 text of the request bytes, on one line. */
public class Base64 {
	public static String encode(byte[] data) {
		// NO_WRAP drops the line breaks that Android's DEFAULT flag inserts every 76 characters.
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
