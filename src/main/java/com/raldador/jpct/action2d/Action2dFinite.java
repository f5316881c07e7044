package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

/**
 * No-op base for 2D actions without a fixed duration; subclasses define completion.
 */
public class Action2dFinite extends Action2dBase 
{
	/**
	 * With every hook empty, a bare instance does nothing and its executor holds it forever.
	 */
	@Override
	protected void bindTarget(SAnimComponent target) {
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
		// Never finishes unless a subclass overrides this.
		return false;
	}
	@Override
	public void update(float dt) {
	}
	@Override
	public void reset() {
		
	}
}
