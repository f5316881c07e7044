/*
 * Builds a teaching overlay that shades everything but a sprite at the bottom centre and animates
 * a hint above it until the player taps. The constructor keeps the listener and calls init
 * immediately, so the scene is complete once constructed. On a qualifying touch, handleEvent
 * notifies the listener with an XActionEvent of id 0 and removes the overlay; cleanup later frees
 * the textures it used.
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

public class GameTeachModelKnockOut extends GameTeachBase{

	private XActionListener listener;
	public GameTeachModelKnockOut( XActionListener p)
	{
		listener = p;
		init();
	}

	@Override
	public void cleanup() {
		// Textures are removed only after the base class has cleaned up.
		super.cleanup();
		
		//移除贴图资源
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_14);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_8);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_20);
	}

	/**
	 * 触屏响应函数
	 */
	@Override
	public boolean handleEvent(XMotionEvent e) {
		// Only id 0 with action code 1 is acted on, and only while bTouch is set; the touch
		// position is not checked.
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
		// With the centre as anchor, y = height - h/2 rests the sprite's lower edge on the
		// screen's bottom.
		spr1.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getHeight() - spr1.getHeight()/2);
		this.addChild(spr1);
		
		XColorRect  other1 = new XColorRect(0,0,(int)(spr1.getPosX()-spr1.getWidth()/2),(int)ScreenManager.sharedScreenManager().getHeight(),0xFF000000);
		this.addChild(other1);
		other1.setAlpha(0.75f);
		
		// Covers the column above spr1. With an spr1 height of 100 it is 380 tall, ending at
		// spr1's top edge.
		XColorRect  other2 = new XColorRect((int)(spr1.getPosX()-spr1.getWidth()/2),0,spr1.getWidth(),480-spr1.getHeight(),0xFF000000);
		this.addChild(other2);
		other2.setAlpha(0.75f);
	
		XColorRect  other3 = new XColorRect((int)(spr1.getPosX()+spr1.getWidth()/2),0,854-(int)(spr1.getPosX()-spr1.getWidth()/2)-spr1.getHeight(),(int)ScreenManager.sharedScreenManager().getHeight(),0xFF000000);
		this.addChild(other3);
		other3.setAlpha(0.75f);

		XSprite spr2 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_20);
		// Half of each sprite's height plus 5 separates the two centres, so the hint stays just
		// clear of spr1.
		spr2.setPos(spr1.getPosX(),spr1.getPosY() - spr1.getHeight()*0.5f - spr2.getHeight()*0.5f- 5);
		this.addChild(spr2);
		
		XSprite spr3 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_8);
		spr3.setPos(0,-10);
		spr2.addChild(spr3);
		
		// +10 then -10 on y, 0.5 s each, so the loop returns to its start every second.
		XSequence seqGold = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever forevergold = new XRepeatForever(seqGold);
		spr2.runMotion(forevergold);
	}
}
