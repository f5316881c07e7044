package com.raldador.race.view;

import a5game.common.XMotionEvent;
import a5game.motion.XNode;

import com.raldador.race.xui.gamestate.XGSGameStateBase;

/**
 * A layer shown over a game state (dialogs, tutorials, pop-ups), added with
 * XGSGameStateBase.addComponent. The state cycles it and offers it the touches, the topmost
 * layer first; removeFromParent takes it off the state again. Subclasses call init() in their
 * constructors.
 */
public class ComponentBase extends XNode {
	private XGSGameStateBase xgs = null;

	public ComponentBase() {
	}

	/**
	 * The state this layer was added to; kept after the layer is removed, so its callbacks can
	 * still open the next layer.
	 */
	public XGSGameStateBase getXGS() {
		return xgs;
	}

	public void setXGS(XGSGameStateBase xgs) {
		// Set by addComponent and never cleared here.
		this.xgs = xgs;
	}

	/**
	 * Called every frame while the layer is open; by default it does nothing.
	 */
	public void cycle(float dt) {
	}

	/**
	 * True when the layer takes the touch, so the layers and the state below do not get it.
	 */
	public boolean handleEvent(XMotionEvent event) {
		// Takes no touches by default, so they pass to the layers below.
		return false;
	}
}
