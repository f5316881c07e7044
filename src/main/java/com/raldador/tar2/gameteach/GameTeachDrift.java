/*
 * Shows a dimmed overlay with one button sprite and a bobbing hint group next to it. After the
 * base delay, an event with ID 0 and action 0 inside the button's bounds sends XActionEvent(0) to
 * the listener, removes the overlay and returns false; every other event returns true. cleanup
 * releases the three textures that init loads.
 */
package com.raldador.tar2.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class GameTeachDrift extends GameTeachBase implements XMotionDelegate {

	private XActionListener listener = null;
	private XSprite right;

	public GameTeachDrift(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.GAME_ZHUANWAN_P_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_11);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_6);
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
			// The hit box treats the sprite position as its centre and spans half the width and
			// half the height on each side.
			if (XTool.isPointInRect(x, y, right.getPosX() - (right.getWidth() / 2),
					right.getPosY() - (right.getHeight() / 2), right.getWidth(), right.getHeight())) {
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

		right = new XSprite(ResDefine.GameTeachRes.GAME_ZHUANWAN_P_BTN);
		// x is the screen width plus half the button width minus 141; an 854-wide screen and a
		// 100-wide sprite give 763. y is half the height plus 332.
		right.setPos(ScreenManager.sharedScreenManager().getWidth() + (right.getWidth() / 2) - 91 - 50,
				(right.getHeight() / 2) + 332);
		addChild(right);

		XSprite n = new XSprite();
		addChild(n);

		XSprite hand1 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_11);
		n.addChild(hand1);
		XSprite hand_text = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_6);

		n.addChild(hand_text);

		n.setPos(right.getPosX() - (hand1.getWidth() * 0.65f), right.getPosY() - (right.getHeight() * 0.65f));

		// Moves the hint by -10 in y and then back over one second, repeating for as long as the
		// node runs.
		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, -10), new XMoveBy(0.5f, 0, 10));
		n.runMotion(new XRepeatForever(seq));
	}

}
