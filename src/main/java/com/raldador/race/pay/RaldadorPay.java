package com.raldador.race.pay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.brivotor.lib.A5Lib;
import com.brivotor.lib.pay.A5PayCallback;
import com.raldador.race.data.ConfigUtils;
import com.raldador.race.data.UserData;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tar2.xui.components.SummaryGiftManager;

/**
 * Where the game meets the publisher library (A5Lib): pay, about, exit, more games, music and the
 * activity's lifecycle. Pay indices: 0-4 gold tiers, 5 gold-race ticket, 6 driver max level
 * (granted by its caller), 7/8/9 the 10/15/30 yuan car packs, 10 the all-star pack.
 */
public class RaldadorPay {
	/** 32: the A5Lib build; Debug reports through A5Lib only in it. */
	public static final int PAY_TYPE = 32;
	/** Yuan of the gold tiers 0-4. */
	public static int[] FEE_MONEY = { 2, 5, 10, 15, 30 };
	/** Gold of the gold tiers 0-4; the first purchase of tiers 2-4 counts twice (the first-charge badge). */
	public static int[] BUY_GOLD_COUNT = { 200, 550, 1200, 1900, 4000 };
	/** Tickets one purchase of index 5 gives. */
	public static final int BUY_TICKET_COUNT = 5;

	/** Package names of cheat tools (memory editors, speed hacks, purchase crackers); the manifest names them under queries. */
	private static final String[] CRACK_APPS = { "com.cih.game_cih", "cn.mc.sq", "cn.maocai.gamekiller",
			"com.huluxia.gametools", "org.sbtools.gamehack", "catch_.me_.if_.you_.can_", "com.xxAssistant",
			"com.chelpus.lackypatch", "com.dimonvideo.luckypatcher", "com.android.vending.billing.InAppBillingService.LUCK",
			"cc.madkite.freedom" };

	private static RaldadorPay instance = null;
	/** A channel that takes over pay when set (UCSDK sets UCPay). */
	PayInterface second_pay = null;
	private Activity activity = null;

	public static synchronized RaldadorPay getInstance() {
		if (instance == null)
			instance = new RaldadorPay();
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		// Must come before any other call: checkCrackApp reads activity, and A5Lib gets its
		// activity here.
		A5Lib.onCreate(activity);
	}

	/** The first cheat tool installed, else null. */
	public String checkCrackApp() {
		PackageManager pm = activity.getPackageManager();
		for (String name : CRACK_APPS) {
			try {
				// This throws when the package is absent, so reaching the return means the package
				// is installed.
				pm.getPackageInfo(name, 0);
				return name;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return null;
	}

	/** The channel decides on the official China Mobile build; elsewhere the player's saved setting. */
	public boolean isMusicEnable() {
		if (ConfigUtils.TAR2_CM_OFFICL)
			return A5Lib.A5Menu.isStartGameNeedsMusic();
		return UserData.instance().isMusicEnable();
	}

	/** Paid: the goods are granted, then callback.onSuccess; otherwise callback.onFaild. */
	public void pay(int index, final RaldaDorPayCallback callback) {
		// Wraps the caller's callback so the goods are granted before it hears of success,
		// whichever channel takes the payment.
		final RaldaDorPayCallback grant = new RaldaDorPayCallback() {
			@Override
			public void onSuccess(int index) {
				give(index);
				callback.onSuccess(index);
			}

			@Override
			public void onFaild(int index) {
				callback.onFaild(index);
			}
		};
		if (second_pay != null) {
			// When second_pay is set, it replaces A5Lib for this purchase entirely.
			second_pay.pay(index, grant);
			return;
		}
		// A5Lib hands the index back as resId, and that index is what gets granted.
		A5Lib.A5Pay.pay(index, new A5PayCallback() {
			@Override
			public void onPayResult(int result, int resId) {
				// 1: paid, 0: failed, 2 or 3: cancelled
				if (result == 1)
					grant.onSuccess(resId);
				else
					grant.onFaild(resId);
			}
		});
	}

	private void give(int index) {
		UserData data = UserData.instance();
		// Indices 0-4 are gold. Index 6 and any index above 10 grant nothing here and only save.
		if (index < BUY_GOLD_COUNT.length) {
			int gold = BUY_GOLD_COUNT[index];
			// Only tiers 2-4 get the first-charge double, and only once: the first of them sets
			// the badge flag.
			if (index > 1 && data.getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) == 0) {
				// For example, the first purchase of tier 2 gives 1200 + 1200 = 2400 gold.
				gold += BUY_GOLD_COUNT[index];
				data.setCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD, 1);
			}
			data.addGold(gold);
		} else if (index == 5) {
			data.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET,
					data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET) + BUY_TICKET_COUNT);
		} else if (index >= 7 && index <= 9) {
			// the car, its star cards and that many of each race item (records 0-2 of car_gift_data)
			new SummaryGiftManager();
			// Packs 7, 8 and 9 read gift records 0, 1 and 2.
			SummaryGiftManager.GiftInfo gift = SummaryGiftManager.giftinfo.get(index - 7);
			data.unlockCar(gift.carID);
			data.addRoleChip(gift.starCount);
			// Item ids 0-2 each get itemCount.
			for (int item = 0; item < 3; item++)
				data.forceAddItem(item, gift.itemCount);
		} else if (index == 10) {
			// The all-star pack unlocks every role.
			for (int i = 0; i < RoleManager.instance().getRoleCount(); i++)
				RoleManager.instance().getRole(i).unlock();
		}
		// Saved after every grant, including indices that grant nothing.
		data.save();
	}

	public String getAbout() {
		return "公司名称：" + A5Lib.A5About.getCompanyName() + "\n客服电话：" + A5Lib.A5About.getServiceCallNumber()
				+ "\n客服邮箱：" + A5Lib.A5About.getServiceMail();
	}

	public boolean hasExit() {
		// Always true; exit() always goes through A5Lib.
		return true;
	}

	public void exit() {
		A5Lib.A5Menu.exitGame();
	}

	public boolean hasMoreGame() {
		// Null means the channel offers no more-games menu; call moreGame only when this returns
		// true.
		return A5Lib.A5Menu.getMoreGamesMenu() != null;
	}

	public void moreGame() {
		A5Lib.A5Menu.getMoreGamesMenu().getCmd().action();
	}

	public void onDestroy(Activity activity) {
		A5Lib.onDestroy();
		// A channel that took over payment gets the same lifecycle calls, after A5Lib.
		if (second_pay != null)
			second_pay.onDestroy();
	}

	public void onPause() {
		A5Lib.onPause();
		if (second_pay != null)
			second_pay.onPause();
	}

	public void onResume() {
		A5Lib.onResume();
		if (second_pay != null)
			second_pay.onResume();
	}

	public void onStart() {
		A5Lib.onStart();
		if (second_pay != null)
			second_pay.onStart();
	}

	public void onStop() {
		A5Lib.onStop();
		if (second_pay != null)
			second_pay.onStop();
	}
}
