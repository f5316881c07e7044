package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

/**
 * Base for timed 2D actions; _total_time starts at -1 until a create sets it. update does not
 * advance time: each subclass does that itself.
 */
public class Action2dInterval extends Action2dBase {

	protected float _total_time;
	protected float _cur_time;

	protected boolean _active;

	protected SAnimComponent _target;

	protected Action2dInterval() {		
		// With -1 and _cur_time 0, isFinish is already true, so an instance no create set up is
		// dropped at once.
		_total_time = -1;
		_active = false;
	}

	@Override
	protected void bindTarget( SAnimComponent target )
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
		// Finished once elapsed time reaches the total.
		return _total_time <= _cur_time;
	}
	
	/**
	 * Rewinds elapsed time and reinitialises so the action can run again.
	 */
	@Override
	public void reset() {
		_cur_time = 0;
		// A subclass's onStart runs here, so a reset can act immediately, as Action2dCallback
		// does.
		onStart();
	}

	@Override
	public void update(float dt) 
	{
	}		
}
