package com.raldador.camera;

import com.threed.jpct.Camera;

/**
 * Told once when a camera action reaches its end.
 */
public interface CameraListener 
{
	/**
	 * Called from update after the action is marked finished.
	 */
	void actionFinish( Camera camera, CameraFiniteAction action );
}
