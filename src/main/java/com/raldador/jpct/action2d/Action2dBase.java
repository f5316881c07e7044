package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

/**
 * Contract for 2D actions driven each frame through update by an executor.
 */
public abstract class Action2dBase 
{
	/**
	 * Called by the executor's runAction, which never calls onStart, so actions start themselves.
	 */
	protected abstract void bindTarget( SAnimComponent target );
	
	protected abstract void step( float dt );

	public abstract void onStart();

	public abstract void onStop();

	public abstract boolean isFinish();
	
	public abstract void reset();
	
	public abstract void update( float dt );
}
