/*
 * Plays a story script as a queue of pages over a dimmed screen: each page may slide a portrait in
 * or out on its left or right side, then shows a typing dialog with a name box. motion_count
 * counts the animations still running; a tap while it is above zero finishes them, and a tap at
 * zero shows the next page. Running out of pages, or pressing skip, sends the listener an event
 * built from the story id and removes the layer.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.LinkedList;

/**
 * 剧情层
 * */
public class StoryLayer extends ComponentBase implements XActionListener
{
	LinkedList<StoryInfo> story_script = null;

	private StoryRoleCell role_left = null;
	private StoryRoleCell role_right = null;

	/**
	 * Last role id shown on each side, indexed by 1 - role_station: a left page (station 1) uses
	 * slot 0 and a right page (station -1) uses slot 2, both starting at -1.
	 */
	int[] i_role_last_id =
	{ -1, 0, -1 };

	private boolean b_first = true; //标记第一行剧情

	private XSprite role_name_bg = new XSprite();
	private XLabel label_role_name = new XLabel("", 32, 3);

	float w = ScreenManager.sharedScreenManager().getWidth();
	float h = ScreenManager.sharedScreenManager().getHeight();
	StoryInfo page = null;
	XActionListener listener = null;
	StoryDialog dialog = null;

	//跳过按钮
	XButton btn_pass = null;

	int story_id = 0; //剧情id

	public static StoryLayer create(int id, XActionListener listener)
	{
		// For id 3 this loads "data/story3_data.xd"; only this factory sets story_id, so layers
		// from the other factories report id 0.
		String path_story = "data/story" + id + "_data.xd";
		StoryLayer layer = create(path_story, listener);
		if (layer != null)
		{
			layer.setStoryID(id);
		}
		return layer;
	}

	public static StoryLayer create(StoryInfo info, XActionListener listener)
	{
		StoryLayer layer = null;
		if (info == null)
		{
			layer = null;
		}
		else
		{
			LinkedList<StoryInfo> list = new LinkedList<StoryInfo>();
			list.add(info);
			layer = new StoryLayer(list, listener);
		}
		return layer;
	}

	public static StoryLayer create(String path, XActionListener listener)
	{
		XDReader reader_story = XDReader.create(path);
		if (reader_story != null)
		{
			LinkedList<StoryInfo> list_story = new LinkedList<StoryInfo>();

			// Each StoryInfo reads the next record from the reader, so pages keep file order; a
			// file the reader cannot open gives null, not an empty layer.
			for (int i = 0; i < reader_story.getRecordCount(); i++)
			{
				StoryInfo info = new StoryInfo(reader_story);
				list_story.addLast(info);
			}

			StoryLayer layer = new StoryLayer(list_story, listener);
			return layer;
		}

		return null;
	}

	private int getStoryID()
	{
		// Sets bit 0x02000000 over the story id, e.g. story 3 gives 0x02000003 and the other
		// factories give 0x02000000.
		int id = 0x02000000 | story_id;
		return id;
	}

	private void setStoryID(int id)
	{
		this.story_id = id;
	}

	public StoryLayer(LinkedList<StoryInfo> story_script, XActionListener l)
	{
		this.story_script = story_script;
		this.listener = l;
		init();
	}

	//按钮事件
	@Override
	public void actionPerformed(XActionEvent e)
	{
		if (e.getSource() == btn_pass)
		{
			Debug.logd("RACE_STORY", "btn_pass");
			listener.actionPerformed(new XActionEvent(getStoryID()));
			removeFromParent();
		}
	}

	@Override
	public void cycle(float dt)
	{
		if (dialog != null)
		{
			dialog.cycle(dt);
		}
		if (btn_pass != null)
		{
			btn_pass.cycle();
		}
	}

	//触屏事件
	private int motion_count = 0;

	@Override
	public boolean handleEvent(XMotionEvent e)
	{
		// The skip button gets the event first, only action 1 advances or finishes animations, and
		// every event is reported as handled.
		if (!super.handleEvent(e))
		{
			if (btn_pass != null && btn_pass.handleEvent(e))
			{
				return true;
			}
			switch (e.getAction())
			{
				case 1:
					if (motion_count <= 0)
					{
						nextPage();
					}
					else
					{
						// Only the portrait on the current page's side is stopped; the count is
						// forced to 0 here because the dialog's finish callback does not fire
						// after stopAllMotions.
						if (page.role_station == StoryRoleCell.LEFT_ROLE)
						{
							role_left.stopRoleMotions();
						}
						else
						{
							role_right.stopRoleMotions();
						}
						dialog.stopAllMotions();
						motion_count = 0;
					}
					break;
			}
		}
		return true;
	}

	public void init()
	{
		super.init();

		XColorRect rect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
		// Draw order: dim rect 1000, portraits 2000 in front or 100 behind, skip button 2000,
		// dialog 3000, name box 99999.
		addChild(rect, 1000);
		rect.setAlpha(0.65f);

		//增加跳过按钮
		btn_pass = XButton.createImgsButton(ResDefine.STORYLAYER.TIAOGUO_BTN);
		btn_pass.setPos(ScreenManager.sharedScreenManager().getRight() - btn_pass.getWidth(), 0f);
		btn_pass.setActionListener(this);
		// A one-page script hides the skip button.
		btn_pass.setVisible(story_script.size() > 1);
		addChild(btn_pass, 2000);

		//加载第一页
		nextPage();

		addChild(role_name_bg, 99999);
		role_name_bg.addChild(label_role_name);

	}

	/**
	 * 播放下一页剧情
	 * */
	public void nextPage()
	{
		if (story_script == null || story_script.isEmpty())
		{
			if (listener != null)
			{
				listener.actionPerformed(new XActionEvent(getStoryID()));
			}
			removeFromParent();
			return;
		}

		//1.取剧情单位
		page = story_script.peekFirst();
		// Pages are consumed as they are shown, so story_script holds only pages not yet
		// displayed.
		story_script.removeFirst();

		//2.根据剧情人物id修改 左右两个剧情人物
		StoryRoleCell role_side = page.role_station == StoryRoleCell.LEFT_ROLE ? role_left : role_right;

		// roleMove replaces this side's cell, so role_side, read just before, tells whether a
		// portrait was already on that side.
		roleMove();

		//退场后直接进入下一页
		if (page.getRoleId() < 0 && role_side != null)
		{
			// A negative role id on an occupied side only plays the exit; no dialog is made and
			// the next page follows at once by recursion.
			nextPage();
			return;
		}

		//3.显示对话框
		if (dialog != null)
		{
			dialog.removeFromParent();
		}

		motion_count++;
		dialog = new StoryDialog(page, b_first, new XMotionDelegate()
			{
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node)
				{
					motion_count--;
				}
			});
		dialog.setPos(w * 0.5f, h);
		addChild(dialog, 3000);

		//4.显示文字
		if (page.getRoleId() >= 0)
		{
			role_name_bg.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.STORYLAYER.NAME_BOX[page.color_id]));
			// With role_station 1 (left) or -1 (right), the scale mirrors the box for the right
			// side and the x lands on the dialog's near edge: w 1280, dialog 1000 and box 300 give
			// 640 - 500 + 150 = 290 on the left.
			role_name_bg.setScaleX(page.role_station);
			role_name_bg.setAnchorPoint(0.5f, 1.0f);
			role_name_bg.setPos(w * 0.5f - page.role_station * dialog.getWidth() * 0.5f + page.role_station * role_name_bg.getWidth() * 0.5f, h - dialog.getHeight());
			label_role_name.setString(page.role_name);
			label_role_name.setScaleX(page.role_station);
			label_role_name.setPos(-role_name_bg.getWidth() * 0.5f + label_role_name.getWidth() * 0.5f + 65, -role_name_bg.getHeight() + label_role_name.getHeight() + 10);
		}

		b_first = false;

	}

	/**
	 * 更换人物
	 * */
	public StoryRoleCell roleChange(StoryRoleCell role)
	{
		//新入场
		if (role == null)
		{
			// No cell on this side: the new cell starts its slide-in in its constructor, its entry
			// callback returns the count added here, and it is placed at (0, h) on the left or (w,
			// h) on the right.
			motion_count++;
			role = new StoryRoleCell(page.getRoleId(), page.role_station, new XMotionDelegate()
				{
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
					}
				}, new XMotionDelegate()
				{
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
						motion_count--;
					}
				});

			//出场位置
			if (page.role_station == StoryRoleCell.LEFT_ROLE)
			{
				role.setPos(0, h);
			}
			else
			{
				role.setPos(w, h);
			}

			addChild(role, 2000);

			//更换
		}
		else
		{
			//退场（退场后进场）
			if (page.getRoleId() < 0)
			{
				// Exit only: the cell slides out and removes itself, and null is returned so the
				// side is empty for its next entry.
				motion_count++;
				role.moveIn(false);
				role = null;

				//不换人物（只做退场）
			}
			else if (page.getRoleId() != i_role_last_id[1 - page.role_station])
			{
				Debug.logd("RACE_STORY", "155 role_last_ID " + i_role_last_id[1 - page.role_station]);

				// A different role on this side: the old cell exits and a new one enters at the
				// same spot, and the new cell's entry callback returns this count.
				motion_count++;
				role.moveIn(false);
				role = new StoryRoleCell(page.getRoleId(), page.role_station, new XMotionDelegate()
					{
						@Override
						public void onMotionFinish(XMotion motion, XMotionNode node)
						{
						}
					}, new XMotionDelegate()
					{
						@Override
						public void onMotionFinish(XMotion motion, XMotionNode node)
						{
							motion_count--;
						}
					});
				if (page.role_station == StoryRoleCell.LEFT_ROLE)
				{
					role.setPos(0, h);
				}
				else
				{
					role.setPos(w, h);
				}
				addChild(role, 2000);
			}
			else
			{
				if (role != null)
				{
					// Same role again: no slide is played; re-adding at z 2000 undoes the 100 that
					// an earlier page on the other side may have set.
					role.removeFromParent();
					addChild(role, 2000);
				}
			}
		}

		// Recorded in every case, including the negative id of an exit page, so the next entry on
		// this side is compared with it.
		i_role_last_id[1 - page.role_station] = page.getRoleId();
		Debug.logd("RACE_STORY", "156 role_last_ID " + i_role_last_id[1 - page.role_station]);

		return role;
	}

	/**
	 * 人物移动
	 * */
	public void roleMove()
	{
		if (page.role_station == StoryRoleCell.LEFT_ROLE)
		{ //==========车手在左侧登场===========

			//将右侧人物移到底层
			if (role_right != null)
			{
				role_right.removeFromParent();
				addChild(role_right, 100);
			}
			//左侧登场
			role_left = roleChange(role_left);

		}
		else
		{ //===============车手在右侧登场===============

			//将左侧人物移到底层
			if (role_left != null)
			{
				role_left.removeFromParent();
				addChild(role_left, 100);
			}
			//右侧登场
			role_right = roleChange(role_right);
		}
	}

	//隐藏跳过按钮
	public void setPassHide()
	{
		btn_pass.setVisible(false);
	}
}
