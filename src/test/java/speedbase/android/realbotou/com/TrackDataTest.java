/*
 * Checks track geometry read from JSON. MapComponent.deserialize builds a RoadInfo from the road
 * points, and the tests look up waypoints by distance, sideways positions and lane lengths on it.
 * F.norm's angle wrap is also checked. The square loop keeps the numbers easy: four sides of 100,
 * a 400 lap and a road 8 wide.
 */
package speedbase.android.realbotou.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.threed.jpct.SimpleVector;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TrackDataTest {

	/**
	 * Tolerance for float comparisons of positions, distances and angles.
	 */
	private static final float E = 1e-3f;

	/** A flat square loop with sides 100, driven +x, +z, -x, -z; the inside lies at +z of side 0. */
	private static final String SQUARE = "{\"ambient\": [10, 20, 30],"
			+ " \"road\": {\"width\": 8, \"points\": [[0,0,0], [100,0,0], [100,0,100], [0,0,100]]},"
			+ " \"groups\": [{\"gid\": 1, \"width\": 4, \"length\": 6, \"tex\": \"strip.png\", \"vertical\": 0}],"
			+ " \"items\": [{\"gid\": 1, \"distance\": 150, \"offset\": -2}]}";

	private static MapComponent square() {
		return MapComponent.deserialize(new ByteArrayInputStream(SQUARE.getBytes(StandardCharsets.UTF_8)));
	}

	private static void assertVector(float x, float y, float z, SimpleVector v) {
		assertEquals(x, v.x, E);
		assertEquals(y, v.y, E);
		assertEquals(z, v.z, E);
	}

	@Test
	public void deserializeReadsTrackItemsAndLight() {
		MapComponent map = square();
		assertEquals(20, map.ambientLightGreen);
		RoadInfo road = map.roadInfo;
		assertEquals(4, road.wpCount);
		// The closing side from (0,0,100) back to the start counts too: 4 sides x 100 = 400.
		assertEquals(400, road.fullDistance, E);
		assertEquals(8, road.roadWidth, E);
		assertVector(0, 0, 0, road.start);
		// Waypoint 2 starts after sides 0 and 1: 100 + 100 = 300.
		assertEquals(300, road.get(2).distance, E);
		assertEquals(-2, map.level.items.get(0).offset, E);
		assertEquals("strip.png", map.level.getGroup(1).tex);
		assertEquals(null, map.level.getGroup(2));
	}

	@Test
	public void distanceFindsSegmentAndForwardWrappingTheLap() {
		RoadInfo road = square().roadInfo;
		assertEquals(0, road.getNearestIndex(0));
		// Distances in [0, 100) fall on segment 0, and exactly 100 starts segment 1.
		assertEquals(0, road.getNearestIndex(99.9f));
		assertEquals(1, road.getNearestIndex(100));
		assertEquals(3, road.getNearestIndex(399));
		assertSame(road.get(2), road.getLastWayPoint(250));
		// 250 - 200 = 50 past waypoint 2.
		assertEquals(50, road.getForward(250), E);
		// beyond a lap and before the start wrap onto the lap
		assertSame(road.get(0), road.getLastWayPoint(430));
		// 430 wraps to 430 - 400 = 30 along side 0.
		assertEquals(30, road.getForward(430), E);
		assertSame(road.get(3), road.getLastWayPoint(-50));
		// -50 wraps to 350, which is 50 past waypoint 3 at 300.
		assertEquals(50, road.getForward(-50), E);
	}

	@Test
	public void posAsideAndLaneLengths() {
		RoadInfo road = square().roadInfo;
		assertVector(30, 0, 0, road.get(0).posAside(30, 0));
		// positive aside is right of the heading: outside the loop on every side
		assertVector(30, 0, -2, road.get(0).posAside(30, 2));
		// Side 1 heads +z, so its right is +x: x = 100 + 2 = 102, and z = 10 along the side.
		assertVector(102, 0, 10, road.get(1).posAside(10, 2));
		assertVector(90, 0, 102, road.get(2).posAside(10, 2));
		// the outer lane of the left turns is longer, the inner one shorter
		assertEquals(102, road.get(0).getLengthByOffset(2, 4), E);
		assertEquals(98, road.get(3).getLengthByOffset(-2, 4), E);
	}

	@Test
	public void posAsideClimbsUpNegativeY() {
		// The first segment runs from the origin to (30, -40, 0): length sqrt(900 + 1600) = 50,
		// with sinV = 40 / 50 = 0.8 for a climb toward negative y.
		SimpleVector[] hill = { new SimpleVector(0, 0, 0), new SimpleVector(30, -40, 0), new SimpleVector(0, 0, 40) };
		WayPoint up = new RoadInfo(hill, 8).get(0);
		assertEquals(50, up.length, E);
		assertEquals(0.8f, up.sinV, E);
		// Halfway along, 25 of 50, gives (15, -20, 0).
		assertVector(15, -20, 0, up.posAside(25, 0));
	}

	@Test
	public void normWrapsIntoPlusMinusPi() {
		float pi = (float) Math.PI;
		// 3π/2 - 2π = -π/2.
		assertEquals(-pi / 2, F.norm(3 * pi / 2), E);
		assertEquals(pi / 2, F.norm(-3 * pi / 2), E);
		// Whole turns are removed: 0.5 + 4π comes back as 0.5.
		assertEquals(0.5f, F.norm(0.5f + 4 * pi), E);
		assertEquals(1, F.norm(1), 0);
	}
}
