package com.raldador.race.pay;

/** The answer to RaldadorPay.pay, with the pay index; the goods are already granted when onSuccess runs. */
public interface RaldaDorPayCallback {
	public void onSuccess(int index);
	/**
	 * Also runs for a cancelled purchase; nothing has been granted then.
	 */
	public void onFaild(int index);
}
