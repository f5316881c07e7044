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
		
		private SimpleVector _by;
		
		/**
		 * Turns the relative offset into an absolute destination from the current position; the
		 * offset is kept in _by, so starting again adds it to the new position only once.
		 */
		@Override
		public void onStart() 
		{
			_from = _target.getTranslation();
			_cur = _from;
			if (_by == null)
				_by = new SimpleVector(_to);
			_to = new SimpleVector(_by);
			_to.x+=_from.x;
			_to.y+=_from.y;
			_to.z+=_from.z;
			_active = true;
		}
		
}
