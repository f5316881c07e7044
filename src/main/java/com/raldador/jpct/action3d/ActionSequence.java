/*
 * Runs child actions in order: _actions is the queue still to run and _all keeps every child.
 * update passes the elapsed time to step, which updates the head and removes it once finished; the
 * sequence is finished when the queue is empty. onStop stops each queued child and clears the
 * queue, while reset resets every child from _all and refills the queue so the sequence can run
 * again.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

import java.util.Iterator;
import java.util.LinkedList;

public class ActionSequence extends ActionFinite
{

	protected LinkedList<ActionBase> _actions = new LinkedList<ActionBase>();
	// Every child in order, so reset can run the sequence again once it has emptied _actions.
	protected LinkedList<ActionBase> _all = new LinkedList<ActionBase>();

	protected ActionSequence() 
	{

	}

	public static ActionSequence create( ActionBase...actions )
	{
		ActionSequence act = new ActionSequence();

		for (int i = 0; i < actions.length; ++i)
		{
			act._actions.addLast( actions[i] );
			act._all.addLast( actions[i] );
		}

		return act;
	}
	
	@Override
	protected void bindTarget( Object3D target ) 
	{
		// Reaches only the children still queued.
		Iterator<ActionBase> it = _actions.iterator();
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
		Iterator<ActionBase> it = _actions.iterator();
		while( it.hasNext() )
		{
			ActionBase act = it.next();
			act.onStop();
		}

		_actions.clear();
	}

	@Override
	protected void step(float dt) 
	{
		if (!_actions.isEmpty())
		{
			try
			{
				_actions.peekFirst().update(dt);
	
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
	public void update(float dt)
	{
		step(dt);
	}

	/**
	 * Resets every child and queues them all again, as a repeat does with a finished sequence.
	 */
	@Override
	public void reset()
	{
		// Cleared first so children still queued are not added twice.
		_actions.clear();
		for (ActionBase act : _all)
		{
			act.reset();
			_actions.addLast( act );
		}
	}
}
