package com.raldador.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.motion.XMotionManager;
import a5game.motion.XNode;

import com.raldador.race.app.Device;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.role.Role;
import com.raldador.tar2.role.RoleManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Racing jobs, played from the start by taps and frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class RaceJobsTest {

	/**
	 * A first run: the prologue and its tutorials, the first driver signed, then stage 0 (type 1)
	 * from the globe to its finish: stars from the rank, the gold award table,
	 * the best mark and the next stage at three stars saved; the new-record and summary screens
	 * with the driver's experience; the missile and nitro tutorials of a first run. Then on to the
	 * home screen as a first run goes: the summary opens the mode screen, whose lesson starts a gold
	 * race; its summary's back shows the globe once, whose back goes home.
	 */
	@Test
	public void firstRunThenCareerStageToSummary() throws Exception {
		Device d = new Device(System.getProperty("shots")).start();
		toGlobe(d);
		assertTrue(UserData.instance().isGameTeach(0) && UserData.instance().isGameTeach(3)
				&& UserData.instance().isGameTeach(11) && UserData.instance().isGameTeach(8));
		assertTrue(RoleManager.instance().getRole(RoleManager.instance().getMainDriver()).isUnlocked());
		assertEquals(0, UserData.instance().getLevelStar(0));
		int chips = UserData.instance().getRoleChip();
		for (int i = 0; i < 300 && get(d.state(), "teachLayer") == null; i++) {
			d.frames(1);
		}
		d.tap(822, 455); // start, shown by the tutorial
		assertTrue(d.framesUntil("XGSGame", 300));
		JPCTGameView3D g = game();
		assertEquals(1, g.level.level_type);
		int gold = UserData.instance().getGold();
		Role driver = RoleManager.instance().getRole(RoleManager.instance().getMainDriver());
		int exp = driver.getExp() + driver.getLevel() * 100000;
		int rank = play(d);
		assertTrue(UserData.instance().isGameTeach(1) && UserData.instance().isGameTeach(2));
		int stars = Math.max(0, 4 - rank);
		int mark = UserData.instance().getLevelScore(0);
		assertEquals(stars, UserData.instance().getLevelStar(0));
		assertEquals(stars == 3 ? 1 : 0, UserData.instance().getCurrentLevel());
		assertTrue(mark > 0);
		int[] award = { 650, 750, 900, 1050 };
		GameResult result = (GameResult) get(g, "msgGameResult");
		assertEquals(mark, result.score);
		assertEquals(UserData.instance().getGold() - gold, result.gold);
		assertTrue(result.gold >= award[stars]);
		d.shot("raceend");
		// a first three-star result is a new record, shown before the summary
		assertEquals(stars == 3 ? "BeyondLayer" : "SummaryLayer", top(d));
		if (stars == 3) {
			d.tap(790, 447); // go on
			d.frames(5);
		}
		assertTrue(shows(d, "SummaryLayer"));
		d.frames(150);
		d.shot("summary");
		assertTrue(driver.getExp() + driver.getLevel() * 100000 > exp);
		assertEquals(chips + result.superstar_flower, UserData.instance().getRoleChip());
		// on to the home screen: any summary button opens the gold mode story and its lesson
		d.tap(64, 452);
		assertTrue(d.framesUntil("XGSModeSelect", 300));
		closeStory(d);
		press(d, get(d.state(), "btn_gold_game"));
		assertTrue(d.framesUntil("XGSGame", 300));
		assertEquals(5, game().level.level_type);
		play(d);
		assertEquals("SummaryLayer", top(d));
		d.frames(150);
		d.shot("goldsummary");
		press(d, get(layer(d), "btn_back")); // the globe once, then home
		assertTrue(d.framesUntil("XGSSelect", 300));
		d.frames(60);
		press(d, get(d.state(), "exitBtn"));
		assertTrue(d.framesUntil("XGSHome", 600));
		d.shot("home");
		UserData.instance().load();
		assertTrue(UserData.instance().isGameTeach(12) && UserData.instance().isGameTeach(17));
	}

	static void toGlobe(Device d) throws Exception {
		d.framesUntil("XGSCover", 600);
		for (int i = 0; i < 10 && "XGSCover".equals(d.stateName()); i++) {
			d.tap(427, 240);
			d.frames(30);
		}
		assertTrue(d.framesUntil("XGSGame", 600));
		play(d);
		d.shot("firstdriver");
		assertEquals("StoryLayer", top(d)); // over the first driver screen
		assertTrue(shows(d, "XGSFirstDriver"));
		closeStory(d);
		d.tap(585, 268); // sign
		d.frames(60);
		d.tap(547, 321); // OK
		d.frames(60);
		closeStory(d);
		assertTrue(d.framesUntil("XGSSelect", 300));
		d.shot("globe");
	}

	/** Taps through the story shown on top. */
	static void closeStory(Device d) throws Exception {
		for (int i = 0; i < 6 && "StoryLayer".equals(top(d)); i++) {
			d.tap(427, 300);
			d.frames(30);
		}
	}

	/**
	 * Runs the race to its end, closing each tutorial that pauses it by its button; returns the
	 * player's rank as the race ends.
	 */
	static int play(Device d) throws Exception {
		JPCTGameView3D g = game();
		for (int i = 0; i < 20000; i++) {
			d.frames(1);
			if (i == 900) {
				d.shot("racing");
			}
			if (g.isStatusRaceEnd()) {
				assertTrue(g.player.distance >= g.level.distance_limit || g.level.level_type != 1);
				int rank = g.player.getRank();
				d.frames(240);
				return rank;
			}
			if (g.isPaused() || "StoryLayer".equals(top(d))) {
				d.frames(20);
				String top = top(d);
				System.out.println("RACE paused under " + top + " at " + g.player.distance);
				d.shot(top);
				if (top.startsWith("GameTeach")) {
					// built once: each node of the tutorial that moves is one that it shows
					ComponentBase teach = layer(d);
					for (Object e : (List<?>) get(XMotionManager.sharedActionManager(), "motionElements")) {
						XNode node = (XNode) get(e, "target");
						assertTrue(top, node.getParent() != teach || teach.getChildren().contains(node));
					}
				}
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
	static ComponentBase layer(Device d) throws Exception {
		List<ComponentBase> list = (List<ComponentBase>) get(d.state(), "components");
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	static String top(Device d) throws Exception {
		return layer(d) == null ? null : layer(d).getClass().getSimpleName();
	}

	/** Taps the middle of a button's touch range. */
	static void press(Device d, Object b) throws Exception {
		d.tap((Integer) get(b, "touchX") + (Integer) get(b, "touchWidth") / 2f,
				(Integer) get(b, "touchY") + (Integer) get(b, "touchHeight") / 2f);
		d.frames(30);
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
