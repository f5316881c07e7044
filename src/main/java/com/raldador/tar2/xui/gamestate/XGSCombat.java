/*
 * Level-select screen for five custom levels that slides its buttons in and out with chained
 * motions. init builds the background, close and rank buttons, a total-time panel and five level
 * buttons, then calls open to animate everything in. Picking a level disables the buttons, fades
 * the screen out, slides every button away and adds a ChargeLayer whose callback re-enables the
 * buttons and calls open again. i_motion rises for each motion that reports back to this class and
 * falls in onMotionFinish.
 */
package com.raldador.tar2.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.BaiduCompetition;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.xui.components.ChargeLayer;
import com.raldador.tools.ScreenManager;

public class XGSCombat extends XGSGameStateBase
{
	private XSprite bg = null;
	
	private XButtonGroup buttons = new XButtonGroup();
	
	private XButton btn_close = null;			// 返回主页
	private XButton btn_rank = null;			// 排名列表
	private XButton[] btn_level = new XButton[5];
	
	private XAnimationSprite[] am_arrow = new XAnimationSprite[5];
	
	private float[] in_time = new float[5];
	
	private XSprite total_data_bg = null;
	
	private int i_motion = 0;
	
	private int select_level = -1;
	
	/**
	 * Formats milliseconds as minutes:seconds:milliseconds, e.g. 75123 gives mm 1, ss 75 - 60 =
	 * 15, ms 123, so "01:15:123".
	 */
	private String getTime( long time_stamp )
	{
		int ms = (int)(time_stamp % 1000);
		int ss = (int)(time_stamp / 1000 - (time_stamp / 60000) * 60);
		int mm = (int)(time_stamp / 60000);
		
		return String.format( "%02d:%02d:%03d", mm , ss , ms );
	} 
	
	/**
	 * Remembers the current y as the target, parks the node just above the top edge, then after
	 * 0.1 s slides it back down in 0.2 s.
	 */
	private void moveDown( XNode node )
	{
		i_motion++;

		final float pos_y = node.getPosY();
		node.setPosY( -node.getHeight() );
		
		XDelayTime action = new XDelayTime( 0.1f );
		action.setDelegate( new XMotionDelegate(){
			@Override
			public void onMotionFinish(XMotion motion , XMotionNode node ) 
			{
				XNode n = (XNode)node;
				
				XMotion action = new XMoveTo( 0.2f , n.getPosX() , pos_y );
				action.setDelegate( XGSCombat.this );
				n.runMotion( action );
			}
		});
		
		node.runMotion( action );
	} 
	
	/**
	 * Remembers the current x as the target, parks the node at the screen's right edge, waits
	 * delay seconds, then slides it back in 0.2 s.
	 */
	private void moveLeft( XNode node , float delay )
	{
		i_motion++;

		final float pos_x = node.getPosX();
		node.setPosX( screen.getRight() );
		
		XDelayTime action = new XDelayTime( delay );
		action.setDelegate( new XMotionDelegate(){
			@Override
			public void onMotionFinish(XMotion motion , XMotionNode node ) 
			{
				XNode n = (XNode)node;
				
				XMotion action = new XMoveTo( 0.2f , pos_x , n.getPosY() );
				action.setDelegate( XGSCombat.this );
				n.runMotion( action );
			}
		});
		
		node.runMotion( action );
	}
	
	/**
	 * After delay seconds, slides the node to the screen's right edge in 0.2 s, keeping its y.
	 */
	private void moveRight( XNode node , float delay )
	{
		i_motion++;

		XDelayTime action = new XDelayTime( delay );
		action.setDelegate( new XMotionDelegate(){
			@Override
			public void onMotionFinish(XMotion motion , XMotionNode node ) 
			{
				XNode n = (XNode)node;
				
				XMotion action = new XMoveTo( 0.2f , screen.getRight() , n.getPosY() );
				action.setDelegate( XGSCombat.this );
				n.runMotion( action );
			}
		});
		
		node.runMotion( action );
	}
	
	/**
	 * Slides the node above the top edge; only the final move reports to this class.
	 */
	private void moveUp( XNode node )
	{
		i_motion++;

		XMotion action = new XMoveTo( 0.2f , node.getPosX() , -node.getHeight() );
		action.setDelegate( this );
		node.runMotion( action );
	}
	
	/**
	 * Positions are reset first because moveDown and moveLeft take each node's current position as
	 * the slide-in target, and a previous exit leaves the nodes off screen.
	 */
	private void open()
	{
		bg.setAlpha( 1 );
		
		btn_close.setPos( 7, 7 );
		btn_rank.setPos( btn_close.getPosX() + btn_close.getWidth() + 10 , btn_close.getPosY() );
		for( int i = 0; i < btn_level.length; i++ )
		{
			// Each button is pushed 20 px past the right edge and spaced by height - 32, so
			// neighbouring buttons overlap by 32 px vertically.
			btn_level[i].setPos( screen.getRight() - btn_level[i].getWidth() + 20  , 50 + 6 + (btn_level[i].getHeight() - 32) * i );
		}
		
		total_data_bg.setAlpha(0);
		
		// Counts the total panel fade that starts 0.1 s later, once the background's delay
		// finishes.
		i_motion++;
		XDelayTime action = new XDelayTime( 0.1f );
		action.setDelegate( new XMotionDelegate(){
			@Override
			public void onMotionFinish(XMotion motion , XMotionNode node ) 
			{
				XMotion action = new XFadeTo( 0.2f , 1 );
				action.setDelegate( XGSCombat.this );
				total_data_bg.runMotion( action );
			}
		});
		
		bg.runMotion( action );
		
		
		moveDown( btn_close );
		moveDown( btn_rank );
		
		for( int i = 0; i < btn_level.length; i++ )
		{
			moveLeft( btn_level[i] , in_time[i] );
		}
	}
	
	public XGSCombat( GameStateView view )
	{
		super( view );
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back acts as the close button only while no component such as the ChargeLayer is
		// showing.
		if(this.components.isEmpty())
		{
			actionPerformed( new XActionEvent(btn_close) );
			return;
		}
	}


	@Override
	public void actionPerformed(XActionEvent event) 
	{
		if( event.getSource() == btn_close )
		{
			RaceActivity.getInstance().changeGameState( new HomeView() );
		}
		else if( event.getSource() == btn_rank )
		{
			BaiduCompetition.getInstance().showRank();
		}
		else if( event.getId() < btn_level.length )
		{
			BaiduCompetition.getInstance().setMenuToBaiduStart();
			buttons.setEnableOnAllButtons(false);
			
			select_level = event.getId();
			UserData.instance().setCurrentLevel(select_level+1000);
			
			// The ChargeLayer is added only after this 0.8 s fade ends, and its callback undoes
			// the disabled state and replays the entry animation.
			XMotion action = new XFadeTo( 0.8f , 0 );
			action.setDelegate( new XMotionDelegate(){
				@Override
				public void onMotionFinish(XMotion motion , XMotionNode node ) 
				{
					addComponent( new ChargeLayer( XGSCombat.this, 1 , new XActionListener(){

						@Override
						public void actionPerformed(XActionEvent event) 
						{
							buttons.setEnableOnAllButtons(true);
	            			open();
						}}) );
	            	
				}
			});
			
			bg.runMotion( action );
			
			// The top buttons leave 0.3 s in, after the level buttons have started.
			XDelayTime delay = new XDelayTime(0.3f);
			delay.setDelegate( new XMotionDelegate(){
				@Override
				public void onMotionFinish(XMotion motion , XMotionNode node ) 
				{
					moveUp( btn_rank );
					moveUp( btn_close );
				}});
			
			btn_close.runMotion(delay);
			
			action = new XFadeTo( 0.2f , 0 );
			total_data_bg.runMotion( action );
			
			for( int i = 0; i < btn_level.length; i++ )
			{
				// Delays grow with distance from the chosen button, so it leaves first: choosing 2
				// gives delays 0.2, 0.1, 0, 0.1, 0.2 s for buttons 0 to 4.
				if( Math.abs( select_level - i ) < in_time.length )
				{
					moveRight( btn_level[i] , in_time[Math.abs( select_level - i )] );
				}
			}
		}
	}

	@Override
	public void cycle(float dt) 
	{
		super.cycle(dt);
		
		if( buttons != null )
		{
		    buttons.cycle();
		}
		
		// Arrow animations need explicit ticking to keep playing.
		for( int i = 0; i < am_arrow.length; i++ )
		{
			if( am_arrow[i] != null )
			{
				am_arrow[i].cycle(dt);
			}
		}
	}

    @Override
    public boolean handleEvent(XMotionEvent event)
    {
        if(super.handleEvent(event))
        {
            return true;
        }

        if (null != buttons && buttons.handleEvent(event))
        {
            return true;
        }

        // Every event is reported as handled, even when no button took it.
        return true;
    }
	
	@Override
	public void init() 
	{
		super.init();
		
		// 黑色背景
        addChild( new XColorRect( 0,  0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000 ) );
		
		bg = new XSprite( "img/combat_select/vs_bg2.jpg" );
		bg.setPos( screen.getCenterX() , screen.getCenterY() );
		addChild( bg );
		
		btn_close = XButton.createImgsButton( ResDefine.HOMEVIEW.JIDI_BACK_BTN );
		btn_close.setActionListener( this );
		buttons.addButton( btn_close );
		addChild( btn_close );
				
		btn_rank = XButton.createImgsButton("img/combat_select/vs_paihang_btn.png");
		btn_rank.setActionListener( this );
		buttons.addButton( btn_rank );
		addChild( btn_rank );
		
		// 总成绩
		total_data_bg = new XSprite("img/combat_select/vs_bg.png");
		total_data_bg.setPos( screen.getRight() - total_data_bg.getWidth() * 0.5f + 10 , total_data_bg.getHeight() * 0.5f );
		addChild( total_data_bg );
		
		// Shows the summed score formatted as a time.
		XLabel label = new XLabel( getTime( UserData.instance().getSumScore() ) , 20 , 4 );
		label.setPos( 20 , 7 );
		total_data_bg.addChild( label );
		
		for( int i = 0; i < btn_level.length; i++ )
		{
			btn_level[i] = XButton.createImgsButton( ResDefine.CombatSelect.SELECT_GUANKA_CHOSE[i] );
			btn_level[i].setActionListener( this );
			
			// 1000 -- start index of customized level 
			btn_level[i].setCommand( i );
			buttons.addButton( btn_level[i] );
			addChild( btn_level[i] );
			
			// 最快记录
			XSprite best_time = new XSprite( "img/combat_select/vs_zuijiajilv.png" );
			best_time.setAnchorPoint( 0 , 1 );
			best_time.setPos( 30 , btn_level[i].getHeight() - 30  );
			btn_level[i].addChild( best_time );
			
			// Each button shows that level's stored result in the same time format.
			label = new XLabel( getTime( UserData.instance().getCombatVsResult(i) ) , 16 );
			label.setAnchorPoint( 0 , 1 );
			label.setPos( best_time.getPosX() + best_time.getWidth() , best_time.getPosY() - 20 );
			btn_level[i].addChild( label );
			
			
			am_arrow[i] = new XAnimationSprite("img/combat_select/jiantou.am", "img/combat_select/vs_jiantou.png" );
			am_arrow[i].setPos( btn_level[i].getWidth()-90 , btn_level[i].getHeight()*0.5f-3 );
			btn_level[i].addChild( am_arrow[i] );
			am_arrow[i].getAnimationElement().startAnimation( 0, true );
			
			// Staggers the slide-in: button 0 starts at once and button 4 after 0.4 s.
			in_time[i] = i * 0.1f;
		}
		// Runs the entry animation as soon as everything is built.
		open();
	}

	@Override
	public void onAnimationFinish(XAnimationSprite as) 
	{
	}

	@Override
	public void onMotionFinish(XMotion motion , XMotionNode node ) 
	{
		// Balances the i_motion increments made when each reporting motion was started.
		i_motion--;
	}
}
