/*
 * Builds one ranking card with a rank number, car picture, two driver heads, a name, a score and a
 * hidden "places gained" badge. The constructor stores its arguments and then calls init(). init()
 * lays out every sprite as a child of a background picked by b_user and sizes this node to that
 * background. showUp() later fades the badge in and, once that fade ends, starts an endless bounce
 * on it.
 */
package com.raldador.tar2.xui.components;

import a5game.motion.XFadeTo;
import a5game.motion.XJumpBy;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.tar2.data.ResDefine;

/*
 *  超越 Cell
 *  1> 根据总积分，总排名, 当前排名变化 取得各种图片，构造 Cell
 *  2> 动画
 *  
 */

public class BeyondCell extends XNode {
	private boolean b_user = false;		// 是否自己
	
	/**
	 * Kept as fields because showUp() animates them after init() has finished.
	 */
	XSprite up_text = null;
	XLabelAtlas label_up	= null;
	XSprite ming_text	= null;
	
	private String user_name = null;
	private int	   user_grade				= 0;
	private int    now_rank		= -1;
	private int    up_rank				= -1;
	private int    car_id			= -1;
	private String driver1_pic_path			= null;
	private String driver2_pic_path			= null;
	
	public BeyondCell(boolean b_user, String name, int grade, int rank, int up, int carid, String diver1, String driver2)
	{
		this.b_user = b_user;
		user_name							= name;
		user_grade							= grade;
		now_rank							= rank;
		up_rank								= up;
		car_id								= carid;
		driver1_pic_path					= diver1;
		driver2_pic_path					= driver2;
		
		// init() reads every field above, so each one must be assigned before this call.
		init();
	}
	
	@Override
	public void init()
	{
		super.init();
		
		// 载入 Cell 的背景图片
		String cell_bg					= ResDefine.BEYONDVIEW.QITA_BG;
		if (b_user)
			cell_bg = ResDefine.BEYONDVIEW.ZIJI_GG;
		
		XSprite bg = new XSprite(cell_bg);
		addChild(bg);
		
		// 车辆图片
		XSprite sp_carbk = new XSprite(GameConfig.instance().getCarInfo(car_id).beyondPic);
		// The car sits left of centre: x = -bgWidth/2 + carWidth*0.75, so a 600-wide background
		// and a 200-wide car give -300 + 150 = -150.
		sp_carbk.setPos(-bg.getWidth()*0.5f + sp_carbk.getWidth() * 0.75f, -30.0f);
		bg.addChild(sp_carbk);
		
		// 当前排名
		XNode node_rank = new XNode();
		node_rank.init();
		{
			XSprite no_text	= new XSprite(ResDefine.BEYONDVIEW.NO_TEXT);
			no_text.setAnchorPoint(0, 1);
			node_rank.addChild(no_text);
			
			XLabelAtlas label	= new XLabelAtlas(48, ResDefine.BEYONDVIEW.SHUZI_TEXT, "" + now_rank, 10);
			label.setAnchorPoint(0, 1);
			label.setPos(no_text.getWidth(), 0);
			node_rank.addChild(label);
			
			// The combined width of "No." plus the digits lets the next step centre the group;
			// without it getWidth() would not cover both children.
			node_rank.setContentSize(no_text.getWidth() + label.getWidth(), no_text.getHeight());
		}
		
		// Centres the rank group on a point 163 px from the background's left edge; for a 600-wide
		// background and an 80-wide group, x = -300 + 163 - 40 = -177.
		node_rank.setPos(-bg.getWidth() * 0.5f + 163 - node_rank.getWidth() * 0.5f, bg.getHeight() * 0.5f - node_rank.getHeight() + 8);
		bg.addChild(node_rank);
		

		// 车手头像
		XSprite sp_driver1		= new XSprite(driver1_pic_path);
		sp_driver1.setAnchorPoint(0.5f, 0);
		sp_driver1.setPos(-sp_driver1.getWidth() + 39, -53.0f);
		bg.addChild(sp_driver1);
		
		XSprite sp_driver2		= new XSprite(driver2_pic_path);
		sp_driver2.setAnchorPoint(0.5f, 0);
		// Driver 2 sits just right of driver 1 with a 4 px gap; both use a horizontal anchor of
		// 0.5, so half of each width is added.
		sp_driver2.setPos(sp_driver1.getPosX() + sp_driver1.getWidth() * 0.5f + sp_driver2.getWidth()*0.5f + 4, sp_driver1.getPosY());
		bg.addChild(sp_driver2);
		
		XLabel Label_Name	= new XLabel(user_name, 27, 4);
		Label_Name.setPos(146, -Label_Name.getHeight()*0.5f + 3);
		bg.addChild(Label_Name);
		
		
		XSprite sp_defen_text               = new XSprite(ResDefine.BEYONDVIEW.DEFEN_TEXT);
		sp_defen_text.setPos(Label_Name.getPosX() + 16, sp_defen_text.getHeight()*0.5f + 10);
		bg.addChild(sp_defen_text);
		
		XLabel  Label_Defen = new XLabel("" + user_grade, 27, 4);
		Label_Defen.setPos(sp_defen_text.getPosX() + sp_defen_text.getWidth()*0.5f, sp_defen_text.getPosY() + 11);
		bg.addChild(Label_Defen);		
		
		
		// 名次超越
		up_text		= new XSprite(ResDefine.BEYONDVIEW.MINGCI_TEXT);
		up_text.setPos(sp_driver2.getPosX() + sp_driver2.getWidth()*0.5f + 60, -bg.getHeight()*0.5f + 16);
		// The badge starts invisible, so nothing of it shows until showUp() runs.
		up_text.setAlpha(0);
		bg.addChild(up_text);
		
		label_up			= new XLabelAtlas(48, ResDefine.BEYONDVIEW.MINGCI3_TEXT, "" + up_rank, 10);
		label_up.setAnchorPoint(0, 0.5f);
		label_up.setAlpha(0);
		label_up.setPos(up_text.getWidth()*0.5f, 6);
		// The number and the trailing text are children of up_text, so the badge's bounce moves
		// all three pieces together.
		up_text.addChild(label_up);
		ming_text			= new XSprite(ResDefine.BEYONDVIEW.MINGCI2_TEXT);
		// Placed right after the number, using the number's width, so a longer rank value pushes
		// this text further right.
		ming_text.setPos(label_up.getPosX() + label_up.getWidth() + ming_text.getWidth() * 0.5f, 0);
		ming_text.setAlpha(0);
		up_text.addChild(ming_text);

		// Gives the node the background's size so parents can position it by getHeight().
		this.setContentSize(bg.getWidth(), bg.getHeight());
	}
	
	// 显示名次超越，淡入后上下跳动
	public void showUp()
	{
		// Motion: 出现
		XMotion motion = new XFadeTo(0.20f, 1);
		motion.setDelegate(new XMotionDelegate()
		{

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// Motion: 上下跳
				XRepeatForever repeat = new XRepeatForever(new XJumpBy(0.40f, 0, 0, -6.0f, 1));
				
				// Only up_text bounces, and its children ride along with it; the bounce starts
				// only after the fade-in, so the badge fades in place before it starts jumping.
				up_text.runMotion(repeat);
			}
		});
		
		up_text.runMotion(motion);
		
		// The number and the trailing text each had their own alpha set to 0, so each needs its
		// own 0.2 s fade to match the badge.
		XFadeTo m2 = new XFadeTo(0.20f, 1);
		label_up.runMotion(m2);
		
		XFadeTo m3 = new XFadeTo(0.20f, 1);
		ming_text.runMotion(m3);

	}
}
