/*
 * Robolectric tests of the library's own rules, each driven through its public entry points. Form
 * checks fill a fresh register or login activity, click its button and read the latest toast.
 * Records are built from setters and compared with their serialized content. Tamper checks change
 * a stored value behind a data manager's back and expect the next read to end the process, caught
 * by expectExit. The pay test flips GameInterface.testPaid and polls the main looper until the
 * adapter reports a result.
 */
package com.brivotor.lib;

import static com.brivotor.lib.A5TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import cn.cmgame.billing.api.GameInterface;

import com.brivotor.lib.data.A5MemDataManager;
import com.brivotor.lib.data.A5PrefsDataManager;
import com.brivotor.lib.pay.A5CmPay;
import com.brivotor.lib.userrecord.UserRecordDownload;
import com.brivotor.lib.userrecord.UserRecordFee;
import com.brivotor.lib.userrecord.UserRecordHeader;
import com.raldador.race.R;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules under the library's jobs: form checks, the record body, tamper checks, pay results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class A5LibRulesTest {

	/**
	 * Each call builds a new activity, so no field carries over between cases; because the latest
	 * toast is returned, a click that showed no toast would return the previous case's text.
	 */
	private static String register(String account, String pwd, String confirm, String nick) {
		A5RegisterActivity reg = Robolectric.buildActivity(A5RegisterActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.a5_sns_reg_input_name)).setText(account);
		((EditText) reg.findViewById(R.id.a5_sns_reg_input_pwd)).setText(pwd);
		((EditText) reg.findViewById(R.id.a5_sns_reg_input_confirmpwd)).setText(confirm);
		((EditText) reg.findViewById(R.id.a5_sns_reg_input_nick)).setText(nick);
		reg.findViewById(R.id.a5_sns_reg_btn_reg).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void emailAndPasswordChecks() {
		// Each case breaks one rule and keeps the rest valid: the nickname has 21 letters (one
		// over 20), "ab_12" has 5 characters (one under 6), the long password has 21, and
		// "abc#123" holds a '#'.
		assertEquals("输入信息不全，请返仔细检查。", register("a@b.cn", "", "", "Ace"));
		assertEquals("两次输入的密码不一致。", register("a@b.cn", "abc123", "abc124", "Ace"));
		assertEquals("账户必须是合法的邮箱", register("ace.b.cn", "abc123", "abc123", "Ace"));
		assertEquals("昵称不能含有特殊字符.", register("a@b.cn", "abc123", "abc123", "A ce"));
		assertEquals("昵称不能超过20个字", register("a@b.cn", "abc123", "abc123", "abcdefghijklmnopqrstu"));
		assertEquals("密码长度不能少于6个字符", register("a@b.cn", "ab_12", "ab_12", "Ace"));
		assertEquals("密码长度不能超过个20字符", register("a@b.cn", "abcdefghij0123456789x", "abcdefghij0123456789x", "Ace"));
		assertEquals("密码只能包含数字、字母和下划线", register("a@b.cn", "abc#123", "abc#123", "Ace"));

		// Login has its own password check: the space in "abc 123" fails it, and its message ends
		// in a full stop, unlike the register one.
		A5LoginActivity login = Robolectric.buildActivity(A5LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.a5_sns_login_input_name)).setText("a@b.cn");
		((EditText) login.findViewById(R.id.a5_sns_login_input_password)).setText("abc 123");
		login.findViewById(R.id.a5_sns_login_btn_sure).performClick();
		assertEquals("密码只能包含数字、字母和下划线。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordBodyIsKeyValuePairs() {
		// Header fields come first in the content, in a fixed order; num is empty because it is
		// never set.
		UserRecordHeader header = new UserRecordHeader();
		header.setUserID("u1");
		header.setGameID("1001");
		header.setVersion(1);
		header.setOpType((byte) 0);
		header.setDpi("480x854");
		UserRecordFee fee = new UserRecordFee(header);
		fee.setFeeID(3);
		fee.setFeeName("gold");
		fee.setPrice(800);
		fee.setbActivate(true);
		fee.setPayType((byte) 0);
		// The fee adds type=2 and its own fields; activate true is written as 1 and success, never
		// set, as 0.
		assertEquals("uid=u1;num=;gid=1001;ver=1;op=0;dpi=480x854;type=2;"
				+ "feeid=3;feename=gold;price=800;activate=1;success=0;paytype=0;", fee.getContent());
		// With a null header the content holds no header fields, only type=5 and the keys as a
		// quoted array.
		UserRecordDownload down = new UserRecordDownload(null);
		down.setKeys(new String[] { "gold", "car" });
		assertEquals("type=5;keys=[\"gold\",\"car\"];", down.getContent());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tamperChecksEndTheGameOnAChangedValue() throws Exception {
		A5MemDataManager mem = A5MemDataManager.shareDataManager();
		mem.setEncryptValue("sid", "s-1");
		assertEquals("s-1", mem.getEncryptValue("sid"));
		// The private map is changed by reflection so the new value skips setEncryptValue; the
		// test expects this read to end the process.
		Field data = A5MemDataManager.class.getDeclaredField("data");
		data.setAccessible(true);
		((Map<String, String>) data.get(mem)).put("sid", "s-2");
		expectExit(() -> mem.getEncryptValue("sid"));

		Context app = RuntimeEnvironment.getApplication();
		A5PrefsDataManager prefs = A5PrefsDataManager.getInstance();
		// init must come before any save or read.
		prefs.init(app);
		prefs.saveStrData("gold", "100");
		assertEquals("100", prefs.getStrData("gold"));
		// commit writes at once, bypassing saveStrData, so the changed entry is in place before
		// getStrData reads gold.
		app.getSharedPreferences("a5_persistent_file", Context.MODE_PRIVATE).edit().putString("Z29sZA==", "OTk5OQ==").commit();
		expectExit(() -> prefs.getStrData("gold"));
	}

	@Test
	public void chinaMobileAdapterMapsBillingResults() throws Exception {
		Activity act = startLib();
		A5CmPay pay = new A5CmPay(act);
		// -1 marks that no answer has come yet; it is reset before each payment so the wait cannot
		// pass on the last round's result.
		int[] result = { -1 };
		try {
			for (boolean paid : new boolean[] { true, false }) {
				GameInterface.testPaid = paid;
				result[0] = -1;
				pay.pay(1, (r, feeIndex) -> result[0] = r);
				waitFor(() -> result[0] != -1);
				// A paid answer maps to 1 and an unpaid one to 0.
				assertEquals(paid ? 1 : 0, result[0]);
			}
		} finally {
			// Resetting the flag leaves later tests unpaid by default.
			GameInterface.testPaid = false;
			A5Lib.onDestroy();
		}
	}
}
