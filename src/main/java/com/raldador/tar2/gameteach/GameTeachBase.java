/*
 * Base for tutorial overlays. init starts a one-second delay; when that delay ends, matched by
 * identity against Dely, bTouch is set and subclasses begin reacting to touches.
 */
package com.raldador.tar2.gameteach;

import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;

import com.raldador.race.view.ComponentBase;

public class GameTeachBase extends ComponentBase implements XMotionDelegate {

	public boolean bTouch = false;
	public XMotionInterval Dely;

	public GameTeachBase() {
	}

	@Override
	public void init() {
		super.init();
		Dely = new XDelayTime(1.0f);
		Dely.setDelegate(this);
		runMotion(Dely);
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if (motion == Dely) {
			bTouch = true;
		}
	}

}
