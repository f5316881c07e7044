package com.raldador.race.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivotor.lib.A5StartActivity;
import com.raldador.race.data.ConfigUtils;
import com.raldador.race.data.UserData;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and the shell jobs, each from the launcher as the start command runs it, by taps on the
 * 854x480 screen. Cover buttons (top-left anchored): close (15,5), service (15,417), settings
 * (78,417), gift (140,417).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class ShellJobsTest {

	/** Launcher, loading screen, then the cover once its intro has played. */
	private static Device toCover(String shots) throws Exception {
		Device device = new Device(shots).start();
		// The loading state must come within 30 frames of the start.
		assertTrue(device.framesUntil("XGSLoading", 30));
		device.frames(3);
		device.shot("loading");
		assertTrue(device.framesUntil("XGSCover", 600));
		// 120 frames for the cover's intro to play before the shot.
		device.frames(120);
		device.shot("cover");
		return device;
	}

	/** The player closes the game (the activity ends) and starts it again from the launcher. */
	private static Device restart(Device device, String shots) throws Exception {
		// Ends the running activity before a fresh start from the launcher.
		device.controller.pause().stop().destroy();
		return toCover(shots);
	}

	/** Logos, loading, cover; a second launch is refused; a first run's tap starts the prologue race, a later run's the home screen. */
	@Test
	public void startToCover() throws Exception {
		Device device = toCover("target/shell/start");
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Two activities in the task: the launcher takes this as a second launch, finishes, and
		// starts nothing.
		task.numActivities = 2;
		shadowOf(am).setTasks(Collections.singletonList(task));
		assertTrue(Robolectric.buildActivity(A5StartActivity.class).setup().get().isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		device.tap(427, 240);
		assertTrue(device.framesUntil("XGSLoadingGame", 300));
		device.shot("prologue");

		// Marks the prologue done and saves it, so the restarted game counts as a later run.
		UserData.instance().setGameTeach(8); // the prologue done, as its race saves it
		UserData.instance().save();
		device = restart(device, "target/shell/later");
		device.tap(427, 240);
		assertTrue(device.framesUntil("XGSHome", 600));
		device.shot("home");
	}

	/** Back while a logo shows closes the launcher, and the game does not open after it. */
	@Test
	public void backDuringTheLogosOpensNoGame() throws Exception {
		Device.prepare();
		ActivityController<A5StartActivity> launcher = Robolectric.buildActivity(A5StartActivity.class).setup();
		// Back while the first logo shows, then the launcher is torn down.
		launcher.get().onBackPressed();
		launcher.pause().stop().destroy();
		// Ten seconds of looper time is longer than the three 2-second logos, so a delayed start
		// would already have fired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A listed cheat app installed stops the start at its dialog. */
	@Test
	public void cheatAppBlocksStart() throws Exception {
		PackageInfo cheat = new PackageInfo();
		cheat.packageName = "cn.mc.sq";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(cheat);
		Device device = new Device(null).start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("cn.mc.sq"));
		// The dialog cannot be dismissed, and no game view is built.
		assertFalse(shadowOf(dialog).isCancelable());
		assertNull(device.uiView);
	}

	/** The config fetch at the start sets NET_INDEX from the server's answer. */
	@Test
	public void configFetchSetsNetIndex() throws Exception {
		System.setProperty("standin.config.index", "2");
		try {
			Device device = new Device(null).start();
			// The fetch does not land at once; waits up to 300 frames for it.
			for (int i = 0; i < 300 && ConfigUtils.NET_INDEX != 2; i++) {
				device.frames(1);
			}
			assertEquals(2, ConfigUtils.NET_INDEX);
		} finally {
			System.clearProperty("standin.config.index");
		}
	}

	/** Service page, help page, and music turned off from settings, still off after a restart. */
	@Test
	public void settings() throws Exception {
		Device device = toCover("target/shell/settings");
		device.tap(43, 445); // service
		device.frames(20);
		device.shot("service");
		// The service page's pixels, kept to show that the help tab changes the screen.
		int[] service = pixels(device);
		device.tap(237, 353); // help tab
		device.frames(10);
		device.shot("help");
		assertFalse(Arrays.equals(service, pixels(device)));
		device.tap(617, 353); // settings tab
		device.frames(10);
		assertTrue(UserData.instance().isMusicEnable());
		device.tap(482, 229); // music switch
		device.frames(10);
		device.shot("music_off");
		assertFalse(UserData.instance().isMusicEnable());

		// A restart without shots; the music setting must survive it.
		device = restart(device, null);
		assertFalse(UserData.instance().isMusicEnable());
		device.tap(106, 445); // settings
		device.frames(20);
		// The same switch turns music back on.
		device.tap(482, 229);
		device.frames(10);
		assertTrue(UserData.instance().isMusicEnable());
	}

	/** The close button and BACK on the cover ask before the game exits; cancelling keeps the cover. */
	@Test
	public void exitFromCover() throws Exception {
		Device device = toCover(null);
		// Inside the close button anchored at (15,5).
		device.tap(47, 37);
		device.frames(10);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		// Cancel closes the dialog and leaves the cover in place.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		device.frames(10);
		assertFalse(dialog.isShowing());
		assertEquals("XGSCover", device.stateName());
		device.back();
		device.frames(10);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// BACK opens a new dialog, not the one just closed.
		assertTrue(again != dialog && again.isShowing());
	}

	/** Gift code from the cover: too short refused; a held code granted once and its gold saved; refused again. */
	@Test
	public void giftCode() throws Exception {
		Device device = toCover("target/shell/gift");
		int gold = UserData.instance().getGold();
		device.tap(168, 445); // gift
		device.frames(10);
		device.shot("gift");
		// A five-character code, refused with the format toast.
		enterCode(device, "GOLD1");
		assertEquals("礼包码格式错误！", ShadowToast.getTextOfLatestToast());

		enterCode(device, "GOLD1000GIFT");
		// The grant arrives frames later, so this waits up to 300 frames for gold to change.
		for (int i = 0; i < 300 && UserData.instance().getGold() == gold; i++) {
			device.frames(1);
		}
		device.frames(30);
		device.shot("granted");
		// Reloaded so the added 1000 is checked as saved, not only as held in memory.
		UserData.instance().load();
		assertEquals(gold + 1000, UserData.instance().getGold());

		// The story page closes the gift layer, so the gift button can open it again.
		device.tap(427, 240); // the story page closes the gift layer
		device.frames(30);
		device.tap(168, 445);
		device.frames(10);
		enterCode(device, "GOLD1000GIFT");
		// The refusal also comes frames later.
		for (int i = 0; i < 300 && !"您已使用过该类兑换码！".equals(ShadowToast.getTextOfLatestToast()); i++) {
			device.frames(1);
		}
		assertEquals("您已使用过该类兑换码！", ShadowToast.getTextOfLatestToast());
		// Gold is unchanged: the code pays out only once.
		assertEquals(gold + 1000, UserData.instance().getGold());
	}

	/** Taps the code field, types the code into the dialog, confirms, then taps the layer's confirm button. */
	private static void enterCode(Device device, String code) throws Exception {
		// Tapping the code field opens the input dialog.
		device.tap(427, 250);
		device.frames(5);
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		find(input.getWindow().getDecorView(), EditText.class).setText(code);
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.frames(5);
		// The layer's confirm button, pressed after the dialog closes.
		device.tap(623, 355);
		device.frames(10);
	}

	private static int[] pixels(Device device) {
		// One int per pixel, with a row stride of 854.
		int[] p = new int[854 * 480];
		device.screen().getPixels(p, 0, 854, 0, 0, 854, 480);
		return p;
	}

	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
