/*
 * Shows a full-screen overlay after a race in which the player overtook someone: the player's card
 * and a made-up rival card swap places, and then a continue button slides in that opens the
 * summary layer. init() builds a background with a looping title animation and four light strips,
 * each of which places itself again at random after every cycle. It then builds both BeyondCell
 * cards and starts a chain of motion delegates that drives the intro. cycle() advances the button
 * and the title animation each frame. handleEvent() offers touches to the button and swallows all
 * the rest.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.race.data.GameResult;
import com.raldador.tar2.data.NameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

/*
 *  超越 Layer
 *  1> 放置了 usercell(team cell) anotherCell 分别描述当前玩家和随机生成的被超越玩家 cell
 *  2> 点击继续按钮 进入结算界面
 *  
 */

public class BeyondLayer extends ComponentBase implements XActionListener {
	/**
	 * Hidden until the intro chain ends, so it cannot be tapped during the swap.
	 */
	XButton btn_continue				= null;

	BeyondCell user						= null;
	BeyondCell another				= null;
	
	/**
	 * The cards' laid-out y positions, captured in init(); during the intro each card moves to the
	 * other's position.
	 */
	float user_y = 0;
	float another_y = 0;
	
	/**
	 * move_time drives the big moves and scales; scale_time drives each step of the small pulse at
	 * the end.
	 */
	float    move_time  = 0.25f;
	float scale_time    = 0.07f;
	
	// 循环的模式，和四个光条
	XAnimationSprite moshi_am	= null;
	/**
	 * Holds the four light strips in creation order, so an element's index equals the tag it was
	 * given.
	 */
	Vector<XAnimationSprite> moshiGuang = new Vector<XAnimationSprite>();
	
	private GameResult result;
        private GameStateView gsv;
	
	/**
	 * Without a GameStateView the continue button only removes this layer and opens no summary.
	 */
	public  BeyondLayer(GameResult result) {
		super();
		this.result = result;
		init();
	}	
        
        public  BeyondLayer(GameResult result, GameStateView v) {
		super();
		this.result = result;
                this.gsv = v;
		init();
	}
          
         /**
          * Returns null when the result has no overtake to show, so callers must check the result
          * before adding it.
          */
         public static BeyondLayer create(GameResult result, GameStateView v){
            if(result.showBeyond){
                return new BeyondLayer(result,v);
            }
            return null;
        }
	
	// 事件处理
	@Override
	public void actionPerformed(XActionEvent action) {
		if (action.getSource() == btn_continue)
		{
			if(gsv!=null){
                // The summary layer is added before this layer removes itself, so it is added
                // through this layer's state.
                getXGS().addComponent(new SummaryLayer(result,gsv));
            }
			removeFromParent();
		}
	}
	
	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		
		// The button needs its own cycle() call each frame, because it is driven here rather than
		// by the base class.
		if (btn_continue != null)
			btn_continue.cycle();
		
		if (moshi_am != null)
		{
			moshi_am.cycle(dt);
		}
		
		for (int i = 0; i < 4; i++)
		{
			if (moshiGuang.elementAt(i) == null)
			{
				XAnimationSprite guang = moshiGuang.elementAt(i);
				if (i < 3)
				{
					guang.getAnimationElement().startAnimation(1, true);
				}
				else
				{
					guang.getAnimationElement().startAnimation(2, true);
				}
			}
		}
	}
	
	
	@Override
	public boolean handleEvent(XMotionEvent e) {
		if (super.handleEvent(e))
			return true;
		
		if (btn_continue != null)
		{
			if (btn_continue.handleEvent(e))
				return true;
		}
		
		// Returns true even when nothing handled the event, so touches never reach components
		// below this overlay.
		return true;
	}
	
	@Override
	public void init() {
		super.init();
		
		// 放置背景上的所有部件
		String mosi_bj_text             = ResDefine.MODESELECTVIEW.MOSHI_BG;
		XSprite bg_sp_mosixuanze_text           = new XSprite(mosi_bj_text);
		bg_sp_mosixuanze_text.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY());
		addChild(bg_sp_mosixuanze_text);
		
		// 播放动画
		//   * 文字图标
		AnimationFile af = new AnimationFile();
		af.load(ResDefine.MODESELECTVIEW.MOSHIXUANZE_AM);
		Bitmap[] bmp = new Bitmap[1];                                                                            
		bmp[0] = XTextureCache.getInstance().getBitmap(ResDefine.MODESELECTVIEW.MOSHIXUANZE_PNG);
		
		moshi_am = new XAnimationSprite( af, bmp);
		moshi_am.setPos(0, 0);
		bg_sp_mosixuanze_text.addChild(moshi_am);
		moshi_am.getAnimationElement().startAnimation( 0, true);
		
		//   * 光条
		for (int i = 0; i < 4; i++)
		{
			XAnimationSprite guangtiao = new XAnimationSprite(af, bmp);
			guangtiao.setPos(0, 0);
			bg_sp_mosixuanze_text.addChild(guangtiao);
			
			moshiGuang.addElement(guangtiao);
			
			initGuangtiao(guangtiao);
			// Strips 0 and 1 play animation 2, and strips 2 and 3 play animation 1; the tag then
			// picks the strip's vertical band in initGuangtiao.
			if (i < 2)
			{
				guangtiao.getAnimationElement().startAnimation(2, true);
				guangtiao.setTag(i);
			}
			else
			{
				guangtiao.getAnimationElement().startAnimation(1, true);
				guangtiao.setTag(i);
			}
		}
		
		// 标题
		String text_title                   = ResDefine.BEYONDVIEW.BIAOTI_TEXT;
		XSprite sp_title_text                   = new XSprite(text_title);
		sp_title_text.setPos(0, -bg_sp_mosixuanze_text.getHeight()*0.5f + sp_title_text.getHeight()*0.5f);
		bg_sp_mosixuanze_text.addChild(sp_title_text);
		
		// 继续
		String continue_up                  = ResDefine.SUMMARY.SUMMARY_ORANGE0_BTN;
		btn_continue									= XButton.createImgsButton(continue_up);
		btn_continue.setActionListener(this);
		btn_continue.setVisible(false);
		// Anchored to the bottom-right corner: the screen's right edge minus the width, and the
		// screen height minus the height minus 5.
		btn_continue.setPos(ScreenManager.sharedScreenManager().getRight() - btn_continue.getWidth() , 
				ScreenManager.sharedScreenManager().getHeight() - btn_continue.getHeight() - 5);
		addChild(btn_continue);
		
		String jixu							= ResDefine.SUMMARY.SUMMARY_JIXUKUANGBIAO_TEXT;
		XSprite jixu_sp_text						= new XSprite(jixu);
		jixu_sp_text.setPos(btn_continue.getWidth() * 0.5f, btn_continue.getHeight() * 0.5f);
		btn_continue.addChild(jixu_sp_text);
		
		// Picks a random role for the rival's first driver; an NPC is replaced by the next index
		// modulo count-1, so with 6 roles an NPC at index 4 becomes (4+1)%5 = 0.
		int another_rand = XTool.getNextRnd(0, RoleManager.instance().getRoleCount()-1);
		if (RoleManager.instance().getRole(another_rand).isNPC())
		{
			another_rand = (another_rand + 1) % (RoleManager.instance().getRoleCount()-1);
		}

		String user_name					= NameConfig.instance().getRandomName();
		int user_grade						= 0;
		int now_rank						= 0;
		int up_rank							= 0;
		int car_id							= 0;
		String driver1_pic_path				= null;
		String driver2_pic_path				= null;
		
		// 创建和自己最接近的随机数据，其积分数据要比自己小。
		
		user_grade							= result.score - XTool.getNextRnd(20, 100);				// 稍微差一点分数
		// The rival is shown one place behind the player's new rank.
		now_rank							= result.level_rank + 1;												// 被超越者的当前排名
		
		// The rival gains no places; showUp() is only called on the user card, so the rival's
		// badge stays hidden.
		up_rank							= 0;
		car_id							= XTool.getNextRnd(0, 8);
		driver1_pic_path				= RoleManager.instance().getRole(another_rand).getSmallHead();
		// The second driver head uses the role after the first one, wrapped modulo count-1 like
		// the NPC step above.
		driver2_pic_path				= RoleManager.instance().getRole((another_rand + 1) % (RoleManager.instance().getRoleCount()-1)).getSmallHead();			
		
		another = new BeyondCell( false, user_name, user_grade, now_rank, up_rank, car_id, driver1_pic_path, driver2_pic_path);
		another.setScale(0.78f);
		// The rival sits at -height/2 + 30 and the user at +height/2 + 6, so the two cards start
		// on opposite sides of the background's centre.
		another.setPos(0, -another.getHeight()*0.5f + 30);
		bg_sp_mosixuanze_text.addChild(another);
		
		// 自己的 Cell
		String user_driver1_pic_path		= ResDefine.BEYONDVIEW.REN_NONE;
		String user_driver2_pic_path		= ResDefine.BEYONDVIEW.REN_NONE;
		
		// A negative driver index means no driver is chosen, so the REN_NONE picture stays in
		// place.
		if (RoleManager.instance().getMainDriver() >= 0)
			user_driver1_pic_path			= RoleManager.instance().getRole(RoleManager.instance().getMainDriver()).getSmallHead();
		if (RoleManager.instance().getSecondDriver() >= 0)
			user_driver2_pic_path			= RoleManager.instance().getRole(RoleManager.instance().getSecondDriver()).getSmallHead();
		
		String str_teamName               	= UserData.instance().getUserInfo().getUserName();
		
		// An unset or empty user name falls back to the default team label.
		if (str_teamName == null || str_teamName.length()==0 )
			str_teamName                  	= "我的车队";
		String user_name1					= str_teamName;
		int user_grade1					= result.score;
		int now_rank1					= result.level_rank;
		// Places gained is the size of the rank change; an old rank of 12 and a new rank of 9 give
		// |9 - 12| = 3.
		int up_rank1					= Math.abs(result.level_rank - result.level_rank_old);				// 上升的名次数
		int car_id1						= UserData.instance().getSelectCar() ;

		user = new BeyondCell(true, user_name1, user_grade1, now_rank1, up_rank1, car_id1, user_driver1_pic_path, user_driver2_pic_path);
		user.setScale(0.78f);
		user.setPos(0, user.getHeight() * 0.5f + 6);
		
		bg_sp_mosixuanze_text.addChild(user);
		
		
		// Read after setPos, so the swap targets are the final laid-out positions.
		user_y						= user.getPosY();
		another_y					= another.getPosY();
		
		// 开场动作
		XDelayTime delay = new XDelayTime(0.20f);
		delay.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode noder) {
				
				SoundManager.instance().playSound("tar2_sound/Game_beyond.ogg");
				
				XMoveTo m1 = new XMoveTo(move_time, 0, -10);
				
				XScaleTo scaleto = new XScaleTo(move_time, 1.17f);
				scaleto.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						XMoveTo m2 = new XMoveTo(0.20f, 0, another_y);
						XSequence seq = new XSequence(new XFiniteTimeMotion[]{ 	new XScaleTo(move_time, 0.78f), 
																				new XScaleTo(scale_time, 0.88f), 
																				new XScaleTo(scale_time, 0.78f)
																			});
						seq.setDelegate(new XMotionDelegate() {
							@Override
							public void onMotionFinish(XMotion motion8, XMotionNode node2) {
								user.showUp();
								
								// Shrinks the button's touch range to zero while it slides in; it
								// is set back to 1 when the slide finishes.
								btn_continue.setTouchRangeScale(0);
																				
								// The target is read before the button is moved off the bottom
								// edge, so the button slides up from the screen's height to its
								// laid-out spot.
								XMotion motion_continue = new XMoveTo(0.20f, btn_continue.getPosX() , btn_continue.getPosY());
								btn_continue.setPosY(ScreenManager.sharedScreenManager().getHeight());
								btn_continue.setVisible(true);
								
								motion_continue.setDelegate(new XMotionDelegate() {
									@Override
									public void onMotionFinish(XMotion motion, XMotionNode node) {
										btn_continue.setTouchRangeScale(1);
									}
								});
								
								btn_continue.runMotion(motion_continue);

							}
						});
						// The move and the scale sequence are both started on the user card; the
						// sequence's delegate, not the move's, triggers the badge and the button.
						user.runMotion(m2);
						user.runMotion(seq);
					}
				});
				
				user.runMotion(m1);
				user.runMotion(scaleto);
				
				// The rival takes the user card's starting y at the same time as the user card
				// grows.
				XMoveTo m2 = new XMoveTo(0.35f, 0, user_y);
				another.runMotion(m2);
			}
		});
		
		runMotion(delay);
	}

	/**
	 * Gives a strip a random tilt of ±10°, an x of -30 and a y from its tag's band. It then fades
	 * the strip in over 0.5 s, holds it for 3 s and fades it out over 0.5 s, which is 4 s in all.
	 * Alongside that, a 4 s rotation by a random -20..20° runs, and when the rotation ends it
	 * calls this method again, so each strip loops forever.
	 */
	public void initGuangtiao(XAnimationSprite guangtiao)
	{
		guangtiao.setRotation(XTool.getNextFloat(-10.0f, 10.0f));
		float y = 0;
		// Tag bands: 0 → -200..-100, 1 → -200..0, 2 → 0..100, 3 → 0..200; any other tag leaves y
		// at 0.
		switch (guangtiao.getTag()) {
		case 0:
			y = XTool.getNextFloat(-200, -100.0f);
			break;
		case 1:
			y = XTool.getNextFloat(-200, 0);
			break;
		case 2:
			y = XTool.getNextFloat(0, 100.0f);
			break;
		case 3:
			y = XTool.getNextFloat(0, 200);
			break;
		default:
			break;
		}
		
		guangtiao.setPos(-30, y);
		
		// 旋转结束后重新随机位置和角度
		XRotateBy r = new XRotateBy(4.0f, XTool.getNextRnd(-20, 20));
		r.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				initGuangtiao((XAnimationSprite) node);
			}
		});
		
		XFadeTo m1 = new XFadeTo(0.5f, 1.0f);
		XDelayTime delay = new XDelayTime(3.0f);
		XFadeTo m2 = new XFadeTo(0.5f, 0);
		XSequence seq = new XSequence(m1, delay);
		XSequence seq2 = new XSequence(seq, m2);
		guangtiao.runMotion(seq2);
		
		guangtiao.runMotion(r);
	}

}
