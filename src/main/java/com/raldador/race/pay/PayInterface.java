/*
 * Contract for each payment channel: about text, optional more-games and exit hooks, binding to an
 * activity, paying by fee index with a result callback, and forwarding of activity lifecycle
 * events.
 */
package com.raldador.race.pay;

import android.app.Activity;

/** 支付通道 */
public interface PayInterface {
	public String getAbout();
	public boolean hasMoreGame();
	public boolean hasExit();
	
	public void moreGame();
	public void exit();
	public void setActivity(Activity activity);
	public void pay(int index,RaldaDorPayCallback callback);
	
	public void onResume();
	public void onPause();
	public void onStart();
	public void onStop();
	public void onDestroy();
}
