/*
 * Drives one action at a time on a single Object3D. runAction stops the current one and binds the
 * new one, and each update advances it and drops it once finished.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public class ActionExecutor {
	
	protected Object3D target = null;
	protected ActionBase act = null;
	private boolean isactive = false;
	
	
	public ActionExecutor( Object3D target ) {
		super();
		this.target = target;
	}

	public Object3D getTargetObj(){
		
		return target;
	}
	public boolean isActive(){
		
		return isactive;
	}
	
	public void runAction( ActionBase act )
	{
		stopAction();
		this.act = act;
		startAction();
	}
	
	protected void startAction()
	{
		if( act != null )
		{
			act.bindTarget( target );
			isactive = true;
		}
	}
	
	public void stopAction()
	{
		if( act != null )
		{
			act.onStop();
			act = null;
			isactive = false;
		}
	}
	
	public void update( float t )
	{
		if( act != null )
		{
			try
			{
				// An exception from the action is caught and ignored, leaving it in place for the
				// next update.
				act.update(t);
				
				if( act.isFinish() ){
					// Dropped without calling onStop.
					act = null;
				}
			}
			catch (Exception e) 
			{
			}
		}
	}
}
