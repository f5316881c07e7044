/*
 * Calls a callback once with a stored Message, as a zero-time step in an action chain. update
 * forwards to step, which sets _active and calls the callback only while _active is false. onStart
 * clears the flag so the callback can fire again.
 */
package com.raldador.jpct.action3d;

import android.os.Message;

public class ActionCallback extends ActionInterval 
{
	public interface Callback 
	{
		void action( Message msg );
	}

	protected Callback _callback;
	protected Message _msg;

	public static ActionCallback create( Callback callback, Message msg )
	{
		ActionCallback act = new ActionCallback();
		act._callback = callback;
		act._msg = msg;

		return act;
	}

	ActionCallback()
	{
		_total_time = 0;
		_cur_time = 0;
	}

	@Override
	public boolean isFinish() 
	{
		// Finished as soon as step fired the callback, since _active is set there.
		return _active;
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		_active = false;
	}

	@Override
	protected void step(float dt) 
	{
		super.step(dt);

		if (!_active)
		{
			_active = true;

			// With no callback the step still sets _active, so the action finishes all the same.
			if (_callback != null)
			{
				_callback.action( _msg );
			}
		}
	}

	@Override
	public void update(float dt) 
	{
		step(dt);
	}
}
