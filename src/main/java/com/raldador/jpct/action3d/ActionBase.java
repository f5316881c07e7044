/*
 * Contract for 3D actions: bind to an Object3D, start, advance through update and step, report
 * when finished, stop, and reset for another run.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public abstract class ActionBase 
{
	protected abstract void bindTarget( Object3D target );
	
	protected abstract void step( float dt );

	public abstract void onStart();

	public abstract void onStop();

	public abstract boolean isFinish();
	
	public abstract void reset();
	
	public abstract void update( float dt );
}
