/*
 * Runs child actions one after another. update hands the raw elapsed time to step, which updates
 * only the head of the queue and removes it once it reports finished, so the next child starts on
 * the following frame. The sequence is finished when the queue is empty. onStop stops every child
 * still queued and clears the list.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

import java.util.Iterator;
import java.util.LinkedList;

public class Action2dSequence extends Action2dFinite {

	protected LinkedList<Action2dBase> _actions = new LinkedList<Action2dBase>();

	protected Action2dSequence() 
	{

	}

	public static Action2dSequence create( Action2dBase...actions )
	{
		Action2dSequence act = new Action2dSequence();

		for (int i = 0; i < actions.length; ++i)
		{
			act._actions.addLast( actions[i] );
		}

		return act;
	}
	
	@Override
	protected void bindTarget( SAnimComponent target ) 
	{
		// Binds every child up front, so later ones already have the target when they reach the
		// head.
		Iterator<Action2dBase> it = _actions.iterator();
		while( it.hasNext() )
		{
			it.next().bindTarget(target);
		}
	}

	@Override
	public boolean isFinish() 
	{
		return _actions.isEmpty();
	}

	@Override
	public void onStart() 
	{
		super.onStart();
	}

	@Override
	public void onStop() 
	{
		Iterator<Action2dBase> it = _actions.iterator();
		while( it.hasNext() )
		{
			Action2dBase act = it.next();
			act.onStop();
		}

		_actions.clear();
	}

	@Override
	protected void step(float dt) 
	{
		if (!_actions.isEmpty())
		{
			_actions.peekFirst().update(dt);

			try 
			{
				if( _actions.peekFirst().isFinish() )
				{
					_actions.removeFirst();
				}
			}
			catch (Exception e) 
			{
			}	
			
		}
		else
		{
			onStop();
		}
	}

	@Override
	public void update( float time_elapsed )
	{
		step( time_elapsed );
	}
}
