// Stand-in for the Kugou game SDK: the order parameters that the game provides.
package com.kugou.game.sdk.api.common;

public interface DynamicParamsProvider {
	int getServerId();

	String getRoleName();

	String getExtension1();

	String getExtension2();

	String createNewOrderId();
}
