package com.raldador.race.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.raldador.race.app.Device;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.GameSettings;
import com.raldador.tar2.data.LevelInfo;
import com.raldador.tar2.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.tar2.gameteach.GameTeachBase;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tar2.componemer.GameBuyItemLayer;
import com.raldador.tar2.componemer.GamePauseLayer;
import com.raldador.tar2.xui.components.BeyondLayer;
import com.raldador.tar2.xui.components.ChargeLayer;
import com.raldador.tar2.xui.components.StoryLayer;
import com.raldador.tar2.xui.components.SummaryLayer;

import android.app.AlertDialog;

import cn.cmgame.billing.api.GameInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Race modes 2-5 and the tournament, each from the home screen of a returning player (saved
 * through the game's own save API at the cover) by taps and frames to its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class RaceModesTest {
	private Device device;
	/** Gold-race tickets saved at the cover, their refresh a day away; -1 keeps the game's own. */
	private int tickets = -1;

	/**
	 * Walks the class and then its superclasses for a field by name, private ones too; throws
	 * NoSuchFieldException when none has it.
	 */
	static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Taps the middle of a button's touch range. */
	void press(Object owner, String button) throws Exception {
		// A null button name taps the owner itself, as for the tournament's level buttons.
		Object b = button == null ? owner : field(owner, button);
		device.tap(((Number) field(b, "touchX")).floatValue() + ((Number) field(b, "touchWidth")).floatValue() / 2,
				((Number) field(b, "touchY")).floatValue() + ((Number) field(b, "touchHeight")).floatValue() / 2);
		// The 30 frames let the screen react before the next check.
		device.frames(30);
	}

	Object top() throws Exception {
		// The last component in the state's list is the one on top; null when none shows.
		List<?> comps = (List<?>) field(device.state(), "components");
		return comps.isEmpty() ? null : comps.get(comps.size() - 1);
	}

	/** A returning player past the prologue and the first stages' tutorials, at the home screen. */
	void home(int stagesWon) throws Exception {
		device = new Device(null).start();
		assertTrue(device.framesUntil("XGSCover", 600));
		UserData u = UserData.instance();
		// These tutorials count as seen so their lessons do not stop the taps below; 4 and 5 stay
		// unset, as knockout and destroy check the game sets them.
		for (int teach : new int[] { 0, 1, 2, 3, 7, 8, 9, 11, 12, 16, 17 }) {
			u.setGameTeach(teach);
		}
		for (int i = 0; i < stagesWon; i++) {
			// Three stars on stages 0 to stagesWon - 1.
			u.setLevelStar(i, 3);
		}
		RoleManager.instance().getRole(0).unlock();
		RoleManager.instance().getRole(0).selectAsMain();
		for (AchiInfo a : u.achi_lists) {
			a.fresh();
			if (a.isAchieved()) {
				u.setAchiReceived(a.id);
			}
			a.fresh();
		}
		u.setDailyLastTime();
		if (tickets >= 0) {
			u.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, tickets);
			// 86400000 ms is 24 h.
			u.setTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID, System.currentTimeMillis() + 86400000L);
		}
		// Saved while still at the cover; the tap at the centre of the 854x480 screen (427, 240)
		// then leaves it.
		u.save();
		device.frames(90);
		device.tap(427, 240);
		assertTrue(device.stateName(), device.framesUntil("XGSHome", 300));
		device.frames(60);
	}

	/** Career stage from the home screen: go, career, the globe turned to the stage, start, go. */
	void stage(int stage) throws Exception {
		press(device.state(), "btn_go");
		assertTrue(device.framesUntil("XGSModeSelect", 300));
		device.frames(60);
		press(device.state(), "btn_life_game");
		assertTrue(device.framesUntil("XGSSelect", 600));
		device.frames(120);
		// Turns the globe one stage at a time, at most 8 turns, toward the stage; the assert after
		// it fails on a stage it never reaches.
		for (int i = 0; i < 8 && (Integer) field(device.state(), "stage_now") != stage; i++) {
			press(device.state(), (Integer) field(device.state(), "stage_now") < stage ? "rightBtn" : "leftBtn");
			device.frames(60);
		}
		assertEquals(stage, field(device.state(), "stage_now"));
		press(device.state(), "startBtn");
		// The start button opens a layer whose own go button starts the race.
		press(top(), "btn_go");
	}

	/** Race seconds at which the field of cars shrank, as the race went. */
	final List<Long> outAt = new ArrayList<>();

	/** Plays the race, passing its stories and tutorials, until its result layer shows. */
	GameResult race(int maxSeconds) throws Exception {
		return race(maxSeconds, false);
	}

	/** The same, steering: the turn buttons held left and right in turn, 1.5 s each. */
	GameResult race(int maxSeconds, boolean steer) throws Exception {
		assertTrue(device.framesUntil("XGSGame", 600));
		JPCTGameView3D view = (JPCTGameView3D) field(field(device.state(), "parent"), "view");
		int cars = -1;
		// The device runs 30 frames a second, so 120 s is 3600 frames.
		for (int s = 0; s < maxSeconds * 30; s++) {
			Object top = top();
			if (top instanceof SummaryLayer || top instanceof BeyondLayer) {
				return (GameResult) field(top, "result");
			} else if (top instanceof StoryLayer) {
				press(top, "btn_pass");
			} else if (top instanceof GameTeachBase) {
				device.tap(427, 240);
			}
			// Every 60 frames while racing with nothing on top: hold for 45 frames near the bottom
			// left (x 30) at multiples of 120 frames, and near the bottom right (x 824) in
			// between.
			if (steer && top == null && s % 60 == 0 && view.isStatusRacing()) {
				device.hold(s % 120 == 0 ? 30 : 824, 450, 45);
			}
			device.frames(1);
			// Cars are counted only once the player exists; a smaller list records the race time
			// in ms at which it shrank.
			if (view.player != null) {
				int n = ((List<?>) field(view, "cars")).size();
				if (cars > n) {
					outAt.add((Long) field(view, "timeSinceRaceStarted"));
				}
				cars = n;
			}
		}
		throw new AssertionError("no result after " + maxSeconds + " s");
	}

	@Test
	public void knockout() throws Exception {
		home(1);
		stage(1);
		GameResult r = race(120);
		UserData u = UserData.instance();
		// The last car is out 25 s into the race, then every 15 s, until one is left or the player
		// is out.
		assertTrue(outAt.toString(), !outAt.isEmpty() && outAt.size() <= 3);
		for (int i = 0; i < outAt.size(); i++) {
			// At 25 s, 40 s and 55 s, within 100 ms.
			assertEquals(outAt.toString(), 25000 + 15000 * i, outAt.get(i), 100);
		}
		int stars = u.getLevelStar(1);
		assertEquals(2, r.gameMode);
		// Rank 1 earns three stars, rank 3 one.
		assertEquals(4 - stars, r.rank);
		int cs = (int) (r.timeMs / 10);
		// timeMs in hundredths of a second, e.g. 50000 ms gives 5000 and a score of 40000 - 20000
		// = 20000.
		assertEquals(40000 - 100000000 / cs, r.score);
		assertEquals(r.score, u.getLevelScore(1));
		assertTrue(u.isGameTeach(4));
	}

	@Test
	public void drift() throws Exception {
		home(2);
		stage(2);
		GameResult r = race(120, true);
		UserData u = UserData.instance();
		// Drift points: the distance drifted (mark = 5 x distance) against the level's three
		// thresholds; the level ends at its time limit.
		LevelInfo level = GameConfig.instance().maps.get(2);
		float drift = r.score / 5f;
		// Checked in this order, pass_condition holds the three-star mark and star_level_2 the
		// one-star mark.
		int stars = drift > level.pass_condition ? 3 : drift > level.star_level_3 ? 2 : drift > level.star_level_2 ? 1 : 0;
		assertEquals(3, r.gameMode);
		assertTrue(drift > 0);
		// Whole seconds: the ms past the last second of the limit are dropped.
		assertEquals(level.time_limit, r.timeMs / 1000);
		assertEquals(stars, u.getLevelStar(2));
		assertEquals(r.score, u.getLevelScore(2));
	}

	@Test
	public void destroy() throws Exception {
		home(3);
		stage(3);
		GameResult r = race(120);
		UserData u = UserData.instance();
		// Road cars wrecked until the time limit: 512 a car, stars at pass, star 2 and star 3.
		LevelInfo level = GameConfig.instance().maps.get(3);
		int n = r.npcdestroyNum;
		// Here the order is the other way: star_level_3 for three stars, pass_condition for one.
		int stars = n >= level.star_level_3 ? 3 : n >= level.star_level_2 ? 2 : n >= level.pass_condition ? 1 : 0;
		assertEquals(4, r.gameMode);
		assertTrue(n > 0);
		assertEquals(level.time_limit, r.timeMs / 1000);
		// For example, 7 cars score 3584.
		assertEquals(n * 512, r.score);
		assertEquals(stars, u.getLevelStar(3));
		assertTrue(u.isGameTeach(5));
	}

	@Test
	public void goldRace() throws Exception {
		// No ticket, so the gold button shows the ticket offer instead of starting a race.
		tickets = 0;
		home(1);
		UserData u = UserData.instance();
		int gold = u.getGold();
		press(device.state(), "btn_go");
		assertTrue(device.framesUntil("XGSModeSelect", 300));
		device.frames(60);
		// No ticket: the gold button offers five through billing; unpaid, nothing changes.
		press(device.state(), "btn_gold_game");
		assertTrue(top() instanceof GoldTicketTips);
		device.shot("ticket");
		press(top(), "btn_get");
		// Unpaid, the offer stays open.
		assertTrue(top() instanceof GoldTicketTips);
		assertEquals(0, u.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		GameInterface.testPaid = true;
		try {
			press(top(), "btn_get");
		} finally {
			// Reset so that later payments in this process are unpaid.
			GameInterface.testPaid = false;
		}
		// Paid: the tickets, the note, the layer closed; then the gold button starts the race.
		assertEquals(RaldadorPay.BUY_TICKET_COUNT, u.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		assertTrue(top() instanceof StoryLayer);
		// At most 20 pages of the note.
		for (int i = 0; i < 20 && top() instanceof StoryLayer; i++) {
			press(top(), "btn_pass");
		}
		assertEquals(null, top());
		press(device.state(), "btn_gold_game");
		GameResult r = race(120);
		// A ticket a race; always won at the time limit, with the gold picked up and no bonus.
		assertEquals(5, r.gameMode);
		assertTrue(r.gold > 0);
		// One ticket spent on the race.
		assertEquals(RaldadorPay.BUY_TICKET_COUNT - 1, u.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		assertEquals(GameConfig.instance().getLevelGoldInfo(0).time_limit, r.timeMs / 1000);
		// The gold rises by exactly what was picked up, with no bonus.
		assertEquals(gold + r.gold, u.getGold());
	}

	@Test
	public void tournament() throws Exception {
		home(1);
		UserData u = UserData.instance();
		int gold = u.getGold();
		// The competition window of the home pop-up chain: start the competition.
		AlertDialog window = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(window);
		window.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(device.framesUntil("XGSCombat", 300));
		device.frames(90);
		// Taps the first level button by its own touch range.
		press(((Object[]) field(device.state(), "btn_level"))[0], null);
		device.frames(60);
		press(top(), "btn_go");
		GameResult r = race(180);
		// A type-1 race on level 1000+i: stars by rank, the gold picked up and no bonus table.
		assertEquals(1000, u.getCurrentLevel());
		assertTrue(r.timeMs > 0);
		// Rank 4 or worse scores 0.
		assertEquals(Math.max(0, 4 - r.rank), u.combatStageScore);
		assertEquals(gold + r.gold, u.getGold());
	}

	/** Taps the middle of an in-race button (GameViewUI's SAnimButton touch range). */
	void pressInRace(Object button, int frames) throws Exception {
		// In-race buttons keep their touch origin in touchBX and touchBY, not the touchX and
		// touchY that press reads.
		int x = (Integer) field(button, "touchBX"), y = (Integer) field(button, "touchBY");
		device.hold(x + (Integer) field(button, "touchWidth") / 2, y + (Integer) field(button, "touchHeight") / 2, frames);
		// The 5 frames after the release let the press take effect.
		device.frames(5);
	}

	/** The player's sideways move while a button is held, or the device tilted by y, for 30 frames. */
	float sideways(Object button, float y) throws Exception {
		JPCTGameView3D view = (JPCTGameView3D) field(field(device.state(), "parent"), "view");
		float start = view.player.offset;
		if (button != null) {
			pressInRace(button, 30);
		} else {
			for (int i = 0; i < 30; i++) {
				device.tilt(y);
				device.frames(1);
			}
			// Tilt back at 0 so later frames add no more sideways move.
			device.tilt(0);
		}
		return view.player.offset - start;
	}

	/** Waits for the race, passes its story and tutorials, until it runs. */
	JPCTGameView3D racing() throws Exception {
		assertTrue(device.framesUntil("XGSGame", 600));
		JPCTGameView3D view = (JPCTGameView3D) field(field(device.state(), "parent"), "view");
		// Up to 3000 frames, 100 s, until it races with nothing on top and is not paused.
		for (int i = 0; i < 3000 && !(view.isStatusRacing() && top() == null && !view.isPaused()); i++) {
			if (top() instanceof StoryLayer) {
				press(top(), "btn_pass");
			} else if (top() instanceof GameTeachBase) {
				device.tap(427, 240);
			}
			device.frames(1);
		}
		device.frames(30);
		return view;
	}

	@Test
	public void inRaceControls() throws Exception {
		home(1);
		stage(0);
		JPCTGameView3D view = racing();
		Object ui = view.getUI();
		UserData u = UserData.instance();
		// Item 0 is the missile, 1 nitro, 2 the shield: none, one and none of them; the 45000 gold
		// pays for ten shields at 4500.
		u.addItem(0, -u.getItemCount(0));
		u.addItem(1, 1 - u.getItemCount(1));
		u.addItem(2, -u.getItemCount(2));
		u.addGold(45000);
		// Touch: the left and right buttons move the car to opposite sides.
		assertEquals(1, GameSettings.instance().getControlMode());
		float left = sideways(field(ui, "spBtnLeft"), 0), right = sideways(field(ui, "spBtnRight"), 0);
		// Opposite signs give a negative product.
		assertTrue(left + " " + right, left * right < 0);
		// No missile left: its button pauses the race and offers it for gold; cancel resumes.
		pressInRace(field(ui, "spBtnMissile"), 2);
		assertTrue(top() instanceof GameBuyItemLayer);
		assertTrue(view.isPaused());
		press(top(), "cancelBtn");
		assertTrue(!view.isPaused() && top() == null);
		// Nitro and missile: a tap uses one.
		u.addItem(0, 1);
		pressInRace(field(ui, "spBtnGas"), 2);
		pressInRace(field(ui, "spBtnMissile"), 2);
		assertEquals(0, u.getItemCount(1));
		assertEquals(0, u.getItemCount(0));
		// Pause: the pause layer; its control icon switches to tilt, continue resumes.
		pressInRace(field(ui, "spBtnPause"), 2);
		assertTrue(top() instanceof GamePauseLayer);
		assertTrue(view.isPaused());
		// The control icon sits 104 right of and 134 below the screen centre (427, 240).
		device.tap(427 + 104, 240 + 134);
		device.frames(10);
		assertEquals(2, GameSettings.instance().getControlMode());
		press(top(), "goonBtn");
		assertTrue(!view.isPaused() && top() == null);
		float tiltLeft = sideways(null, -4), tiltRight = sideways(null, 4);
		// Tilting by -4 moves the same way as the left button.
		assertTrue(tiltLeft + " " + tiltRight, tiltLeft * tiltRight < 0 && tiltLeft * left > 0);
		// Shield: its button shows while a missile comes (the first at 900 m). None left: it
		// pauses and offers ten for gold; buying them uses one at once.
		for (int i = 0; i < 9000 && !(Boolean) field(field(ui, "spShieldBtn"), "visit"); i++) {
			device.frames(1);
		}
		pressInRace(field(ui, "spShieldBtn"), 2);
		assertTrue(top() instanceof GameBuyItemLayer);
		assertTrue(view.isPaused());
		device.shot("buy");
		int gold = u.getGold();
		press(top(), "sureBtn");
		// 10 x 4500 = 45000, the gold added above.
		assertEquals(gold - 10 * 4500, u.getGold());
		// Ten bought, one used at once.
		assertEquals(9, u.getItemCount(2));
		assertTrue(!view.isPaused() && top() == null && !(Boolean) field(field(ui, "spShieldBtn"), "visit"));
		// Back to touch, then restart, confirmed: a fresh race of the level, its clock from zero,
		// nothing spent or given.
		pressInRace(field(ui, "spBtnPause"), 2);
		device.shot("pause");
		// The same icon switches back to touch.
		device.tap(427 + 104, 240 + 134);
		assertEquals(1, GameSettings.instance().getControlMode());
		int[] kept = { u.getGold(), u.getItemCount(0), u.getItemCount(1), u.getItemCount(2) };
		int level = view.level.level_id;
		press(top(), "restartBtn");
		device.shot("restart");
		// The restart asks first; its confirmation is in secondNode.
		press(field(top(), "secondNode"), "ok_btn");
		JPCTGameView3D again = racing();
		assertTrue(again != view && again.level.level_id == level);
		// Under 3 s since the new race started.
		assertTrue((Long) field(again, "timeSinceRaceStarted") < 3000);
		assertArrayEquals(kept, new int[] { u.getGold(), u.getItemCount(0), u.getItemCount(1), u.getItemCount(2) });
		float d = again.player.distance;
		// The new race's left button still moves the car, and the car still goes forward.
		assertTrue(sideways(field(again.getUI(), "spBtnLeft"), 0) != 0 && again.player.distance > d);
		// Give up, confirmed: the home screen.
		pressInRace(field(again.getUI(), "spBtnPause"), 2);
		press(top(), "giveupBtn");
		press(field(top(), "secondNode"), "ok_btn");
		assertTrue(device.framesUntil("XGSHome", 300));
	}
}
