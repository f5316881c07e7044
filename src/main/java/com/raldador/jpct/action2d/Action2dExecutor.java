package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

/**
 * Holds one action at a time for a single 2D component and advances it each frame.
 */
public class Action2dExecutor {
	
	protected SAnimComponent target = null;
	protected Action2dBase act = null;
	
	public Action2dExecutor( SAnimComponent target ) {
		super();
		this.target = target;
	}

	public void runAction( Action2dBase act )
	{
		// Any running action is stopped before the new one replaces it.
		stopAction();
		this.act = act;
		// Only binds the target; the action starts itself on its first update.
		startAction();
	}
	
	protected void startAction()
	{
		if( act != null )
		{
			act.bindTarget( target );
		}
	}
	
	public void stopAction()
	{
		if( act != null )
		{
			// onStop runs even if the action never started or has already finished.
			act.onStop();
			act = null;
		}
	}
	
	public void update( float t )
	{
		if( act != null )
		{
			try
			{
				act.update(t);
				
				// An action's callback may have replaced it through runAction; only the one now
				// held is checked and dropped when finished.
				if( act.isFinish() ){
					act = null;
				}
			}
			catch (Exception e) 
			{
			}
		}
	}
}
