/*
 * Robolectric tests that drive the A5Lib library through its public calls and activities. The
 * results are checked against the scores, notices and records held by StandInServer. Helpers
 * statically imported from A5TestSupport, such as launch, startLib, waitFor, record and
 * expectExit, start screens and wait on conditions. tearDown calls A5Lib.onDestroy after each
 * test. Screens are checked through their views, toasts, dialogs and started intents. The two
 * local helpers read a logo's centre colour and save a view as a PNG under target.
 */
package com.brivotor.lib;

import static com.brivotor.lib.A5TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivotor.lib.community.A5GameScoreData;
import com.brivotor.lib.data.A5MemDataManager;
import com.brivotor.lib.sns.A5SnsCallback;
import com.brivotor.lib.sns.A5WeChatMsg;
import com.brivotor.lib.sns.A5WeiboMsg;
import com.brivotor.lib.sns.A5WebViewDialog;
import com.brivotor.lib.ui.A5NoticeCell;
import com.brivotor.lib.ui.A5NoticeView;
import com.brivotor.lib.userrecord.A5UserRecordCB;
import com.brivotor.lib.userrecord.A5UserRecordData;
import com.raldador.race.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The library's jobs (1, 26 to 31) through its own calls, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w854dp-h480dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class A5LibJobsTest {
	@After
	public void tearDown() {
		A5Lib.onDestroy();
	}

	/**
	 * Masks off alpha so the result compares with plain 0xRRGGBB values; the cast throws if the
	 * view does not hold a BitmapDrawable.
	 */
	private static int centreColour(ImageView v) {
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xffffff;
	}

	@Test
	public void launcherShowsLogosThenStartsTheNamedActivityAndRefusesASecondLaunch() throws Exception {
		// INIT_FLAG is static, so it is reset to 0 before the launch and must read 1 once the
		// logos have run.
		A5StartActivity.INIT_FLAG = 0;
		A5StartActivity start = launch(1);
		ImageView logo = (ImageView) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
		int[] colours = { 0x1565C0, 0x2E7D32, 0xC62828 }; // pub, sp, cp
		// Each logo must stay up while the activity is not finishing. Two seconds of main looper
		// time move on to the next logo, and the activity finishes after the third.
		for (int c : colours) {
			assertEquals(c, centreColour(logo));
			assertFalse(start.isFinishing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		assertTrue(start.isFinishing());
		assertEquals(1, A5StartActivity.INIT_FLAG);
		String main = start.getString(R.string.a5_game_info_main_activity);
		// The started activity must be the class named by a string resource.
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(main, next.getComponent().getClassName());

		// A second launch, with INIT_FLAG already 1, must already be finishing.
		assertTrue(launch(2).isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void loginRegisterTopListAndNoticeBoard() throws Exception {
		Activity host = startLib();
		A5LoginActivity login = Robolectric.buildActivity(A5LoginActivity.class).setup().get();
		EditText name = login.findViewById(R.id.a5_sns_login_input_name);
		EditText pwd = login.findViewById(R.id.a5_sns_login_input_password);
		Button sure = login.findViewById(R.id.a5_sns_login_btn_sure);
		drawToPng(login.getWindow().getDecorView(), "a5_sns_login.png");
		name.setText("racer");
		pwd.setText("abc123");
		// A bare name is refused with a toast. The address form passes that check, and the button
		// then stays disabled until the unknown-account reply arrives.
		sure.performClick();
		assertEquals("用户名格式错误，请返回检查。", ShadowToast.getTextOfLatestToast());
		name.setText("nobody@race.test");
		sure.performClick();
		assertFalse(sure.isEnabled());
		waitFor(sure::isEnabled);
		assertEquals("账户不存在", ShadowToast.getTextOfLatestToast());

		// Register opens A5RegisterActivity through an intent, and the activity is then built from
		// that same intent.
		login.findViewById(R.id.a5_sns_login_btn_register).performClick();
		Intent toReg = shadowOf(login).getNextStartedActivity();
		A5RegisterActivity reg = Robolectric.buildActivity(A5RegisterActivity.class, toReg).setup().get();
		((EditText) reg.findViewById(R.id.a5_sns_reg_input_name)).setText("ace@race.test");
		((EditText) reg.findViewById(R.id.a5_sns_reg_input_nick)).setText("Ace");
		((EditText) reg.findViewById(R.id.a5_sns_reg_input_pwd)).setText("abc");
		((EditText) reg.findViewById(R.id.a5_sns_reg_input_confirmpwd)).setText("abc");
		// A three-character password is refused with a length toast. With six characters the
		// activity finishes, and the later login proves that the account exists.
		reg.findViewById(R.id.a5_sns_reg_btn_reg).performClick();
		assertEquals("密码长度不能少于6个字符", ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.a5_sns_reg_input_pwd)).setText("abc123");
		((EditText) reg.findViewById(R.id.a5_sns_reg_input_confirmpwd)).setText("abc123");
		reg.findViewById(R.id.a5_sns_reg_btn_reg).performClick();
		waitFor(reg::isFinishing);

		// Clearing the stored nick shows that the next login fetches it again; afterwards it must
		// read Ace, the nick given at registration.
		A5MemDataManager.shareDataManager().setEncryptValue("nick", "");
		login = Robolectric.buildActivity(A5LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.a5_sns_login_input_name)).setText("ace@race.test");
		((EditText) login.findViewById(R.id.a5_sns_login_input_password)).setText("abc123");
		login.findViewById(R.id.a5_sns_login_btn_sure).performClick();
		waitFor(login::isFinishing);
		assertEquals("Ace", A5MemDataManager.shareDataManager().getEncryptValue("nick"));

		// Fifteen scores from 100 to 1500 under 3, the same number that is later passed to
		// showA5Top.
		for (int i = 1; i <= 15; i++) {
			StandInServer.putScore(3, "p" + i, i * 100);
		}
		A5TopActivity.showA5Top(host, 3);
		A5TopActivity top = Robolectric.buildActivity(A5TopActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		ListView list = top.findViewById(R.id.a5_sns_top_list);
		Button nextPage = top.findViewById(R.id.a5_sns_top_btn_nextpage);
		waitFor(nextPage::isEnabled);
		// The first page shows ten entries, best first, so p15 leads. The second page holds the
		// last five, starting at rank 11 with 500, and no further page is offered.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("p15", ((Map<?, ?>) list.getAdapter().getItem(0)).get("ItemName"));
		nextPage.performClick();
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("11", ((Map<?, ?>) list.getAdapter().getItem(0)).get("ItemID"));
		assertEquals("500", ((Map<?, ?>) list.getAdapter().getItem(0)).get("ItemValue"));
		assertFalse(nextPage.isEnabled());

		StandInServer.addNotice("今晚八点锦标赛开赛");
		A5NoticeControl.Create(host);
		ViewGroup content = host.findViewById(android.R.id.content);
		// The notice board is the last child added to the content view; its cell list is private,
		// so reflection reads it.
		A5NoticeView board = (A5NoticeView) content.getChildAt(content.getChildCount() - 1);
		java.lang.reflect.Field cells = A5NoticeView.class.getDeclaredField("list");
		cells.setAccessible(true);
		List<A5NoticeCell> shown = (List<A5NoticeCell>) cells.get(board);
		waitFor(() -> !shown.isEmpty());
		assertEquals("今晚八点锦标赛开赛", shown.get(0).text);
	}

	@Test
	public void exitScreenCancelsBottomLeftAndEndsTheGameBottomRight() {
		A5ExitActivity exit = Robolectric.buildActivity(A5ExitActivity.class).setup().get();
		View screen = ((ViewGroup) exit.findViewById(android.R.id.content)).getChildAt(0);
		int w = exit.getResources().getDisplayMetrics().widthPixels;
		int h = exit.getResources().getDisplayMetrics().heightPixels;
		// A press at the bottom centre does nothing, while a press at the bottom left finishes the
		// activity.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2, h - 20, 0));
		assertFalse(exit.isFinishing());
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, h - 20, 0));
		assertTrue(exit.isFinishing());

		// A fresh activity is needed because the first one has finished; a press at the bottom
		// right must end the game, which expectExit checks.
		A5ExitActivity exit2 = Robolectric.buildActivity(A5ExitActivity.class).setup().get();
		View screen2 = ((ViewGroup) exit2.findViewById(android.R.id.content)).getChildAt(0);
		expectExit(() -> screen2.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w - 20, h - 20, 0)));
	}

	@Test
	public void payThroughTheChannelAdapterIsUnpaidAndReported() throws Exception {
		startLib();
		// The record count is taken before paying and is passed to record, together with the key
		// the test expects.
		int from = StandInServer.records().size();
		int[] answer = { -1, -1 };
		A5Lib.A5Pay.pay(2, (result, feeIndex) -> {
			answer[0] = result;
			answer[1] = feeIndex;
		});
		waitFor(() -> answer[0] != -1);
		// The callback gets result 0 and fee index 2. The stored report gives the fee's name, a
		// price of 1000 and success 0.
		assertArrayEquals(new int[] { 0, 2 }, answer);
		Map<String, String> fee = record(from, "2");
		assertEquals("2", fee.get("feeid"));
		assertEquals("金币大包", fee.get("feename"));
		assertEquals("1000", fee.get("price"));
		assertEquals("0", fee.get("success"));
		assertEquals("0", fee.get("paytype"));
	}

	@Test
	public void runReportAtStartThenActUploadAndDownload() throws Exception {
		// The count is taken before startLib here, because starting the library adds the run
		// report that is checked next.
		int from = StandInServer.records().size();
		startLib();
		Map<String, String> run = record(from, "1");
		assertEquals("1001", run.get("gid"));
		assertEquals("1", run.get("first"));

		A5Lib.A5Community.reportEmigrated("stage 3", 3, true);
		assertEquals("stage 3", record(from, "3").get("actname"));

		A5UserRecordData up = new A5UserRecordData();
		up.addData("gold", "2500");
		up.addData("car", "7");
		A5Lib.A5Community.uploadData(up);
		A5UserRecordData[] down = new A5UserRecordData[1];
		// Only gold and level are asked for. car was uploaded but not requested, and level was
		// requested but never uploaded, so both read null.
		A5Lib.A5Community.downloadData(new A5UserRecordCB() {
			public void onFinished(A5UserRecordData data) {
				down[0] = data;
			}

			public void onError(String msg) {
				fail(msg);
			}
		}, "gold", "level");
		waitFor(() -> down[0] != null);
		assertEquals("2500", down[0].getData("gold"));
		assertNull(down[0].getData("car"));
		assertNull(down[0].getData("level"));
	}

	@Test
	public void shareThroughTheChooserAndTheWeiboAndWeChatPaths() throws Exception {
		Activity host = startLib();
		A5SnsCallback none = new A5SnsCallback() {
			public void onSuccess(int tag) {
			}

			public void onFail(int tag, String err) {
				fail(err);
			}
		};
		// SHARE starts a system chooser that wraps a text/plain send intent carrying the message.
		assertTrue(A5Lib.A5Sns.send(new A5WeiboMsg("我跑出了新纪录"), A5Lib.A5Sns.SHARE, none));
		Intent chooser = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("我跑出了新纪录", send.getStringExtra(Intent.EXTRA_TEXT));

		// The WeChat call only has to report true; the SINA path must open an A5WebViewDialog.
		assertTrue(A5Lib.A5Sns.send(new A5WeChatMsg("极速赛车", "来比一比", "http://127.0.0.1:18080/", null), A5Lib.A5Sns.WECHAT, none));
		assertTrue(A5Lib.A5Sns.send(new A5WeiboMsg("新纪录"), A5Lib.A5Sns.SINA, none));
		assertTrue(ShadowDialog.getLatestDialog() instanceof A5WebViewDialog);
	}

	@Test
	public void communityMenusScoreAndExitThroughTheChannel() throws Exception {
		startLib();
		com.brivotor.lib.menu.A5Menu more = A5Lib.A5Menu.getMoreGamesMenu();
		assertEquals("a5res/a5_menu_more_games.png", more.getResPath());
		// The more-games menu image loads from a5res with a width of 120.
		assertEquals(120, more.getResource().getWidth());
		more.getCmd().action();
		assertNotNull(A5Lib.A5Menu.getRecommendMenu().getResource());
		assertNotNull(A5Lib.A5Menu.getCommunityMenu().getResource());
		assertTrue(A5Lib.A5Menu.isStartGameNeedsMusic());
		assertTrue(A5Lib.A5Community.needsSubmitScoreOnExit());
		A5Lib.A5Community.submitScore(new A5GameScoreData(12800));

		A5Lib.A5Menu.exitGame();
		// The main looper is run before the latest alert is read, so a dialog posted from exitGame
		// is showing by then.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("是否退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static void drawToPng(View root, String name) throws Exception {
		// Uses the view's laid-out size; a view with width or height 0 makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
