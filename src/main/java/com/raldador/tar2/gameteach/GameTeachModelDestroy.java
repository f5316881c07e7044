/*
 * Highlights one sprite by darkening the areas beside it and below it with three translucent
 * masks. A bobbing, vertically flipped icon with a caption points at the sprite. After the base
 * delay, an event with ID 0 and action 1 sends XActionEvent(0) to the listener and removes the
 * overlay. cleanup releases the three textures.
 */
package com.raldador.tar2.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class GameTeachModelDestroy extends GameTeachBase {

	private XActionListener listener = null;

	public GameTeachModelDestroy(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_15);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_9);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_20);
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
		return true;
	}

	@Override
	public void init() {
		super.init();
		XSprite mr = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_15);

		// Puts the sprite's left edge 30 in from x 0 and makes it span y from 0 to its full
		// height.
		mr.setPos(mr.getWidth() * 0.5f + 30, mr.getHeight() / 2);
		addChild(mr);

		// Covers the full height from x 0 up to the highlighted sprite's left edge.
		XColorRect mask1 = new XColorRect(0, 0, (int) (mr.getPosX() - (mr.getWidth() / 2)), (int) ScreenManager.sharedScreenManager()
				.getHeight(), 0xff000000);
		this.addChild(mask1);
		mask1.setAlpha(0.75f);

		XColorRect mask2 = new XColorRect((int) (mr.getPosX() - (mr.getWidth() / 2)), (int) (mr.getPosY() + (mr.getHeight() / 2)),
				(int) mr.getWidth(), (int) 480 - (int) mr.getHeight(), 0xff000000);
		this.addChild(mask2);
		mask2.setAlpha(0.75f);

		XColorRect mask3 = new XColorRect((int) (mr.getPosX() + (mr.getWidth() / 2)), 0, (int) 854 - (int) (mr.getPosX() - (mr.getWidth() / 2))
				- (int) mr.getHeight(), (int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		this.addChild(mask3);
		mask3.setAlpha(0.75f);

		XSprite icon = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_20);
		// Places the icon centre 5 beyond the sprite's bottom edge plus half the icon height. A
		// 100-high sprite at y 50 with a 40-high icon gives 50 + 50 + 20 + 5 = 125.
		icon.setPos(mr.getPosX(), mr.getPosY() + (mr.getHeight() * 0.5f) + (icon.getHeight() * 0.5f) + 5);
		icon.setScaleY(-1);
		addChild(icon);

		XSprite text = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_9);
		text.setPos(0, -10);
		text.setScaleY(-1);
		icon.addChild(text);
		icon.runMotion(new XRepeatForever(new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10))));
	}

}
