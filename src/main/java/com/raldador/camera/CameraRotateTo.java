package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * Swings the camera from one point to another over the given time; with a look-at point set it
 * keeps facing that point, so it turns around it as it goes.
 */
public class CameraRotateTo extends CameraFiniteAction 
{
	protected SimpleVector _from;
	protected SimpleVector _to;

	protected CameraRotateTo( Camera camera, float time )
	{
		super( camera, time );
	}

	public static CameraRotateTo create( float x1, float y1, float z1, float x2, float y2, float z2,
			float time, Camera camera )
	{
		CameraRotateTo act = new CameraRotateTo( camera, time );
		act._from = new SimpleVector( x1, y1, z1 );
		act._to = new SimpleVector( x2, y2, z2 );
		return act;
	}

	@Override
	protected void step( float t )
	{
		// Moves on a straight line between two fixed points, not an arc, so the distance to a
		// look-at point varies; the camera's position at onStart is ignored.
		_camera.setPosition( _from.x + (_to.x - _from.x) * t, _from.y + (_to.y - _from.y) * t,
				_from.z + (_to.z - _from.z) * t );
	}
}
