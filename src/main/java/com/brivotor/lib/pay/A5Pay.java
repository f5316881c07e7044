package com.brivotor.lib.pay;

import android.content.Intent;

/**
 * A carrier's billing adapter, driven by the host activity's lifecycle.
 */
public interface A5Pay {
	/**
	 * These lifecycle calls follow the host activity's callbacks of the same name.
	 */
	public void onCreate();

	public void onStart();

	public void onResume();

	public void onPause();

	public void onStop();

	public void onDestroy();

	/**
	 * Forward the host activity's onActivityResult arguments as received.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Bills the fee point and answers through the callback: 1 paid, 0 failed, 2 cancelled.
	 */
	public void pay(int feeIndex, A5PayCallback a5PayCallback);

	public A5PayInfo getA5PayInfo(int feeIndex);

	public int getOper();

	public String getName();
}
