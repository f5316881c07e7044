/*
 * Teaches the shield button by dimming the screen, drawing the button on its backing image at a
 * fixed spot, and bobbing a hint above it. The constructor saves the listener and builds the scene
 * through init. A new touch inside the backing image's rectangle notifies the listener with an
 * XActionEvent of id 0, removes the overlay and returns false. cleanup frees the four textures
 * init loaded.
 */
package com.raldador.tar2.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class GameTeachShield extends GameTeachBase{

	private XSprite shield, light;			//保护罩按钮及其底图
	private XActionListener listener;

	public GameTeachShield( XActionListener p)
	{
		listener = p;
		init();
	}

	@Override
	public void cleanup() {
		// Texture removal follows the base cleanup.
		super.cleanup();
		
		//移除贴图资源
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.GAME_HUDUN_N_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_10);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_1);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_21);
	}

	/**
	 * 触屏响应函数
	 */
	@Override
	public boolean handleEvent(XMotionEvent e) {
		boolean bResult = true;
		if (e.getID() == 0)
		{
			if(bTouch && e.getAction() == 0){
				// Only the backing image's rectangle is tested, so the button's -5,4 offset does
				// not change the tappable area.
				if (XTool.isPointInRect(e.getX(), e.getY(), light.getPosX()-light.getWidth()/2, light.getPosY()-light.getHeight()/2, light.getWidth(), light.getHeight())){
					listener.actionPerformed(new XActionEvent(0));
					removeFromParent();
					bResult = false;
				}
			}
		}
		// Stays true unless the tap hit the button and the overlay was removed.
		return bResult;
	}

	@Override
	public void init() {
		super.init();

		XColorRect  other1 = new XColorRect(0,0,(int)ScreenManager.sharedScreenManager().getWidth(),(int)ScreenManager.sharedScreenManager().getHeight(),0xFF000000);
		this.addChild(other1);
		other1.setAlpha(0.75f);
		
		light = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_10);
		// Placed at a fixed position rather than one derived from the screen size.
		light.setPos(767,284);
		this.addChild(light);
		
		shield = new XSprite(ResDefine.GameTeachRes.GAME_HUDUN_N_BTN);
		shield.setPos(-5,4);
		// As a child, the shield button is offset from the backing image's centre rather than from
		// the screen.
		light.addChild(shield);
		
		XNode lefttips = new XNode();
		lefttips.init();
		// The hint sits 15 left of the backing image at y 183, above the button at 284.
		lefttips.setPos(light.getPosX()-15,183);
		this.addChild(lefttips);
		
		XSprite s1 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_1);
		// The hint arrow is mirrored horizontally.
		s1.setScaleX(-1);
		lefttips.addChild(s1);
		
		XSprite s2 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_21);
		s2.setPos(0,-10);
		lefttips.addChild(s2);

		// One second per cycle: +10 on y in 0.5 s, then back, so the node never drifts.
		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever forever = new XRepeatForever(seq);
		lefttips.runMotion(forever);
	}
}
