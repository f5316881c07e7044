/*
 * Shows a modal confirmation dialog over a 70% black screen dim, with a panel that pops in by
 * scaling and holds a prompt plus OK and cancel buttons. The buttons stay disabled until the intro
 * finishes. OK notifies the listener and then pops the panel out. Cancel only pops it out. In both
 * cases the dialog detaches itself when the shrink ends. While the dialog is attached, handleEvent
 * swallows all input, and cycle must run for the button group to update.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class SecondSignStar extends ComponentBase implements XActionListener {
	
	/**
	 * Receives the OK notification. It may be null, in which case confirming only closes the
	 * dialog.
	 */
	XActionListener listener = null;
	
	/**
	 * Panel that parents the label and both buttons, so scaling it animates all dialog content
	 * while the dim layer stays still.
	 */
	XSprite bg = null;
	
	private XButtonGroup buttons = null;
	private XButton  btn_enter = null;
	private XButton  btn_cancle = null;

	public SecondSignStar( XActionListener l)
	{
		listener = l;
		init();
	}
	
	@Override
	public void actionPerformed(XActionEvent event) {
		if( event.getSource() == btn_enter )
		{
			if( listener != null )
			{
				// The listener gets a null event, so it cannot inspect the source and learns only
				// that the user confirmed. It runs before the exit animation starts.
				listener.actionPerformed(null);
			}
			
			// Disabling the buttons stops a second tap from firing the listener again during the
			// 0.3 s exit.
			buttons.setEnableOnAllButtons(false);
			// Exit pop: the panel grows to 1.2 in 0.1 s, then shrinks to 0 in 0.2 s. The delegate
			// detaches the dialog only once the shrink ends.
			XSequence esc = new XSequence( 
				new XScaleTo(0.1f, 1.2f), 
				new XScaleTo(0.2f, 0) 
				);
			esc.setDelegate( new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode target) {
					removeFromParent();
				}});
			bg.runMotion( esc );
		}
		else if( event.getSource() == btn_cancle )
		{
			XSequence esc = new XSequence( 
				new XScaleTo(0.1f, 1.2f), 
				new XScaleTo(0.2f, 0) 
				);
			esc.setDelegate( new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode target) {
					removeFromParent();
				}});
			bg.runMotion( esc );
		}
	}

	public void cycle(float delta) {
		super.cycle(delta);	
		if( buttons != null )
			buttons.cycle();	
	}
	
	public boolean handleEvent(XMotionEvent event) {
		if (super.handleEvent(event)) 
		{
			return true;
		}
		
		// Every path returns true, so the dialog consumes each event whether or not a button used
		// it, blocking input to anything below.
		if( buttons == null )
			return true;
	
		if (buttons.handleEvent(event)) 
		{
			return true;
		}
		
		return true;		
	}

	@Override
	public void init()
	{
		super.init();
		
		float x_center = ScreenManager.sharedScreenManager().getCenterX();
		float y_center = ScreenManager.sharedScreenManager().getCenterY();
		
		XColorRect bg_rect = new XColorRect( 0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000 );
		addChild(bg_rect);
		bg_rect.setAlpha(0.7f);

		bg = new XSprite( ResDefine.GAMEPAUSEVIEW.ZT2JI_BG );
		bg.setPos(x_center, y_center);
		addChild(bg, 1);
		
		buttons = new XButtonGroup();
		
		final String tStr = "确定签约该明星？";
		XLabel l = new XLabel(tStr, 30);
		// Positions are relative to the panel centre. Shifting left by half the label width
		// centres the text horizontally, with y at -30.
		l.setPos( -l.getWidth()*0.5f, -30 );
		bg.addChild(l);
		
		btn_enter = XButton.createImgsButton( ResDefine.GAMEPAUSEVIEW.ZT2JI_OK_BTN );
		// OK sits at x 56.5 and cancel at x -203.5. Both keep their vertical centre at 81.5 from
		// the panel centre.
		float x = 56.5f;
		float y = 81.5f - btn_enter.getHeight()/2;
		btn_enter.setPos( x, y );
		btn_enter.setActionListener(this);
		bg.addChild(btn_enter);
		buttons.addButton(btn_enter);
		
		btn_cancle = XButton.createImgsButton( ResDefine.GAMEPAUSEVIEW.ZT2JI_CANCEL_BTN );
		x = -203.5f;
		y = 81.5f - btn_cancle.getHeight()/2;
		btn_cancle.setPos( x, y );
		btn_cancle.setActionListener(this);
		bg.addChild(btn_cancle);
		buttons.addButton(btn_cancle);
		
		bg.setScale(0);
		
		// The panel starts at scale 0 with the buttons off. It grows to 1.2 in 0.2 s, settles to
		// 1.0 in 0.1 s, and only then are the buttons enabled.
		buttons.setEnableOnAllButtons(false);
		XSequence _sequence = new XSequence(
				new XScaleTo(0.2f, 1.2f ),
				new XScaleTo(0.1f, 1.0f )
				);
		_sequence.setDelegate( new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode target) {
				buttons.setEnableOnAllButtons(true);
			}});
		bg.runMotion(_sequence);
	}
}
