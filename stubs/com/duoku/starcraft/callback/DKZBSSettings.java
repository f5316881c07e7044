// Stand-in for the Baidu/Duoku competition ("starcraft") SDK: its settings.
package com.duoku.starcraft.callback;

public class DKZBSSettings {

	public DKZBSSettings(String appId, String appKey, String appSecret, int mode) {
	}
}
