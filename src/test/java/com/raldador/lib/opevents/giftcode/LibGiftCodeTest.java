/*
 * Redeems gift codes against StandInServer through the client's own request and answer. The
 * listener appends "state message" to answers. Each redeem polls the main looper until a new
 * answer arrives and returns it.
 */
package com.raldador.lib.opevents.giftcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** Gift codes against the stand-in server, through the client's own request and answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibGiftCodeTest {
	private final List<String> answers = new ArrayList<String>();

	/**
	 * The wait is 500 polls of 10 ms; with no new answer, get(before) throws.
	 */
	private String redeem(LibGiftCode gift, String code) throws InterruptedException {
		int before = answers.size();
		gift.setGiftCode(code);
		gift.startLoginCheckProcess();
		for (int i = 0; i < 500 && answers.size() == before; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return answers.get(before);
	}

	@Test
	public void aCodeIsGrantedOncePerPlayerAndAnUnknownCodeIsRefused() throws Exception {
		// The server is started and the listener is set through init before any redeem.
		StandInServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LibGiftCode gift = LibGiftCode.getInstance();
		gift.init(activity, (state, msg) -> answers.add(state + " " + msg));

		assertEquals("1 -1,1000", redeem(gift, "GOLD1000GIFT"));
		assertEquals("5 " + LibGiftCode.personUsed, redeem(gift, "GOLD1000GIFT"));
		assertEquals("2 " + LibGiftCode.invalid, redeem(gift, "NOSUCHCODE1"));
	}
}
