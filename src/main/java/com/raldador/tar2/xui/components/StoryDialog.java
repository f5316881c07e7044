/*
 * Renders one story page as a dialog box whose text appears one character every 0.05 seconds while
 * the owner calls cycle each frame. When the whole text is shown, the delegate passed in is called
 * once and the blinking continue prompt becomes visible. stopAllMotions jumps straight to the full
 * text and shows the prompt without calling that delegate.
 */
package com.raldador.tar2.xui.components;

import a5game.motion.XAnimationSprite;
import a5game.motion.XMotionDelegate;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;

/**
 * 剧情对话框
 * */
public class StoryDialog extends XNode
{
	public static int NORMAL_DISPLAY = 0;
	public static int LEFT_DISPLAY = 1;
	public static int RIGHT_DISPLAY = 2;
	public static int LEFT_HIDE = 3;
	public static int RIGHT_HIDE = 4;

	private String conversation = null;
	private int color_id = 0;
	private float time = 0;

	private StoryInfo page = null;

	XSprite bg = null;

	XStringSprite label_conversation = null;

	XMotionDelegate fun_c = null;

	XMotionDelegate fun_hide = null;

	XAnimationSprite am_continue = null;

	int i_length = 0;

	public StoryDialog(StoryInfo s, boolean first, XMotionDelegate fun)
	{
		conversation = s.str_conversation;
		color_id = s.color_id;
		page = s;
		fun_c = fun;
		init();
	}

	//每帧执行
	public void cycle(float dt)
	{
		// time is both the typing timer and the done flag: once the text is complete it stays at
		// or below zero, so this block and the finish call never run again.
		if (time > 0)//第一阶段 剧情显示
		{
			time -= dt;
			if (time <= 0)
			{
				// i_length runs from 0 up to the length inclusive, e.g. "abc" shows "", "a", "ab"
				// and "abc", and the next tick (i_length 4) reports completion.
				if (i_length <= conversation.length())
				{
					String conversation_t = conversation.substring(0, i_length);
					label_conversation.setContents(conversation_t);
					i_length++;
					time = 0.05f;
				}
				else
				{
					//剧情显示完
					fun_c.onMotionFinish(null, this);
					am_continue.setVisible(true);//开始执行点点动画
				}
			}
		}

		if (am_continue != null)
		{
			am_continue.cycle(dt);
		}
	}

	public void init()
	{
		super.init();

		bg = new XSprite(ResDefine.STORYLAYER.CONVERSATION_BOX[color_id]);
		bg.setAnchorPoint(0.5f, 1f);
		addChild(bg);

		// Text wraps at the box width minus 108, and the label and prompt are placed by offsets
		// from the box's (0.5, 1) anchor.
		label_conversation = new XStringSprite("", 0xFEF396, 24, bg.getWidth() - 108);
		label_conversation.setPos(-bg.getWidth() * 0.5f + 61, -bg.getHeight() + 16);
		bg.addChild(label_conversation);

		am_continue = new XAnimationSprite(ResDefine.STORYLAYER.AM_DIANJI_BTN, ResDefine.STORYLAYER.DIANJI_BTN);
		am_continue.setPos(bg.getWidth() * 0.5f - 93, -34);
		bg.addChild(am_continue);
		am_continue.getAnimationElement().startAnimation(0, true);
		am_continue.setVisible(false);

		time = 0.05f;

		setContentSize(bg.getWidth(), bg.getHeight());
	}

	@Override
	public void stopAllMotions()
	{
		time = 0f;
		label_conversation.setContents(conversation);
		am_continue.setVisible(true);//开始执行点点动画
	}

}
