/*
 * Dims the screen except around a sprite fixed at the bottom centre, and shows a bobbing hint
 * above that sprite until the player touches. The constructor stores the listener and builds the
 * scene at once through init. handleEvent then fires an XActionEvent with id 0 and detaches the
 * overlay, and cleanup frees the textures init loaded.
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

public class GameTeachModelGold extends GameTeachBase{

	private XActionListener listener;
	public GameTeachModelGold( XActionListener p)
	{
		listener = p;
		init();
	}

	@Override
	public void cleanup() {
		// Base cleanup runs first, then each texture that init used is dropped from the shared
		// cache.
		super.cleanup();
		
		//移除贴图资源
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_14);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_7);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_20);
	}

	/**
	 * 触屏响应函数
	 */
	@Override
	public boolean handleEvent(XMotionEvent e) {
		// A touch anywhere with action code 1 closes the overlay. The method returns true for
		// every event, whether or not it closes.
		if (e.getID() == 0){
			if(bTouch && e.getAction() == 1){
				listener.actionPerformed(new XActionEvent(0));
				removeFromParent();
			}
		}
		return true;
	}

	@Override
	public void init() {
		super.init();

		XSprite spr1 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_14);
		// The position is the sprite's centre, so y = height - h/2 puts its lower edge on the
		// bottom of the screen.
		spr1.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getHeight() - spr1.getHeight()/2);
		this.addChild(spr1);
		
		// The three rectangles leave spr1's area unshaded. This one fills the full height left of
		// spr1: with centre x 427 and width 200 it is 327 wide.
		XColorRect  other1 = new XColorRect(0,0,(int)(spr1.getPosX()-spr1.getWidth()/2),(int)ScreenManager.sharedScreenManager().getHeight(),0xFF000000);
		this.addChild(other1);
		other1.setAlpha(0.75f);
		
		XColorRect  other2 = new XColorRect((int)(spr1.getPosX()-spr1.getWidth()/2),0,spr1.getWidth(),480-spr1.getHeight(),0xFF000000);
		this.addChild(other2);
		other2.setAlpha(0.75f);
	
		XColorRect  other3 = new XColorRect((int)(spr1.getPosX()+spr1.getWidth()/2),0,854-(int)(spr1.getPosX()-spr1.getWidth()/2)-spr1.getHeight(),(int)ScreenManager.sharedScreenManager().getHeight(),0xFF000000);
		this.addChild(other3);
		other3.setAlpha(0.75f);
		

		XSprite spr2 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_20);
		// The centre is set half of each height plus 5 above spr1's centre, leaving a 5-unit gap
		// between the two.
		spr2.setPos(spr1.getPosX(),spr1.getPosY() - spr1.getHeight()*0.5f - spr2.getHeight()*0.5f- 5);
		this.addChild(spr2);
		
		XSprite spr3 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_7);
		spr3.setPos(0,-10);
		spr2.addChild(spr3);
		
		// Moves +10 on y in 0.5 s and back again, so each 1-second loop ends where it began and
		// the bob never drifts.
		XSequence seqGold = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever forevergold = new XRepeatForever(seqGold);
		spr2.runMotion(forevergold);
	}
}
