/*
 * Do-nothing base for composite actions: each hook is empty and isFinish always returns false, so
 * subclasses override only what they use.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public class ActionFinite extends ActionBase 
{
	@Override
	protected void bindTarget(Object3D target) {
	}
	@Override
	protected void step(float dt) {
	}
	@Override
	public void onStart() 
	{
	}
	@Override
	public void onStop() 
	{
	}
	@Override
	public boolean isFinish() 
	{
		return false;
	}
	@Override
	public void update(float dt) {
	}
	@Override
	public void reset() {
		
	}
}
