/*
 * JUnit checks of the motion classes, driven through the XMotionManager from sharedActionManager.
 * Each test starts motions on fresh XNodes, advances the manager by set times and then asserts
 * positions or delegate calls. Nothing here resets the manager between tests.
 */
package a5game;

import static org.junit.Assert.assertEquals;

import a5game.motion.XDelayTime;
import a5game.motion.XEaseIn;
import a5game.motion.XEaseOut;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionManager;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MotionTest {
	private final XMotionManager manager = XMotionManager.sharedActionManager();
	private final List<XMotionNode> finished = new ArrayList<>();
	private final XMotionDelegate record = new XMotionDelegate() {
		@Override
		public void onMotionFinish(XMotion motion, XMotionNode target) {
			finished.add(target);
		}
	};

	private static XNode node() {
		XNode n = new XNode();
		n.init();
		return n;
	}

	@Test
	public void sequenceInRepeatForeverRunsInOrderAndLoopsWithCarriedTime() {
		XNode n = node();
		n.runMotion(new XRepeatForever(new XSequence(new XMoveBy(1, 10, 0), new XMoveBy(1, 0, 10))));
		// Half of the first one-second move of 10 along x gives x = 5, with y still 0.
		manager.update(0.5f);
		assertEquals(5, n.getPosX(), 1e-3);
		assertEquals(0, n.getPosY(), 1e-3);
		manager.update(1f); // the first part ends at 1.0, the second has run 0.5
		assertEquals(10, n.getPosX(), 1e-3);
		assertEquals(5, n.getPosY(), 1e-3);
		manager.update(1f); // the second ends at 2.0, the next round has run 0.5
		assertEquals(15, n.getPosX(), 1e-3);
		assertEquals(10, n.getPosY(), 1e-3);
	}

	@Test
	public void easeInAndOutPassTheEasedProgress() {
		XNode a = node();
		XNode b = node();
		// With rate 2, ease-in maps progress 0.5 to 0.5² = 0.25, so x = 25; ease-out maps it to
		// 0.5^(1/2), so x is about 70.7.
		a.runMotion(new XEaseIn(new XMoveTo(1, 100, 0), 2));
		b.runMotion(new XEaseOut(new XMoveTo(1, 100, 0), 2));
		manager.update(0.5f);
		assertEquals(25, a.getPosX(), 1e-3);
		assertEquals(100 * Math.sqrt(0.5), b.getPosX(), 1e-3);
	}

	@Test
	public void zeroDelayFinishesAtOnceAndStopAllFiresNoDelegate() {
		XNode n = node();
		XDelayTime delay = new XDelayTime(0);
		n.runMotion(delay);
		// The delegate is set after runMotion but before the first update, and a zero-length delay
		// still reports its finish on an update of 0.
		delay.setDelegate(record);
		manager.update(0);
		assertEquals(List.of(n), finished);

		XNode m = node();
		XMoveBy move = new XMoveBy(1, 50, 0);
		move.setDelegate(record);
		m.runMotion(move);
		// Stopping before any update leaves x at 0 and gives no finish call, so finished still
		// holds only the delay's node.
		m.stopAllMotions();
		manager.update(2);
		assertEquals(1, finished.size());
		assertEquals(0, m.getPosX(), 1e-3);
	}
}
