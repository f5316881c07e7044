/*
 * Base for timed actions, holding total and elapsed time, an active flag and the bound Object3D;
 * subclasses supply stepping and updating.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public class ActionInterval extends ActionBase {

	protected float _total_time;
	protected float _cur_time;

	protected boolean _active;

	protected Object3D _target;

	protected ActionInterval() {		
		// With total -1 and elapsed 0, isFinish is true until a subclass sets a time.
		_total_time = -1;
		_active = false;
	}

	@Override
	protected void bindTarget( Object3D target )
	{
		_target = target;
	}

	protected void doAction() {

	}
	
	@Override
	protected void step(float dt) 
	{

	}

	@Override
	public void onStart() 
	{

	}

	@Override
	public void onStop() 
	{
	}

	@Override
	public boolean isFinish() 
	{
		return _total_time <= _cur_time;
	}
	
	@Override
	public void reset() {
		// Elapsed time is zeroed first so the onStart that follows re-initialises from a fresh
		// start.
		_cur_time = 0;
		onStart();
	}

	@Override
	public void update(float dt) 
	{
	}		
}
