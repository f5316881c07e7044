/*
 * Builds and runs the modal seven-day login reward panel. init() darkens the screen, fills one
 * DailyItemCell per award record, and slides the backdrop in from the left. A tapped cell calls
 * actionPerformed, which opens a GetDialog for that day's award. Closing the dialog calls
 * closeDaily, which slides the panel out to the right, detaches it, and notifies the owner's
 * listener. The counter i_motion is raised while either slide runs and blocks taps and a second
 * close until that slide finishes.
 */
package com.raldador.tar2.data;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import android.graphics.Color;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.xui.components.DailyItemCell;
import com.raldador.tar2.xui.components.GetDialog;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

/**
 * Acts as the listener for every cell, with each cell's event id used as its index into
 * daily_items and awards_list.
 */
public class DailyLoginLayer extends ComponentBase implements XActionListener {
	DailyItemCell[] daily_items = null;

	XSprite bg = null;
	ArrayList<AwardInfo> awards_list = new ArrayList<AwardInfo>();
	XNode node_cell = new XNode();

	// 添加监听器
	XActionListener listener = null;

	// 领奖动画
	GetDialog congr_d = null;

	// 动画锁
	private int i_motion = 0;

	/**
	 * init() runs inside the constructor, so the listener must be assigned before it, and the
	 * entry slide starts as soon as the object exists.
	 */
	public DailyLoginLayer(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// Ignores taps while the entry or exit slide is still running, because cell positions and
		// touch areas are not settled yet.
		if (i_motion > 0) {
			return;
		}

		// Ids past the cell array are dropped, so only the seven cells built in init() can open a
		// reward dialog.
		if (e.getId() >= daily_items.length) {
			return;
		}
		daily_items[e.getId()].changeState();

		// Indexes awards_list with the same id, which works because init() adds one award per cell
		// in the same order.
		congr_d = GetDialog.createDaily(awards_list.get(e.getId()),
				new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent e) {
						closeDaily();
					}
				});
		addChild(congr_d);
	}

	/**
	 * Runs only when no slide is active, so a repeated close request during the exit slide does
	 * not start a second sequence.
	 */
	public void closeDaily() {
		if (i_motion != 0) {
			return;
		}
		i_motion++;
		// First eases the backdrop 100 px left of centre, then moves it to screen width plus half
		// its width, so it ends fully past the right edge.
		XMoveTo m1 = new XMoveTo(
				0.2f,
				ScreenManager.sharedScreenManager().getCenterX() - 100,
				ScreenManager.sharedScreenManager().getCenterY());
		XMoveTo m2 = new XMoveTo(0.2f,
				ScreenManager.sharedScreenManager().getWidth()
						+ bg.getWidth() * 0.5f, ScreenManager
						.sharedScreenManager().getCenterY());
		XSequence seq = new XSequence(m1, m2);
		seq.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion m, XMotionNode n) {
				i_motion--;
				// The layer is detached before the owner is told, and the owner receives a null
				// event rather than an XActionEvent.
				removeFromParent();
				if (listener != null) {
					listener.actionPerformed(null);
				}
			}
		});
		bg.runMotion(seq);
	}

	@Override
	public void cycle(float t) {
		super.cycle(t);

		// The dialog and the cells are cycled by hand here, in addition to whatever super.cycle
		// reaches.
		if (congr_d != null) {
			congr_d.cycle(t);
		}

		if (daily_items != null && daily_items.length > 0) {
			for (int i = 0; i < daily_items.length; i++) {
				if (daily_items[i] != null) {
					daily_items[i].cycle(t);
				}
			}
		}
	}

	/**
	 * Always returns true, so the layer swallows every touch while it is shown, even one that no
	 * child handles. The reward dialog is offered the event first, then children through super,
	 * then the cells in index order until one reports it handled.
	 */
	public boolean handleEvent(XMotionEvent event) {
		// 领奖弹窗优先响应
		boolean handled = false;
		if (congr_d != null) {
			handled = congr_d.handleEvent(event);
		}
		if (handled) {
			return true;
		}
		// 各子项次之
		handled = super.handleEvent(event);
		if (handled) {
			return true;
		}
		if (daily_items != null && daily_items.length > 0) {
			for (int i = 0; i < daily_items.length; i++) {
				if (daily_items[i] != null) {
					handled = daily_items[i].handleEvent(event);
				}
				if (handled) {
					break;
				}
			}
		}

		return true;
	}

	@Override
	public void init() {
		super.init();

		float x = ScreenManager.sharedScreenManager().getCenterX();
		float y = ScreenManager.sharedScreenManager().getCenterY();

		// 半透明层
		XColorRect rect = new XColorRect(0, 0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				Color.BLACK);
		addChild(rect);
		rect.setAlpha(0.75f);

		// 背景
		bg = new XSprite(ResDefine.DAILYLOGINVIEW.BG);
		// Starts the backdrop half its width left of the screen's left edge, fully hidden, so the
		// entry slide brings it into view.
		bg.setPos(-bg.getWidth() * 0.5f, y);
		addChild(bg);

		// 状态数据
		daily_items = new DailyItemCell[7];
		boolean[] getted = new boolean[7];
		boolean[] now = new boolean[7];
		int days = UserData.instance().getDays();

		// Splits the week by the stored day count. For example, days = 2 marks cells 0 and 1 as
		// claimed, cell 2 as today's, and cells 3 to 6 as pending. A count of 7 or more marks
		// every cell as claimed and none as today's.
		for (int i = 0; i < 7; i++) {
			if (i < days) {
				getted[i] = true;
				now[i] = false;
			}
			if (i == days) {
				getted[i] = false;
				now[i] = true;
			}
			if (i > days) {
				getted[i] = false;
				now[i] = false;
			}
		}

		// 子项
		node_cell.init();

		String daily_award = ResDefine.DAILYLOGINVIEW.DATA_AWARD;

		// Switches to a second award table once car 3 is unlocked.
		if (GameConfig.instance().getCarInfo(3).isUnlocked()) {
			daily_award = ResDefine.DAILYLOGINVIEW.DATA_AWARD_AFTER;
		}

		XDReader award_reader = XDReader.create(daily_award);
		// Each pass reads the next award record, so a table with fewer than seven records leaves
		// the remaining cells null.
		for (int i = 0; i < daily_items.length
				&& i < award_reader.getRecordCount(); i++) {
			AwardInfo ai = AwardInfo.create(award_reader);
			awards_list.add(ai);
			daily_items[i] = new DailyItemCell(i, getted[i], now[i], ai, this);
			// Lays the cells out as four columns in two rows, with row 1 shifted 40 px right and
			// rows overlapping by 8 px. For example, i = 5 gives x = width + 40 and y = height -
			// 8.
			daily_items[i]
					.setPos(daily_items[i].getWidth() * (i % 4) + i / 4 * 40,
							(daily_items[i].getHeight() - 8) * (i / 4));
			node_cell.addChild(daily_items[i]);
			// Places the seventh cell directly after cell 5, centre to centre by half of each
			// width, so a cell of another width still touches its neighbour. With equal widths
			// this matches the grid position of 2 × width + 40.
			if (i == daily_items.length - 1) {
				daily_items[i].setPosX(daily_items[i - 1].getPosX()
						+ daily_items[i - 1].getWidth() * 0.5f
						+ daily_items[i].getWidth() * 0.5f);
			}
		}

		node_cell.setContentSize(daily_items[0].getWidth() * 4,
				daily_items[0].getHeight() * 2);

		// Offsets the grid by half its content width plus half a cell. Cell positions act as
		// centres, so this centres the four columns on the backdrop, 50 px above its middle.
		node_cell
				.setPos(-node_cell.getWidth() * 0.5f
						+ daily_items[0].getWidth() * 0.5f, -50);

		bg.addChild(node_cell);

		// Locks input for the entry slide: the backdrop overshoots 100 px right of centre, then
		// settles at the centre.
		i_motion++;
		XMoveTo m1 = new XMoveTo(0.2f, x + 100, y);
		XMoveTo m2 = new XMoveTo(0.2f, x, y);
		XSequence seq = new XSequence(m1, m2);
		seq.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion m, XMotionNode n) {
				i_motion--;
				for (int i = 0; i < daily_items.length; i++) {
					// Touch areas are computed only once the backdrop has stopped. Each one is the
					// sum of the backdrop, grid and cell positions, minus half the cell size,
					// giving the cell's top-left corner in screen coordinates.
					daily_items[i].setUpTouchRage(bg.getPosX()
							+ node_cell.getPosX() + daily_items[i].getPosX()
							- daily_items[i].getWidth() / 2,
							(bg.getPosY() + node_cell.getPosY()
									+ daily_items[i].getPosY() - daily_items[i]
									.getHeight() / 2));
				}
			}
		});
		bg.runMotion(seq);
	}

}
