/*
 * Runs two child actions in parallel on one shared target. Binding, reset and stop are forwarded
 * to both children, and each frame advances only the children that are not yet finished.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

/**
 * Runs two actions side by side on the same target; finished when both are.
 */
public class ActionSpawn extends ActionFinite
{
	protected ActionBase _one;
	protected ActionBase _two;

	protected ActionSpawn() 
	{

	}

	public static ActionSpawn create_2( ActionBase one, ActionBase two )
	{
		ActionSpawn act = new ActionSpawn();
		act._one = one;
		act._two = two;
		return act;
	}

	@Override
	protected void bindTarget( Object3D target ) 
	{
		_one.bindTarget( target );
		_two.bindTarget( target );
	}

	@Override
	public boolean isFinish() 
	{
		return _one.isFinish() && _two.isFinish();
	}

	@Override
	public void onStop() 
	{
		_one.onStop();
		_two.onStop();
	}

	@Override
	public void reset() 
	{
		_one.reset();
		_two.reset();
	}

	@Override
	protected void step( float dt ) 
	{
		// A finished child is skipped so it is not stepped past its end while the other child
		// still runs.
		if( !_one.isFinish() )
		{
			_one.update( dt );
		}
		if( !_two.isFinish() )
		{
			_two.update( dt );
		}
	}

	@Override
	public void update( float dt )
	{
		step( dt );
	}
}
