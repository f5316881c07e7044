package com.raldador.jpct.action3d;

import com.threed.jpct.SimpleVector;

public class ActionMoveBy extends ActionMoveTo 
{
		public static ActionMoveBy create( SimpleVector dest, float time ) 
		{
			ActionMoveBy act = new ActionMoveBy();
			act._to = dest;
			act._total_time = time;
			return act;
		}
		
		/**
		 * Turns the relative offset into an absolute destination from the current position; this
		 * mutates _to, so starting again adds the offset a second time.
		 */
		@Override
		public void onStart() 
		{
			_from = _target.getTranslation();
			_cur = _from;
			_to.x+=_from.x;
			_to.y+=_from.y;
			_to.z+=_from.z;
			_active = true;
		}
		
}
