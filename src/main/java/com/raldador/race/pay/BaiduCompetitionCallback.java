package com.raldador.race.pay;

/** showWindowSuccess: the competition window is open (or the score was taken); closeUpload: it is not. */
public interface BaiduCompetitionCallback {
	/**
	 * Also called by upload when the SDK is present.
	 */
	public void showWindowSuccess();
	public void closeUpload();
}
