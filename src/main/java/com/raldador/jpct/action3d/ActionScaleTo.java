package com.raldador.jpct.action3d;

import com.threed.jpct.SimpleVector;

/**
 * Scales the target from one uniform scale to another over _total_time, with ActionMoveTo's timing
 * (the scale is the x of _from and _to).
 */
public class ActionScaleTo extends ActionMoveTo
{
	public static ActionScaleTo create_2( float from, float to, float time )
	{
		ActionScaleTo act = new ActionScaleTo();
		act._from = new SimpleVector( from, from, from );
		act._to = new SimpleVector( to, to, to );
		act._total_time = time;
		return act;
	}

	@Override
	protected void step( float dt ) 
	{
		if( !_active )
		{
			onStart();
		}

		float t = Math.min( dt, 1.f );
		// setScale replaces the scale outright each step; only x of the vectors is read.
		_target.setScale( _from.x + (_to.x - _from.x) * t );
	}
}
