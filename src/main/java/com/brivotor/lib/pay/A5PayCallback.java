/*
 * Receives A5Pay.pay's result together with the fee index it was for.
 */
package com.brivotor.lib.pay;

public interface A5PayCallback {
	public void onPayResult(int result, int feeIndex);
}
