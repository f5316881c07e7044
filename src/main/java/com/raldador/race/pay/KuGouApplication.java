package com.raldador.race.pay;

import android.app.Application;

/** The Kugou channel's application set-up; nothing to set up outside the Kugou build (see KuGou). */
public class KuGouApplication {
	/**
	 * Does nothing, so calling it more than once has no effect.
	 */
	public static void onCreate(Application app) {
	}
}
