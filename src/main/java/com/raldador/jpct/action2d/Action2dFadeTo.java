/*
 * Fades a target's alpha between two values over a set time. update adds each frame's time,
 * clamped to the total, and passes the elapsed fraction to step. The first step only calls onStart
 * to set m_cur to m_from, and later steps interpolate. A fraction of 1 calls onStop, which sets
 * m_cur to m_to exactly so isFinish holds. doAction then writes m_cur to the target.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.service.Utils;

public class Action2dFadeTo extends Action2dInterval
{
	protected float m_from;
	protected float m_to;
	protected float m_cur;
	
	public static Action2dFadeTo create( float from, float to, float time )
	{
		Action2dFadeTo act = new Action2dFadeTo();
		act.m_from = from;
		act.m_to = to;
		act._total_time = time;
		return act;
	}
	
	@Override
	protected void doAction()
	{
		super.doAction();

		if( _target != null )
		{
			// Scaled to 0..255 and truncated, so m_cur 0.5 gives 127.
			_target.setAlpha( (int)(m_cur*255.f) );
		}
	}

	@Override
	public boolean isFinish() 
	{
		return m_cur == m_to;
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		
		m_cur = m_from;
		_active = true;
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		
		m_cur = m_to;
		_cur_time = _total_time;
		_active = false;
	}

	@Override
	protected void step( float dt ) 
	{
		super.step(dt);
		
		if( !_active )
		{
			onStart();
		}
		else if( dt >= 1.f )
		{
			onStop();
		}
		else
		{
			m_cur = Utils.lerp( m_from , m_to , dt );
		}
		
		doAction();
	}

	@Override
	public void update( float time_elapsed ) 
	{
		super.update(time_elapsed);
		
		if( _cur_time < _total_time )
		{
			_cur_time += time_elapsed;
			_cur_time = Math.min( _cur_time, _total_time );
			
			// With a 2 s total and 0.5 s gone, step gets 0.25.
			step( _cur_time / _total_time );
		}
		else if( m_cur != m_to )
		{
			// A zero time, or a first frame as long as the fade, only started it: finish it now.
			step( 1.f );
		}
	}
}
