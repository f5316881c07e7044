package com.raldador.jpct.action3d;

import com.threed.jpct.SimpleVector;

/**
 * Turns the target from one set of angles (radians about x, y, z) to another over _total_time, with
 * ActionMoveTo's timing. The rotation is rebuilt each step as y, then x, then z, the order the car
 * view's spin uses.
 */
public class ActionRotateTo extends ActionMoveTo
{
	public static ActionRotateTo create_2( SimpleVector from, SimpleVector to, float time )
	{
		ActionRotateTo act = new ActionRotateTo();
		act._from = new SimpleVector( from );
		act._to = new SimpleVector( to );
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
		// Cleared first so each step sets the whole angle instead of adding to the last.
		_target.clearRotation();
		// Rotations do not commute; reordering these three calls changes the resulting
		// orientation.
		_target.rotateY( _from.y + (_to.y - _from.y) * t );
		_target.rotateX( _from.x + (_to.x - _from.x) * t );
		_target.rotateZ( _from.z + (_to.z - _from.z) * t );
	}
}
