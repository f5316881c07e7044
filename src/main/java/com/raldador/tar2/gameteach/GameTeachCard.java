/*
 * Shows a dimmed full-screen overlay with the last role's portrait, mirrored, and a tips sprite
 * beside it. Once the base delay sets bTouch, an event with ID 0 and action 1 sends
 * XActionEvent(0) to the listener and removes the overlay. cleanup releases both textures it used.
 */
package com.raldador.tar2.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XSprite;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tools.ScreenManager;

public class GameTeachCard extends GameTeachBase {

	private XActionListener listener = null;
	private String role_img = null;

	public GameTeachCard(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture(role_img);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_11);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		int action = event.getID();
		// Every event is reported as handled, even before bTouch is set.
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
		// Takes the role at the last index of RoleManager.
		role_img = RoleManager.instance().getRole(RoleManager.instance().getRoleCount() - 1).getRolePic();
		XColorRect masking = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		this.addChild(masking);
		masking.setAlpha(0.75f);

		XSprite role = new XSprite(role_img);
		role.setAnchorPoint(1, 1);
		role.setScale(0.65f);
		// The negative x scale mirrors the portrait at the same 0.65 size.
		role.setScaleX(-0.65f);
		role.setPos(role.getWidth() * 0.3f, ScreenManager.sharedScreenManager().getHeight());
		this.addChild(role);

		XSprite tips = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_11);
		tips.setScaleX(-1);
		// Offsets the tips from the portrait by 0.75 of the tips width in x and by minus 0.9 of
		// the portrait height in y.
		tips.setPos(role.getPosX() + tips.getWidth() * 0.75f, role.getPosY() - role.getHeight() * 0.9f);
		this.addChild(tips);

	}

}
