// Stand-in for the Baidu/Duoku competition ("starcraft") SDK: set-up does nothing.
package com.duoku.starcraft;

import android.content.Context;

import com.duoku.starcraft.callback.DKZBSSettings;

public class DKZBSPlatform {

	private static DKZBSPlatform instance = null;

	public static DKZBSPlatform getInstance() {
		if (instance == null) {
			instance = new DKZBSPlatform();
		}
		return instance;
	}

	public void initSDK(Context context, DKZBSSettings settings) {
	}
}
