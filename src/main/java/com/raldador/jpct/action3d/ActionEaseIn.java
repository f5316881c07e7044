/*
 * Wraps another interval action and eases its progress. update advances its own copy of the inner
 * times and passes elapsed/total, raised to power, to the inner step, so progress starts slowly
 * and speeds up. Finishing and stopping defer to the inner action.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public class ActionEaseIn extends ActionInterval
{
	protected float power = 1;
	protected ActionInterval _action;

	public static ActionEaseIn create( ActionInterval action, int rate )
	{
		ActionEaseIn act = new ActionEaseIn();
		act.init( action, rate );
		return act;
	}

	@Override
	protected void bindTarget(Object3D target) 
	{
		super.bindTarget(target);
		
		if( _action != null )
		{
			_action.bindTarget(target);
		}
	}

	protected void init( ActionInterval action, int rate )
	{
		// A rate below 1 becomes 1, which is linear.
		power = Math.max( rate , 1 );
		_action = action;
		onStart();
	}

	@Override
	public boolean isFinish() 
	{
		return _action == null || _action.isFinish();
	}

	@Override
	public void onStart() 
	{
		if( _action != null )
		{
			_total_time = _action._total_time;
			_cur_time = _action._cur_time;
		}
	}

	@Override
	public void onStop() 
	{
		if( _action != null && !_action.isFinish() )
		{
			_action.onStop();
		}
	}

	@Override
	protected void step( float dt ) 
	{
		if( _action != null )
		{
			_action.step(dt);
		}
	}

	@Override
	public void update( float time_elapsed )
	{
		if( _cur_time < _total_time )
		{
			_cur_time += time_elapsed;
			_cur_time = Math.min( _cur_time, _total_time );
			
			// With power 2 and one of two seconds gone, the inner step gets 0.25.
			step( (float) Math.pow(_cur_time / _total_time , power) );
		}
	}
}
