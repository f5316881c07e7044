/*
 * Supplies fixed values to the KuGou SDK through its DynamicParamsProvider interface: server id 1,
 * a constant role name and two constant extension strings, plus a new random UUID string whenever
 * an order id is requested.
 */
package com.raldador.race.pay;

import com.kugou.game.sdk.api.common.DynamicParamsProvider;

import java.util.UUID;

public class KuGouParamsProvider implements DynamicParamsProvider {
	//服务器id
	private int serverId = 1;
	
	/* (non-Javadoc)
	 * @see com.kugou.game.sdk.api.common.DynamicParamsProvider#getServerId()
	 */
	@Override
	public int getServerId() {
		return serverId;
	}

	/* (non-Javadoc)
	 * @see com.kugou.game.sdk.api.common.DynamicParamsProvider#getRoleName()
	 */
	@Override
	public String getRoleName() {
		return "金刚狼";
	}

	/* (non-Javadoc)
	 * @see com.kugou.game.sdk.api.common.DynamicParamsProvider#getExtension1()
	 */
	@Override
	public String getExtension1() {
		return "2013.12.30";
	}

	/* (non-Javadoc)
	 * @see com.kugou.game.sdk.api.common.DynamicParamsProvider#getExtension2()
	 */
	@Override
	public String getExtension2() {
		
		return "lv99";
	}
	
	@Override
	public String createNewOrderId() {
		// A random UUID in its 36-character text form; nothing here records or checks ids already
		// handed out.
		String uuid = UUID.randomUUID().toString();
		return uuid;
	}

}
