// Stand-in for the WeChat open SDK: the API handle.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** True if the request reached WeChat. */
	boolean sendReq(SendMessageToWX.Req req);
}
