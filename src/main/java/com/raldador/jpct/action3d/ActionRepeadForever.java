/*
 * Loops a list of actions without end. update passes the elapsed time to step, which updates the
 * child at act_index. Once that child finishes, step resets it and moves on, wrapping to the first
 * child after the last. isFinish keeps ActionFinite's false, so only onStop ends it, by stopping
 * each child and clearing the list.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

import java.util.Iterator;
import java.util.LinkedList;

//重复动画,通常用于idle动作。
public class ActionRepeadForever extends ActionFinite {

	protected LinkedList<ActionBase> _action = new LinkedList<ActionBase>();
	private int act_index = 0;

	protected ActionRepeadForever() {

	}

	public static ActionRepeadForever create( ActionBase...actions )
	{
		ActionRepeadForever act = new ActionRepeadForever();
		for (int i = 0; i < actions.length; ++i)
		{
			act._action.addLast( actions[i] );
		}

		return act;
	}

	@Override
	protected void bindTarget( Object3D target ) 
	{
		Iterator<ActionBase> it = _action.iterator();
		while( it.hasNext() )
		{
			it.next().bindTarget(target);
		}
	}

	@Override
	public void onStart() 
	{
		super.onStart();
	}

	@Override
	public void onStop() 
	{
		Iterator<ActionBase> it = _action.iterator();
		while( it.hasNext() )
		{
			ActionBase act = it.next();
			act.onStop();
		}

		_action.clear();
	}

	@Override
	protected void step(float dt) 
	{
		if (!_action.isEmpty())
		{
			try
			{
				_action.get(act_index).update(dt);
				
				if( _action.get(act_index).isFinish() ){
					// Reset before moving on so the child can run again on the next lap; with two
					// children the index goes 0, 1, 0.
					_action.get(act_index).reset();
					act_index++;
					if( act_index >= _action.size() ){
						act_index = 0;
					}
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
}
