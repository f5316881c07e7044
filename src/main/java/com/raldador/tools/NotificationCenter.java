package com.raldador.tools;

import android.os.Message;
import android.util.Log;

/**
 * Named notifications posted by game parts. Nothing in the game listens for them, so a post is only
 * logged.
 */
public class NotificationCenter {

	private static NotificationCenter instance = null;

	/**
	 * Synchronized so that two threads calling this at once never create two instances.
	 */
	public static synchronized NotificationCenter sharedNotificationCenter() {
		if (instance == null) {
			instance = new NotificationCenter();
		}
		return instance;
	}

	public void post(String name) {
		post(name, null);
	}

	public void post(String name, Message msg) {
		// Any msg is dropped; only the name reaches the log.
		Log.d("RACE_NOTIFY", name);
	}
}
