/*
 * Checks rules of the jPCT 3D layer that the race depends on. Built parts are placed under dummy
 * parents, and their transformed centres are compared within a small tolerance. One text model is
 * loaded with two different loaders to check part names and clones. An action sequence is stepped
 * in fixed 0.125 s updates to show when each action ends.
 */
package com.raldador.jpct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.raldador.jpct.action3d.ActionCallback;
import com.raldador.jpct.action3d.ActionExecutor;
import com.raldador.jpct.action3d.ActionMoveTo;
import com.raldador.jpct.action3d.ActionRotateTo;
import com.raldador.jpct.action3d.ActionSequence;
import com.raldador.jpct.action3d.ActionSpawn;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Rules the race reads back from the 3D layer: hit-test centres, cloned car scale, model names, actions. */
public class Scene3DRulesTest {

	/**
	 * Three vertices span x -1..3 and y 0..2. The second face's negative indices point back to
	 * those same three vertices.
	 */
	private static final String MODEL = "v -1 0 0\nv 3 0 0\nv 1 2 0\nvt 0 0\n"
			+ "o car_body_a\nf 1/1 2/1 3/1\no car_wheel_front_b\nf -3 -2 -1\n";

	private static Object3D[] load(boolean obj) {
		ByteArrayInputStream in = new ByteArrayInputStream(MODEL.getBytes(StandardCharsets.UTF_8));
		return obj ? Loader.loadOBJ(in, null, 1) : Loader.loadSerializedObjectArray(in);
	}

	/** A part whose built centre is (x, 0, 0). */
	private static Object3D part(float x) {
		// The triangle spans x-1 to x+1 on the x axis, so its box centre is (x, 0, 0).
		Object3D o = new Object3D(1);
		o.addTriangle(new SimpleVector(x - 1, 0, 0), 0, 0, new SimpleVector(x + 1, 0, 0), 1, 0,
				new SimpleVector(x, 0, 0), 0, 1);
		o.build();
		return o;
	}

	private static void assertNear(SimpleVector expected, SimpleVector actual) {
		// The tolerance absorbs float rounding from the trig in rotations.
		assertTrue(expected + " != " + actual, expected.distance(actual) < 1e-4f);
	}

	@Test
	public void childCentreFollowsTranslatedAndRotatedParent() {
		Object3D root = Object3D.createDummyObj();
		Object3D body = part(1);
		root.addChild(body);
		root.translate(10, 0, 5);
		root.rotateY((float) Math.PI / 2);
		// The centre (1, 0, 0), turned a quarter about Y, becomes (0, 0, -1); adding the parent's
		// (10, 0, 5) gives (10, 0, 4).
		assertNear(new SimpleVector(10, 0, 4), body.getTransformedCenter());

		// The child's own rotation turns about its centre; its own translation turns with the parent.
		body.rotateX(1.2f);
		body.translate(0, 0, 2);
		// The child's (0, 0, 2) turns to (2, 0, 0), moving x from 10 to 12, while rotateX about
		// the centre leaves it in place.
		assertNear(new SimpleVector(12, 0, 4), body.getTransformedCenter());
	}

	@Test
	public void cloneKeepsScaleAndNameAndObjNamesAreKept() {
		for (boolean obj : new boolean[] { true, false }) {
			Object3D[] parts = load(obj);
			assertEquals(2, parts.length);
			assertEquals("car_body_a", parts[0].getName());
			assertEquals("car_wheel_front_b", parts[1].getName());

			Object3D body = parts[0];
			body.build();
			body.setScale(2);
			body.clearRotation();
			Object3D copy = body.cloneObject();
			assertEquals("car_body_a", copy.getName());
			// The body's centre is the middle of its box, (1, 1, 0); at scale 2 a wheel at (2, 0, 0)
			// lies twice as far from it.
			Object3D wheel = part(2);
			copy.addChild(wheel);
			// The wheel's offset from the centre (1, 1, 0) is (1, -1, 0); doubled and added back,
			// it gives (3, -1, 0).
			assertNear(new SimpleVector(3, -1, 0), wheel.getTransformedCenter());
		}
	}

	@Test
	public void sequenceOfSpawnThenCallbackEndsOnTime() {
		final int[] calls = { 0 };
		Object3D car = Object3D.createDummyObj();
		Object3D marker = part(1);
		car.addChild(marker);
		ActionExecutor executor = new ActionExecutor(car);
		// The spawn runs the 0.5 s turn and the 0.25 s move together, and the callback only starts
		// once both have ended.
		executor.runAction(ActionSequence.create(
				ActionSpawn.create_2(
						ActionRotateTo.create_2(new SimpleVector(0, 0, 0), new SimpleVector(0, Math.PI / 2, 0), 0.5f),
						ActionMoveTo.create(new SimpleVector(0, 0, 0), new SimpleVector(4, 0, 0), 0.25f)),
				ActionCallback.create(new ActionCallback.Callback() {
					public void action(Message msg) {
						calls[0]++;
					}
				}, null)));

		// After 0.25 s the move is done at (4, 0, 0) and the turn is at π/4, which carries the
		// marker's (1, 0, 0) to (cos, 0, -sin) of that angle.
		executor.update(0.125f);
		executor.update(0.125f);
		// The move has ended, the turn is half way.
		assertNear(new SimpleVector(4 + (float) Math.cos(Math.PI / 4), 0, -(float) Math.sin(Math.PI / 4)),
				marker.getTransformedCenter());
		executor.update(0.125f);
		executor.update(0.125f);
		// At 0.5 s the turn has ended but the callback waits for the next update.
		assertEquals(0, calls[0]);
		assertNear(new SimpleVector(4, 0, -1), marker.getTransformedCenter());
		executor.update(0.125f);
		assertEquals(1, calls[0]);
		executor.update(0.125f);
		// A sixth update leaves the count at one and the marker where it was.
		assertEquals(1, calls[0]);
		assertNear(new SimpleVector(4, 0, -1), marker.getTransformedCenter());
	}
}
