/*
 * A scrollable three-column grid of driver cells with drag scrolling and snap-back. init and
 * checkCell order the roles as main driver, second driver, other unlocked roles and then locked
 * roles, and place each cell by its position in that order. handleEvent drags every cell
 * vertically, and on release checkLine sets up a 0.2 s correction that cycle plays out frame by
 * frame. Cell buttons are disabled during a drag and re-enabled when the correction finishes.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XNode;

import android.graphics.Rect;

import com.raldador.tar2.role.Role;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tools.ScreenManager;

import java.util.LinkedList;

public class DriverBox extends XNode {
	
	LinkedList<Role> drivers_list = null;
	/**
	 * Display order of role indices: position p maps to column p % 3 and row p / 3.
	 */
	LinkedList<Integer> drivers_index = new LinkedList<Integer>();
	LinkedList<DriverCell> drivers = new LinkedList<DriverCell>();
	DriverCell first_driver = null;
	DriverCell last_driver = null;	
	XActionListener listener = null;
	
	
	/**
	 * Drag state: start_point_y is where the touch began and now_point_y the last seen y, used for
	 * per-move deltas.
	 */
	private float start_point_y = -1;
	private float now_point_y = -1;
	private boolean b_move = false;
	/**
	 * Remaining snap-back time, with f_v its speed per second and f_s the distance still to cover.
	 */
	private float f_time = 0;		//复位时间
	private float f_v = 0;
	private float f_s = 0;
	private float line_top = 0;
	private float line_bottom = 0;
	
	public DriverBox(XActionListener listener, LinkedList<Role> drivers_list) {
		this.drivers_list = drivers_list;
		this.listener = listener;
		
		init();
	}
	
	/**
	 * Rebuilds the display order after roles change and repositions the existing cells, which also
	 * discards any scroll offset. It reuses the cells made in init instead of creating new ones.
	 */
	public void checkCell() {
		
		if(drivers_index != null || !drivers_index.isEmpty())
			drivers_index.clear();
		
		for(int i = 0; i < drivers_list.size(); i++) {
			if(drivers_list.get(i).isUnlocked() && !drivers_list.get(i).isSecondDriver() && !drivers_list.get(i).isMainDriver()) {
				// Unlocked ordinary roles go to the front, so they end up in reverse index order;
				// locked roles are appended in index order.
				drivers_index.addFirst(i);
			}
			if(!drivers_list.get(i).isUnlocked()) {
				drivers_index.add(i);
			}
		}
		if(RoleManager.instance().getSecondDriver() >= 0) drivers_index.addFirst(RoleManager.instance().getSecondDriver());
		if(RoleManager.instance().getMainDriver() >= 0) drivers_index.addFirst(RoleManager.instance().getMainDriver());
		
		DriverCell c = null;
		final int driver_count = RoleManager.instance().getRoleCount() - 1;
		// Only the first getRoleCount() - 1 roles have cells. For a cell at position 4, x is one
		// cell width and y is (height - 10) + 15.
		for(int i = 0; i < driver_count; i++) {
			c = drivers.get(i);
			c.setPos(c.getWidth() * (drivers_index.indexOf(i) % 3), (c.getHeight() - 10) * (drivers_index.indexOf(i) / 3) + 15);
			c.fresh();
			if(drivers_index.indexOf(i) == 0) first_driver = c;
			if(drivers_index.indexOf(i) == driver_count - 1) last_driver = c;
			c.setEnableBtnTouch(true);
		}
	}
	
	public void cycle(float dt) {
		if(drivers != null && drivers.size() != 0) {			
			for(DriverCell c : drivers) 
				if(c != null) c.cycle(dt);
		}
		
		if(f_time > 0f) {
			f_time -= dt;
			float _s = f_v * dt;
			// Once the remaining distance is no more than this frame's step, the step is clamped
			// so the grid lands exactly on the line and the buttons come back. For example, f_s =
			// -40 over 0.2 s gives -200 per second, which is about -3.2 per 16 ms frame.
			if(Math.abs(f_s) <= Math.abs(_s)) {
				_s = f_s;
				
				for(DriverCell c : drivers) 
					c.setEnableBtnTouch(true);
			}
			
			for(DriverCell c : drivers) 
				c.setPosY(c.getPosY() + _s);
			
			f_s -= _s;
		}
		
	}
	
	/**
	 * If the first cell is dragged down past the top line it is pulled back up, otherwise if the
	 * last cell sits above the bottom line it is pulled down. f_time is set in every case, so
	 * cycle still runs and re-enables the buttons even when no correction is needed.
	 */
	private void checkLine(){
		f_time = 0.2f;
		if(first_driver.getPosY() > line_top) {
			f_s = -(first_driver.getPosY() - line_top);
			f_v = f_s / f_time;
		}
		else if(last_driver.getPosY() < line_bottom){
			f_s = line_bottom - last_driver.getPosY();
			f_v = f_s / f_time;
		}
	}
	
	public void fresh(){
		for(DriverCell c : drivers) {
			c.fresh();
		}
	}

	public boolean handleEvent(XMotionEvent motionEvent) {
		// Events whose ID is not 0 are swallowed without being handled.
		if(motionEvent.getID() != 0) return true;
		
		if(drivers != null && drivers.size() != 0) {
			for(DriverCell c : drivers) {
				if(c != null) {
					// Cells get the event first, and a cell that handles it ends the scroll
					// handling.
					if(c.handleEvent(motionEvent)) return true;
				}
			}
		}
		
		if(motionEvent.getAction() == 0) {
			if(XTool.isPointInRect(motionEvent.getX(), motionEvent.getY(), 0, 102, 854, 586)) {
				now_point_y = start_point_y = motionEvent.getY();
				b_move = true;
			}
		}
		else if(motionEvent.getAction() == 2) {
			if(b_move) {
				float ds = motionEvent.getY() - now_point_y;
				now_point_y = motionEvent.getY();
				for(DriverCell c : drivers) {
					// Once the drag has travelled more than 10 px from its start, cell buttons are
					// disabled so that releasing the finger does not trigger a tap.
					if(Math.abs(now_point_y - start_point_y) > 10)
						c.setEnableBtnTouch(false);
					c.setPosY(c.getPosY() + ds);
				}
			}
		}
		else if(motionEvent.getAction() == 1) {
			if(b_move) {
				b_move = false;
				
				checkLine();
			}
		}
		
		return true;
	}

	@Override
	public void init() {
		super.init();
		
		for(int i = 0; i < drivers_list.size(); i++) {
			if(drivers_list.get(i).isUnlocked() && !drivers_list.get(i).isSecondDriver() && !drivers_list.get(i).isMainDriver()) {
				drivers_index.addFirst(i);
			}
			if(!drivers_list.get(i).isUnlocked()) {
				drivers_index.add(i);
			}
		}
		if(RoleManager.instance().getSecondDriver() >= 0) drivers_index.addFirst(RoleManager.instance().getSecondDriver());
		if(RoleManager.instance().getMainDriver() >= 0) drivers_index.addFirst(RoleManager.instance().getMainDriver());
		
		DriverCell c = null;
		final int driver_count = RoleManager.instance().getRoleCount() - 1;
		for(int i = 0; i < driver_count; i++) {
			c = new DriverCell(drivers_list.get(i), listener);
			c.setPos(c.getWidth() * (drivers_index.indexOf(i) % 3), (c.getHeight() - 10) * (drivers_index.indexOf(i) / 3) + 15);
			drivers.add(c);
			if(drivers_index.indexOf(i) == 0) first_driver = c;
			if(drivers_index.indexOf(i) == driver_count - 1) last_driver = c;
			
			this.addChild(c);
		}
		
		// The top line is the first cell's resting y, and the last cell may rise no higher than
		// one cell height plus 50.
		line_top = first_driver.getPosY();
		line_bottom = first_driver.getHeight() + 50;
		// Rows are rounded up, so 7 drivers give 3 rows.
		int rows = (driver_count % 3 == 0 ? (driver_count / 3) : (driver_count / 3 + 1));
		this.setContentSize(drivers.get(0).getWidth() * 3, drivers.get(0).getHeight() * rows);
		this.setClipRect(new Rect((int)(-ScreenManager.sharedScreenManager().getWidth() * 0.5f), (int)(-drivers.get(0).getHeight() * 0.5f - 16), (int)ScreenManager.sharedScreenManager().getWidth(), (int)(drivers.get(0).getHeight() * 1.5f) + 53));
	}

}
