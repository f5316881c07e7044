package com.raldador.race.componements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import sun.misc.Unsafe;

public class PowerItemEventTest {

	/** A car and game without their scene: the event only reaches the game's timer hook. */
	@SuppressWarnings("unchecked")
	private static <T> T bare(Class<T> c) throws Exception {
		// allocateInstance builds the car and game without running a constructor, so all their
		// fields keep default values.
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return (T) ((Unsafe) f.get(null)).allocateInstance(c);
	}

	@Test
	public void countsDownThenStopsThroughTheGameTimer() throws Exception {
		CarModelGame car = bare(CarModelGame.class);
		car.game = bare(JPCTGameView3D.class);
		final int[] calls = {0, 0};
		PowerItemEvent e = new PowerItemEvent(car) {
			@Override
			public void onStart() {
				super.onStart();
				calls[0]++;
			}

			@Override
			public void onStop() {
				super.onStop();
				calls[1]++;
			}
		};
		e.start(1f);
		e.update(0.4f);
		assertTrue(e.active);
		// elapsed counts the time left, not the time run: 1 - 0.4 = 0.6.
		assertEquals(0.6f, e.elapsed, 1e-4f);
		// a start while running sets the time anew without starting again
		e.start(1f);
		// After the second start, 1 - 0.7 = 0.3 is left, so the update of 0.5 below ends it.
		e.update(0.7f);
		assertTrue(e.active);
		assertEquals(1, calls[0]);
		e.update(0.5f);
		assertFalse(e.active);
		// Ending sets elapsed to 0 and calls onStop once.
		assertEquals(0, e.elapsed, 0);
		assertEquals(1, calls[1]);
		// Updates after the stop do not call onStop again.
		e.update(1f);
		assertEquals(1, calls[1]);
	}
}
