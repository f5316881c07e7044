/*
 * Runs its callback with the message once. The first update calls step, which finds the action
 * inactive and calls onStart. onStart sets _active and fires the callback, so isFinish is already
 * true and the executor drops the action.
 */
package com.raldador.jpct.action2d;

import android.os.Message;

public class Action2dCallback extends Action2dInterval 
{
	public interface Callback 
	{
		void action( Message msg );
	}

	protected Callback _callback;
	protected Message _msg;

	public static Action2dCallback create( Callback callback, Message msg )
	{
		Action2dCallback act = new Action2dCallback();
		act._callback = callback;
		act._msg = msg;

		return act;
	}

	Action2dCallback()
	{
		_total_time = 0;
		_cur_time = 0;
	}

	@Override
	public boolean isFinish() 
	{
		return _active;
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		// Set before the callback, so the callback starting other actions does not start this one
		// again.
		_active = true;

		if (_callback != null)
		{
			_callback.action( _msg );
		}
	}

	@Override
	protected void step(float dt) 
	{
		super.step(dt);

		if (!_active)
		{
			onStart();
		}
	}

	@Override
	public void update(float dt) 
	{
		step(dt);
	}
}
