package com.raldador.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldador.race.app.Device;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.role.RoleManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Racing jobs, played from the start by taps and frames. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class RaceJobsTest {

	/** Prologue on a first run, its tutorials, then the first driver signed and the stage globe. */
	@Test
	public void prologueThenFirstDriverAndGlobe() throws Exception {
		Device d = new Device(System.getProperty("shots")).start();
		d.framesUntil("XGSCover", 600);
		for (int i = 0; i < 10 && "XGSCover".equals(d.stateName()); i++) {
			d.tap(427, 240);
			d.frames(30);
		}
		assertTrue(d.framesUntil("XGSGame", 600));
		play(d);
		assertTrue(UserData.instance().isGameTeach(0) && UserData.instance().isGameTeach(3)
				&& UserData.instance().isGameTeach(11));
		d.shot("firstdriver");
		assertEquals("StoryLayer", top(d)); // over the first driver screen
		assertTrue(shows(d, "XGSFirstDriver"));
		closeStory(d);
		d.tap(585, 268); // sign
		d.frames(60);
		d.tap(547, 321); // OK
		d.frames(60);
		assertTrue(RoleManager.instance().getMainDriver() >= 0);
		assertTrue(UserData.instance().isGameTeach(8));
		closeStory(d);
		d.framesUntil("XGSSelect", 300);
		assertEquals("XGSSelect", d.stateName());
		d.shot("globe");
	}

	/** Taps through the story shown on top. */
	static void closeStory(Device d) throws Exception {
		for (int i = 0; i < 6 && "StoryLayer".equals(top(d)); i++) {
			d.tap(427, 300);
			d.frames(30);
		}
	}

	/** Runs the race to its end, closing each tutorial that pauses it by its button. */
	static void play(Device d) throws Exception {
		for (int i = 0; i < 20000; i++) {
			d.frames(1);
			JPCTGameView3D g = game();
			if ((((Integer) get(g, "status")) & 0xf00) == 0x700) {
				d.frames(120);
				return;
			}
			if (g.isPaused()) {
				d.frames(20);
				String top = top(d);
				System.out.println("RACE paused under " + top + " at " + g.player.distance);
				if ("GameTeachOperation".equals(top)) {
					d.tap(32, 364);
				} else if ("GameTeachDrift".equals(top)) {
					d.tap(745, 364);
				} else if ("GameTeachMissile".equals(top)) {
					d.tap(669, 446);
				} else if ("GameTeachGas".equals(top)) {
					d.tap(176, 446);
				} else if ("GameTeachShield".equals(top)) {
					d.tap(767, 284);
				} else {
					d.tap(427, 300);
				}
			}
		}
		throw new AssertionError("race did not end");
	}

	static JPCTGameView3D game() throws Exception {
		return (JPCTGameView3D) get(get(RaceActivity.getInstance(), "current_view"), "view");
	}

	@SuppressWarnings("unchecked")
	static String top(Device d) throws Exception {
		List<ComponentBase> list = (List<ComponentBase>) get(d.state(), "components");
		return list.isEmpty() ? null : list.get(list.size() - 1).getClass().getSimpleName();
	}

	@SuppressWarnings("unchecked")
	static boolean shows(Device d, String layer) throws Exception {
		for (ComponentBase c : (List<ComponentBase>) get(d.state(), "components")) {
			if (c.getClass().getSimpleName().equals(layer)) {
				return true;
			}
		}
		return false;
	}

	static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
