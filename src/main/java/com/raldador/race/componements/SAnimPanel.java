/*
 * Groups child components so one draw or update call reaches all of them, with each child's world
 * position taken relative to this panel.
 */
package com.raldador.race.componements;

import com.threed.jpct.FrameBuffer;

import java.util.ArrayList;

public class SAnimPanel extends SAnimComponent{
	protected ArrayList<SAnimComponent> components = null;
	public SAnimPanel(int x, int y){
		super(x, y);
		components = new ArrayList<SAnimComponent>();
	}
	public void addChild(SAnimComponent comp){
		components.add(comp);
		comp.setParent(this);
	}
	public void draw(FrameBuffer buf) {
		if(!visible)return;
		for(int i=0;i<components.size();i++){
			components.get(i).draw(buf);
		}
	}
	@Override
	public boolean update(float dt) {
		boolean result = false;
		if(visible){
			result = super.update(dt);
			// Every child is updated even after one reports activity. The result is true if the
			// panel or any child is animating.
			for(int i=0;i<components.size();i++){
				if(components.get(i).update(dt)){
					result = true;
				}
			}
		}
		return result;
	}
}
