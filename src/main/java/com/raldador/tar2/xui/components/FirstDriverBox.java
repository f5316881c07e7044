/*
 * Shows the driver roles as a horizontally scrolling, wrap-around strip of cells, with a
 * highlighted center slot at the box origin. A tap on an arrow or on an off-center cell only
 * records a pending offset through moveItems. cycle then slides every cell a step per frame and
 * recycles a cell from one end to the other through changeStation. Once the offset is used up, it
 * re-highlights the centered cell and reports that cell's role id to the listener. bMove blocks
 * new moves until the offset reaches zero.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XPoint;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.role.Role;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.LinkedList;

public class FirstDriverBox extends XNode implements XActionListener {
	XActionListener listener = null;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_left = null;
	XButton btn_right = null;
	
	LinkedList<Role> driver_list = new LinkedList<Role>();
	LinkedList<FirstDriverCell> drivers = new LinkedList<FirstDriverCell>();
	
	XNode node_normal = new XNode();
	
	private int driver_count = 0;
	
	/**
	 * Remaining horizontal offset for the strip; its sign gives the direction, and cycle uses it
	 * up step by step.
	 */
	private float s = 0;
	private boolean bMove = false; 
	
	private float left_border = 0.0f;
	private float right_border = 0.0f;
	/**
	 * Distance between neighbouring cells: a cell's width less 31, so neighbours overlap by 31. It
	 * is also the step for one arrow tap and the width of the center slot.
	 */
	private float cell_w = 0.0f;

	public FirstDriverBox(LinkedList<Role> driver_list,
			XActionListener listener) {
		
		super();
		this.driver_list = driver_list;
		this.listener = listener;
		
		init();
	}
	
	
	private void changeStation(){
		// Carousel wrap: once the leftmost cell has moved right as far as left_border, the last
		// cell is placed one cell_w to its left, and the mirror case fills the right end. Only one
		// cell moves per call.
		if(drivers.getFirst().getPosX() >= left_border)
		{
			// 最左边 向右移
			FirstDriverCell d = drivers.getLast();
			drivers.removeLast();
			XPoint p = drivers.getFirst().getPosition();
			d.setPos(p.x - cell_w, p.y);
			drivers.addFirst(d);
		}
		else if(drivers.getLast().getPosX() <= right_border)
		{
			// 最右边 向左移
			FirstDriverCell d = drivers.getFirst();
			XPoint p = drivers.getLast().getPosition();
			drivers.removeFirst();
			d.setPos(p.x + cell_w, p.y);
			drivers.addLast(d);
		}
	}


	public void actionPerformed(XActionEvent e) {
		if (bMove == false){
			if (e.getSource() == btn_left) {
				moveItems(cell_w);
			}
			else if (e.getSource() == btn_right){
				moveItems(-cell_w);
			}
			else if (e.getId() >= 0)
			{
				// Any other event with an id of zero or more is treated as a cell tap. The loop
				// finds the cell whose role id matches, leaving idx at drivers.size() when none
				// does.
				int idx = 0;
				for(idx = 0; idx < drivers.size(); ++idx)
				{
					if(drivers.get(idx).getId() == e.getId())
					{
						break;
					}
				}
				
				if(getCenterCell() == idx)
				{
					return;
				}
				
				for(int im = 0; im < drivers.size(); ++im)
				{
					drivers.get(im).setSelect(false);
				}
				
				// Offset that brings the tapped cell to the center: with the center at 0 and the
				// tapped cell at 2*cell_w, this gives -2*cell_w, sliding the strip two slots left.
				float ss = drivers.get(getCenterCell()).getPosX() - drivers.get(idx).getPosX();
				
				moveItems(ss);
				return;
			}
		}
	}

	
	public void cycle(float dt) {
		if (buttons != null)
			buttons.cycle();

		if(Math.abs(s) > 0.0f)
		{
			// 移动距离*时间间隔为每次应移动的距离
			float speed = 600.0f * dt;
			
			float ds = speed * (s / Math.abs(s));
			
			if(Math.abs(s) <= Math.abs(ds))
				ds = s;
			
			for(int im = 0; im < drivers.size();++im)
			{
				drivers.get(im).setPos(drivers.get(im).getPosX()+ds, drivers.get(im).getPosY());
			}
			
			s -= ds;
			
			// Once s reaches zero or below, each cell's highlight is set by whether it is
			// centered, and its touch area is refreshed for its new position.
			if(s <= 0.0f)
			{
				for(int im = 0; im < drivers.size();++im)
				{
					drivers.get(im).setSelect(im == getCenterCell());
					drivers.get(im).setUpTouchRage();
				}
			}

			changeStation();
		}
		else
		{
			bMove = false;
			Debug.logd("tar2_first_driver","box_select:"+getCenterDriver());
			
			listener.actionPerformed(new XActionEvent(getCenterDriver()));
		}
		
	}
	
	/**
	 * Index of the cell whose x lies strictly within half a cell_w of the origin, or -1 if no cell
	 * does. getCenterDriver uses the same test but returns the role id.
	 */
	public int getCenterCell(){
		for(int im = 0; im < drivers.size(); ++im)
		{
			if(drivers.get(im).getPosX() > -cell_w * 0.5f && drivers.get(im).getPosX() < cell_w * 0.5f)
			{
				return im;
			}
		}
		
		return -1;
	}
	
	public int getCenterDriver(){
		for(int im = 0; im < drivers.size(); ++im)
		{
			if(drivers.get(im).getPosX() > -cell_w * 0.5f && drivers.get(im).getPosX() < cell_w * 0.5f)
			{
				return drivers.get(im).getId();
			}
		}
		return -1;
	}

	
	public boolean handleEvent(XMotionEvent me) {
		boolean handled = false;

		// The arrow buttons get the touch first; the cells are offered it only if the buttons
		// decline, and the first cell that takes it ends the search.
		if (buttons == null || buttons.handleEvent(me) == false) {
			for(int i = 0; i < drivers.size();++i)
			{
				if(drivers.get(i) != null && drivers.get(i).handleEvent(me) == true)
					return true;
			}
			return handled;
		}

		return true;
	}

	@Override
	public void init() {
		super.init();
		
		driver_count = driver_list.size() - 1;

		setContentSize(854, 128);
		node_normal.init();
		
		for(int i = 0; i < driver_list.size(); ++i)
		{
			FirstDriverCell cell = new FirstDriverCell(driver_list.get(i),this);

			cell_w = cell.getWidth()-31;
			// The cell at index (int)(driver_count/2 + 0.5) lands at x 0. With five roles that
			// index is 2, and the cells sit at -2..2 times cell_w; with four roles they sit at
			// -2..1.
			cell.setPos((i-(int)(driver_count*0.5f+0.5f))*cell_w, 0);

			node_normal.addChild(cell);
			drivers.add(cell);
		}
		
		// Clips the strip to the 854 by 128 box, inset 15 on each side, so cells scrolled past the
		// edges are hidden.
		node_normal.setClipRect(new Rect((int) (-getWidth() * 0.5f + 15),
				(int) (-getHeight() * 0.5f), (int) (getWidth() * 0.5f - 15),
				(int) (getHeight() * 0.5f)));

		addChild(node_normal);

		XSprite light = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_BG3);

		light.setPos(getWidth() * 0.5f - light.getWidth() * 0.5f, 0);

		addChild(light);

		XSprite light2 = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_BG3);
		light2.setScaleX(-1);
		light2.setPos(-getWidth() * 0.5f + light2.getWidth() * 0.5f, 0);

		addChild(light2);

		// 左按钮
		btn_left = XButton
				.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_JIANTOU);
		btn_left.setActionListener(this);
		btn_left.setPos(-getWidth() * 0.5f,
				-ScreenManager.sharedScreenManager().getHeight() * 0.5f);

		buttons.addButton(btn_left);
		addChild(btn_left);

		// btnLeft闪动动画
		XFiniteTimeMotion moveleft1 = new XMoveBy(0.2f, -5, 0);
		XFiniteTimeMotion moveleft2 = new XMoveBy(0.2f, 5, 0);
		XSequence seq = new XSequence(new XFiniteTimeMotion[] { moveleft1,
				moveleft2 });
		XRepeatForever repeat = new XRepeatForever(seq);
		btn_left.runMotion(repeat);

		// 右按钮
		btn_right = XButton
				.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_JIANTOU);
		btn_right.setActionListener(this);
		btn_right.setScaleX(-1);
		btn_right.setPos(getWidth() * 0.5f - btn_right.getWidth(),
				-ScreenManager.sharedScreenManager().getHeight() * 0.5f);
		buttons.addButton(btn_right);
		addChild(btn_right);

		// btnright相关动画
		XFiniteTimeMotion moveright1 = new XMoveBy(0.2f, 5, 0);
		XFiniteTimeMotion moveright2 = new XMoveBy(0.2f, -5, 0);
		XSequence seq1 = new XSequence(new XFiniteTimeMotion[] { moveright1,
				moveright2 });
		XRepeatForever repeat1 = new XRepeatForever(seq1);
		btn_right.runMotion(repeat1);
		
		
		drivers.get(getCenterCell()).setSelect(true);
		
		float space = 20.0f;

		float l_w = drivers.getFirst().getWidth();
		float r_w = drivers.getLast().getWidth();

		// Wrap thresholds: 20 units in from each box edge, plus half the end cell's width.
		left_border = -getWidth() * 0.5f + space + l_w * 0.5f;
		right_border = getWidth() * 0.5f - space - r_w * 0.5f;
	}
	
	public void moveItems(float d)
	{
		// A new offset is accepted only when idle, and it replaces s outright.
		if(bMove == false)
		{
			s = d;
			
			bMove = true;
		}
	}
}
