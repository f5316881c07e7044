package com.raldador.jpct.action2d;

import com.raldador.race.service.Utils;

/**
 * Scales the bound target from m_from to m_to over _total_time.
 */
public class Action2dScaleTo extends Action2dInterval
{
	protected float m_from;
	protected float m_to;
	protected float m_cur;
	
	public static Action2dScaleTo create_2( float from, float to, float time )
	{
		Action2dScaleTo act = new Action2dScaleTo();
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
			_target.setScale( m_cur );
		}
	}

	@Override
	public boolean isFinish() 
	{
		// Exact float compare; onStop sets m_cur to m_to so the final step always satisfies this.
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
			
			step( _cur_time / _total_time );
		}
	}
}
