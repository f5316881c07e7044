/*
 * A modal popup shows a role's picture and a buy button over a darkened screen. `init` builds the
 * layers, then pops the panel in with a scale animation. The buttons stay disabled until that
 * animation finishes. Button clicks come back through `actionPerformed`: close plays a shrink
 * animation and removes the popup, while buy goes through `RaldadorPay`. On a successful payment,
 * buy notifies the caller's listener and removes the popup at once. `cycle` and `handleEvent` pass
 * frame ticks and touches to the shared button group.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tools.ScreenManager;

public class GiftLevelMax extends ComponentBase implements XActionListener{

	XSprite bg = null;
	
	XButtonGroup buttons = new XButtonGroup();	
	
	XButton btn_close = null;
	XButton btn_buy = null;
	private int role_id = 0;
	
	XActionListener listener = null;

	public GiftLevelMax(int role_id, XActionListener listener)
	{
		// Both fields must be set before `init()`, because `init` looks up the role picture by
		// `role_id`.
		this.role_id = role_id;
		this.listener = listener;
		init();
	}
			
	@Override
	public void actionPerformed(XActionEvent arg0) {
		if(arg0.getSource() == btn_close)
		{
			// Disabling the buttons first stops a second tap from restarting the close animation
			// or starting a payment while the panel shrinks.
			buttons.setEnableOnAllButtons(false);
			XSequence seqence = new XSequence(
					new XScaleTo(0.1f, 1.2f),
					new XScaleTo(0.2f, 0.0f));		
			seqence.setDelegate(new XMotionDelegate(){
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					// Removal waits for the overshoot-then-shrink sequence (0.1s to 1.2, then 0.2s
					// to 0) to finish, so the panel visibly collapses before it disappears.
					removeFromParent();						
				}			
			});			
			bg.runMotion(seqence);					
		}
		else  if (arg0.getSource() == btn_buy){
			// The payment callback is asynchronous. A failed payment leaves the popup open and its
			// buttons enabled.
			RaldadorPay.getInstance().pay(6, new RaldaDorPayCallback(){

				@Override
				public void onFaild(int gift_id) {
				}

				@Override
				public void onSuccess(int gift_id) {
					if(listener != null)
                    {
                        // The listener is called with a null event, so any listener passed in must
                        // not dereference its argument.
                        listener.actionPerformed(null);
                    }
					removeFromParent();						
				}	
			});	
			
		}
	}
	
	@Override
	public void cycle(float dt)
	{
		super.cycle(dt);
		if (buttons != null)
		{
			buttons.cycle();
		}		
	}

	@Override
	public boolean handleEvent(XMotionEvent e)
	{
		if (super.handleEvent(e))
		{
			return true;
		}
		
		if (buttons != null)
		{
			if (buttons.handleEvent(e))
			{
				return true;
			}
		}
		
		// Returns true even when no button handled the touch, so the popup swallows every event
		// and nothing beneath it can be touched while it is shown.
		return true;
	}
	
	@Override
	public void init()
	{
		super.init();
		// A full-screen black rect at 70% alpha dims the scene behind the panel.
		XColorRect colorBlack = new XColorRect(
				0,
				0,
				(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(),
				0xFF000000);
		addChild(colorBlack);
		colorBlack.setAlpha(0.7f);
	
		bg = new XSprite(ResDefine.COVERVIEW.FENGMIAN_TANKUANG0_BG);		
		bg.setPos(
				ScreenManager.sharedScreenManager().getCenterX(), 
				ScreenManager.sharedScreenManager().getCenterY());		
		addChild(bg);
		
		XSprite title = new XSprite(ResDefine.GIFTPACKAGE.MANJI_TITLE);
		// Children of `bg` use offsets that treat its centre as the origin. For example, with a
		// 400-high bg and a 60-high title, y = -200 + 30 + 13 = -157, which puts the title's top
		// edge 13 px below the panel's top.
		title.setPos(0, -bg.getHeight() * 0.5f + title.getHeight() * 0.5f + 13);
		bg.addChild(title);
		
		XSprite kuang = new XSprite(ResDefine.GIFTPACKAGE.MANJI_BG);
		kuang.setPos(0, -14);
		bg.addChild(kuang);
		
		btn_close = XButton.createImgsButton(ResDefine.COVERVIEW.FENGMIAN_X_BTN);
		btn_close.setPos(bg.getWidth()/2 - btn_close.getWidth() - 27, -143);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);		
		bg.addChild(btn_close);
		
		XSprite role_kuang = new XSprite(RoleManager.instance().getRole(role_id).getRolePic());
		// With a bottom-centre anchor, the picture grows upward from a point 26 px above the
		// panel's bottom edge, so the 0.75 scale keeps its feet in place.
		role_kuang.setAnchorPoint(0.5f, 1.0f);
		role_kuang.setPos(-180,bg.getHeight() * 0.5f - 26);
		role_kuang.setScale(0.75f);
		bg.addChild(role_kuang);
		
		btn_buy = XButton.createImgsButton(ResDefine.GIFTPACKAGE.MANJI_BUY_BTN);
		// Places the buy button's box 28 px in from the right edge and 24 px up from the bottom
		// edge.
		btn_buy.setPos(bg.getWidth() * 0.5f - btn_buy.getWidth()-28,bg.getHeight() * 0.5f - btn_buy.getHeight()-24);
		btn_buy.setActionListener(this);
		buttons.addButton(btn_buy);
		bg.addChild(btn_buy);
		
		// The panel starts at scale 0 with the buttons disabled. The delegate below re-enables
		// them only once the 0.2s grow to 1.2 and the 0.1s settle to 1.0 have both run.
		bg.setScale(0.0f);
		buttons.setEnableOnAllButtons(false);
		XSequence seqence = new XSequence(
				new XScaleTo(0.2f, 1.2f),
				new XScaleTo(0.1f, 1.0f));		
		seqence.setDelegate(new XMotionDelegate(){
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				buttons.setEnableOnAllButtons(true);
			}			
		});		
		bg.runMotion(seqence);
	}
	
}
