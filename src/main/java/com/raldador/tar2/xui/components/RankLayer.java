/*
 * Shows a modal ranking panel for the local user. init reads the user's rank, name, game count,
 * win rate and reputation from UserData, scales in a background with labels and two buttons, and
 * fills user_list with generated neighbours for a RankCellBox. Each frame, cycle drives the button
 * group and the rank box. handleEvent offers input to the base class, the buttons and then the
 * rank box before swallowing it. actionPerformed either shrinks and removes the panel or assigns
 * and saves a new random user name.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.tar2.data.NameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tools.ScreenManager;

import java.util.LinkedList;

public class RankLayer extends ComponentBase implements XActionListener
{
	/**
	 * Ordered from best rank to worst. initRankList fills it around the current user and init
	 * hands it to the RankCellBox.
	 */
	LinkedList<UserInfo> user_list = new LinkedList<UserInfo>();//排行列表
	UserInfo current_user = null;//当前用户

	XButtonGroup buttons = new XButtonGroup();

	XButton btn_close = null;//关闭按钮
	RankCellBox rank_box = null;//排行列表的容器
	private String str_name=null;//用户的名字
	private int GameCount = 0;//用户比赛局数
	private int WinPercent= 0;//胜率
	XButton btn_gaiming = null;//更名按钮
	private XSprite bg =null;//界面背景
	private XLabel label_user_name = null;

	public RankLayer()
	{
		init();
	}

	//初始化排行列表
	private void initRankList()
	{
		// Picks a window of 21 entries: the user plus 20 generated neighbours. Rank 5 gives 4
		// above and 16 below, rank 50 gives 10 and 10, and rank 99995 gives 5 below (100000 -
		// 99995) and 15 above.
		int rank = current_user.getRank();
		int up_num = 0, down_num = 0;
		if(rank < 11)
		{
			down_num = 21 - rank;
			up_num = rank - 1;
		}
		else if(rank > 99991)
		{
			down_num = 100000 -rank;
			up_num = 21 - down_num - 1;
		}
		else
		{
			up_num = 10;
			down_num = 10;
		}
		// The user is the seed, and each loop grows the list outward from the entry currently at
		// that end, so ranks stay consecutive.
		user_list.addFirst(current_user);
		//向上添加数据
		for(int i=0; i<up_num; ++i)
		{
			// Each entry above has a rank one less than the current head and a reputation higher
			// by a random amount from Utils.randomInRange(1, 100), so reputation rises toward the
			// top. The role index is drawn from 0 to getRoleCount()-1.
			UserInfo info = new UserInfo(user_list.getFirst().getRank()-1,
					NameConfig.instance().getRandomName(),
					user_list.getFirst().getReputation() + Utils.randomInRange(1, 100),
					Utils.randomInRange(0, RoleManager.instance().getRoleCount()-1));
			user_list.addFirst(info);
		}
		//向下添加数据
		for(int i=0; i<down_num; ++i)
		{
			UserInfo info = new UserInfo(user_list.getLast().getRank()+1,
					NameConfig.instance().getRandomName(),
					user_list.getLast().getReputation() - Utils.randomInRange(1, 100),
					Utils.randomInRange(0, RoleManager.instance().getRoleCount()-1));
			user_list.addLast(info);
		}
	}

	@Override
	public void actionPerformed(XActionEvent event)
	{
		if(event.getSource() == btn_close)
		{
			// The layer is removed only in the delegate, once the 0.2 second shrink has finished,
			// so the closing animation is seen.
			XScaleTo to = new XScaleTo(0.2f, 0);//0.2s缩放到0
			to.setDelegate(new XMotionDelegate()
			{
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node)
				{
					removeFromParent();
				}
			});
			bg.runMotion(to);
		}else if(event.getSource()==btn_gaiming)
		{
			// The new name is shown in the header, persisted through UserData.save, and written
			// into every cell whose isUser is true, so the list matches the header.
			str_name = NameConfig.instance().getRandomName();
			label_user_name.setString(str_name);
			UserData.instance().setUserName(str_name);
			UserData.instance().save();
			for(int i =0;i<rank_box.getArry().size();i++)
			{
				RankCell cell = rank_box.getArry().get(i);
				if(cell.isUser())
				{
					cell.setUserNameInCell(str_name);
				}
			}

		}
	}

	@Override
	public void cycle(float delta)
	{
		super.cycle(delta);
		if (buttons != null)
		{
			buttons.cycle();
		}
		if (rank_box != null)
		{
			rank_box.cycle(delta);
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event)
	{
		// Returns true on every path, so touches never reach components below this layer.
		if(super.handleEvent(event))
			return true;
		if(btn_close!=null)
		{
			if(buttons.handleEvent(event))
				return true;
		}
		if(rank_box!=null)
		{
			if(rank_box.handleEvent(event))
				return true;
		}
		return true;
	}

	@Override
	public void init()
	{
		super.init();
		final float center_x = ScreenManager.sharedScreenManager().getCenterX();
		final float center_y = ScreenManager.sharedScreenManager().getCenterY();//中心点
		current_user = UserData.instance().getUserInfo();//当前用户是自己
		// A null or empty stored name is replaced by a fixed default on the UserInfo object before
		// it is copied into str_name and shown.
		if(current_user.getUserName()==null||current_user.getUserName().isEmpty())
		{
			current_user.setUserName("我的车队");
		}
		str_name = current_user.getUserName();
		GameCount = UserData.instance().getJoinGameNum();//比赛局数
		WinPercent = UserData.instance().getWinrate();//胜率

		XColorRect color_r = new XColorRect(0, 0,
				(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(),0xff000000);//底部全屏矩形，阻断点击
		this.addChild(color_r);
		color_r.setAlpha(0.5f);//半透明

		bg = new XSprite(ResDefine.RANKVIEW.BG3);
		bg.setPos(center_x,  center_y);
		this.addChild(bg);

		btn_close = XButton.createImgsButton(ResDefine.COVERVIEW.FENGMIAN_X_BTN);//关闭键
		btn_close.setPos(bg.getWidth()*0.5f-btn_close.getWidth()*1.5f+14,-bg.getHeight()*0.5f+4+15);
		btn_close.setActionListener(this);
		bg.addChild(btn_close,1);
		buttons.addButton(btn_close);

		XNode name_info = new XNode();

		name_info.init();
		XSprite mcGuang = new XSprite(ResDefine.RANKVIEW.PAIHUANG_GUANG);
		mcGuang.setPos(mcGuang.getWidth()/2+5, -15);
		name_info.addChild(mcGuang);//名次动画+光

		XLabelAtlas label_rank = new XLabelAtlas(48,ResDefine.RANKVIEW.SHUZI_TEXT2,current_user.getRank()+"",10);
		label_rank.setAnchorPoint(0, 1);
		label_rank.setPos(10, 6);
		label_rank.setScale(0.8f);
		name_info.addChild(label_rank);

		XSprite mc_name = new XSprite(ResDefine.RANKVIEW.MINGCI_TEXT);
		mc_name.setAnchorPoint(0, 1);
		mc_name.setPos(label_rank.getWidth()+1,10);
		name_info.addChild(mc_name);

		// The rank digits and the caption sit side by side, so their widths add up. The content
		// size lets the next line centre the group 99 pixels in from bg's left edge.
		int name_w = label_rank.getWidth()+mc_name.getWidth();
		name_info.setContentSize(name_w, label_rank.getHeight());
		name_info.setPos(-bg.getWidth()*0.5f+99-name_info.getWidth()*0.5f,-bg.getHeight()*0.5f+150);
		bg.addChild(name_info);//名次


		label_user_name = new XLabel(str_name, 23, 3);//用户的名字
		label_user_name.setPos(name_info.getPosX()+name_info.getWidth()*0.5f+10,7);
		bg.addChild(label_user_name);

		btn_gaiming = XButton.createImgsButton(ResDefine.RANKVIEW.PAIHANG_GAIMING);//改名按钮
		btn_gaiming.setPos(-320,25);
		btn_gaiming.setActionListener(this);
		bg.addChild(btn_gaiming,1);
		buttons.addButton(btn_gaiming);//更改名字键

		XLabelAtlas label_race = new XLabelAtlas(48,ResDefine.RANKVIEW.SHUZI_TEXT,GameCount+"",13);
		label_race.setAnchorPoint(0, 0.5f);
		label_race.setScale(0.3f);
		label_race.setColor(0xffff00);
		label_race.setPos(name_info.getPosX()+name_info.getWidth()*0.5f, 16+23+label_user_name.getHeight()*1.5f);
		bg.addChild(label_race);

		XSprite mc_pm = new XSprite(ResDefine.RANKVIEW.PAIHUANG_CI);
		mc_pm.setPos(label_race.getPosX()+label_race.getWidth()+13, label_race.getPosY());
		bg.addChild(mc_pm);

		XLabelAtlas label_per = new XLabelAtlas(48,ResDefine.RANKVIEW.SHUZI_TEXT,WinPercent+"<",13);
		label_per.setAnchorPoint(0, 0.5f);
		label_per.setColor(0xffff00);
		label_per.setScale(0.3f);
		label_per.setPos(label_race.getPosX(), label_race.getPosY()+42);
		bg.addChild(label_per);

		XLabelAtlas label_reputation = new XLabelAtlas(48,ResDefine.RANKVIEW.SHUZI_TEXT,current_user.getReputation()+"",13);
		label_reputation.setAnchorPoint(0, 0.5f);
		label_reputation.setColor(0xffff00);
		label_reputation.setScale(0.3f);
		label_reputation.setPos(label_race.getPosX(), label_per.getPosY()+41);
		bg.addChild(label_reputation);

		// Must run before the RankCellBox is built, because the box receives user_list along with
		// the user's rank.
		initRankList();//排行列表

		rank_box = new RankCellBox(user_list, current_user.getRank());
		rank_box.setPos(80+6, -bg.getHeight()*0.5f+40+10);
		bg.addChild(rank_box);

		// The panel starts at a tenth of its size and grows to full size over 0.3 seconds.
		bg.setScale(0.1f);
		XScaleTo to = new XScaleTo(0.3f, 1.0f);
		bg.runMotion(to);
	}

}
