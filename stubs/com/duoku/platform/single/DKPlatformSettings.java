// Stand-in for the Baidu/Duoku single-player platform SDK: its settings.
package com.duoku.platform.single;

public class DKPlatformSettings {

	public enum SdkMode {
		SDK_PAY
	}
}
