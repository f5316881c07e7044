package com.raldador.jpct.action3d;

import com.threed.jpct.SimpleVector;

/**
 * Moves the target's translation from _from to _to over _total_time; step takes the progress 0..1.
 */
public class ActionMoveTo extends ActionInterval
{
	protected SimpleVector _from;
	protected SimpleVector _to;
	protected SimpleVector _cur;

	public static ActionMoveTo create( SimpleVector from, SimpleVector to, float time )
	{
		ActionMoveTo act = new ActionMoveTo();
		act._from = from;
		act._to = to;
		act._total_time = time;
		return act;
	}

	@Override
	public void onStart() 
	{
		_cur = _from;
		_active = true;
	}

	@Override
	public void onStop() 
	{
		// Jumping to the end makes later updates skip stepping.
		_cur_time = _total_time;
		_active = false;
	}

	@Override
	protected void step( float dt ) 
	{
		if( !_active )
		{
			onStart();
		}

		// The translation is set, not added to, so a repeat or an interrupted move starts clean.
		float t = Math.min( dt, 1.f );
		_cur = new SimpleVector( _from.x + (_to.x - _from.x) * t, _from.y + (_to.y - _from.y) * t,
				_from.z + (_to.z - _from.z) * t );
		_target.clearTranslation();
		_target.translate( _cur );
	}

	@Override
	public void update( float time_elapsed ) 
	{
		// With zero duration this is never true, so no step runs and there is no division by zero.
		if( _cur_time < _total_time )
		{
			_cur_time += time_elapsed;
			_cur_time = Math.min( _cur_time, _total_time );
			
			// step receives progress, not time: 0.5 elapsed of 2 passes 0.25.
			step( _cur_time / _total_time );
		}
	}
}
