/*
 * Builds and runs the mode select screen. init lays out a background with looping light
 * animations, slides three mode buttons and a title in on staggered timers, and turns on touch
 * after one second. cycle advances those animations every frame and recomputes the gold-mode
 * countdown, so goldGameShow can switch the gold button between a remaining-ticket badge and a
 * countdown badge. handleEvent sends touches to the teach layer when one exists, and otherwise to
 * the base class and then the button group. The button group's listener, actionPerformed, turns
 * each press into a parent message, the competition window or a gold-mode start.
 */
package com.raldador.tar2.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XEaseIn;
import a5game.motion.XEaseOut;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.BaiduCompetition;
import com.raldador.race.pay.BaiduCompetitionCallback;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.xui.components.StoryLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;
import com.raldador.tools.XDReader;

import java.util.Vector;

/**
 * 模式选择页面
 */

public class XGSModeSelect extends XGSGameStateBase {
	
	/**
	 * Tags let moveToLeftandFade tell the three mode buttons apart and pick which one gets the
	 * final nudge.
	 */
	private static final int BTN_LIFE = 555;//生涯按钮
	private static final int BTN_GOLD = 666;//黄金按钮
	private static final int BTN_ZHENGBA = 777;//征霸赛按钮
	XButtonGroup buttons = new XButtonGroup();
	
	/**
	 * Tags on the two gold-button badges, so goldGameShow can find and remove whichever badge is
	 * no longer wanted through getChild.
	 */
	private final static int SHENGYUMENPIAO_STRING = 111;			//剩余门票
	private final static int GENGXINSHIJIAN_STRING = 222;			//更新时间
	private final static int GUANGBAN1 = 333;			//光板1的TAG;
	private final static int GUANGBAN2 = 444;			//光板2的TAG;

	
	
	private XSprite shengyumenpiao_txt = null;
	private XSprite daojishi_txt = null;
	
	/**
	 * Gate checked first in actionPerformed; it stays false until the one-second timer in init (or
	 * the story callback in the teach flow) sets it, so presses during the slide-in are ignored.
	 */
	private boolean canTouch = false;	
	
	XSprite bg = null;//背景
	XSprite bgFront = null;//背景
	XSprite moshixuanze_txt = null;//"模式选择"文字
	XSprite guangban1 = null;	//光版1
	XSprite guangban2 = null;	//光版2
	
	
	
	
	XSprite gold_black = null;//黄金赛的黑色精灵
	XSprite back_black = null;//返回键黑色精灵 用于教学
	
	
	
	XAnimationSprite moshi_am = null;	//光束
	/**
	 * Four extra beam sprites built in init; cycle indexes elements 0 to 3 directly, so init must
	 * have filled them first.
	 */
	Vector<XAnimationSprite> moshiGuang = new Vector<XAnimationSprite>();

	
	/**
	 * Cleared while the first-time story is showing and set again by its callback; a gold press
	 * starts a game or opens tips only while this is true.
	 */
	private boolean unlock = true; //教学使用
	
	Vector<StoryInfo> story_list = new Vector<StoryInfo>();
	StoryLayer storyLayer = null;	//剧情层
	XTeachLayer teachLayer = null;	//操作教学层
	
	
	XButton btn_back = null;//返回按钮
	
	XButton btn_life_game = null;//生存游戏按钮
	XButton btn_tournament_game = null;//征霸赛游戏按钮
	XButton btn_gold_game = null;//黄金赛游戏按钮
	
	
	XSprite sprite_life = null;
	XSprite sprite_gold = null;
	XSprite sprite_tournament = null;
	
	/**
	 * Screen center from ScreenManager, cached in init; centerX*2 is used as the off-screen start
	 * offset for sliding elements and the travel distance of the light boards.
	 */
	private float centerX = 0;
	private float centerY = 0;
	/**
	 * Empty node that only carries the XDelayTime timers, so the staggered entrance runs without
	 * moving any visible sprite.
	 */
	private XNode nodeMove = null;
	
	/**
	 * Milliseconds left until the stored gold-ticket time, recomputed each frame in cycle and
	 * formatted by getTime; it may be zero or negative once the time has passed.
	 */
	private long time = 0;

	XLabel label_time = null;
	
	/**
	 * Gold-mode ticket count read from UserData in goldGameShow; a gold press reads it, decrements
	 * it and writes it back.
	 */
	private int ticket = 0;
	private XLabelAtlas label_ticket = null;
	
	public XGSModeSelect(GameStateView parent) {
		super(parent);
	}
	
	/**
	 * 文字左移淡入
	 */
	private void TXTmoveToLeftandFade(XSprite sp){

		// The text is reparented to bgFront before reading its position, so its layout position is
		// kept as the slide's target and the start point is in bgFront coordinates.
		bgFront.addChild(sp);
		float posX = sp.getPosX();
		float posY = sp.getPosY();
		
		// Starts the text centerX*2 to the right on the same row; it slides back over 0.5 s while
		// fading to full alpha over a longer 0.8 s.
		sp.setPos(centerX*2, posY);			
		XMoveTo moveTo = new XMoveTo(0.5f, posX, posY);
		XFadeTo fadeTo = new XFadeTo(0.8f, 1.0f);
		sp.runMotion(moveTo);
		sp.runMotion(fadeTo);
	}
	
	/**
	 * 征霸赛光效
	 *
	 */
	private void combatGuang() {
		
		//教学完成后移除征霸赛按钮上的旧光效
			if(UserData.instance().isGameTeach(18)) {
				
				// Children 1 and 2 are removed only when teach flag 18 is set; the new glow is
				// added with tag 3, so a second call can stack another glow.
				if(sprite_tournament.getChild(2)!=null) {
					sprite_tournament.getChild(2).removeFromParent();
				}
				
				if(sprite_tournament.getChild(1)!=null) {
					sprite_tournament.getChild(1).removeFromParent();
				}
			}

			// 征霸赛开启时添加闪烁光圈
			
			if (BaiduCompetition.getInstance().isCombat() && UserData.instance().isGameTeach(18)) {						
				XSprite yinying1 = new XSprite(ResDefine.MODESELECTVIEW.MOSHI_WAIFAGUANG_TEX);
				yinying1.setPos(-9,-1.5f);
				
				
				// Added at z order 1 with tag 3, then fetched back by that tag to run an endless
				// 0.4 s fade-in and 0.4 s fade-out blink.
				sprite_tournament.addChild(yinying1,1,3);				
				XFadeTo fadein = new XFadeTo(0.4f, 1.0f);
				XFadeTo fadeout = new XFadeTo(0.4f, 0.0f);
				XSequence sq = new XSequence(fadein,fadeout);

				XRepeatForever xRepeatForever = new XRepeatForever(sq);
				sprite_tournament.getChild(3).runMotion(xRepeatForever);
			}
	}
	
	private void goldGameShow() {
		
		// Refreshes the stored ticket count before reading it, so the badge reflects any ticket
		// granted since the last frame.
		UIHelper.freshGoldModeTicket(); //刷新门票

		ticket = UserData.instance().getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
		
		// With no tickets, the ticket badge is removed and the countdown badge is shown; the else
		// branch does the reverse, so only one badge sits on the button.
		if (ticket <= 0) {

			if (btn_gold_game.getChild(SHENGYUMENPIAO_STRING) != null) {
				btn_gold_game.getChild(SHENGYUMENPIAO_STRING).removeFromParent();
			}
		
			if(daojishi_txt == null) {
				daojishi_txt = new XSprite(ResDefine.MODESELECTVIEW.DAOJISHI_TEXT);
				// The countdown badge is created once and then kept in daojishi_txt; its y puts it
				// near the button's vertical edge, 7 units in.
				daojishi_txt.setPos(-10, btn_gold_game.getHeight()/2 - daojishi_txt.getHeight()-7);
				daojishi_txt.setTag(GENGXINSHIJIAN_STRING);
				btn_gold_game.addChild(daojishi_txt);
			}
			
			// An existing time label is updated in place each frame; it is created only the first
			// time, as a child of the countdown badge.
			if (label_time != null) {
				label_time.setString(getTime());
			}
			
			if (label_time == null) {
				label_time = new XLabel(getTime(),22,3);
				label_time.setPos(40,0);
				daojishi_txt.addChild(label_time);	
			}
			
		} else {
			
			if (btn_gold_game.getChild(GENGXINSHIJIAN_STRING) != null) {
				btn_gold_game.getChild(GENGXINSHIJIAN_STRING).removeFromParent();
			}
			
			if (shengyumenpiao_txt == null) {
				shengyumenpiao_txt = new XSprite(ResDefine.MODESELECTVIEW.SHENGYUMENPIAO_TEXT);
				shengyumenpiao_txt.setTag(SHENGYUMENPIAO_STRING);
				shengyumenpiao_txt.setPos(-4, btn_gold_game.getHeight()/2 - shengyumenpiao_txt.getHeight() - 7);
				btn_gold_game.addChild(shengyumenpiao_txt);
			}

			if (label_ticket == null) {
				// Atlas label showing the ticket count with one-digit formatting, scaled to 0.7
				// and centered 32 units right of the badge origin.
				label_ticket = new XLabelAtlas(48, ResDefine.GOLDTICKET.TIME_TEXT, String.format("%01d", ticket), 11);
				label_ticket.setScale(0.7f);
				label_ticket.setAnchorPoint(.5f, .5f);
				label_ticket.setPos(32, 0);	
				shengyumenpiao_txt.addChild(label_ticket);
			}
		}
	}
	
	private void guangbanMove(XSprite sprite) {
		
		// Each board slides across centerX*2 in 2.6 s while fading out in 1.7 s, so it vanishes
		// before the move ends. When the move finishes, the delegate restores alpha and the
		// starting point set in init, then calls this method again, which loops forever. guangban1
		// moves left and guangban2 moves right.
		if (sprite.getTag() == GUANGBAN1) {
			
			XMoveBy MoveBy = new XMoveBy(2.6f, -centerX*2, 0);	
			MoveBy.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					node.setAlpha(1.0f);
					node.setPosX(428);
					node.setPosY(-201);
					guangbanMove(guangban1);
				}
			});

			XFadeTo xFadeTo = new XFadeTo(1.7f, 0.0f);
			sprite.runMotion(xFadeTo);
			sprite.runMotion(MoveBy);
			
			
		} else if(sprite.getTag() == GUANGBAN2) {
			
			XMoveBy MoveBy = new XMoveBy(2.6f, centerX*2, 0);	
			MoveBy.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					node.setAlpha(1.0f);
					node.setPosX(-416);
					node.setPosY(220);
					guangbanMove(guangban2);
				}
			});
			
			XFadeTo xFadeTo = new XFadeTo(1.7f, 0.0f);
			sprite.runMotion(xFadeTo);
			sprite.runMotion(MoveBy);
		}
	}
	
	/**
	 * 按钮左移并淡入
	 */
	private void moveToLeftandFade(XSprite sprite, XButton parent) {
		
		// Reparents the button to bg and keeps its layout position as the target. It starts at x =
		// centerX*2 and eases 0.18 s to 8 units short of the target, then the tag-chosen delegate
		// eases it the last 8 units in 0.1 s. Example: target x 100 gives 100 + 2*centerX → 92 →
		// 100.
		bg.addChild(parent);
		float posX = parent.getPosX();
		float posY = parent.getPosY();
		
		parent.setPos(centerX*2, posY);		
		XEaseOut easeOut = new XEaseOut(new XMoveTo(0.18f, posX-8, posY),2f);
		if(parent.getTag() == BTN_LIFE) {
			easeOut.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					XEaseIn easeOut2 = new XEaseIn(new XMoveBy(0.1f, 8, 0),2f);
					
					btn_life_game.runMotion(easeOut2);
				}
			});
			
		} else if(parent.getTag() == BTN_GOLD) {
			easeOut.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					XEaseIn easeOut2 = new XEaseIn(new XMoveBy(0.1f, 8, 0),2f);
					
					btn_gold_game.runMotion(easeOut2);
				}
			});
			
		} else if(parent.getTag() == BTN_ZHENGBA) {
			easeOut.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					XEaseIn easeOut2 = new XEaseIn(new XMoveBy(0.1f, 8, 0),2f);
					
					btn_tournament_game.runMotion(easeOut2);
				}
			});
		}
		
		

	
		XFadeTo fadeTo = new XFadeTo(0.2f, 1.0f);
		parent.runMotion(easeOut);
		// The fade runs on the inner sprite rather than the button; init set that sprite's alpha
		// to 0, so the button fades in while it slides.
		sprite.runMotion(fadeTo);
	}
	
	@Override
	public void actionPerformed(XActionEvent event) {
		// Every source is ignored until canTouch is true.
		if(canTouch) {
			if(event.getSource() == btn_back) {
				parent.sendMessage(16777218, 0, 0, null);
			}else if(event.getSource() == btn_life_game) {
				parent.sendMessage(16777219, 0, 0, null);
			}else if(event.getSource() == btn_tournament_game) {
				
				// On success, a one-shot callback action is registered that sends the parent
				// message and then clears itself, so a later callback cannot send it twice. On
				// closeUpload, a long toast is shown through runOnUiThread because Toast needs the
				// UI thread.
				BaiduCompetition.getInstance().showWindow(RaceActivity.getInstance(), new BaiduCompetitionCallback() {
					
					@Override
					public void showWindowSuccess() {
						BaiduCompetition.getInstance().setCallbackAction(new Runnable() {
							@Override
							public void run() {
								parent.sendMessage(16777227, 0, 0, null);
								BaiduCompetition.getInstance().setCallbackAction(null);
							}
						});
					}
					
					@Override
					public void closeUpload() {
						RaceActivity.getInstance().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Utils.getActivity(), "争霸赛即将开启，敬请期待", Toast.LENGTH_LONG).show();
							}
						});
					}
				});
			}else if(event.getSource() == btn_gold_game) {
				
				// The first gold press records teach flag 12 and saves it, so init skips the story
				// and teach layer the next time the screen is built.
				if(!UserData.instance().isGameTeach(12)) {
					UserData.instance().setGameTeach(12);
					UserData.instance().save();
				}
				
				if(unlock) {
					// With at least one ticket, the come-from flag and current level are set
					// before switching to GameView, then one ticket is deducted and stored. With
					// zero tickets, GoldTicketTips is added as a component instead.
					if (ticket>=1) {
						UserData.instance().setComeFromFlag(1); //直接进入黄金赛
						UserData.instance().setCurrentLevel(UserData.instance().getCrossNowStage());
						RaceActivity.getInstance().changeGameState(new GameView());
						ticket--;
						UserData.instance().setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, ticket);
					} else {
						addComponent(new GoldTicketTips(this));
					}
				}
			}
		}
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		
		if (buttons != null) {
			buttons.cycle();
		}
		
		if (btn_gold_game != null) {
			
			// The remaining time is the stored time count for slot 1 minus the current clock. Once
			// it reaches zero, the tickets are refreshed before goldGameShow redraws the badge.
			time =  UserData.instance().getTimeCount(1)- (java.lang.System.currentTimeMillis());
			
			if (time <= 0) {
				
				UIHelper.freshGoldModeTicket(); //刷新门票
			}
			
			goldGameShow(); //精灵变化 并且刷新门票显示
			
			Debug.logd("GOLD_TICKET_TIPS", "time(>0) = " + getTime());
		}
		
		if(moshi_am != null) {
			moshi_am.cycle(dt);
		}
		
		// Assumes moshiGuang holds four elements, as init creates them.
		for (int i = 0; i < 4; i++) {
			if(moshiGuang.elementAt(i) != null) {
				moshiGuang.elementAt(i).cycle(dt);
			}
		}
	}
	
	public String getTime() {
		
		Debug.logd("GOLD_TICKET_TIPS", "time = " + time);
		
		// Splits the milliseconds into hours, leftover minutes and leftover seconds. Example:
		// 3,723,000 ms gives hour 1, minute 62 − 60 = 2, second 3723 − 3600 − 120 = 3, which
		// prints "01:02:03".
		int hour = (int) (time / (1000*60*60));
		int minute = (int) ((time / (1000 * 60)) - hour * 60);
		int second = (int) ((time / 1000) - hour * 60 * 60 - minute * 60);
		
		return String.format("%02d"+":"+"%02d"+":"+"%02d", hour, minute, second);
	}
	
	@Override
	public boolean handleEvent(XMotionEvent e) {
		
		// While a teach layer exists it takes every event, and the base class and buttons see
		// none. The method always returns true, so the event is consumed either way.
		if (teachLayer != null) {
			teachLayer.handleEvent(e);
		}else{
			if (super.handleEvent(e)) {
			} else {
				if (buttons != null) {
					if (buttons.handleEvent(e)) {
					}
				}
			}
		}
		return true;
	}

	@Override
	public void init() {
		super.init();
		
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		
		bg = new XSprite(ResDefine.MODESELECTVIEW.MOSHI_BG);//背景
		// bg sits at the screen center, so the buttons added to it later use center-relative
		// coordinates.
		bg.setPos(screen.getCenterX(), screen.getCenterY());
		this.addChild(bg,0);
		
		// One animation file and one bitmap array are shared by the main beam, which plays
		// animation 0, and the four extra beams. Beams 0 to 2 play animation 2, and beam 3 plays
		// animation 1.
		AnimationFile am = new AnimationFile();
		am.load(ResDefine.MODESELECTVIEW.MOSHIXUANZE_AM);
		
		Bitmap[] imgs = new Bitmap[1];
		
		imgs[0] = XTextureCache.getInstance().getBitmap(ResDefine.MODESELECTVIEW.MOSHIXUANZE_PNG);
		moshi_am = new XAnimationSprite(am, imgs);
		moshi_am.setPos(0, 0);
		bg.addChild(moshi_am);//光束
		moshi_am.getAnimationElement().startAnimation(0, true);
		
		for (int i = 0; i < 4; i++) {
			XAnimationSprite moshiGuang2 = new XAnimationSprite(am, imgs);
			moshiGuang2.setPos(0, 0);
			bg.addChild(moshiGuang2);//光束变化
			// initGuangtiao runs before setTag(i) below, so the first placement uses the sprite's
			// tag at creation. Later rounds, started from the rotate delegate, use tags 0 to 3.
			initGuangtiao(moshiGuang2);
			moshiGuang.addElement(moshiGuang2);
			
			if (i < 3) {
				moshiGuang2.getAnimationElement().startAnimation(2, true);
				moshiGuang2.setTag(i);
			} else {
				moshiGuang2.getAnimationElement().startAnimation(1, true);
				moshiGuang2.setTag(i);
			}
		}

		bgFront = new XSprite(ResDefine.MODESELECTVIEW.MOSHI_MOSHI0_BG);//背景
		bgFront.setPos(centerX, centerY);
		this.addChild(bgFront);
		
		moshixuanze_txt = new XSprite(ResDefine.MODESELECTVIEW.MOSHIXUANZE_TXT);//"模式选择"文字
		moshixuanze_txt.setPos(316, -214.5f);
		moshixuanze_txt.setAlpha(0);

		
		guangban2 = new XSprite(ResDefine.MODESELECTVIEW.MOSHI_GUANGBAN_TEX);
		guangban2.setPos(-416, 220);
		guangban2.setTag(GUANGBAN2);
		
		guangban1 = new XSprite(ResDefine.MODESELECTVIEW.MOSHI_GUANGBAN_TEX);
		guangban1.setPos(428, -201);
		guangban1.setTag(GUANGBAN1);
		
		
		bgFront.addChild(guangban1);
		bgFront.addChild(guangban2);


		btn_back = XButton.createImgsButton(ResDefine.HOMEVIEW.JIDI_BACK_BTN);
		btn_back.setPos(7, 7);
	
		btn_back.setActionListener(this);
		buttons.addButton(btn_back);
		this.addChild(btn_back,1);
		
		//生涯按钮
		sprite_life = new XSprite(ResDefine.MODESELECTVIEW.ZHIYESHENGYA_BTN);
		sprite_gold = new XSprite(ResDefine.MODESELECTVIEW.HUANGJINSAI_BTN);
		sprite_tournament = new XSprite(ResDefine.MODESELECTVIEW.ZHENGBASAI_BTN);
		sprite_life.setAlpha(0);//变为0 方便移动 透明度渐变
		sprite_gold.setAlpha(0);//变为0 方便移动 透明度渐变
		sprite_tournament.setAlpha(0);//变为0 方便移动 透明度渐变
		btn_life_game = XButton.createSpriteButton(sprite_life);
		// Buttons sit in one row relative to bg's center: life on the left, gold 285 units to its
		// right, and tournament 260 units further right.
		btn_life_game.setPos(-btn_life_game.getWidth() + 13, -btn_life_game.getHeight()*0.5f + 172);
		btn_life_game.setActionListener(this);
		btn_life_game.setTag(BTN_LIFE);
		buttons.addButton(btn_life_game);
		final int[] pos_life = new int[2];
		// The custom touch position is the screen-space top-left of the sprite: center plus button
		// offset minus half the sprite size. Example: centerX 400, posX −200 and width 300 give x
		// = 50.
		pos_life[0] = (int) centerX + (int)btn_life_game.getPosX() - sprite_life.getWidth() / 2;
		pos_life[1] = (int) centerY + (int)btn_life_game.getPosY() - sprite_life.getHeight() / 2;
		btn_life_game.setCustomTouchPos(pos_life[0], pos_life[1]);
		btn_life_game.setTouchRangeScale(0.98f);
		
		//黄金赛按钮
		btn_gold_game = XButton.createSpriteButton(sprite_gold);
		btn_gold_game.setPos(btn_life_game.getPosX()+285, btn_life_game.getPosY());
		btn_gold_game.setActionListener(this);
		btn_gold_game.setTag(BTN_GOLD);
		buttons.addButton(btn_gold_game);
		final int[] pos_gold = new int[2];
		pos_gold[0] = (int) centerX + (int)btn_gold_game.getPosX() - sprite_gold.getWidth() / 2;
		pos_gold[1] = (int) centerY + (int)btn_gold_game.getPosY() - sprite_gold.getHeight() / 2;
		btn_gold_game.setCustomTouchPos(pos_gold[0],pos_gold[1]);
		btn_gold_game.setTouchRangeScale(0.98f);
		
		//征霸赛按钮
		btn_tournament_game = XButton.createSpriteButton(sprite_tournament);
		btn_tournament_game.setPos(btn_gold_game.getPosX()+260, btn_life_game.getPosY());
		btn_tournament_game.setActionListener(this);
		btn_tournament_game.setTag(BTN_ZHENGBA);
		buttons.addButton(btn_tournament_game);
		final int[] pos_tournament = new int[2];
		pos_tournament[0] = (int) centerX + (int)btn_tournament_game.getPosX() - sprite_tournament.getWidth() / 2;
		pos_tournament[1] = (int) centerY + (int)btn_tournament_game.getPosY() - sprite_tournament.getHeight() / 2;
		btn_tournament_game.setCustomTouchPos(pos_tournament[0],pos_tournament[1]);
		btn_tournament_game.setTouchRangeScale(0.98f);
		
		nodeMove = new XNode();
		nodeMove.init();
		this.addChild(nodeMove);
		
		// Staggered entrance: life starts now, gold after 0.05 s, and tournament plus the title
		// text after another 0.05 s. Each timer's delegate queues the next step on nodeMove.
		moveToLeftandFade(sprite_life, btn_life_game);
		XDelayTime xDelayTime = new XDelayTime(0.05f);
		xDelayTime.setDelegate(new XMotionDelegate() {			
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				moveToLeftandFade(sprite_gold, btn_gold_game);
				XDelayTime xDelayTime = new XDelayTime(0.05f);
				xDelayTime.setDelegate(new XMotionDelegate() {				
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						moveToLeftandFade(sprite_tournament, btn_tournament_game);
						TXTmoveToLeftandFade(moshixuanze_txt);
					}
				});
				nodeMove.runMotion(xDelayTime);
			}
		});

		nodeMove.runMotion(xDelayTime);
		
		
		// After 1 s, touches are enabled and both light boards start their endless sweep.
		XDelayTime xDelayTime2 = new XDelayTime(1.0f);
		xDelayTime2.setDelegate(new XMotionDelegate() {			
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				canTouch = true;
				
				guangbanMove(guangban1);
				guangbanMove(guangban2);
			}
		});

		nodeMove.runMotion(xDelayTime2);
		
		
		// A grey, darkened copy of the back button image is laid over btn_back and hidden; it is
		// shown only during the teach flow.
		back_black = new XSprite(ResDefine.HOMEVIEW.JIDI_BACK_BTN);
		back_black.darkMode(true);
		back_black.setAnchorPoint(0,0);
		back_black.setColor(Color.argb(255, 123, 123, 123));
		btn_back.addChild(back_black,1);
		back_black.setVisible(false);
		
		// First visit: unlock and canTouch are cleared, and back, life and tournament get a zero
		// touch range. The story records are read, and record 5 is shown with a voice line.
		if(!UserData.instance().isGameTeach(12)) { //未学习过教学
			unlock = false;
			canTouch = false;
			btn_back.setTouchRangeScale(0);
			btn_life_game.setTouchRangeScale(0);
			btn_tournament_game.setTouchRangeScale(0);
			
			XDReader reader = XDReader.create(ResDefine.GameTeachRes.DATA_STORY);
			for(int i = 0; i < reader.getRecordCount(); i++){
				StoryInfo info = new StoryInfo(reader); 
				story_list.add(info);
			}
			
			SoundManager.instance().playSound("tar2_sound/voice_gold.ogg");
			storyLayer = StoryLayer.create(story_list.get(5), new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent e) {
					// When the story ends, a teach layer aimed at btn_gold_game is added with an
					// unlock animation, the back button is greyed, and unlock and canTouch are
					// turned back on.
					teachLayer = new XTeachLayer(0, btn_gold_game);
					addChild(teachLayer);
					
					AnimationElement unlockAnim = new AnimationElement(ResDefine.MODESELECTVIEW.UNLOCK_AM,
							ResDefine.MODESELECTVIEW.UNLOCK_PNG);
					unlockAnim.startAnimation(1);
					unlockAnim.setPosX(-141);
					unlockAnim.setPosY(-160);
					teachLayer.addAnim(unlockAnim);
					
					teachLayer.setVisible(true);
					back_black.setVisible(true);
					unlock = true;
					canTouch = true;
				}
			});
			addComponent(storyLayer);
		}
		
		
		// Teach flag 18 is set here without save and is read by combatGuang right after.
		if(!UserData.instance().isGameTeach(18)) {
			UserData.instance().setGameTeach(18);
		}
		
		combatGuang();
	}
	
	public void initGuangtiao(final XAnimationSprite sp) {
		
		// Gives the beam a random tilt of ±10 degrees. Its tag picks the vertical band: 0 from
		// −200 to −100, 1 from −200 to 0, 2 from 0 to 100, 3 from 0 to 200. Any other tag leaves y
		// at 0.
		sp.setRotation(XTool.getNextFloat(-10, 10));
		float posY = 0;
		switch (sp.getTag()) {
		case 0:
			posY = XTool.getNextFloat(-200,-100);
			break;
			
		case 1:
			posY = XTool.getNextFloat(-200,0);
			break;

		case 2:
			posY = XTool.getNextFloat(0,100);
			break;
			
		case 3:
			posY = XTool.getNextFloat(0,200);
			break;
		}
		sp.setPos(-30, posY);
		
		// The 4 s rotation matches the 0.4 + 3.2 + 0.4 s fade cycle. When the rotation finishes,
		// its delegate calls this method again, so each beam is re-randomized and repeats forever.
		XRotateBy rotate = new XRotateBy(4.0f, XTool.getNextRnd(-20, 20));
		rotate.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				initGuangtiao((XAnimationSprite) node);
			}
		});
		
		XFadeTo fadeIn = new XFadeTo(0.4f, 1.0f);
		XDelayTime delayTime = new XDelayTime(3.2f);
		XFadeTo fadeOut = new XFadeTo(0.4f, 0.0f);
		XSequence sq1 = new XSequence(fadeIn,delayTime);
		XSequence sq = new XSequence(sq1,fadeOut);
		
		sp.runMotion(sq);
		sp.runMotion(rotate);
	}

	@Override
	public void onAnimationFinish(XAnimationSprite xas) {
		
	}

	
	@Override
	public void onBackPressed() {
		// The back key acts like btn_back only when no component (story or tips) is open and no
		// teach layer exists. It still passes through actionPerformed's canTouch check.
		if(components.isEmpty()) {
			if (teachLayer == null) {
				actionPerformed(new XActionEvent(btn_back));
			}
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		
	}
}
