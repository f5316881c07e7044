/*
 * Tutorial overlay whose init is empty, so it adds no children and never starts the base delay.
 * With bTouch set, an event with ID 0 and action 1 sends XActionEvent(0) and removes the overlay.
 */
package com.raldador.tar2.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XMotionDelegate;

public class GameTeachDriftStrip extends GameTeachBase implements XMotionDelegate {

	private XActionListener listener = null;

	public GameTeachDriftStrip(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		int action = event.getID();
		if (action == 0) {
			if (bTouch) {

				switch (event.getAction()) {
				case 1:
					this.listener.actionPerformed(new XActionEvent(0));
					this.removeFromParent();
					break;
				}
			}

		}
		// All events are reported as handled.
		return true;
	}

	@Override
	public void init() {
	}

}
