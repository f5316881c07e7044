package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * Base of the timed camera moves: onStart captures the camera, update advances the time, places the
 * camera for the progress 0..1 through step, aims it at the look-at point if one is set, and at the
 * end tells the listener once.
 */
public abstract class CameraFiniteAction 
{
	protected Camera _camera;
	protected float _total_time;
	protected float _cur_time;
	protected boolean _finished;
	protected SimpleVector _look_at = null;
	protected CameraListener _listener = null;

	protected CameraFiniteAction( Camera camera, float time )
	{
		_camera = camera;
		_total_time = time;
	}

	public void setListener( CameraListener listener )
	{
		_listener = listener;
	}

	public void lookAt( float x, float y, float z )
	{
		_look_at = new SimpleVector( x, y, z );
	}

	public void onStart()
	{
		_cur_time = 0;
		_finished = false;
	}

	protected abstract void step( float t );

	public void update( float dt )
	{
		if( _finished )
		{
			return;
		}

		// Clamping keeps progress at most 1: total 2, time 1.5, dt 1 gives t 1, not 1.25.
		_cur_time = Math.min( _cur_time + dt, _total_time );
		// A zero or negative duration jumps straight to the end on the first update.
		float t = _total_time > 0 ? _cur_time / _total_time : 1.f;
		step( t );
		if( _look_at != null )
		{
			// Aimed after step so it faces the point from the new position.
			_camera.lookAt( _look_at );
		}

		if( t >= 1.f )
		{
			// Set before the listener runs, so an update reached from it returns at once.
			_finished = true;
			// The listener may start the next action right away.
			if( _listener != null )
			{
				_listener.actionFinish( _camera, this );
			}
		}
	}
}
