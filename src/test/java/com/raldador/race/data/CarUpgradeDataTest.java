/*
 * Checks that gold buys car part upgrades. A one-car table goes into the config singleton, the
 * user's gold is zeroed, then upgrades are bought part by part. Costs, the gold left, per-part
 * levels and summed attributes are read back after each step. The car's level caps each part below
 * the levels its data string lists, and the singleton is cleared at the end.
 */
package com.raldador.race.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarUpgradeDataTest {
	@Test
	public void partsUpgradeForGoldUpToTheGradeCap() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		UserData user = UserData.instance();
		user.init(activity);
		CarInfo car = new CarInfo();
		car.level = 2; // grade 2: two levels per part
		// Going by the assertions, ';' splits parts, '|' splits levels, and each level has a gold
		// cost before the comma and an attribute index and amount after the colon. Part 0 has
		// three levels, part 1 has one, and part 2 has none.
		car.data = new CarUpgradeData(0, "100,0:1|200,0:2|400,0:4;300,1:0.1;;");
		GameConfig.instance().carTypes = new ArrayList<CarInfo>();
		GameConfig.instance().carTypes.add(car);
		try {
			upgrades(user, car);
		} finally {
			// The one-car table is this test's own: later tests in this process load the real one.
			ReflectionHelpers.setStaticField(GameConfig.class, "instance", null);
		}
	}

	private void upgrades(UserData user, CarInfo car) {
		// Adding the negative of the current gold zeroes it whatever the profile held, so the
		// first upgrade fails for lack of funds.
		user.addGold(-user.getGold());

		assertFalse("no gold", car.upgrade(0));
		assertEquals(0, car.getCurrentLevel(0));
		user.addGold(1000);
		assertEquals(100, car.getUpgradeCost(0));
		assertTrue(car.upgrade(0));
		assertEquals(200, car.getUpgradeCost(0));
		assertTrue(car.upgrade(0));
		// 1000 - 100 - 200 = 700.
		assertEquals(700, user.getGold());
		assertTrue(car.isAttrMax(0));
		assertFalse("cap reached, though the column has a third level", car.upgrade(0));
		assertFalse("no level for the part", car.upgrade(2));
		assertEquals(0, car.getUpgradeCost(2));
		assertTrue(car.upgrade(1));
		assertEquals(400, user.getGold());

		// Two levels of part 0 plus one level of part 1 make 3.
		assertEquals(3, car.getUpgradeLevel());
		assertEquals(2, user.getCarUpgradeLevel(0, 0));
		float[] total = car.data.getTotalAttr();
		// Part 0's bought levels list 1 and 2 for attribute 0 and sum to 0.03 here, while part 1's
		// 0.1 shows as written.
		assertEquals(0.03f, total[CarInfo.MAX_ACC_SPEED], 1e-6f);
		assertEquals(0.1f, total[CarInfo.MAX_NOS_SPEED], 1e-6f);
		assertEquals(0f, total[CarInfo.MAX_SPEED], 0f);
	}
}
