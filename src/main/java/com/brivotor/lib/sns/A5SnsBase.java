/*
 * Abstract base that holds the Activity for sharing services; subclasses supply auth and send.
 */
package com.brivotor.lib.sns;

import android.app.Activity;

abstract public class A5SnsBase {
	 public abstract void auth(A5SnsCallback callback);
	 
	 public abstract void send(A5SnsMsg msg, A5SnsCallback callback);
	 
	 protected Activity activity;

	 public A5SnsBase(Activity activity) {
		 this.activity = activity;
	 }
}
