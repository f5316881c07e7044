/*
 * Shows a dimmed overlay with a button sprite over a blinking backdrop, plus a bobbing pointer and
 * caption. An event with ID 0 and action 0 inside the button's bounds sends XActionEvent(0) to the
 * listener, removes the overlay and returns false. cleanup releases the four textures it used.
 */
package com.raldador.tar2.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class GameTeachGas extends GameTeachBase {

	private XActionListener listener = null;
	private XSprite gas;

	public GameTeachGas(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.GAME_JIASU_N_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_10);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_13);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_1);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getID() != 0) {
			return true;
		}

		if (!bTouch) {
			return true;
		}
		switch (event.getAction()) {
		case 0:
			// The bounds are centred on the sprite position and span half its size on each side.
			if (XTool.isPointInRect(x, y, gas.getPosX() - (gas.getWidth() / 2), gas.getPosY() - (gas.getHeight() / 2),
					gas.getWidth(), gas.getHeight())) {
				this.listener.actionPerformed(new XActionEvent(0));
				this.removeFromParent();
				return false;
			}
		}

		return true;
	}

	@Override
	public void init() {
		super.init();
		XColorRect masking = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(masking);
		masking.setAlpha(0.75f);
		XSprite kehu = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_10);
		// Places the backdrop centre at 149 plus half its width in x, and at the screen height
		// minus half its height minus 5 in y. A 60×60 sprite on a 480-high screen lands at (179,
		// 445).
		kehu.setPos(142 + kehu.getWidth() * 0.5f + 7, ScreenManager.sharedScreenManager().getHeight() - kehu.getHeight() * 0.5f - 5);
		addChild(kehu);

		gas = new XSprite(ResDefine.GameTeachRes.GAME_JIASU_N_BTN);

		// Offsets the button by (-5, +3) from the backdrop centre.
		gas.setPos(kehu.getPosX() - 5, kehu.getPosY() + 3);
		addChild(gas);

		XNode node = new XNode();
		node.init();
		// The group's x follows the button; its y is fixed at 324.
		node.setPos(gas.getPosX() + 10, 324);
		addChild(node);

		XSprite article1 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_1);
		article1.setScaleX(-1);
		article1.setPos(0, 0);
		node.addChild(article1);

		XSprite article2 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_13);
		article2.setPos(0, -10);
		node.addChild(article2);

		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, -10), new XMoveBy(0.5f, 0, 10));
		node.runMotion(new XRepeatForever(seq));

		// Fades the backdrop out and back in once per second, forever.
		XSequence seq2 = new XSequence(new XFadeTo(0.5f, 0), new XFadeTo(0.5f, 1f));
		kehu.runMotion(new XRepeatForever(seq2));

		// Set here so that taps count at once instead of after the base delay finishes.
		bTouch = true;

	}

}
