/*
 * Runs the driver-selection screen. init builds looping background animations, random flashing
 * stars, a DriverBox listing the roles, a back button and an all-star gift button that slide in,
 * and a one-time story layer. Clicks go through actionPerformed: back sends a message to the
 * parent view, the gift button opens a gift layer, and driver-box ids either open a driver info
 * layer or pop an award banner. The counter i_motion counts pending entry motions, and button
 * actions are ignored while it is above zero. cycle must run every frame to advance the buttons,
 * the box and the three animation sprites.
 */
package com.raldador.tar2.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.role.Role;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tar2.xui.components.DriverBox;
import com.raldador.tar2.xui.components.DriverInforLayer;
import com.raldador.tar2.xui.components.GiftAllStarLayer;
import com.raldador.tar2.xui.components.StoryLayer;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.LinkedList;
import java.util.Vector;

public class XGSDriverSelect extends XGSGameStateBase
{
	XSprite 		bg = null;
	
	/**
	 * Holds the back and gift buttons; handleEvent and cycle forward to it.
	 */
	XButtonGroup 	buttons = new XButtonGroup();
	XButton			btn_back = null;
	XButton			btn_star_gift = null;
	
	/**
	 * These three sprites only animate because cycle advances them each frame.
	 */
	XAnimationSprite am_bg_text;
	XAnimationSprite am_bg_line;
	XAnimationSprite am_star_gift;
	
	// 入场动画
	XMotion 	btn_back_in = null;
	/**
	 * Both entry motions are built in init and only started once the initial 0.1 s delay finishes.
	 */
	XMotion     btn_gift_in = null;
	
	// 进行中的入场动画数，大于0时不响应按钮
	private int i_motion = 0;
	
	// 车手列表
	DriverBox drivers_box = null;
	
	
	// 闪光点
	XSprite[] 	star_pics = new XSprite[3];
	
	/**
	 * Filled in init with roles 0 to count-2; popAward indexes it by the award offset.
	 */
	LinkedList<Role> drivers_list = new LinkedList<Role>(); // 用于显示的车手
	/**
	 * Award banners on screen, oldest first, so a finished banner is always taken from the head.
	 */
	LinkedList<XSprite> awards = new LinkedList<XSprite>();// 存放已经弹出过得 物品 
	
	public XGSDriverSelect(GameStateView parent)
	{
		super(parent);
	} 
	//创建单个领取的框
	private void popAward(final int index)
	{
		// The icon depends on produce type: 32 is gold, 16 is experience, 128 is an item where
		// item 0 or 2 picks its icon; any other value leaves texture null.
		String texture = null;
		Role role = drivers_list.get(index);
		switch(role.getProduce().getProduceType())
		{
		//金币
		case 32: 
			texture = ResDefine.DRIVERVIEW.GUIDE_JINBI;
			break;
		//经验
		case 16:
			texture = ResDefine.DRIVERVIEW.GUIDE_EXP_TEXT;
			break;
		//道具
		case 128:
			switch(role.getProduce().getProduceItem())
			{
			//飞弹
			case 0:
				texture = ResDefine.DRIVERVIEW.GUIDE_FEIDAN;
				break;
			//护盾
			case 2:
				texture = ResDefine.DRIVERVIEW.GUIDE_HUDUN;
				break;
			default:
				break;
			}
			
		}
		//领取框背影图
		XSprite bg = new XSprite(ResDefine.DRIVERVIEW.GUIDE_LINGQU_BG);
		// The banner's centre starts half its height above the top edge, so it is fully hidden;
		// the XMoveBy below slides it down by its height to rest at y = height/2.
		bg.setPos(screen.getCenterX()-55, -bg.getHeight() * 0.5f);
		addChild(bg);
		awards.add(bg);
		
		XNode node = new XNode();
		// Locked roles show only the empty banner frame.
		node.setVisible(role.isUnlocked());
		node.init();
		
		//奖励图片
		XSprite s = new XSprite(texture);
		s.setAnchorPoint(0f, 0.5f);
		node.addChild(s);
		
		//奖励数量
		XLabelAtlas atlas =new XLabelAtlas(48,ResDefine.DRIVERVIEW.GUIDE_SHUZI_TEXT, "" + role.getProduce().getCount(),10);
		atlas.setAnchorPoint(0f, 0.5f);
		atlas.setPos(s.getWidth(),0);
		s.addChild(atlas);
		
		// The node spans icon plus count and is shifted left by half that width, e.g. icon 60 and
		// count 40 give width 100 and x = -50.
		node.setContentSize(s.getWidth() + atlas.getWidth(), s.getHeight());
		node.setPos(-node.getWidth() * 0.5f,0);
		bg.addChild(node);
		//设置
		XSequence seq = new XSequence(new XFiniteTimeMotion[]{new XMoveBy(0.2f, 0,bg.getHeight()),new XDelayTime(0.4f),new XFadeTo(1.5f,0f)});
		seq.setDelegate(new XMotionDelegate()
		{
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode _target)
			{
				// Every banner runs the same-length sequence, so the one finishing is the oldest
				// and is detached and dropped from the list.
				if(awards != null && awards.isEmpty() != true)
				{
					awards.getFirst().removeFromParent();
					awards.removeFirst();
				}
			}
		});
		bg.runMotion(seq);
		if(awards != null && awards.isEmpty() != true)
		{
		for(int i=0;i<awards.size()-1;i++)
		{
			XSprite sp = awards.get(i);
			awards.remove(i);
			sp.removeFromParent();
		}
		}
	} 
	@Override
	public void actionPerformed(XActionEvent event)
	{
		// Input is dropped until every entry motion has reported finished.
		if (i_motion > 0) return;
		if (event.getSource() == btn_back) { 
			parent.sendMessage(16777218, 0, 0, null);
		} else if (event.getSource() == btn_star_gift) { 
			// The listener runs after the gift is claimed: it refreshes cells, hides the gift
			// button and shows record 6 of the gift note data as a story.
			addComponent(new GiftAllStarLayer(new XActionListener()
			{ 
				@Override
				public void actionPerformed(XActionEvent event)
				{ 
					drivers_box.checkCell();  
					// 更新全满星礼包按钮状态
					btn_star_gift.setVisible(false);
					
					Vector<StoryInfo> vi = new Vector<StoryInfo>();
					XDReader dr = XDReader.create("data/gift_note_data.xd");
					for (int i = 0; i < dr.getRecordCount(); i++) {
						vi.add(new StoryInfo(dr));
					}
					
					StoryLayer comp = StoryLayer.create(vi.get(6), null);
					addComponent(comp);
				}
			}));
		} else {   
			// Ids below the role count are driver cells; larger ids are award triggers offset by
			// the count, e.g. with 8 roles id 10 pops the award for drivers_list index 2.
			if(event.getId() < RoleManager.instance().getRoleCount())
			{
			addComponent(new DriverInforLayer(RoleManager.instance().getRole(event.getId()), new XActionListener()
			{
				@Override
				public void actionPerformed(XActionEvent event)
				{ 
					drivers_box.checkCell(); 
				}
			}));
			}else if(event.getId() >= RoleManager.instance().getRoleCount())    //弹出增加装备
			{
				popAward(event.getId() - RoleManager.instance().getRoleCount());  
				// Refreshes the box after the award so its cells reflect the claimed state.
				drivers_box.fresh();
			}
		}
		
	}
	@Override
	public void cycle(float dt)
	{
		super.cycle(dt);
		
		if (buttons != null) buttons.cycle();
		
		if (drivers_box != null) drivers_box.cycle(dt);
		
		if (am_bg_text != null) am_bg_text.cycle(dt);
		if (am_bg_line != null) am_bg_line.cycle(dt);
		if (am_star_gift != null) am_star_gift.cycle(dt);
	}
	
	public void flashStar() {    
		// Each of the three stars starts at a random spot, 10 px inside the sides and 30 px inside
		// top and bottom, and flashes in 0.1 s then out 0.2 s.
		for (int i = 0; i < star_pics.length; ++i)
		{
			float x = Utils.randomInRange(10,
					ScreenManager.sharedScreenManager().getWidth() - 10);
			float y = Utils.randomInRange(30,
					ScreenManager.sharedScreenManager().getHeight() - 30);
			
			star_pics[i] = new XSprite(ResDefine.DRIVERVIEW.GUIDE_GUANG_TEX);
			star_pics[i].setPos(x, y);
			star_pics[i].setScale(1.8f);
			star_pics[i].setAlpha(0f);
			addChild(star_pics[i]);
			 
			XSequence seq = new XSequence(
					new XFiniteTimeMotion[] {
							new XFadeTo(0.1f, 1f),
							new XFadeTo(0.2f, 0f)
					});
			seq.setDelegate(new XMotionDelegate() { 
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode _target)
				{ 
					// After each flash the star jumps to a new random spot with a 50 px vertical
					// margin, waits 0 to 5 s, then replays a fresh flash.
					XNode n = (XNode)_target;
					
					n.setPos(Utils.randomInRange(10, ScreenManager.sharedScreenManager().getWidth() - 10) , 
							 Utils.randomInRange(50, ScreenManager.sharedScreenManager().getHeight() - 50));
					
					final XSequence fade_list = new XSequence(
							new XFiniteTimeMotion[] {
									new XFadeTo(0.1f, 1f),
									new XFadeTo(0.2f, 0f)
							});
					// Reusing this delegate makes each flash schedule the next, so stars keep
					// flashing for the life of the state.
					fade_list.setDelegate(this);
					XDelayTime delay_time = new XDelayTime(Utils.randomInRange(0.0f, 5.0f));
					delay_time.setDelegate(new XMotionDelegate()
					{
						@Override
						public void onMotionFinish(XMotion motion, XMotionNode _target)
						{ 
							((XNode)_target).runMotion(fade_list); 
						}
					});
					n.runMotion(delay_time); 
				}
			});
			star_pics[i].runMotion(seq); 
		}
	} 
	/**
	 * Both callbacks are empty; the state's own animations use their own delegates.
	 */
	@Override
	public void onAnimationFinish(XAnimationSprite xanimationsprite)
	{
	} 
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode target)
	{
	}
	@Override
	public boolean handleEvent(XMotionEvent event)
	{
		// Overlay components get the event first, then the buttons, then the box; the final true
		// means no event passes beyond this state.
		if (super.handleEvent(event)) return true;
		if (buttons != null && buttons.handleEvent(event)) return true;
		
		if (drivers_box != null 
				&& drivers_box.handleEvent(event)) return true;
		
		return true;
	} 
	@Override
	public void init()
	{
		super.init();
		// Counts unlocked roles; both loops stop one short, so the last role is never counted or
		// listed.
		int nCount = 0;
		for(int i=0;i< RoleManager.instance().getRoleCount() - 1;i++)
		{
			if(RoleManager.instance().getRole(i).isUnlocked())
			nCount ++ ;    
		}
		
		for(int i=0;i< RoleManager.instance().getRoleCount() - 1;i++)
		{
			Role role = RoleManager.instance().getRole(i);   //收集车手
			drivers_list.add(role);
		}
 	    
		// bg.
		XSprite bg = new XSprite(ResDefine.DRIVERVIEW.GUIDE_BG);
		bg.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(bg);

		// tex
		am_bg_text = new XAnimationSprite(ResDefine.DRIVERVIEW.AM_BEIJING, ResDefine.DRIVERVIEW.GUIDE_BEIJING);
		am_bg_text.setPos(-10, -1);
		bg.addChild(am_bg_text);
		// Each time the text animation ends it waits a random 0.2 to 1.5 s and plays clip 0 again,
		// repeating indefinitely.
		am_bg_text.setDelegate(new XAnimationSpriteDelegate()
		{
			@Override
			public void onAnimationFinish(XAnimationSprite xanimationsprite)
			{  
				final XDelayTime delay_time = new XDelayTime(XTool.getNextFloat(0.2f, 1.5f));
				delay_time.setDelegate(new XMotionDelegate()
				{
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode _target)
					{
						am_bg_text.getAnimationElement().resume();
						am_bg_text.getAnimationElement().startAnimation(0, false);
					}
				});
				am_bg_text.runMotion(delay_time);
			}
		});
		am_bg_text.getAnimationElement().startAnimation(0, false);
		
		am_bg_line = new XAnimationSprite(ResDefine.DRIVERVIEW.AM_BEIJING, ResDefine.DRIVERVIEW.GUIDE_BEIJING);
		am_bg_line.setPos(-10, -1);
		bg.addChild(am_bg_line);
		// Clip 1 loops on its own and needs no delegate.
		am_bg_line.getAnimationElement().startAnimation(1, true);
		
		// 闪烁点
		flashStar();
		
		// box
		drivers_box = new DriverBox(this , drivers_list);
		// x = W/6 + (B - W)/2 for box width W and background width B, e.g. W 600 and B 800 give
		// 200; y is one eighth of box height plus 12.
		drivers_box.setPos(drivers_box.getWidth() * 0.16666667f + (bg.getWidth() - drivers_box.getWidth()) * 0.5f, drivers_box.getHeight() * 0.25f * 0.5f+12);
		addChild(drivers_box);
		
		XSprite ding_bg = new XSprite(ResDefine.DRIVERVIEW.GUIDE_DING_BG);
		ding_bg.setPos(screen.getCenterX(), ding_bg.getHeight() * 0.5f + 2);
		addChild(ding_bg);   
		
		XSprite di_bg = new XSprite(ResDefine.DRIVERVIEW.GUIDE_DI_BG);
		di_bg.setPos(screen.getCenterX(), screen.getHeight() - di_bg.getHeight() * 0.5f+10);
		addChild(di_bg);
		
		// btns
		btn_back = XButton.createImgsButton(ResDefine.HOMEVIEW.JIDI_BACK_BTN);
		// Starts one width left of the screen and slides to (7, 7); its touch area is set only on
		// arrival.
		btn_back.setPos(-btn_back.getWidth(), 7);
		btn_back.setActionListener(this);
		buttons.addButton(btn_back);
		addChild(btn_back);
		
		// in animation
		i_motion ++;
		this.btn_back_in = new XMoveTo(0.2f, 7, 7);
		this.btn_back_in.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode _target) {
				btn_back.setUpTouchRage();
				i_motion --;
			}
		});
		 
		// star get btn
		btn_star_gift = XButton.createNoImgButton((int)(screen.getRight() - 210), 7, 194, 45);
		btn_star_gift.setActionListener(this);
		// Shown unless every considered role is unlocked, e.g. 7 of 7 hides it.
		btn_star_gift.setVisible(nCount != RoleManager.instance().getRoleCount() -1);
		buttons.addButton(btn_star_gift);
		addChild(btn_star_gift);
		
		am_star_gift = new XAnimationSprite(ResDefine.DRIVERVIEW.AM_QMX, ResDefine.DRIVERVIEW.GUIDE_QUANMINGXING_BTN);
		am_star_gift.setPos(screen.getRight() + btn_star_gift.getWidth() * 0.5f + 2, 
				  			btn_star_gift.getHeight() * 0.5f + 4);
		btn_star_gift.addChild(am_star_gift);
		am_star_gift.getAnimationElement().startAnimation(0, true);
		
		// gift in animation
		i_motion ++;
		// The gift animation starts past the right edge and slides to half the button width plus
		// 2, keeping its y.
		btn_gift_in = new XMoveTo(0.2f, btn_star_gift.getWidth() * 0.5f + 2, am_star_gift.getPosY());
		btn_gift_in.setDelegate(new XMotionDelegate()
		{
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode _target)
			{
				i_motion -- ;
			}
		});
		
		XSprite lingquBg = new XSprite(ResDefine.DRIVERVIEW.GUIDE_LINGQU_BG);
		// x = right edge plus half the width, so this banner's centre sits past the right edge.
		lingquBg.setPos(screen.getRight()+lingquBg.getWidth() * 0.5f , screen.getHeight()-lingquBg.getHeight()*0.5f-4);
		addChild(lingquBg);
		
		// 剧情动画
		if (!UserData.instance().isGameTeach(15)) {
			Vector<StoryInfo> vi = new Vector<StoryInfo>();
			XDReader dr = XDReader.create(ResDefine.GameTeachRes.DATA_STORY);
			for (int i = 0; i < dr.getRecordCount(); i++) {
				vi.add(new StoryInfo(dr));
			}
			
			SoundManager.instance().playSound("tar2_sound/voice_team.ogg");
			
			StoryLayer comp = StoryLayer.create(vi.get(4), new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent event) {
					UserData.instance().setGameTeach(15);
					UserData.instance().save();
				}
			});
			
			addComponent(comp);
		}
		
		i_motion ++;
		// After 0.1 s both slide-ins start and this delay's own count is released.
		XDelayTime delay =  new XDelayTime(0.1f);
		delay.setDelegate(new XMotionDelegate()
		{
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode _target)
			{ 
				i_motion --;
				btn_back.runMotion(btn_back_in);
				am_star_gift.runMotion(btn_gift_in);
			}
		});
		bg.runMotion(delay);
	}
	@Override
	public void onBackPressed()
	{
		// Ignored while any layer is open; otherwise acts as the back button, still blocked during
		// entry motions.
		if (components.isEmpty() != true) return;
		actionPerformed(new XActionEvent(btn_back));
	}  
}
