package com.raldador.race.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the game from its launcher as a device would, and writes what
 * the 2D view shows to target/start/ after each step. -Dtaps="x y frames; ..." plays further: each
 * tap is at x,y of the 854x480 game screen, followed by that many frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class StartGame {

	@Test
	public void start() throws Exception {
		Device device = new Device("target/start").start();
		// Waits up to 600 frames for the cover, then 30 more, so the first shot shows it settled;
		// each shot is named by the state shown.
		device.framesUntil("XGSCover", 600);
		device.frames(30);
		device.shot(String.valueOf(device.stateName()));
		String taps = System.getProperty("taps", "").trim();
		// An empty or unset property plays no taps; a trailing ";" adds no step, since split drops
		// trailing empty parts.
		for (String step : taps.isEmpty() ? new String[0] : taps.split(";")) {
			String[] v = step.trim().split("\\s+");
			device.tap(Float.parseFloat(v[0]), Float.parseFloat(v[1]));
			// Each step needs x and y; frames default to 30 when left out.
			device.frames(v.length > 2 ? Integer.parseInt(v[2]) : 30);
			device.shot(device.stateName() + "_" + v[0] + "_" + v[1]);
			System.out.println("after tap " + step.trim() + ": " + device.stateName());
		}
	}
}
