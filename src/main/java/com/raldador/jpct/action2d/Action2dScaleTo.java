package com.raldador.jpct.action2d;

/**
 * Scales the bound target from m_from to m_to over _total_time: the fade's timing, applied to the
 * scale instead of the alpha.
 */
public class Action2dScaleTo extends Action2dFadeTo
{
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
		if( _target != null )
		{
			// Applies the fade's current value as the scale; an unbound action changes nothing.
			_target.setScale( m_cur );
		}
	}
}
