/*
 * Drives the payment front end against StandInServer inside Robolectric. setUp starts the server,
 * then initialises the library, config, pay singleton, tools and user data, and gives the package
 * a signing certificate. Purchases go through pay(), which records each callback as text and pumps
 * the main looper until one arrives. GameInterface.testPaid switches the billing answer between
 * failure and success. The file also checks the installed-app scan, and that the config fetch sets
 * ConfigUtils.NET_INDEX from the server's answer.
 */
package com.raldador.race.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a5game.common.XTool;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.cmgame.billing.api.GameInterface;

import com.brivotor.lib.A5Lib;
import com.brivotor.lib.A5StartActivity;
import com.brivotor.lib.conf.A5Conf;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.ConfigUtils;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tar2.xui.components.SummaryGiftManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** The billing front on the A5Lib build (China Mobile channel, a5_game_info_for 1), the crack check and the config fetch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RaldadorPayTest {
	private Activity activity;
	/**
	 * Callback results in arrival order; the list is kept across pay calls in one test, so each
	 * call reads only the entry past its own start.
	 */
	private final List<String> answers = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The start flag is set before A5Conf and A5Lib initialise, and the pay singleton gets the
		// activity only after both.
		A5StartActivity.INIT_FLAG = 1;
		A5Conf.getInstance().init(activity);
		A5Lib.init(activity);
		RaldadorPay.getInstance().setActivity(activity);
		// a device's package always carries its signing certificate
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { new Signature("0123") };
		Utils.setAppContext(activity.getApplicationContext());
		XTool.init(activity, new FrameLayout(activity));
		UserData.instance().init(activity);
		UserData.instance().load();
	}

	/**
	 * Idles the main looper and sleeps 10 ms per round for up to 500 rounds, then fails if the
	 * condition is still false, so a hung wait ends the test.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private String pay(int index) throws InterruptedException {
		// Answers from earlier calls stay in the list; this call's answer is the first one past
		// this index.
		final int before = answers.size();
		RaldadorPay.getInstance().pay(index, new RaldaDorPayCallback() {
			@Override
			public void onSuccess(int index) {
				answers.add("paid " + index);
			}

			@Override
			public void onFaild(int index) {
				answers.add("unpaid " + index);
			}
		});
		// Either callback, success or failure, ends the wait.
		waitFor(() -> answers.size() > before);
		return answers.get(before);
	}

	@Test
	public void theCrackCheckFindsAListedCheatToolAndNoOtherApp() {
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.notes";
		shadowOf(activity.getPackageManager()).installPackage(app);
		// Only the unrelated app is installed, so the scan finds nothing.
		assertNull(RaldadorPay.getInstance().checkCrackApp());

		PackageInfo tool = new PackageInfo();
		tool.packageName = "cn.maocai.gamekiller";
		shadowOf(activity.getPackageManager()).installPackage(tool);
		// The scan returns the package name it matched.
		assertEquals("cn.maocai.gamekiller", RaldadorPay.getInstance().checkCrackApp());
	}

	@Test
	public void unpaidGrantsNothingAndPaidGrantsWhatTheIndexBuys() throws Exception {
		UserData data = UserData.instance();
		int gold = data.getGold();
		// testPaid is still false, so billing fails and gold is unchanged.
		assertEquals("unpaid 2", pay(2));
		assertEquals(gold, data.getGold());

		GameInterface.testPaid = true;
		try {
			// the first purchase of tiers 2-4 counts twice, later ones once
			assertEquals("paid 2", pay(2));
			assertEquals(gold + 2 * RaldadorPay.BUY_GOLD_COUNT[2], data.getGold());
			pay(3);
			assertEquals(gold + 2 * RaldadorPay.BUY_GOLD_COUNT[2] + RaldadorPay.BUY_GOLD_COUNT[3], data.getGold());

			// Index 5 buys gold-race tickets instead of gold.
			int tickets = data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
			pay(5);
			assertEquals(tickets + RaldadorPay.BUY_TICKET_COUNT, data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));

			// The constructor is called before the static giftinfo list is read; entry 2 describes
			// the pack that index 9 buys.
			new SummaryGiftManager();
			SummaryGiftManager.GiftInfo pack = SummaryGiftManager.giftinfo.get(2);
			int chips = data.getRoleChip();
			int missiles = data.getItemCount(0);
			assertEquals("paid 9", pay(9));
			assertTrue(GameConfig.instance().getCarInfo(pack.carID).isUnlocked());
			assertEquals(chips + pack.starCount, data.getRoleChip());
			assertEquals(missiles + pack.itemCount, data.getItemCount(0));

			// Index 10 unlocks every role.
			pay(10);
			for (int i = 0; i < RoleManager.instance().getRoleCount(); i++)
				assertTrue(RoleManager.instance().getRole(i).isUnlocked());
		} finally {
			// Reset in finally so later tests in the process see failed billing again.
			GameInterface.testPaid = false;
		}
	}

	@Test
	public void theConfigAnswerSetsNetIndex() throws Exception {
		// The property sets the index the config answer carries; 2 differs from the 0 set below,
		// so the wait can pass only once the answer has been applied.
		System.setProperty("standin.config.index", "2");
		try {
			// RaceActivity's static instance is filled by reflection with a built but unstarted
			// activity before the fetch runs.
			ReflectionHelpers.setStaticField(RaceActivity.class, "instance", Robolectric.buildActivity(RaceActivity.class).get());
			ConfigUtils.NET_INDEX = 0;
			ConfigUtils.init();
			ConfigUtils.synInit();
			waitFor(() -> ConfigUtils.NET_INDEX == 2);
		} finally {
			System.clearProperty("standin.config.index");
		}
	}
}
