/*
 * Builds a full-screen detail panel for one driver role. It shows the role's portrait, level,
 * experience bar, skill texts, reward icon and owned flower count, plus buttons to sign the role,
 * raise it to max level, or appoint it as main driver or copilot. init() lays out every sprite and
 * button once, under a central background sprite. fresh() then re-derives all visibility, textures
 * and text from the current driver, and it runs again after every action that changes the role or
 * the user's data. Arrow buttons switch the panel to a neighbouring role through changeInfor(),
 * which swaps the portrait and name before refreshing. Each state-changing action also reports to
 * the outer listener with a null event.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.role.Role;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tar2.role.RoleSkill;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.Vector;

public class DriverInforLayer extends ComponentBase implements XActionListener{
	/**
	 * Role whose data the panel shows; changeInfor() replaces it when the arrows are pressed.
	 */
	private Role 	driver = null;
	/**
	 * Every button is registered here, so cycle() and handleEvent() drive them all through this
	 * one group.
	 */
	XButtonGroup buttons = new XButtonGroup();
	XButton	btn_back = null;
	
	XSprite	role = null;
	/**
	 * Texture comes from INFOR_STAR_STATE: index 0 for the main driver, 1 for the copilot, 2
	 * otherwise.
	 */
	XSprite role_state = null; //是否正角色副驾驶员
	XSprite role_price_bg = null; //价格
	XNode node_price = null;
	XSprite icon_card = null;
	XLabelAtlas	role_price = null;
	
	XSprite bg_flower = null; //拥有花花
	XLabelAtlas label_flower = null;
	
	XAnimationSprite am_lv_max = null; //满级动画
	XLabelAtlas label_lv_count = null;
	XSprite text_lv = null; //级
	XSprite text_name = null; //人物姓名
	
	/**
	 * Only indices 0, 1 and 3 are created in init(); fresh() never reads or styles index 2.
	 */
	XLabel[] label_skills = new XLabel[4]; //描述字
	XLabel[] label_skills_next = new XLabel[2]; //另一个描述字
	XSprite title_max_skill = null; //强力技能的题目
	
	XSprite item_pic = null; //奖励图标
	XNode node_progress = new XNode(); //升级进度
	XSprite bg_progress_bar = null; //进度背景 
	XSprite progress_bar = null; //进度条
	XLabel	label_progress_ratio = null; //比例标签
	
	XButton btn_max_level = null;//满级 按钮
	XButton btn_sign = null; //签约 按钮
	XButton btn_appoint = null; //任命 按钮
	XButton btn_cancel = null; //关闭 按钮
	XButton btn_main_driver = null; //设置正驾按钮
	XButton btn_copilot = null; //设置副驾按钮
	
	XSprite bg_light = null; //任命菜单光效
	
	XButton	btn_left = null;
	XButton	btn_right = null;
	/**
	 * While this is above zero, actionPerformed ignores every click.
	 */
	private int i_motion = 0;
	/**
	 * Set in init() to the role count minus one, and used as the modulus for left and right
	 * navigation.
	 */
	private int role_count = 0;
	
	private Vector<RoleSkill> role_skill = null;
	private Vector<XSprite> awards = new Vector<XSprite>();
	
	XActionListener listener = null;
	
	/**
	 * The listener is stored before init(), so callbacks created during layout can already use it.
	 */
	public DriverInforLayer(Role role,XActionListener action){
		driver = role;
		listener = action;
		init();
	}
	/**
	 * 更新信息
	 */
	private void fresh(){
		//花花数
		label_flower.setString(""+UserData.instance().getRoleChip());
		//等级
		label_lv_count.setString(""+(driver.getLevel()+1));
		// The level number and the level text show only below max level; at or above max, the
		// max-level animation replaces them.
		label_lv_count.setVisible(driver.getLevel() < driver.getMaxLevel());
		text_lv.setVisible(driver.getLevel() < driver.getMaxLevel());
		am_lv_max.setVisible(driver.getLevel() >= driver.getMaxLevel());
		// Starts the one-shot intro clip 0. The delegate set in init() then switches the sprite to
		// looping clip 1.
		if(driver.getLevel() >= driver.getMaxLevel())	
			am_lv_max.getAnimationElement().startAnimation(0,false);
		//技能
			//强力技能
		String tex = ResDefine.DRIVERINFORVIEW.INFOR_MANJI;
		String skill_explain ;
		// The strong skill (slot 3) shows its own text and the lit title only if it is enabled and
		// the role is signed. Otherwise a fixed hint text is shown.
		if(role_skill.get(3).isEnable() && driver.isUnlocked()){
			tex = ResDefine.DRIVERINFORVIEW.INFOR_MANJI2;
			skill_explain = role_skill.get(3).toString();
		}
		else{
			skill_explain = "满级即可解锁强力技能"; //写死的数据
		}
		title_max_skill.setTexture(XTextureCache.getInstance().getBitmap(tex));
		label_skills[3].setString(skill_explain);
		// The bound is the length of label_skills_next (2), so only slots 0 and 1 get their
		// current-level text here.
		for(int i = 0; i < label_skills_next.length;i++){
			if(i == 2) 
				continue;
			label_skills[i].setString(role_skill.get(i).toString());
		}
		// The next-level previews hide at max level, since there is no further level to describe.
		for(int i = 0; i < label_skills_next.length;i++){
			label_skills_next[i].setString(role_skill.get(i).toNextString());
			label_skills_next[i].setVisible(driver.getLevel() < driver.getMaxLevel());
		}
		// Unsigned roles grey out slots 0 and 1. Slot 3 is lit only when the strong skill is
		// enabled and the role is signed.
		for(int i = 0; i < label_skills.length; i++){
			if(i < 2){
				if(driver.isUnlocked()) 
					label_skills[i].setColor(0xffffffff);
				else
					label_skills[i].setColor(0xb1b1b1);
			}
			else{
				if(i == 3){ //只对强力技能处理。
					if(role_skill.get(i).isEnable() && driver.isUnlocked())
						label_skills[i].setColor(0xffffffff);
					else
						label_skills[i].setColor(0xb1b1b1);
				}
			}
		}
		//奖励
		String pic1 = null,pic2 = null;
		// Produce type 16 means experience, 32 coins and 128 an item. Items 0 and 2 choose among
		// the luck-view item pictures. pic1 is the locked variant and pic2 the unlocked one.
		switch(driver.getProduce().getProduceType()){
		case 16: //经验
			pic1 = ResDefine.DRIVERVIEW.GUIDE_EXP2;
			pic2 = ResDefine.DRIVERVIEW.GUIDE_EXP;
			break;
		case 32: //金币
			pic1 = ResDefine.DRIVERVIEW.GUIDE_JINBI2;
			pic2 = ResDefine.DRIVERVIEW.GUIDE_JINBI3;
			break;
		case 128: //道具
			switch(driver.getProduce().getProduceItem()){
			case 0:
				pic1 = ResDefine.DRIVERVIEW.GUIDE_FEIDAN2;
				pic2 = ResDefine.LUCKVIEW.ITEM_PIC[0];
				break;
			case 2:
				pic1 = ResDefine.DRIVERVIEW.GUIDE_HUDUN2;
				pic2 = ResDefine.LUCKVIEW.ITEM_PIC[2];
				break;
			}
			break;
		default:	
		}
		if(driver.isUnlocked())
			item_pic.setTexture(XTextureCache.getInstance().getBitmap(pic2));
		else
			item_pic.setTexture(XTextureCache.getInstance().getBitmap(pic1));
		// Progress inside the current level. For example, nextExp 120 with needExp 90 gives
		// 30/120.
		int exp = driver.getNextExp() - driver.needExp();
		int max_exp = driver.getNextExp();
		// At or above max level, both values become the level's exp, so the bar reads full, for
		// example 500/500.
		if(driver.getLevel() >= driver.getMaxLevel()){
			exp = driver.getLevelExp();
			max_exp = driver.getLevelExp();
		}
		setProgressBar(exp,max_exp);
		//按钮刷新
		btn_sign.setVisible(!driver.isUnlocked());
		// Signing and max-level share one screen position; their visibility conditions keep them
		// from both showing, since sign needs a locked role and max-level needs an unlocked one.
		btn_max_level.setVisible(driver.isUnlocked() && driver.getLevel() != driver.getMaxLevel());
		btn_appoint.setVisible(driver.isUnlocked() && !driver.isMainDriver() && !driver.isSecondDriver());
		int index = 0;
		// Copilot is checked last, so it overrides the main flag if both are set.
		index = driver.isMainDriver()?0:2;
		index = driver.isSecondDriver()?1:index;
		role_state.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.DRIVERINFORVIEW.INFOR_STAR_STATE[index]));
	}
	/**
	 * 更改信息
	 * @param index
	 */
	private void changeInfor(int index){
		// Drops the outgoing portrait from the texture cache before switching, so browsing roles
		// does not keep every portrait loaded.
		XTextureCache.getInstance().removeTexture(driver.getRolePic());
		driver = RoleManager.instance().getRole(index);
		role_skill = driver.getSkills();
		role.setTexture(XTextureCache.getInstance().getBitmap(driver.getRolePic()));
		text_name.setTexture(XTextureCache.getInstance().getBitmap(driver.getNamePic()));
		fresh();
	}
	/**
	 * 任命菜单
	 * @param open
	 */
	private void openAppointMenu(boolean open){
		// The cancel button takes the appoint button's place while the menu is open.
		btn_appoint.setVisible(!open);
		btn_cancel.setVisible(open);
		if(open){
			// A touch scale of 0 shrinks the hit area to nothing, so max-level and the arrows
			// cannot be pressed under the menu.
			btn_max_level.setTouchRangeScale(0);
			btn_left.setTouchRangeScale(0);
			btn_right.setTouchRangeScale(0);
			// All buttons stay disabled until the 0.1 s fade-in of the light finishes, which
			// blocks double taps during the opening animation.
			buttons.setEnableOnAllButtons(false);
			XMotion xm = new XFadeTo(0.1f,1.0f);
			xm.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					buttons.setEnableOnAllButtons(true);
				}
			});
			bg_light.runMotion(xm);

			// The target is read from the button's current layout position before setPos moves it
			// to the start point. The button then slides back to where init() placed it.
			xm = new XMoveTo(0.1f,btn_main_driver.getPosX(),btn_main_driver.getPosY());
			btn_main_driver.setPos(-btn_cancel.getWidth()*0.5f, 0);
			btn_main_driver.setVisible(true);
			btn_main_driver.runMotion(xm);
			xm = new XMoveTo(0.1f,btn_copilot.getPosX(),btn_copilot.getPosY());
			btn_copilot.setPos(-btn_cancel.getWidth()*0.5f, 0);
			btn_copilot.setVisible(true);
			btn_copilot.runMotion(xm);
		}else{
			btn_max_level.setTouchRangeScale(1);
			btn_left.setTouchRangeScale(1);
			btn_right.setTouchRangeScale(1);
			// Closing hides the light at once, with no fade, and fresh() restores the appoint
			// button for roles that still have no seat.
			bg_light.setAlpha(0);
			btn_main_driver.setVisible(false);
			btn_copilot.setVisible(false);
			fresh();
		}
	}
	private void setProgressBar(int exp,int max_exp){
		// Clips the bar from its left edge to a fraction of its width. For example, width 200 with
		// 30/120 gives a right edge of -100 + 50 = -50, which shows a quarter.
		progress_bar.setClipRect(new Rect((int)(-progress_bar.getWidth()*0.5f),(int)(-progress_bar.getHeight()*0.5f),
									(int)(-progress_bar.getWidth()*0.5f + progress_bar.getWidth()*(exp*1.0f/max_exp)),
									(int)(progress_bar.getHeight()*0.5f)));
		label_progress_ratio.setString(String.format("%d/%d", exp,max_exp));
	}
	@Override
	public void actionPerformed(XActionEvent e) {
		if(i_motion > 0) return;
		if(e.getSource() == btn_back){
			removeFromParent();
		}
		else if(e.getSource() == btn_max_level){ //升满级
			// The gift layer takes the role id and runs this callback once the purchase completes.
			getXGS().addComponent(new GiftLevelMax(driver.getRoleId(),new XActionListener() {
				
				@Override
				public void actionPerformed(XActionEvent e) {
					// Adds a large exp amount to carry the role up to its max level in one step.
					driver.addExp(100000);
					fresh();
					//剧情对白
					Vector<StoryInfo> info = new Vector<StoryInfo>();
					XDReader reader = XDReader.create("data/gift_note_data.xd");
					// Reads every record into StoryInfo objects, then shows only record 7 as the
					// level-up dialogue.
					for (int i = 0; i < reader.getRecordCount(); i++) {
						info.add(new StoryInfo(reader));
					}
					getXGS().addComponent(StoryLayer.create(info.get(7),null));
					//声音
					SoundManager.instance().playSound("tar2_sound/Game_level.ogg");
					// The outer listener gets a null event, so it must not depend on the event
					// argument.
					if(listener != null)
						listener.actionPerformed(null);
					Debug.logToServer(String.format("max(%d)",driver.getRoleId()));
				}
			}));
		}
		else if(e.getSource() == btn_sign){ //签约
			// If the user has too few flowers, a buy-prompt story opens (record 2 of the buy-note
			// data). Continuing it opens the gift package layer, and after a purchase that layer
			// refreshes this panel.
			if(UserData.instance().getRoleChip() < driver.getRolePrice()){ //花花不足
				Vector<StoryInfo> info = new Vector<StoryInfo>();
				XDReader reader = XDReader.create(ResDefine.GIFTPACKAGE.DATA_BUY_NOTE);
				for (int i = 0; i < reader.getRecordCount(); i++) {
					info.add(new StoryInfo(reader));
				}
				StoryLayer story = StoryLayer.create(info.get(2), new XActionListener() {
					
					@Override
					public void actionPerformed(XActionEvent e) {
						getXGS().addComponent(new GiftAllStarLayer(new XActionListener() {
							
							@Override
							public void actionPerformed(XActionEvent e) {
								fresh();
								if(listener != null)
									listener.actionPerformed(null);
							}
						}));
					}
				});
				getXGS().addComponent(story);
			}
			else{
				//是否签约确认
				SecondSignStar signstar = new SecondSignStar(new XActionListener() {
					
					@Override
					public void actionPerformed(XActionEvent e) {
						// The price is deducted before unlock(). Story record 1 plays as the
						// signing dialogue.
						UserData.instance().addRoleChip(-driver.getRolePrice());
						//剧情对白
						Vector<StoryInfo> info = new Vector<StoryInfo>();
						XDReader readers = XDReader.create(ResDefine.GIFTPACKAGE.DATA_BUY_NOTE);
						for (int i = 0; i < readers.getRecordCount(); i++) {
							info.add(new StoryInfo(readers));
						}
						getXGS().addComponent(StoryLayer.create(info.get(1), null));
						SoundManager.instance().playSound("tar2_sound/voice_sign.ogg");//声音
						driver.unlock();
						fresh();
						if(listener != null)
							listener.actionPerformed(null);
						Debug.logToServer(String.format("sign(%d,%d)",driver.getRoleId(),1));
					}
				});
				getXGS().addComponent(signstar);
			}
		}
		else if(e.getSource() == btn_appoint) { //任命
			openAppointMenu(true);
		}
		else if(e.getSource() == btn_cancel){ //关闭
			openAppointMenu(false);
		}
		else if(e.getSource() == btn_main_driver){ //设为正驾
			// Closing the menu calls fresh(), which redraws the seat icon and hides the appoint
			// button for the newly seated role.
			driver.selectAsMain();
			openAppointMenu(false);
			if(listener != null)
				listener.actionPerformed(null);
		}
		else if(e.getSource() == btn_copilot){ //设为副驾
			driver.selectAsSecond();
			openAppointMenu(false);
			if(listener != null)
				listener.actionPerformed(null);
		}
		else if(e.getSource() == btn_left){ //左换人
			// Adding role_count before subtracting keeps the index non-negative. For example, with
			// role_count 5 and id 0: (0 + 5 - 1) % 5 = 4.
			changeInfor((driver.getRoleId() + role_count - 1)%role_count);
		}
		else if(e.getSource() == btn_right){ //右换人
			// Wraps forward. For example, with role_count 5 and id 4: (4 + 1) % 5 = 0, so indices
			// run from 0 to role_count - 1.
			changeInfor((driver.getRoleId()+1)%role_count);
		}
	}
	/**
	 * The button group and the animation sprite do not advance on their own; they need this
	 * per-frame tick.
	 */
	public void cycle(float dt){
		super.cycle(dt);
		if(buttons != null)
			buttons.cycle();
		if(am_lv_max  != null)
			am_lv_max.cycle(dt);
	}
	/**
	 * Returns true in every case, so this layer consumes all touch events and nothing beneath it
	 * gets input while it is open.
	 */
	public boolean handleEvent(XMotionEvent event){
		if(super.handleEvent(event))
			return true;
		if(buttons != null && buttons.handleEvent(event))
			return true;
		return true;
	}
	/* (non-Javadoc)
	 * @see com.raldador.race.view.ComponentBase#init()
	 */
	@Override
	public void init() {
		super.init();
		
		// A full-screen black rect at 70% alpha dims the screen behind the panel.
		XColorRect crgba = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(crgba);
		crgba.setAlpha(0.7f); //半透明灰

		role_count = RoleManager.instance().getRoleCount() - 1;
		role_skill = driver.getSkills();
		//返回按钮
		btn_back = XButton.createImgsButton(ResDefine.HOMEVIEW.JIDI_BACK_BTN);
		btn_back.setPos(7, 7);
		btn_back.setActionListener(this);
		buttons.addButton(btn_back);
		addChild(btn_back);
		
		// bg sits at the screen centre. Most widgets are children of bg and are placed by offsets
		// of half bg's width and height from its centre.
		XSprite bg = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_BG);
		bg.setPos(ScreenManager.sharedScreenManager().getCenterX(),ScreenManager.sharedScreenManager().getCenterY());
		addChild(bg);
		btn_left = XButton.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_JIANTOU);
		btn_left.setActionListener(this);
		btn_left.setPos(0,ScreenManager.sharedScreenManager().getCenterY() - btn_left.getHeight()*0.5f);
		buttons.addButton(btn_left);
		addChild(btn_left);
		// Moves the arrow 5 px out and back, 0.2 s each way, forever. The right arrow mirrors
		// this.
		XSequence seq = new XSequence(new XFiniteTimeMotion[]{
				new XMoveBy(0.2f,-5,0),
				new XMoveBy(0.2f,5,0)});
		XMotion xm = new XRepeatForever(seq);
		btn_left.runMotion(xm);
		btn_right = XButton.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_JIANTOU);
		btn_right.setActionListener(this);
		// A negative X scale flips the shared arrow image to point right.
		btn_right.setScaleX(-1);
		btn_right.setPos(ScreenManager.sharedScreenManager().getRight()-btn_right.getWidth(),ScreenManager.sharedScreenManager().getCenterY() - btn_right.getHeight()*0.5f);
		buttons.addButton(btn_right);
		addChild(btn_right);
		seq = new XSequence(new XFiniteTimeMotion[]{
				new XMoveBy(0.2f,5,0),
				new XMoveBy(0.2f,-5,0)});
		xm = new XRepeatForever(seq);
		btn_right.runMotion(xm);
		//人物图片
		role = new XSprite(driver.getRolePic());
		role.setAnchorPoint(0, 1);
		role.setScale(0.88f);
		role.setPos(-bg.getWidth()*0.5f + 5,bg.getHeight()*0.5f - 15);
		bg.addChild(role);
		int index = 0;
		index = driver.isMainDriver()?0:2;
		index = driver.isSecondDriver()?1:index;
		role_state = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_STAR_STATE[index]);
		role_state.setAnchorPoint(0.5f, 0);
		role_state.setPos(10,-bg.getHeight()*0.5f + 32);
		bg.addChild(role_state);
		//背景花花
		bg_flower = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_HONGHUA);
		bg_flower.setAnchorPoint(0, 0);
		bg_flower.setPos(bg.getWidth()*0.5f - bg_flower.getWidth() - 7,-bg.getHeight()*0.5f + 9);
		bg.addChild(bg_flower);
		//花花图标
		XSprite icon = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_HONGHUA);
		icon.setPos(icon.getWidth()*0.5f + 48,icon.getHeight() - 7);
		bg_flower.addChild(icon);
		//花花拥有数
		label_flower = new XLabelAtlas(48,ResDefine.DRIVERINFORVIEW.INFOR_JINQIAN_TEXT,""+UserData.instance().getRoleChip(),10);
		label_flower.setAnchorPoint(0, 0.5f);
		label_flower.setPos(icon.getPosX() + icon.getWidth()*0.5f - 6,icon.getPosY() - 2);
		bg_flower.addChild(label_flower);
		//名字
		text_name = new XSprite(driver.getNamePic());
		text_name.setAnchorPoint(0, 1);
		text_name.setScale(0.8f);
		text_name.setPos(bg.getWidth()*0.5f - 393,-bg.getHeight()*0.5f + text_name.getHeight()*0.5f + 114);
		bg.addChild(text_name);
		//等级
		label_lv_count = new XLabelAtlas(48,ResDefine.DRIVERVIEW.GUIDE_DENGJI_TEXT,""+(driver.getLevel()+1),10);
		label_lv_count.setAnchorPoint(1, 1);
		label_lv_count.setPos(bg.getWidth()*0.5f - 84,text_name.getPosY());
		bg.addChild(label_lv_count);
		//满级动画
		am_lv_max = new XAnimationSprite(ResDefine.DRIVERINFORVIEW.AM_MAX,ResDefine.DRIVERINFORVIEW.INFOR_MAX2);
		am_lv_max.setPos(label_lv_count.getPosX() - 60, label_lv_count.getPosY() - 4);
		am_lv_max.setVisible(false);
		bg.addChild(am_lv_max);
		// When intro clip 0 finishes, clip 1 starts looping.
		am_lv_max.setDelegate(new XAnimationSpriteDelegate() {
			@Override
			public void onAnimationFinish(XAnimationSprite sprite) {
				am_lv_max.getAnimationElement().startAnimation(1, true);
			}
		});
		//等级文字
		text_lv = new XSprite(ResDefine.DRIVERVIEW.GUIDE_LV_TEXT);
		text_lv.setAnchorPoint(1, 1);
		text_lv.setPos(label_lv_count.getPosX() - label_lv_count.getWidth(),text_name.getPosY());
		bg.addChild(text_lv);
		//进度条
		node_progress.init();
		progress_bar = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINDU2_BG);
		node_progress.addChild(progress_bar);
		bg_progress_bar = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINDU_BG);
		node_progress.addChild(bg_progress_bar);
		// The max-level case is not handled here; the fresh() call at the end of init() reapplies
		// it.
		int exp = driver.getNextExp() - driver.needExp();
		int max_exp = driver.getNextExp();
		label_progress_ratio = new XLabel(String.format("%d/%d", exp,max_exp),14,4);
		label_progress_ratio.setPos(bg_progress_bar.getPosX() + bg_progress_bar.getWidth()*0.5f - 3,
				bg_progress_bar.getPosY() + 3);
		node_progress.addChild(label_progress_ratio);
		setProgressBar(exp,max_exp);
		node_progress.setContentSize(progress_bar.getWidth(), 
				progress_bar.getHeight() + label_progress_ratio.getHeight() + 2);
		node_progress.setPos(bg.getWidth()*0.5f - 270,text_lv.getPosY() + bg_progress_bar.getHeight()*0.5f + 2);
		bg.addChild(node_progress);
		//奖励图标
		String pic = null;
		// Picks only the unlocked picture; fresh() then swaps in the locked one if the role is not
		// signed.
		switch(driver.getProduce().getProduceType()){
		case 16: //经验
			pic = ResDefine.DRIVERVIEW.GUIDE_EXP;
			break;
		case 32: //金币
			pic = ResDefine.DRIVERVIEW.GUIDE_JINBI3;
			break;
		case 128: //道具
			switch(driver.getProduce().getProduceItem()){
			case 0:
				pic = ResDefine.LUCKVIEW.ITEM_PIC[0];
				break;
			case 2:
				pic = ResDefine.LUCKVIEW.ITEM_PIC[2];
				break;
			}
			break;
		default:	
		}
		item_pic = new XSprite(pic);
		item_pic.setScale(0.65f);
		item_pic.setPos(24,15);
		bg.addChild(item_pic);
		//文字描述
		label_skills[0] = new XLabel(role_skill.get(0).toString(),15,3);
		label_skills[0].setPos(item_pic.getPosX() + 3,item_pic.getPosY() 
				+ item_pic.getHeight()*0.5f + label_skills[0].getHeight()*0.5f - 3);
		bg.addChild(label_skills[0]);
		
		label_skills_next[0] = new XLabel(role_skill.get(0).toNextString(),13,3);
		label_skills_next[0].setColor(0x83C9E0);
		// Here the previews also require a signed role; later fresh() calls check only the level.
		label_skills_next[0].setVisible(driver.getLevel() < driver.getMaxLevel() && driver.isUnlocked());
		label_skills_next[0].setPos(label_skills[0].getPosX(),
				label_skills[0].getPosY() + label_skills[0].getHeight()*0.5f + label_skills_next[0].getHeight()*0.5f + 10);
		bg.addChild(label_skills_next[0]);
		
		label_skills[1] = new XLabel(role_skill.get(1).toString(),15,3);
		label_skills[1].setPos(190, -5);
		bg.addChild(label_skills[1]);
		label_skills_next[1] = new XLabel(role_skill.get(1).toNextString(),14,3);
		label_skills_next[1].setColor(0x83C9E0);
		label_skills_next[1].setVisible(driver.getLevel() < driver.getMaxLevel() && driver.isUnlocked());
		label_skills_next[1].setPos(label_skills[1].getPosX(),
				label_skills[1].getPosY() + label_skills[1].getHeight()*0.5f + label_skills_next[1].getHeight()*0.5f + 2);
		bg.addChild(label_skills_next[1]);		
		//强力技能标签
		String tex = ResDefine.DRIVERINFORVIEW.INFOR_MANJI;
		String skill_explain;
		if(role_skill.get(3).isEnable() && driver.isUnlocked()){
			tex = ResDefine.DRIVERINFORVIEW.INFOR_MANJI2;
			skill_explain = role_skill.get(3).toString();
		}
		else
			skill_explain = "满级即可解锁强力技能"; //写死的数据
		title_max_skill = new XSprite(tex);
		title_max_skill.setPos(label_skills[1].getPosX(),55);
		bg.addChild(title_max_skill);
		//满级强力
		label_skills[3] = new XLabel(skill_explain,15,3);
		label_skills[3].setPos(title_max_skill.getPosX(), 
				title_max_skill.getPosY()+title_max_skill.getHeight()*0.5f + label_skills[3].getHeight()*0.5f + 10);
		bg.addChild(label_skills[3]);
		
		XSprite bg2 = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_BG2);
		bg2.setAnchorPoint(0.5f, 1);
		bg2.setPos(0,bg.getHeight()*0.5f - 15);
		bg.addChild(bg2);
		//签约 buttons
		btn_sign = XButton.createImgsButton(ResDefine.DRIVERINFORVIEW.INFOR_QIANYUE_BTN);
		btn_sign.setActionListener(this);
		btn_sign.setPos(bg.getWidth()*0.5f - 235 - btn_sign.getWidth()*0.5f,
				bg.getHeight()*0.5f - btn_sign.getHeight() - 14);
		btn_sign.setVisible(!driver.isUnlocked());
		buttons.addButton(btn_sign);
		bg.addChild(btn_sign);
		
		// Placed on the same spot as the sign button; fresh() keeps the two from showing together.
		btn_max_level = XButton.createImgsButton(ResDefine.DRIVERINFORVIEW.INFOR_MANJI_BTN);
		btn_max_level.setActionListener(this);
		btn_max_level.setPos(btn_sign.getPosX(),btn_sign.getPosY());
		btn_max_level.setVisible(driver.isUnlocked() && driver.getLevel() != driver.getMaxLevel());
		buttons.addButton(btn_max_level);
		bg.addChild(btn_max_level);
		
		btn_appoint = XButton.createImgsButton(ResDefine.DRIVERINFORVIEW.INFOR_RENMING_BTN);
		btn_appoint.setActionListener(this);
		btn_appoint.setPos(role.getPosX() + role.getWidth()*0.5f - btn_appoint.getWidth()*0.5f + 10,btn_max_level.getPosY());
		btn_appoint.setVisible(driver.isUnlocked() && !driver.isMainDriver() && !driver.isSecondDriver() ? true : false);
		buttons.addButton(btn_appoint);
		bg.addChild(btn_appoint);
		
		btn_cancel = XButton.createImgsButton(ResDefine.DRIVERINFORVIEW.INFOR_QUXIAO_BTN);
		btn_cancel.setActionListener(this);
		btn_cancel.setPos(btn_appoint.getPosX(),btn_appoint.getPosY());
		btn_cancel.setVisible(false);
		buttons.addButton(btn_cancel);
		bg.addChild(btn_cancel);
		
		bg_light = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_GUANG_TEX);
		bg_light.setAlpha(0);
		bg_light.setPos(btn_cancel.getPosX() + btn_cancel.getWidth()*0.5f,
				btn_cancel.getPosY() + btn_cancel.getHeight()*0.5f - bg_light.getHeight()*0.5f);
		bg.addChild(bg_light);
		
		btn_main_driver = XButton.createImgsButton(ResDefine.DRIVERINFORVIEW.INFOR_JIASHI_BTN);
		btn_main_driver.setActionListener(this);
		// The menu buttons are children of bg_light, so their coordinates are relative to the
		// light sprite.
		btn_main_driver.setPos(-btn_main_driver.getWidth(),-btn_appoint.getHeight()*0.5f - 15);
		btn_main_driver.setVisible(false);
		buttons.addButton(btn_main_driver);
		bg_light.addChild(btn_main_driver);
		
		btn_copilot = XButton.createImgsButton(ResDefine.DRIVERINFORVIEW.INFOR_LINGHANG_BTN);
		btn_copilot.setActionListener(this);
		btn_copilot.setPos(10,-btn_appoint.getHeight()*0.5f - 15);
		btn_copilot.setVisible(false);
		buttons.addButton(btn_copilot);
		bg_light.addChild(btn_copilot);
		
		// Applies the state-dependent textures, colours, bar and visibility that the layout above
		// only set partly.
		fresh();
	}
}
