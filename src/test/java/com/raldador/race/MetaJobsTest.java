package com.raldador.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a5game.motion.XNode;

import cn.cmgame.billing.api.GameInterface;

import com.raldador.race.app.Device;
import com.raldador.race.data.UserData;
import com.raldador.tar2.data.ResDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home screen's meta jobs, each run from the launcher by taps as a returning player (past the
 * prologue: saved through the game's own UserData setters, then the game launched again).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class MetaJobsTest {
	private Device device;

	/** The saved data of a player past the prologue race and the luck tutorial. */
	private void returningPlayer() throws Exception {
		returningPlayer(9);
	}

	/** The saved data of a player past the prologue race and these tutorials. */
	private void returningPlayer(int... teach) throws Exception {
		// null: no screenshots while setting up.
		device = new Device(null).start();
		assertTrue(device.framesUntil("XGSCover", 600));
		UserData u = UserData.instance();
		u.setGameTeach(8);
		for (int t : teach) {
			u.setGameTeach(t);
		}
		// Three stars on stage 0 meet achievement 0.
		u.setLevelStar(0, 3);
		u.save();
	}

	/**
	 * The player leaves (the activity ends and its process with it, so its frame loop stops),
	 * launches the game again and taps the cover: the home screen.
	 */
	private void relaunch(String shots) throws Exception {
		// Stops the old activity and its frame loop before the new device starts, so two loops
		// never drive the same game state.
		device.controller.pause().stop().destroy();
		device.uiView.getController().exit();
		device = new Device(shots).start();
		assertTrue(device.framesUntil("XGSCover", 600));
		device.frames(120);
		device.tap(427, 333);
		assertTrue(device.framesUntil("XGSHome", 600));
		device.frames(30);
	}

	/** The open layer of the current state with that class name, or null. */
	private XNode layer(String name) {
		for (XNode n : device.state().getChildren()) {
			if (n.getClass().getSimpleName().equals(name)) {
				return n;
			}
		}
		return null;
	}

	@Test
	public void dailyLoginAwardOnceADay() throws Exception {
		returningPlayer();
		relaunch("target/meta/daily");
		UserData u = UserData.instance();
		int gold = u.getGold();
		assertNotNull(layer("DailyLoginLayer"));
		device.shot("daily");
		device.tap(217, 190);                 // day 1, the current cell: 1000 gold
		device.frames(20);
		device.shot("got");
		device.tap(427, 333);                 // the award dialog's button
		device.frames(30);
		assertNull(layer("DailyLoginLayer"));
		assertEquals(gold + 1000, u.getGold());
		assertEquals(1, u.getDays());
		long now = System.currentTimeMillis();
		// The saved time lies within the 24 hours after now, so no new award comes before it.
		assertTrue(u.getDailyLastTime() > now && u.getDailyLastTime() <= now + 86400000L);

		// The same day: the saved time is still ahead, so no award layer opens.
		relaunch(null);                       // the same day: no award
		assertNull(layer("DailyLoginLayer"));

		// Past midnight, as the device's clock would be: the saved next-day time is now behind.
		u.set(ResDefine.Config.GET_NEXTDAY_KEY, u.getLong(u.getTodayTime() - 1));
		u.save();
		relaunch("target/meta/daily2");
		assertNotNull(layer("DailyLoginLayer"));
		int missiles = u.getItemCount(0);
		device.tap(357, 190);                 // day 2: two missiles
		device.frames(20);
		device.tap(427, 333);
		device.frames(30);
		assertEquals(missiles + 2, u.getItemCount(0));
		assertEquals(2, u.getDays());
		assertTrue(u.getDailyLastTime() > System.currentTimeMillis());
	}

	@Test
	public void luckDrawCostsRiseAndTheBoardRefreshesAfterItsWait() throws Exception {
		returningPlayer();
		UserData u = UserData.instance();
		u.setDailyLastTime();                 // today's award taken
		u.addGold(12000 - u.getGold());
		// A saved board: missiles at slots 2 and 5, the other six a locked car that only a
		// player who has spent 37000 can win; its free refresh is a day away.
		for (int i = 0; i < 8; i++) {
			boolean missile = i == 2 || i == 5;
			u.setLuckPool(i, 0);
			// Type -3 is the locked car. Missile slots keep their own index as location.
			u.setLuckType(i, missile ? 0 : -3);
			u.setLuckLocation(i, missile ? (i == 2 ? 2 : 5) : i);
			u.setLuckState(i, false);
		}
		// A day away, so the board is not refreshed during the first draws.
		u.setTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID, System.currentTimeMillis() + 86400000L);
		u.save();
		relaunch("target/meta/luck");
		int missiles = u.getItemCount(0);
		device.tap(714, 464);                 // the luck button
		device.frames(40);
		assertNotNull(layer("LuckLayer"));
		device.shot("luck");

		draw();                               // the first draw is free
		assertEquals(12000, u.getGold());
		draw();                               // the second costs 7000
		// 12000 - 7000 = 5000. LUCK_CONSUME counts the gold spent.
		assertEquals(5000, u.getGold());
		assertEquals(7000, u.getCountValue(ResDefine.STORE.LUCK_CONSUME));
		// Two missiles per missile slot, so +4.
		assertEquals(missiles + 4, u.getItemCount(0));  // both missile slots, never a car
		device.shot("drawn");
		// The third draw costs 10000 against 5000 held. The draw count stays at 2 and the gold is
		// unchanged.
		device.tap(634, 353);                 // the third costs 10000: refused, buy gold offered
		device.frames(30);
		assertNotNull(layer("RemindBuyGoldLayer"));
		assertEquals(5000, u.getGold());
		assertEquals(2, u.getCountValue(ResDefine.STORE.LUCK_TIME));

		// The wait for the free refresh is over: a new board, and the next draw is free again.
		u.setTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID, System.currentTimeMillis() - 1);
		u.save();
		relaunch(null);
		device.tap(714, 464);
		device.frames(40);
		assertEquals(0, u.getCountValue(ResDefine.STORE.LUCK_TIME));
		assertTrue(u.getTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID) > System.currentTimeMillis());
		draw();
		assertEquals(1, u.getCountValue(ResDefine.STORE.LUCK_TIME));
		// Still 7000: the free draw adds nothing to the money total.
		assertEquals(7000, u.getLuckMoneyTotal());    // nothing paid for it
	}

	@Test
	public void achievementClaimedOnceWithItsAward() throws Exception {
		returningPlayer();                    // one stage with three stars: achievement 0 met
		UserData u = UserData.instance();
		u.setDailyLastTime();
		u.save();
		relaunch("target/meta/cup");
		int gold = u.getGold();
		assertTrue(u.hasAchiNotAccept());
		device.tap(775, 464);                 // the gold cup button
		device.frames(40);
		assertNotNull(layer("GoldCupLayer"));
		device.shot("cup");
		device.tap(427, 333);                 // the new cup's button
		device.frames(20);
		device.shot("cups");
		// Achievement 0 awards 2000 gold.
		assertEquals(gold + 2000, u.getGold());
		assertTrue(u.isAchiReceived(0));
		assertFalse(u.hasAchiNotAccept());
	}

	@Test
	public void storyDialogsOfTheLuckTutorial() throws Exception {
		// An empty array, because returningPlayer() with no arguments would set teach 9. Here only
		// teach 8 is set.
		returningPlayer(new int[0]);          // the luck tutorial not yet seen
		UserData u = UserData.instance();
		int gold = u.getGold();
		relaunch("target/meta/story");
		device.frames(30);
		assertNotNull(layer("LuckLayer"));    // home opens the luck layer with its first story
		assertNotNull(layer("StoryLayer"));
		device.shot("story");
		readStory();
		device.shot("pointer");
		assertFalse(u.isGameTeach(9));
		draw();                               // the tutorial board's first draw: 2000 gold
		assertNotNull(layer("StoryLayer"));   // then the second story, with 7000 gold
		readStory();
		// 2000 from the tutorial draw and 7000 from the second story.
		assertEquals(gold + 2000 + 7000, u.getGold());
		assertTrue(u.isGameTeach(9));

		relaunch(null);                       // told once: home opens no luck layer now
		assertNull(layer("LuckLayer"));
	}

	/** Taps through the open story until it closes. */
	private void readStory() throws Exception {
		// At most 20 taps, so a story that never closes fails the assert below instead of hanging
		// the test.
		for (int i = 0; i < 20 && layer("StoryLayer") != null; i++) {
			device.tap(300, 300);
			device.frames(15);
		}
		assertNull(layer("StoryLayer"));
	}

	@Test
	public void rankListAndRenameFromTheStageSelect() throws Exception {
		returningPlayer(9, 12, 16, 18);       // past the mode and stage select tutorials
		UserData u = UserData.instance();
		u.setDailyLastTime();
		u.setAchiReceived(0);
		u.setLevelScore(0, 30000);
		u.save();
		relaunch("target/meta/rank");
		// The saved score of 30000 counts once, not again on each launch.
		assertEquals(30000, u.getUserInfo().getReputation()); // the saved marks, counted once
		device.tap(845, 458);                 // go
		assertTrue(device.framesUntil("XGSModeSelect", 100));
		device.frames(40);
		device.tap(312, 402);                 // career
		assertTrue(device.framesUntil("XGSSelect", 300));
		device.frames(60);
		device.tap(820, 20);                  // the rank list
		device.frames(30);
		assertNotNull(layer("RankLayer"));
		// No name before the rename.
		assertEquals("", u.getUserInfo().getUserName());
		device.tap(152, 287);                 // rename
		device.frames(10);
		device.shot("renamed");
		String name = u.getUserInfo().getUserName();
		assertFalse(name.isEmpty());

		relaunch(null);                       // the new name is kept
		assertEquals(name, u.getUserInfo().getUserName());
	}

	@Test
	public void buyGoldThroughBilling() throws Exception {
		returningPlayer();
		UserData u = UserData.instance();
		u.setDailyLastTime();
		u.save();
		relaunch("target/meta/billing");
		int gold = u.getGold();
		device.tap(714, 464);                 // luck, then its gold bar
		device.frames(40);
		device.tap(830, 25);
		device.frames(20);
		assertNotNull(layer("BuyGoldLayer"));
		device.shot("buy");
		// Unpaid: the gold is unchanged and the layer stays open.
		device.tap(147, 243);                 // 200 gold: the billing answers unpaid
		device.frames(30);
		assertEquals(gold, u.getGold());
		assertNotNull(layer("BuyGoldLayer"));

		GameInterface.testPaid = true;
		try {
			device.tap(147, 243);             // paid: the gold, then its note
			device.frames(30);
			assertEquals(gold + 200, u.getGold());
			readStory();
			assertNull(layer("BuyGoldLayer"));
		} finally {
			GameInterface.testPaid = false;
		}
	}

	/** Taps the start button, waits for the wheel to stop, and takes the award. */
	private void draw() throws Exception {
		device.tap(634, 353);
		// 300 frames for the wheel to stop before the award is taken.
		device.frames(300);
		device.tap(427, 333);
		device.frames(20);
	}
}
