/*
 * Checks two plain rules with no Android runtime: when two car bodies block each other sideways,
 * and the rank a score maps to, which must never rise from 100000 at zero down to 1 at the largest
 * int.
 */
package com.raldador.race.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceDataTest {
	/**
	 * Length is fixed at 4, so only width, sideways offset and distance along the road vary
	 * between bodies.
	 */
	private static ItemBody body(float width, float offset, float distance) {
		ItemBody b = new ItemBody();
		b.setCarWidth(width);
		b.setCarLength(4);
		b.setOffset(offset);
		b.setDistance(distance);
		return b;
	}

	@Test
	public void carsShareTheRoadWhenTheyOverlapSideways() {
		ItemBody car = body(2, 0, 0);
		// Half widths 1 + 0.5: closer than 1.5 sideways blocks, whatever the distance ahead.
		assertTrue(body(1, 1.4f, 300).isInSameRoad(car));
		assertTrue(car.isInSameRoad(body(1, -1.4f, 5)));
		// 1.6 exceeds the 1.5 sum of half widths, so these bodies pass each other however close
		// they are along the road.
		assertFalse(body(1, 1.6f, 5).isInSameRoad(car));
		assertFalse(car.isInSameRoad(body(1, -2f, 0)));
	}

	@Test
	public void rankRisesWithScoreFromLastToFirst() {
		assertEquals(100000, RankManager.getRank(0));
		int previous = RankManager.getRank(0);
		// Scores triple from 100 and stay below 100000000, so the loop variable cannot overflow an
		// int.
		for (int score = 100; score < 100000000; score *= 3) {
			int rank = RankManager.getRank(score);
			assertTrue(score + " ranks " + rank, rank <= previous && rank >= 1);
			previous = rank;
		}
		assertTrue(RankManager.getRank(5000) < RankManager.getRank(4000));
		assertEquals(1, RankManager.getRank(Integer.MAX_VALUE));
	}
}
