// Stand-in for the Tencent AGSDK: the listener that its callers implement.
package com.tencent.agsdk.api;

public interface AGSDKListener {
	String OnCrashExtMessageNotify();
}
