package com.raldador.jpct.action2d;

/**
 * Does nothing for the given time, e.g. to hold a sequence before its next action.
 */
public class Action2dDelay extends Action2dInterval 
{
	public static Action2dDelay create( float time )
	{
		Action2dDelay act = new Action2dDelay();
		act._total_time = time;
		act._cur_time = 0;
		return act;
	}

	@Override
	public void update( float time_elapsed ) 
	{
		if( _cur_time < _total_time )
		{
			_cur_time += time_elapsed;
			// Clamped so isFinish sees an exact match: 1.0 total after 0.4 steps reads 0.4, 0.8,
			// 1.0.
			_cur_time = Math.min( _cur_time, _total_time );
		}
	}
}
