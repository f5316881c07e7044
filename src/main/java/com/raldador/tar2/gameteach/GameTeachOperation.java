/*
 * Teaches turning by shading the whole screen and showing the two turn buttons, each with a
 * bobbing hint above it. The constructor saves the listener and builds everything in init.
 * handleEvent hit-tests a new touch against the rectangles of both buttons. A hit on either one
 * notifies the listener with an XActionEvent of id 0, detaches the overlay and returns false,
 * while every other event returns true. cleanup releases the button and hint textures.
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
import com.raldador.tar2.role.RoleManager;
import com.raldador.tools.ScreenManager;

public class GameTeachOperation extends GameTeachBase{

	/**
	 * Kept as fields because handleEvent reads their positions and sizes for hit-testing.
	 */
	private XSprite left, right;			//左右移动
	private String role_img = null;			//最后一个角色的图片
	private boolean b_first = true;
	XNode lefttips ,righttips;				//引导提升动画节点

	private XActionListener listener;

	public GameTeachOperation( XActionListener p)
	{
		listener = p;
		init();
	}

	@Override
	public void cleanup() {
		// The base cleanup runs before this class's textures are removed from the cache.
		super.cleanup();
		
		//移除贴图资源
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.GAME_ZHUANWAN_P_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_1);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_4);
		XTextureCache.getInstance().removeTexture(ResDefine.GameTeachRes.TEACH_INGAME_5);
	}

	/**
	 * 触屏响应函数
	 */
	@Override
	public boolean handleEvent(XMotionEvent e) {
		boolean bResult = true;
		float x =  e.getX();
		float y =  e.getY();
		
		if (e.getID() == 0)
		{
			if(bTouch && e.getAction() == 0){
				// Each rectangle is built from the sprite's centre minus half its size, matching
				// how init positions the buttons by their centres.
				if (XTool.isPointInRect(x, y, left.getPosX()-left.getWidth()/2, left.getPosY()-left.getHeight()/2, left.getWidth(), left.getHeight())||
					XTool.isPointInRect(x, y, right.getPosX()-right.getWidth()/2, right.getPosY()-right.getHeight()/2, right.getWidth(), right.getHeight())){
					
					
					listener.actionPerformed(new XActionEvent(0));
					removeFromParent();
					// Returns false only when a button was hit and the overlay has closed.
					bResult = false;
				}
			}
		}
		return bResult;
	}

	@Override
	public void init() {
		super.init();
		
		role_img = RoleManager.instance().getRole(RoleManager.instance().getRoleCount()-1).getRolePic();
		
		// One black rectangle the size of the screen at 0.75 alpha dims everything, with the
		// buttons and hints drawn on top.
		XColorRect  other1 = new XColorRect(0,0,(int)ScreenManager.sharedScreenManager().getWidth(),(int)ScreenManager.sharedScreenManager().getHeight(),0xFF000000);
		this.addChild(other1);
		other1.setAlpha(0.75f);
		
		left = new XSprite(ResDefine.GameTeachRes.GAME_ZHUANWAN_P_BTN);
		// The same button texture is mirrored horizontally to serve as the left button.
		left.setScaleX(-1);
		// x = w/2 puts the left edge at 0, and y = h/2 + 332 puts the top edge at 332.
		left.setPos(left.getWidth()/2,left.getHeight()/2+332);
		this.addChild(left);
		
		right = new XSprite(ResDefine.GameTeachRes.GAME_ZHUANWAN_P_BTN);
		// The left edge lands 141 units inside the right side: on an 854-wide screen it starts at
		// 713.
		right.setPos(ScreenManager.sharedScreenManager().getWidth()+right.getWidth()/2-141,right.getHeight()/2+332);
		this.addChild(right);
		
		//引导提示动画
		lefttips = new XNode();
		lefttips.init();
		// Each hint node shares its button's x and sits at y 262, above the buttons, which start
		// at 332.
		lefttips.setPos(left.getPosX(),262);
		this.addChild(lefttips);
		
		XSprite s1 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_1);
		s1.setScaleX(-1);
		lefttips.addChild(s1);
		
		XSprite s2 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_4);
		s2.setPos(0,-10);
		lefttips.addChild(s2);
		
		
		//引导提示动画
		righttips = new XNode();
		righttips.init();
		righttips.setPos(right.getPosX(),262);
		this.addChild(righttips);
		
		XSprite t1 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_1);
		righttips.addChild(t1);
		
		XSprite t2 = new XSprite(ResDefine.GameTeachRes.TEACH_INGAME_5);
		t2.setPos(0,-10);
		righttips.addChild(t2);
		
		
		// Each node gets its own sequence, +10 then -10 on y over 0.5 s each. This keeps both
		// hints bobbing in the same one-second cycle.
		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever forever = new XRepeatForever(seq);
		lefttips.runMotion(forever);
		
		XSequence sequo = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever foreverto = new XRepeatForever(sequo);
		righttips.runMotion(foreverto);
		
	}
}
