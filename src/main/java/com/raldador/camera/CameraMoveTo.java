package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * Moves the camera by (dx, dy, dz) from where it is at onStart, over the given time.
 */
public class CameraMoveTo extends CameraFiniteAction 
{
	protected SimpleVector _by;
	protected SimpleVector _from = new SimpleVector();

	protected CameraMoveTo( Camera camera, float time )
	{
		super( camera, time );
	}

	public static CameraMoveTo create( float dx, float dy, float dz, float time, Camera camera )
	{
		CameraMoveTo act = new CameraMoveTo( camera, time );
		act._by = new SimpleVector( dx, dy, dz );
		return act;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The move is relative to this position; without onStart it starts from the initial _from
		// instead.
		_from = _camera.getPosition();
	}

	@Override
	protected void step( float t )
	{
		// From (0,0,10) by (0,0,-4), t 0.5 places the camera at (0,0,8).
		_camera.setPosition( _from.x + _by.x * t, _from.y + _by.y * t, _from.z + _by.z * t );
	}
}
