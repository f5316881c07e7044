package com.raldador.lib.opevents;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/** The user id of the op-event requests: the device's MAC address, kept in a private file. */
public class LibUtils {
	private static final String MAC_FILE = "libopevents_mac";
	/** What newer Android answers on every device instead of the MAC address. */
	private static final String HIDDEN_MAC = "02:00:00:00:00:00";

	/** Null when nothing has been saved yet. */
	public static String readLocalMacFile(Activity activity) {
		try {
			FileInputStream in = activity.openFileInput(MAC_FILE);
			byte[] buf = new byte[in.available()];
			int n = in.read(buf);
			in.close();
			// read gives -1 or 0 for an empty file, so an empty file also counts as not saved.
			return n > 0 ? new String(buf, 0, n, "utf-8") : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The Wi-Fi MAC address; where the device hides it, a random id for this install. */
	public static String getMacAddress(Activity activity) {
		String mac = null;
		try {
			WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			mac = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		if (mac == null || HIDDEN_MAC.equals(mac)) {
			// The random id is new on every call; it must be passed to saveLocalMacFile, or each
			// call yields another user id.
			mac = UUID.randomUUID().toString();
		}
		return mac;
	}

	public static void saveLocalMacFile(Activity activity, String mac) {
		// A failed write is ignored, and the next readLocalMacFile then returns null.
		try {
			// MODE_PRIVATE replaces any earlier content and keeps the file to this app.
			FileOutputStream out = activity.openFileOutput(MAC_FILE, Context.MODE_PRIVATE);
			out.write(mac.getBytes("utf-8"));
			out.close();
		} catch (Exception e) {
		}
	}
}
