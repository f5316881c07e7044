/*
 * Runs the stage-selection screen. init builds the buttons, one hidden Select3DUICell per
 * configured map and a "current/total" label, then sends message 50331655 to the parent view.
 * Arrow buttons and swipes never change the stage directly: they send message 50331649 or 50331650
 * to the parent. rotateBegin hides the current cell and the start button. rotateEnd(now) makes
 * that stage current, shows its cell, slides the start button in and refreshes the arrows and
 * label. stage_now indexes both GameConfig maps and stage_icon, and teachLayer switches touch
 * handling and the start path once the tutorial overlay exists.
 */
package com.raldador.tar2.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XEaseOut;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import android.graphics.Bitmap;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tar2.data.LevelInfo;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.xui.components.ChargeLayer;
import com.raldador.tar2.xui.components.RankLayer;
import com.raldador.tar2.xui.components.Select3DUICell;
import com.raldador.tar2.xui.components.StoryLayer;

import java.util.ArrayList;

public class XGSSelect extends XGSGameStateBase{
	private XSprite stageBg = null;
	private XButton leftBtn = null;
	private XButton rightBtn = null;
	private XButtonGroup buttonGroup = null;
	private XButton exitBtn = null;
	private XButton startBtn = null;
	private XButton rankBtn = null;
	private XButton iconStartBtn = null;
	private Select3DUICell stage_icon[];
	private XLabel stage_num;
	private int stage_now = 0;
	private boolean init_finish = false;//初始化是否完成
	/**
	 * Stays null until the one-time tutorial overlay is created in rotateEnd. While it is set, it
	 * receives every touch and the start buttons skip the charge layer.
	 */
	private XTeachLayer teachLayer = null;
	/**
	 * Touch position recorded when the event action is 0, and compared against the position when
	 * the action is 1 to detect swipes.
	 */
	private float touchBeginX = 0;
	private float touchBeginY = 0;
	public XGSSelect(GameStateView view) {
		super(view);
	}

	/**
	 * Hides the left arrow on the first stage and the right arrow on the last. For example, with 5
	 * maps and stage_now 4, only the left arrow shows.
	 */
	private void showLeftRightBtn(){
		leftBtn.setVisible(stage_now != 0);
		rightBtn.setVisible(stage_now < GameConfig.instance().maps.size() - 1);
	}

	/**
	 * Swaps the start button image by the unlock state of the current cell: a locked stage shows
	 * select_fanhui_text, an unlocked one shows the JIDI_CHUFA_TEXT image.
	 */
	private void stageLockedCallback(){
		if(!stage_icon[stage_now].getIsUnclock()){
			Bitmap bitmap = XTextureCache.getInstance().getBitmap("img/3d_select/select_fanhui_text.png");
			startBtn.setTexture(bitmap);
		}else{
			Bitmap bitmap = XTextureCache.getInstance().getBitmap(ResDefine.HOMEVIEW.JIDI_CHUFA_TEXT);
			startBtn.setTexture(bitmap);
		}
	}
	
	@Override
	public void actionPerformed(final XActionEvent event) {
		Object source = event.getSource();
		if(source == exitBtn){
			RaceActivity.getInstance().changeGameState(new HomeView());
		}else if(source == leftBtn){
			// Only notifies the parent; stage_now changes later, when rotateEnd is called with the
			// new index.
			parent.sendMessage(50331649, 0, 0, null);
		}else if(source == rightBtn){
			parent.sendMessage(50331650, 0, 0, null);
		}else if(source == startBtn){
			if(!stage_icon[stage_now].getIsUnclock()){
				// A locked stage sends message 50331654 instead of starting a race.
				parent.sendMessage(50331654, 0, 0, null);
			}else{
				// The chosen level is stored before either branch, so the next screen reads the
				// selected stage.
				UserData.instance().setCurrentLevel(stage_now);
				// With the tutorial overlay present, the game starts at once with come-from flag 0
				// and message 50331656 posted. Otherwise a ChargeLayer opens over this screen.
				if(teachLayer != null){
					UserData.instance().setComeFromFlag(0);
					parent.postMessage(50331656);
					RaceActivity.getInstance().changeGameState(new GameView());
				}else{
					ChargeLayer layer = new ChargeLayer(this ,0 ,null);
					layer.setParentView(parent);
					addComponent(layer);
				}
			}
		}else if(source == iconStartBtn){
			// iconStartBtn is an image-less hit area over the 3D icon. On a locked stage it shows
			// a story layer, and message 50331654 is sent only when that layer's listener fires.
			if(!stage_icon[stage_now].getIsUnclock()){//未解锁
				addComponent(StoryLayer.create("data/stage_locked_data.xd", new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent evt) {
						XGSSelect.this.parent.sendMessage(50331654, 0, 0, null);
					}
				}));
			}else{
				// Same start path as startBtn, except the come-from flag is not set.
				UserData.instance().setCurrentLevel(stage_now);
				if(teachLayer != null){
					parent.postMessage(50331656);
					RaceActivity.getInstance().changeGameState(new GameView());
				}else{
					ChargeLayer layer = new ChargeLayer(this ,0 ,null);
					layer.setParentView(parent);
					addComponent(layer);
				}
			}
		}else if(source == rankBtn){
			this.addComponent(new RankLayer());
		}
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if(buttonGroup!=null){
			buttonGroup.cycle();
		}
		for(Select3DUICell items : stage_icon){
			items.update(dt);
		}
		if(teachLayer!=null){
			teachLayer.cycle();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Layers handled by the base class get first claim on the event.
		if(super.handleEvent(event)){
			return true;
		}
		if(teachLayer!=null){
			teachLayer.handleEvent(event);
		}else{
			boolean b = false;
			// Swipe detection on release, with a 30-pixel threshold. The first test wins: a finger
			// moving from x=100 to x=150 gives deltaX=50 and sends 50331649. A move of deltaX=40
			// with deltaY=40 matches both tests but also takes the first branch.
			if(event.getAction()==0){
				touchBeginX = event.getX();
				touchBeginY = event.getY();
			}else if(event.getAction()==1){
				float deltaX = event.getX() - touchBeginX;
				float deltaY = event.getY() - touchBeginY;

				if(deltaX > 30 || deltaY < -30){
					parent.sendMessage(50331649, 0, 0, null);
					b = true;
				}else if(deltaX < -30 || deltaY > 30){
					parent.sendMessage(50331650, 0, 0, null);
					b = true;
				}

				// A recognised swipe returns early, so the release never reaches the buttons. A
				// short tap falls through to buttonGroup.
				if(b){
					return b;
				}
			}
			if(buttonGroup!=null && buttonGroup.handleEvent(event)){
				;
				;
			}
		}
		// Every event is reported as consumed, handled or not.
		return true;
	}

	@Override
	public void init() {
		super.init();
		buttonGroup = new XButtonGroup();
		
		exitBtn = XButton.createImgsButton(ResDefine.HOMEVIEW.JIDI_BACK_BTN);
		exitBtn.setPos(7, 7);
		exitBtn.setActionListener(this);
		buttonGroup.addButton(exitBtn);
		this.addChild(exitBtn);
		
		leftBtn = XButton.createImgsButton("img/3d_select/select_next0_bg.png");
		leftBtn.setPos(0, 200);
		leftBtn.setActionListener(this);
		buttonGroup.addButton(leftBtn);
		addChild(leftBtn);
		
		rightBtn = XButton.createImgsButton("img/3d_select/select_next0_bg.png");
		// The right arrow reuses the left arrow image, mirrored by a negative X scale and pinned
		// to the right edge of the 854-wide layout.
		rightBtn.setScaleX(-1.0f);
		rightBtn.setPos(854 - rightBtn.getWidth(), 200);
		rightBtn.setActionListener(this);
		buttonGroup.addButton(rightBtn);
		addChild(rightBtn);
		
		startBtn = XButton.createImgsButton(ResDefine.HOMEVIEW.JIDI_CHUFA_TEXT);
		// The start button begins at x=854, just off the right edge; rotateEnd slides it into
		// view.
		startBtn.setPos(854 , 480 - startBtn.getHeight() - 5);
		startBtn.setActionListener(this);
		buttonGroup.addButton(startBtn);
		addChild(startBtn);
		
		iconStartBtn = XButton.createNoImgButton(185, 160, 485, 200);
		iconStartBtn.init();
		buttonGroup.addButton(iconStartBtn);
		iconStartBtn.setActionListener(this);
		addChild(iconStartBtn);
		
		rankBtn = XButton.createImgsButton("img/3d_select/select_jinruyouxi_bg.png");
		rankBtn.setPos(854 - rankBtn.getWidth(), 0);
		rankBtn.setActionListener(this);
		buttonGroup.addButton(rankBtn);
		addChild(rankBtn);
		
		UserData gd = UserData.instance();
		stage_now = gd.getCurrentLevel();//上次游戏所在关卡
		ArrayList<LevelInfo> maps = GameConfig.instance().maps;
		stage_icon = new Select3DUICell[maps.size()];
		// Every cell is placed at the same centre and hidden; only the current one is shown, by
		// rotateEnd.
		for(int i = 0; i < GameConfig.instance().maps.size(); ++i){
			stage_icon[i] = new Select3DUICell(i);
			stage_icon[i].setPos(427.0f, 366.f);//3D图标位置
			addChild(stage_icon[i]);
			stage_icon[i].setVisible(false);
		}
		// A saved level beyond the map count falls back to getCrossNowStage.
		if(stage_now >= maps.size()){
			stage_now = gd.getCrossNowStage();//切换显示当前所在关卡
		}
		
		XSprite stage_num_bg = new XSprite("img/3d_select/select_guankashu_bg.png");
		stage_num_bg.setPos(427.0f,stage_num_bg.getHeight()/2 + 5);//顶部关卡数字图标位置
		addChild(stage_num_bg);
		// The label is 1-based: stage_now 2 of 5 maps reads "3/5".
		stage_num = new XLabel(""+(stage_now+1) +"/"+maps.size(),20);
		stage_num.setPos(3, -stage_num.getHeight()-2);
		stage_num_bg.addChild(stage_num);
		showLeftRightBtn();
		// rotateBegin does nothing until this flag is true, and it is set before message 50331655
		// goes out.
		init_finish = true;
		//设置左右切换3D图标属性
		parent.sendMessage(50331655, 0, 0, null);
	}

	@Override
	public void onAnimationFinish(XAnimationSprite animation) {
		;
	}

	@Override
	public void onBackPressed() {
		// The back key acts like the exit button only when no component layer is open and no
		// tutorial is showing.
		if(components.isEmpty() && teachLayer == null){
			actionPerformed(new XActionEvent(exitBtn));
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		;
	}
	
	public void rotateBegin(){
		// The guard matters because stage_icon and startBtn are null before init.
		if(init_finish){
			stage_icon[stage_now].setVisible(false);
			startBtn.setVisible(false);
		}
	}
	
	public void rotateEnd(int now){
		stage_now = now;
		stage_icon[now].setVisible(true);
		stage_icon[now].showTime();
		stageLockedCallback();
		startBtn.setVisible(true);
		// Resets the button off-screen and transparent, then runs a 0.2 s eased move to
		// x=854-width alongside a 0.2 s fade to full opacity.
		startBtn.setPos(854 , 480 - startBtn.getHeight() - 5);
		startBtn.setAlpha(0);
		XMoveTo move = new XMoveTo(0.2f,854 - startBtn.getWidth(), startBtn.getPosY());
		// The touch area is set to the landing position straight away, so taps register there
		// while the button is still moving.
		startBtn.setCustomTouchPos(854 - startBtn.getWidth(), (int)startBtn.getPosY());
		XEaseOut easeMove = new XEaseOut(move, 2.0f);
		startBtn.runMotion(easeMove);
		XFadeTo fadeTo = new XFadeTo(0.2f, 1.0f);
		startBtn.runMotion( fadeTo);
		
		// The tutorial runs once: when the fade finishes, teach flag 16 is set and saved, and an
		// XTeachLayer is built around startBtn with its animation centred on the button, 6 pixels
		// lower.
		if(!UserData.instance().isGameTeach(16)){
			fadeTo.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					UserData.instance().setGameTeach(16);
					UserData.instance().save();
					teachLayer = new XTeachLayer(0,startBtn);
					addChild(teachLayer);
					
					AnimationElement animation = new AnimationElement("img/3d_select/teach_donghua_3.am", 
							new String[]{"img/3d_select/teach_donghua_3.png"});
					animation.startAnimation(0);
					animation.setPosX(startBtn.getWidth()/2);
					animation.setPosY(startBtn.getHeight()/2+6);
					teachLayer.addAnim(animation);
				}
			});
		}
		showLeftRightBtn();
		stage_num.setString(""+(stage_now+1)+"/"+GameConfig.instance().maps.size());
	}
}
