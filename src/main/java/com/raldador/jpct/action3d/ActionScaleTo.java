package com.raldador.jpct.action3d;

/**
 * Scales the target from m_from to m_to over _total_time.
 */
public class ActionScaleTo extends ActionInterval
{
	protected float m_from;
	protected float m_to;

	public static ActionScaleTo create_2( float from, float to, float time )
	{
		ActionScaleTo act = new ActionScaleTo();
		act.m_from = from;
		act.m_to = to;
		act._total_time = time;
		return act;
	}

	@Override
	public void onStart() 
	{
		_active = true;
	}

	@Override
	public void onStop() 
	{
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

		float t = Math.min( dt, 1.f );
		_target.setScale( m_from + (m_to - m_from) * t );
	}

	@Override
	public void update( float time_elapsed ) 
	{
		if( _cur_time < _total_time )
		{
			_cur_time += time_elapsed;
			_cur_time = Math.min( _cur_time, _total_time );
			
			step( _cur_time / _total_time );
		}
	}
}
