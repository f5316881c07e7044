package com.raldador.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a5game.motion.XNode;

import com.raldador.race.app.Device;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import cn.cmgame.billing.api.GameInterface;

import com.raldador.tar2.role.Role;
import com.raldador.tar2.role.RoleData;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tar2.role.RoleSkill;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Menu jobs from the home screen, each from the start command by taps. A returning player past
 * the prologue (teach 8, first driver signed and appointed) is set through the game's own save
 * API on the cover, as the saved data of an earlier run would hold it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MenuJobsTest {
	private Device device;

	/** Starts the game, saves a returning player with the given teach steps done, gold and
	 * extra state, taps the cover and waits for the home screen. */
	private UserData home(int gold, int... teach) throws Exception {
		// Screenshots go where menu.shots points; the value is null when the property is unset.
		device = new Device(System.getProperty("menu.shots")).start();
		assertTrue(device.framesUntil("XGSCover", 600));
		UserData user = UserData.instance();
		// Teach 8 is set before the listed steps.
		user.setGameTeach(8);
		for (int t : teach) {
			user.setGameTeach(t);
		}
		RoleManager.instance().getRole(0).unlock();
		RoleManager.instance().getRole(0).selectAsMain();
		// Adds the difference so the balance becomes exactly gold, whatever it was.
		user.addGold(gold - user.getGold());
		user.save();
		device.frames(200);
		// The centre of the 854 x 480 screen.
		device.tap(427, 240);
		assertTrue(device.framesUntil("XGSHome", 600));
		device.frames(30);
		device.shot("home");
		return user;
	}

	private void tap(float x, float y, int frames) throws Exception {
		device.tap(x, y);
		device.frames(frames);
		device.shot(device.stateName() + "_" + layer());
	}

	/** The topmost layer open over the current state, or null. */
	private String layer() {
		// The last ComponentBase child is taken as the topmost layer.
		String top = null;
		for (XNode n : device.state().getChildren()) {
			if (n instanceof ComponentBase) {
				top = n.getClass().getSimpleName();
			}
		}
		return top;
	}

	@Test
	public void homePopUpsThenUpgradeAPartWithGold() throws Exception {
		// gold mode taught (12) and a driver signed: the unclaimed achievement pops up first
		UserData user = home(600, 9, 10, 12);
		assertEquals("GoldCupLayer", layer());
		tap(334, 380, 60); // the met achievement's cup
		tap(427, 331, 60); // GET the award
		tap(762, 64, 60); // close
		assertEquals(null, layer());

		tap(620, 330, 90); // the car
		assertEquals("XGSUpgrade", device.stateName());
		tap(746, 421, 60); // TUNE: part 0 (engine) for 500
		// 600 - 500 = 100.
		assertEquals(100, user.getGold());
		assertEquals(1, user.getCarUpgradeLevel(0, 0));
		assertEquals("UpgradeEffectLayer", layer());
		// The first tap skips the effect and the second closes it.
		tap(427, 240, 60); // the effect: skipped, then closed
		tap(427, 240, 60);
		assertEquals(null, layer());

		tap(260, 415, 30); // part 1, also 500: too little gold offers gold
		tap(746, 421, 60);
		assertEquals("RemindBuyGoldLayer", layer());
		tap(684, 98, 60); // close the offer unpaid
		assertEquals(null, layer());
		assertEquals(100, user.getGold());
		assertEquals(0, user.getCarUpgradeLevel(0, 1));

		// Back home, and the car again while it still turns back from the upgrade pose (0.5 s).
		tap(25, 30, 5);
		assertEquals("XGSHome", device.stateName());
		tap(620, 330, 60);
		assertEquals("XGSUpgrade", device.stateName());
	}

	@Test
	public void chooseBuyACarWithGoldAndACarPackUnpaid() throws Exception {
		UserData user = home(30000, 9, 10);
		tap(620, 330, 90);
		tap(810, 210, 30); // right: car 1, locked, 20000 gold
		assertEquals(0, user.getSelectCar());
		tap(746, 421, 60); // BUY
		// 30000 - 20000 = 10000. Buying also selects the car.
		assertEquals(10000, user.getGold());
		assertTrue(user.isCarUnlocked(1));
		assertEquals(1, user.getSelectCar());
		assertEquals("StoryLayer", layer());
		tap(427, 300, 30); // the story's note closes
		tap(427, 300, 30);
		assertEquals(null, layer());
		tap(227, 210, 30); // left: car 0 chosen again
		assertEquals(0, user.getSelectCar());

		for (int i = 0; i < 5; i++) {
			// Five taps right take the choice from car 0 to car 5.
			tap(810, 210, 30); // to car 5, a pack paid by billing
		}
		assertTrue(GameConfig.instance().getCarInfo(5).needRMB());
		tap(746, 421, 60);
		assertEquals("GiftCar10", layer());
		tap(693, 446, 60); // pay: billing answers unpaid, nothing is granted
		assertFalse(user.isCarUnlocked(5));
		assertEquals(10000, user.getGold());
		// Stepping right past car 1, which is owned, selected it; unpaid car 5 was not selected.
		assertEquals(1, user.getSelectCar()); // passing car 1, the owned car, chose it

		int chips = user.getRoleChip(), shields = user.getItemCount(2);
		// Reset in finally so that a failed assert does not leave later tests paid.
		GameInterface.testPaid = true;
		try {
			tap(693, 446, 60); // paid: the car, its star cards and items
		} finally {
			GameInterface.testPaid = false;
		}
		assertTrue(user.isCarUnlocked(5));
		assertTrue(user.getRoleChip() > chips && user.getItemCount(2) > shields);
		// The paid pack costs no gold: still 10000.
		assertEquals(10000, user.getGold());
	}

	@Test
	public void driversSignedAppointedLevelledAndCollected() throws Exception {
		UserData user = home(0, 9, 10);
		tap(200, 250, 90); // the driver portraits
		assertEquals("XGSDriverSelect", device.stateName());
		tap(427, 300, 30); // the team story closes
		// A driver never collected counts as full: the first tap collects 500 gold from 0.
		tap(127, 80, 60); // driver 0 never collected: its hour of gold is full
		assertEquals(500, user.getGold());
		tap(127, 80, 60); // not full again: the card opens the driver's page instead
		assertEquals(500, user.getGold());
		assertEquals("DriverInforLayer", layer());
		tap(39, 39, 30);

		Role mia = RoleManager.instance().getRole(1);
		tap(535, 148, 60); // driver 1's SIGN, then the page's SIGN for 500 star cards
		tap(582, 398, 60);
		assertEquals("SecondSignStar", layer());
		tap(547, 321, 60);
		assertTrue(mia.isUnlocked());
		// Signing leaves the star card count at 0.
		assertEquals(0, user.getRoleChip());
		tap(427, 300, 30); // the signing note closes
		tap(132, 398, 30); // appoint: co-driver
		tap(206, 319, 30);
		assertEquals(0, RoleManager.instance().getMainDriver());
		assertEquals(1, RoleManager.instance().getSecondDriver());

		tap(582, 398, 60); // MAX level: billing answers unpaid, nothing granted
		assertEquals("GiftLevelMax", layer());
		tap(685, 358, 60);
		assertEquals(0, mia.getLevel());
		tap(718, 129, 60);

		// Driver 2 needs 500 star cards and 0 are held, so the signing is refused with a story
		// note.
		tap(822, 240, 30); // driver 2, 500 star cards: too few, refused
		tap(582, 398, 60);
		assertEquals("StoryLayer", layer());
		assertFalse(RoleManager.instance().getRole(2).isUnlocked());
		assertEquals(0, user.getRoleChip());

		// An hour on (the saved collect time an hour back): the store is full again.
		Field id = RoleSkill.class.getDeclaredField("skill_id");
		id.setAccessible(true);
		// skill_id is private, but the saved time's key is built from it. Moving the time an hour
		// back makes the store full again.
		RoleData.instance().setOrgLong("role_0_skill_" + id.get(RoleManager.instance().getRole(0).getProduceSkill())
				+ "_time", System.currentTimeMillis() - 3600000L);
		RoleData.instance().save();
		// Ends the running activity and game loop before home starts a new device, so only one
		// frame loop drives the game.
		device.controller.pause().stop().destroy();
		device.uiView.getController().exit();
		home(0);
		tap(200, 250, 90);
		tap(127, 80, 60);
		// Back from 0 to 500: the store refilled after the hour.
		assertEquals(500, user.getGold());
	}

	@Test
	public void itemsBoughtBeforeARaceWithGold() throws Exception {
		UserData user = home(8000, 9, 10, 12, 16);
		tap(334, 380, 60); // the achievement pop-up: the met cup, GET, close
		tap(427, 331, 60);
		tap(762, 64, 60);
		tap(822, 458, 90); // GO, then career: the stage globe
		tap(312, 384, 200);
		assertEquals("XGSSelect", device.stateName());
		tap(822, 455, 60); // start
		assertEquals("ChargeLayer", layer());

		int shields = user.getItemCount(2);
		int missiles = user.getItemCount(0);
		tap(111, 389, 30); // shield, 4500 gold
		// 8000 - 4500 = 3500.
		assertEquals(3500, user.getGold());
		assertEquals(shields + 1, user.getItemCount(2));
		// 5000 is more than the 3500 held.
		tap(471, 389, 60); // missile, 5000: too little gold offers gold
		assertEquals("RemindBuyGoldLayer", layer());
		tap(716, 130, 60); // closed unpaid
		assertEquals("ChargeLayer", layer());
		assertEquals(3500, user.getGold());
		assertEquals(missiles, user.getItemCount(0));
	}
}
