/*
 * Follows the same dismissal flow as the gas tutorial but places its button from the right edge of
 * the screen. It builds a dimmed overlay, a blinking backdrop, the button, and a bobbing pointer
 * and caption. An event with ID 0 and action 0 inside the button's bounds sends XActionEvent(0) to
 * the listener, removes the overlay and returns false.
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

public class GameTeachMissile extends GameTeachBase {

	private XActionListener listener = null;
	private XSprite missile;

	public GameTeachMissile(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void cleanup() {
		super.cleanup();

		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.GAME_FEIDAN_N_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_10);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_12);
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
			// The hit test uses the button position as the centre and spans half its width and
			// height each way. Events outside it return true.
			if (XTool.isPointInRect(x, y, missile.getPosX() - (missile.getWidth() / 2), missile.getPosY() - (missile.getHeight() / 2),
					missile.getWidth(), missile.getHeight())) {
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
		this.addChild(masking);
		masking.setAlpha(0.75f);

		XSprite kehu = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_10);

		// Keeps the backdrop's right edge 149 short of the screen width. On an 854-wide screen
		// with a 60-wide sprite, x is 854 - 30 - 149 = 675.
		kehu.setPos(ScreenManager.sharedScreenManager().getWidth() - kehu.getWidth() * 0.5f - 149, ScreenManager.sharedScreenManager()
				.getHeight() - kehu.getHeight() * 0.5f - 5);
		this.addChild(kehu);

		missile = new XSprite(ResDefine.GameTeachRes.GAME_FEIDAN_N_BTN);
		// Offsets the button by (-4, +3) from the backdrop, one less in x than the gas layout.
		missile.setPos(kehu.getPosX() - 4, kehu.getPosY() + 3);
		this.addChild(missile);

		XNode node = new XNode();
		node.init();
		node.setPos(missile.getPosX() + 10, 324);
		this.addChild(node);

		// Unlike the gas tutorial, this pointer is not mirrored.
		XSprite article = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_1);
		article.setPos(0, 0);
		node.addChild(article);
		XSprite text = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_12);
		text.setPos(0, -10);
		node.addChild(text);

		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, -10), new XMoveBy(0.5f, 0, 10));
		node.runMotion(new XRepeatForever(seq));

		XSequence seq2 = new XSequence(new XFadeTo(0.5f, 0), new XFadeTo(0.5f, 1f));
		kehu.runMotion(new XRepeatForever(seq2));

		// Taps are accepted at once rather than after the base delay.
		bTouch = true;

	}

}
