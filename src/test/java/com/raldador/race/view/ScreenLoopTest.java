/*
 * Tests the state stack of RaceController and the message helpers of GameStateView. A counting
 * State records init, cleanup, touch and frame calls, so the test can tell pushing from replacing
 * from popping. The loop started by initWithView is then driven by idling the main looper. The
 * second test posts immediate, delayed and chained messages to a LoadingView and checks that
 * cleanUp drops the pending ones.
 */
package com.raldador.race.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import a5game.common.Common;
import a5game.common.XMotionEvent;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.raldador.race.ui.core.RaceController;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.xui.gamestate.XGSEmpty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenLoopTest {
	/**
	 * Each counter tracks one lifecycle call; handleEvent consumes every touch by returning true,
	 * and cycle ignores the frame time.
	 */
	static class State extends XGSEmpty {
		int inits, cleanups, events, cycles;

		State() {
			// No parent is passed, as these states only count calls.
			super(null);
		}

		@Override
		public void init() {
			super.init();
			inits++;
		}

		@Override
		public void cleanup() {
			super.cleanup();
			cleanups++;
		}

		@Override
		public boolean handleEvent(XMotionEvent e) {
			events++;
			return true;
		}

		@Override
		public void cycle(float dt) {
			cycles++;
		}
	}

	@Test
	public void controllerStackAndLoop() {
		RaceController c = new RaceController();
		State a = new State(), b = new State(), d = new State();
		c.setGameState(a);
		c.setGameState(b);
		assertSame(b, c.getCurGameState());
		// a.inits + b.inits == 2, so each pushed state was initialised once; a.inits == 1 is
		// asserted below.
		assertEquals(1, a.inits + b.inits - 1);
		// Replacing the top cleans up b and initialises d, while a stays beneath.
		c.changeGamestate(d);
		assertSame(d, c.getCurGameState());
		assertEquals(1, b.cleanups);
		assertEquals(1, d.inits);
		// Popping cleans up d and shows a again without another init.
		c.popGameState();
		assertSame(a, c.getCurGameState());
		assertEquals(1, d.cleanups);
		assertEquals("shown again, not built again", 1, a.inits);
		assertEquals(0, a.cleanups);

		// The loop hands queued touches and the frame time to the current state.
		c.initWithView(new RaceView2D(Robolectric.buildActivity(Activity.class).get(), 0, null, 0));
		// Queues a touch with action 0 at (10, 20); 100 ms of idling lets the loop hand it to a
		// and run at least two frames.
		Common.addMotionEvent(0, 10, 20, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, a.events);
		assertEquals(true, a.cycles >= 2);
		// Pausing stops cycle calls while queued touches still reach the state.
		c.pause();
		int cycles = a.cycles;
		Common.addMotionEvent(1, 10, 20, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("touches still go through while paused", 2, a.events);
		assertEquals(cycles, a.cycles);
		c.exit();

		// Clearing the stack cleans up a, the only state left, and leaves no current state.
		c.cleanUpStack();
		assertEquals(1, a.cleanups);
		assertNull(c.getCurGameState());
	}

	@Test
	public void messagesReachHandleMessageUntilCleanUp() {
		final ArrayList<Message> got = new ArrayList<Message>();
		GameStateView view = new LoadingView() {
			@Override
			public boolean handleMessage(Message msg) {
				// Message.obtain copies the message, because Android recycles the dispatched
				// instance after handleMessage returns.
				got.add(Message.obtain(msg));
				return true;
			}
		};
		view.sendMessage(7, 1, 2, "x");
		view.postMessage(9, 500);
		// addNextMessage fills view.next_msg, which is then posted like any other message.
		view.addNextMessage(12, 3, 0, null);
		view.postMessage(view.next_msg);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the two immediate messages have arrived; the one delayed by 500 ms is still
		// pending.
		assertEquals(2, got.size());
		assertEquals(7, got.get(0).what);
		assertEquals(2, got.get(0).arg2);
		assertEquals("x", got.get(0).obj);
		assertEquals(3, got.get(1).arg1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(9, got.get(2).what);

		view.postMessage(10, 100);
		// cleanUp runs before the 100 ms delay ends, so the queued message never arrives and the
		// count stays at 3.
		view.cleanUp();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(3, got.size());
	}
}
