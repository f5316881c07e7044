/*
 * A confirmation dialog opened over the pause layer, with a dimmed full-screen backdrop, a prompt
 * chosen by ID and OK and cancel buttons in a button group. ID 1 asks whether to abandon the race
 * and ID 2 whether to restart. On OK the dialog sends message 8 or 2 to the game state view and
 * removes both itself and the pause layer. Cancel removes only this dialog and calls
 * setSecondLayerNull(true) on the pause layer.
 */
package com.raldador.tar2.componemer;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.view.GameStateView;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class SecondPauseLayer extends XNode implements
XActionListener
{
	/**
	 * 父结点对象
	 */
	private GameStateView parent = null;
	/**
	 * 按钮组
	 */
	private XButtonGroup buttons = null;
	/**
	 * 确定按钮
	 */
	private XButton ok_btn = null;
	/**
	 * 关闭按钮
	 */
	private XButton close_btn = null;
	
	float centerX=0f;
	float centerY=0f;
	
	/**
	 * Selects both the prompt text and the message sent on OK; any value other than 1 or 2 leaves
	 * the label as "0" and makes OK do nothing.
	 */
	private int ID=0;
	private GamePauseLayer superBase=null;
	
	/**
	 * 构造函数
	 */
	public SecondPauseLayer(GameStateView base,int ID,GamePauseLayer superBase){
		parent = base;
		this.ID=ID;
		this.superBase=superBase;
		init();
	}

	public void actionPerformed(XActionEvent e) {
		if(e.getSource() == ok_btn)
		{
			switch(ID)
			{
			case 1:
				// Removes this dialog before the pause layer, and only after the view has been
				// sent the message.
				parent.sendMessage(8, 0, 0, null);
				removeFromParent();
				superBase.removeFromParent();
				break;
			case 2:
				parent.sendMessage(2, 0, 0, null);
				removeFromParent();
				superBase.removeFromParent();
				break;
			}
		}
		else if(e.getSource() == close_btn)
		{
			this.removeFromParent();
			// Tells the pause layer the dialog has closed, while the pause layer itself stays
			// open.
			superBase.setSecondLayerNull(true);
		}
	}

	public void cycle(float dt)
	{
		if(buttons != null)
			buttons.cycle();
	}
	
	public boolean handleEvent(XMotionEvent e)
	{
		if(buttons != null)
		{
			if(buttons.handleEvent(e) == true)
				return true;
		}
		// Returns true whether or not a button consumed the event, so the dialog reports every
		// touch as handled, even outside its buttons.
		return true;
	}
	
	public void init()
	{
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		
		// Black overlay at 85% opacity covering the whole screen; the background is added above it
		// at z-order 1.
		XColorRect rect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(),  0xff000000);
		addChild(rect);
		rect.setAlpha(0.85f);
		
		XSprite bg = new XSprite(ResDefine.GAMEPAUSEVIEW.ZT2JI_BG);
		bg.setPos(centerX, centerY);
		addChild(bg, 1);
		
		buttons = new XButtonGroup();
		
		XLabel message=new XLabel("0",30);
		if(ID==1)
		{
			message.setString("确定放弃比赛？");
		}
		else if(ID==2)
		{
			message.setString("确定重新开始？");
		}
		// The label and both buttons are children of bg, so these coordinates are offsets from the
		// screen centre where bg sits.
		message.setPos(-95, -30);
		bg.addChild(message);
		//创建 确认button
		ok_btn= XButton.createImgsButton(ResDefine.GAMEPAUSEVIEW.ZT2JI_OK_BTN);
		// Subtracting half the button height aligns the button's vertical centre with y = 81.5
		// relative to bg.
		ok_btn.setPos(56.5f,81.5f-ok_btn.getHeight()/2);
		ok_btn.setActionListener(this);
		bg.addChild(ok_btn);
		buttons.addButton(ok_btn);
		
		//创建 取消button
		close_btn = XButton.createImgsButton(ResDefine.GAMEPAUSEVIEW.ZT2JI_CANCEL_BTN);
		close_btn.setPos(-203.5f,81.5f-close_btn.getHeight()/2);
		close_btn.setActionListener(this);
		bg.addChild(close_btn);
		buttons.addButton(close_btn);
	}
}
