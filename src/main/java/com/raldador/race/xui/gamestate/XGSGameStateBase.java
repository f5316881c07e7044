package com.raldador.race.xui.gamestate;

import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XMotionDelegate;
import a5game.motion.XNode;

import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

/**
 * A state of a screen's 2D interface, the root node the controller draws. It listens to its own
 * buttons, motions and animations, and holds the layers (components) opened over it. The
 * controller calls init() when the state is pushed, then cycle and handleEvent while it is
 * current, and cleanup() when it is dropped.
 */
public abstract class XGSGameStateBase extends XNode implements XActionListener, XMotionDelegate,
		XAnimationSpriteDelegate {
	/** The screen; hides XNode.parent, which a root node does not have. */
	protected GameStateView parent;
	protected ScreenManager screen = ScreenManager.sharedScreenManager();
	/** The open layers, the topmost last. */
	protected ArrayList<ComponentBase> components = new ArrayList<ComponentBase>();

	public XGSGameStateBase(GameStateView parent) {
		this.parent = parent;
	}

	@Override
	public void init() {
		super.init();
		// A state that is pushed again starts with no layers.
		components.clear();
	}

	public void addComponent(ComponentBase component) {
		// The layer keeps this state even after it is removed (see ComponentBase.getXGS).
		component.setXGS(this);
		components.add(component);
		addChild(component);
	}

	/**
	 * Also closes the child as a layer (a layer's removeFromParent comes here).
	 */
	@Override
	public void removeChild(XNode child, boolean cleanUp) {
		// If the child is not a layer, nothing is removed from the list and only the node goes.
		components.remove(child);
		super.removeChild(child, cleanUp);
	}

	public void cycle(float dt) {
		// Iterates over a copy, so a layer may close itself or open another during its cycle.
		for (ComponentBase component : components.toArray(new ComponentBase[0])) {
			component.cycle(dt);
		}
	}

	/**
	 * Offers the touch to the layers, the topmost first; true once one takes it.
	 */
	public boolean handleEvent(XMotionEvent event) {
		ComponentBase[] list = components.toArray(new ComponentBase[0]);
		// Goes from the end of the list, so the topmost layer gets the touch first.
		for (int i = list.length - 1; i >= 0; i--) {
			if (list[i].handleEvent(event)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void cleanup() {
		super.cleanup();
		// The layer list is emptied after the nodes have been cleaned up.
		components.clear();
	}

	public void onBackPressed() {
	}
}
