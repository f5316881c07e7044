package com.brivotor.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** What the device does for the library's jobs: the task list, the main looper, the process exit. */
final class A5TestSupport {
	/**
	 * A SecurityException because checkExit may only throw that. It unwinds System.exit into the
	 * test instead of ending the JVM.
	 */
	static class ExitCalled extends SecurityException {
	}

	/** Launches A5StartActivity into a task that holds the given number of activities. */
	static A5StartActivity launch(int activitiesInTask) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = activitiesInTask;
		// The launcher reads this task list. The count decides what A5StartActivity does on setup.
		shadowOf(am).setTasks(Collections.singletonList(task));
		return Robolectric.buildActivity(A5StartActivity.class).setup().get();
	}

	/** The launcher's setup, then A5Lib.onCreate on a host activity as the game's main activity does. */
	static Activity startLib() throws Exception {
		StandInServer.start();
		// A static flag: reset so that the launcher runs its setup again in every test.
		A5StartActivity.INIT_FLAG = 0;
		launch(1);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		A5Lib.onCreate(host);
		return host;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 seconds. Each round idles the main looper so that
		// callbacks posted to it run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		if (!done.getAsBoolean()) {
			fail("timed out");
		}
	}

	/** Waits for the stand-in server's first record of the type after the given count. */
	static Map<String, String> record(int from, String type) throws InterruptedException {
		// One-element array so the lambda can store the match.
		Map<String, String>[] found = new Map[1];
		waitFor(() -> {
			List<Map<String, String>> all = StandInServer.records();
			// Starts at from, so records sent before the step under test cannot match.
			for (int i = from; i < all.size() && found[0] == null; i++) {
				if (type.equals(all.get(i).get("type"))) {
					found[0] = all.get(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Runs the step and checks that it ended the process (System.exit). */
	static void expectExit(Runnable step) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}
		});
		try {
			step.run();
			fail("the process was not ended");
		} catch (ExitCalled expected) {
		} finally {
			// Restored even when the step fails, so later code can exit normally.
			System.setSecurityManager(old);
		}
	}
}
