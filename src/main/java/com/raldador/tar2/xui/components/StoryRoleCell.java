/*
 * Holds one story portrait that slides in or out over 0.2 seconds from its side of the screen. The
 * constructor starts the entry at once; station 1 slides on the left, and any other value mirrors
 * the sprite and slides on the right. When an exit ends, or is cut short by stopRoleMotions, the
 * cell removes itself and calls the first delegate, while the second delegate is attached to the
 * entry motion.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.tar2.role.RoleManager;

/**
 * 剧情中人物
 * */
public class StoryRoleCell extends XNode
{
	public static int LEFT_ROLE = 1;
	public static int RIGHT_ROLE = -1;

	private XSprite role = new XSprite();
	private int role_id = 0; //人物id
	private int station = 1; //左右
	XMotionDelegate out_fun_c = null;
	XMotionDelegate in_fun_c = null;
	private boolean b_in = false;

	public StoryRoleCell(int role_id, int l_r, XMotionDelegate fun1, XMotionDelegate fun2)
	{
		this.role_id = role_id;
		station = l_r;
		out_fun_c = fun1;
		in_fun_c = fun2;
		init();
	}

	public void init()
	{
		super.init();
		role = new XSprite();
		addChild(role);
		moveIn(true);
		// The size uses the portrait that moveIn(true) just loaded, with twice its width.
		setContentSize(role.getWidth() * 2, role.getHeight());
	}

	/**
	 * 入场退场
	 * */
	public void moveIn(boolean in)
	{
		this.b_in = in;
		if (station == LEFT_ROLE)
		{
			roleLeftMove();
		}
		else
		{
			roleRightMove();
		}
	}

	/**
	 * 左边人物出入场
	 * */
	public void roleLeftMove()
	{
		//进场
		if (b_in)
		{
			role.setTexture(XTextureCache.getInstance().getBitmap(RoleManager.instance().getRole(role_id).getRolePic()));
			role.setAnchorPoint(0f, 1f);
			// Anchored at x 0, the portrait starts one width to the left, e.g. x -400 for a
			// 400-wide image, and moves to 0.
			role.setPos(-role.getWidth(), 0f);
			XMotion motion = new XMoveTo(0.2f, 0f, 0f);
			motion.setDelegate(in_fun_c);
			role.runMotion(motion);
			//出场
		}
		else
		{
			XMotion motion = new XMoveTo(0.2f, -role.getWidth(), 0f);
			motion.setDelegate(new XMotionDelegate()
				{
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
						removeFromParent();
						out_fun_c.onMotionFinish(null, StoryRoleCell.this);
					}
				});
			role.runMotion(motion);
		}
	}

	/**
	 * 右边人物出入场
	 * */
	public void roleRightMove()
	{
		//进场
		if (b_in)
		{
			role.setTexture(XTextureCache.getInstance().getBitmap(RoleManager.instance().getRole(role_id).getRolePic()));
			role.setAnchorPoint(0f, 1f);
			// Mirrored by scale -1, the portrait moves from 0 to minus its width, and the exit
			// reverses this path.
			role.setScaleX(-1f);
			role.setPos(0f, 0f);
			XMotion motion = new XMoveTo(0.2f, -role.getWidth(), 0f);
			motion.setDelegate(in_fun_c);
			role.runMotion(motion);
			//出场
		}
		else
		{
			XMotion motion = new XMoveTo(0.2f, 0f, 0f);
			motion.setTag(0);
			motion.setDelegate(new XMotionDelegate()
				{
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
						removeFromParent();
						out_fun_c.onMotionFinish(null, StoryRoleCell.this);
					}
				});
			role.runMotion(motion);
		}
	}

	/**
	 * 强行终止人物出入场
	 * */
	public void stopRoleMotions()
	{
		role.stopAllMotions();
		// Cutting short an entry snaps to the entered position without calling the entry delegate;
		// cutting short an exit completes it at once.
		if (b_in)
		{
			if (station == LEFT_ROLE)
			{
				role.setPos(0, 0);
			}
			else
			{
				role.setPos(-role.getWidth(), 0f);
			}
		}
		else
		{
			removeFromParent();
			out_fun_c.onMotionFinish(null, StoryRoleCell.this);
		}
	}
}
