/*
 * Shows the leaderboard as a clipped, vertically scrolling stack of RankCell rows. init lays out
 * one row per user with the player's row shifted into view, then firstShow starts an automatic
 * scroll. Touch drags move every row directly. On release, checkLine sets a spring-back distance,
 * and cycle plays it out. f_time, f_v and f_s are shared by all three animations: time left, speed
 * per second, and distance still to travel.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XNode;

import android.graphics.Rect;

import com.raldador.race.data.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;

public class RankCellBox extends XNode {
	LinkedList<UserInfo> user_list = null;
	ArrayList<RankCell> rank_list = new ArrayList<RankCell>();
	/**
	 * The rank that marks the player's row. i_current stays -1 if no user has it.
	 */
	private int i_current_rank = 0;	// 用户排名
	private int i_current = -1;	// 用户在列表中的位置
	
	// 是否滑动
	private boolean b_move = false;
	/**
	 * Drag is active only after a press inside the list area. start_y holds the last pointer y.
	 */
	private float start_y = 0;
	private float now_y = 0;
	
	// 动画时间
	private float f_time = 0f;
	
	//速度
	private float f_v = 0f;
	//距离
	private float f_s = 0f;
	
	// 底線
	private float bottom_line = 0f;
	
	public RankCellBox(LinkedList<UserInfo> user_list, int i_current_rank) {
		this.user_list = user_list;
		this.i_current_rank = i_current_rank;
		init();
	}
	
	/**
	 * 检查列表滑动
	 */
	public void checkLine() {
		// Spring back over 0.8s: if the first row has moved below y 0 it returns to y 10, and if
		// the last row is above bottom_line it drops to it. When both apply, the bottom wins.
		// Inside the bounds f_s is 0, and cycle stops on its first call.
		f_time = 0.8f;
		f_s = 0f;
		// 顶部
		if (rank_list.get(0).getPosY()>0) {
			f_s = -rank_list.get(0).getPosY()+10;
		}
		// 底部
		if (rank_list.get(rank_list.size()-1).getPosY()<bottom_line) {
			f_s = (bottom_line)-rank_list.get(rank_list.size()-1).getPosY();
		}
		// For example, a first row at y 50 gives f_s -40 and f_v -50 per second.
		f_v = f_s/f_time;
	}
	
	public void cycle(float f_cycle_time) {
		// Moves every row by speed times frame time. When the remaining distance is no larger than
		// one step, it moves exactly the rest and stops. For example, with f_s -40, f_v -50 and
		// frames of 0.5s, the rows move -25 and then -15.
		if (f_time>0) {
			f_time -= f_cycle_time;
			float de_y = f_v*f_cycle_time;
			if(Math.abs(f_s)<=Math.abs(de_y)){
				de_y = f_s;
				f_time = 0;
			}
			for (RankCell cell : rank_list) {
				cell.setPos(cell.getPosX(), cell.getPosY()+de_y);
			}
			f_s -= de_y;
			return;
		}
	}
	
	public void firstShow() {
		f_time = 0.3f;
		// 自滾
		float f_increase = 0;
		// Scrolls the player's row to y = 2×height+4 over 0.3s. From index 19 on it targets row 18
		// instead. Indexes up to 2, or -1, keep the f_s from before, which is 0 straight after
		// init.
		if (i_current>2 && i_current<19) {
			f_increase = -rank_list.get(i_current).getPosY();
			f_s = f_increase+(rank_list.get(i_current).getHeight()*0.5f*4)+4;
		}
		else if(i_current>=19) {
			f_increase = -rank_list.get(18).getPosY();
			f_s = f_increase+(rank_list.get(18).getHeight()*0.5f*4)+4;
		}
		
		f_v = f_s/f_time;
	}
	
	public ArrayList<RankCell> getArry() {
		return rank_list;
	}
	
	public boolean handleEvent(XMotionEvent event) {
		// 0: 触摸事件
		if (event.getID()!=0) return true;
		
		// 0: 按下, 2: 移动, 1: 抬起
		if (event.getAction()==0) {
			// A press inside this area starts a drag and cancels any running scroll animation.
			if (XTool.isPointInRect(event.getX(), event.getY(), 219, 76, 589, 366)) {
				b_move = true;
				start_y = event.getY();
				f_time = 0;
				return true;
			}
		}
		else if (event.getAction()==2 && b_move) {
			now_y = event.getY();
			// Shifts all rows by the distance moved since the last move event.
			float delta = now_y - start_y;
			for (RankCell cell : rank_list) {
				float de_y = cell.getPosY()+delta;
				cell.setPos(cell.getPosX(), de_y);
			}
			start_y = now_y;
			return true;
		}
		else if (event.getAction() == 1&& b_move) {
			b_move = false;
			checkLine();
			return true;
		}
		// Returns false for touch actions it did not take. Non-touch events return true above.
		return false;
	}
	
	
	
	@Override
	public void init() {
		super.init();
		
		// Rows outside this rectangle are clipped.
		setClipRect(new Rect(-295, 10, 295, 366));
		
		for (UserInfo user : user_list) {
			RankCell rank = new RankCell(user, user.getRank()==i_current_rank);
			rank.setPos(0, (rank.getHeight()+4)*user_list.indexOf(user));
			if (user.getRank()==i_current_rank) {
				// Raises the player's row by 290/2 − 80/2 = 105 px.
				rank.setPos(0, (rank.getHeight()+4)*user_list.indexOf(user)-(290/2-80/2));
				i_current = user_list.indexOf(user);
				// Ranks of 100000 and above replace that with a 203 px lift (92 + 111).
				if (i_current_rank >= 100000) {
					int i_rank_y = rank.getHeight()+4;
					rank.setPos(0,  user_list.indexOf(user)*i_rank_y-92-111);
				}
			}
			
			rank_list.add(rank);
			addChild(rank);
		}
		
		// A last row placed above this line triggers a downward spring-back in checkLine.
		bottom_line = 356-rank_list.get(0).getHeight();
		firstShow();
	}
}
