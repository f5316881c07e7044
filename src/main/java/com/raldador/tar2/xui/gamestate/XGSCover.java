/*
 * Runs the cover screen, and in the background loads a car model for every configured car type.
 * init starts the preload thread and builds the intro: a black overlay, an animation, and a
 * falling and bouncing logo. Once the logo settles, cycle enables touch and shows a pulsing
 * prompt. After anim1 ends, the buttons slide into view and anim2 loops. A tap and the preload
 * thread each post start_game. The screen changes only when that runnable sees both go_btn_pressed
 * and is_prepare_complete set, so whichever of the two comes second triggers the change.
 */
package com.raldador.tar2.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XEaseOut;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.pay.KuGou;
import com.raldador.race.pay.LibGiftCodeSdk;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.xui.components.GiftCodeLayer;
import com.raldador.tar2.xui.components.SetupLayer;
import com.raldador.tar2.xui.components.Waiting;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.kugou.game.sdk.api.common.OnExitListener;

import java.util.ArrayList;

public class XGSCover extends XGSGameStateBase {
	/**
	 * Root node for all cover visuals; init adds it at z-order -1, and every sprite and button
	 * below is added to it.
	 */
	private XNode nodeX = null;

	private XSprite guang_bg = null;
	private XSprite logo_bg = null;
	private XSprite logo_light = null;
	private XSprite bg = null;

	SetupLayer setup_layer = null;
	/**
	 * Stays false until the logo sequence has ended; until then a tap cannot start the game.
	 */
	private boolean touchEnable = false;

	private XAnimationSprite anim1 = null;
	private XAnimationSprite anim2 = null;

	/**
	 * Set by the logo motion's finish delegate, not by anim1; cycle turns it into touchEnable.
	 */
	private boolean anim1Finish = false;

	float centerX = 0;
	float centerY = 0;

	private Thread preload_thread = null;
	/**
	 * Written by the preload thread and read by start_game on the message loop.
	 */
	private boolean is_prepare_complete = false;
	private Runnable start_game = null;
	/**
	 * Set by the first qualifying tap; start_game does nothing until it is true.
	 */
	private boolean go_btn_pressed = false;

	private XColorRect bgColorRect;

	private Waiting waiting = null;

	GiftCodeLayer gift_code_layer = null;

	XButtonGroup buttons;
	XButton cover_close_btn;
	XButton cover_set_btn;
	XButton cover_service_btn;
	XButton cover_libao_btn;

	XButton more_games_btn;
	XSprite jinruyouxiSprite = null;

	public XGSCover(GameStateView gamestateview) {
		super(gamestateview);
	}

	/**
	 * Called once from cycle; the prompt sits 200 px below screen center and fades between alpha
	 * 0.4 and 1.0 every 0.3 s, forever.
	 */
	private void showTipText() {

		// 显示文字
		jinruyouxiSprite = new XSprite(
				ResDefine.COVERVIEW.FENGMIAN_JINRUYOUXI_TEXT);
		jinruyouxiSprite.setPos(centerX, centerY + 200);
		nodeX.addChild(jinruyouxiSprite);
		XMotion mo4 = new XRepeatForever(new XSequence(
				new XMotion[] { new XFadeTo(0.3f, 0.4f),
						new XFadeTo(0.3f, 1.0f) }));
		jinruyouxiSprite.runMotion(mo4);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == cover_set_btn) {
			Debug.logd("RACE_COVER_BTN", "cover_set_btn");

			// Settings opens SetupLayer mode 2 above the other components at z-order 10; customer
			// service below opens mode 1 at the default order.
			setup_layer = new SetupLayer(2);
			addComponent(setup_layer);
			setup_layer.setzOrder(10);

		} else if (e.getSource() == cover_service_btn) {
			Debug.logd("RACE_COVER_BTN", "cover_service_btn");
			setup_layer = new SetupLayer(1);
			addComponent(setup_layer);

		} else if (e.getSource() == cover_close_btn) {
			// The KuGou exit dialog ends the process itself; other channels exit through
			// RaldadorPay only if it reports an exit.
			if (KuGou.isKuGou()) {
				KuGou.onExitGame(new OnExitListener() {

					@Override
					public void exitGame() {
						RaceActivity.getInstance().finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
						System.exit(0);

					}

				});
			} else {
				if (RaldadorPay.getInstance().hasExit())
					RaldadorPay.getInstance().exit();
			}
		} else if (e.getSource() == cover_libao_btn) { // 礼包码部分
			if (LibGiftCodeSdk.getInstance().checkLibGiftCodeSdk()) { // 检测礼包码Sdk是否可用
				// 可用
				gift_code_layer = new GiftCodeLayer(new XActionListener() {

					@Override
					public void actionPerformed(XActionEvent arg0) {

					}

				});
				addComponent(gift_code_layer);
			} else {
				// 渠道未使用礼包码Sdk，提示用户
				RaceActivity.getInstance().runOnUiThread(
						new Thread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(Utils.getActivity(), "渠道无礼包码活动！",
										Toast.LENGTH_SHORT).show();
							}
						}));

			}

		} else if (e.getSource() == more_games_btn) {
			RaldadorPay.getInstance().moreGame();
		}
	}

	/**
	 * Called every frame with the elapsed time; the button group, both animation sprites and the
	 * waiting indicator advance only through these calls.
	 */
	public void cycle(float f) {
		super.cycle(f);

		// One-shot switch: after the logo finishes, the first frame enables touch and shows the
		// prompt; later frames skip it because touchEnable is already true.
		if (!touchEnable && anim1Finish) {
			touchEnable = true;

			showTipText();
		}

		if (buttons != null)
			buttons.cycle();
		if (anim1 != null)
			anim1.cycle(f);
		if (anim2 != null)
			anim2.cycle(f);

		if (waiting != null)
			waiting.cycle(f);
	}

	/**
	 * Only events with ID 0 are handled. Open component layers get them first, then the button
	 * group, and events with action 2 are consumed without effect. Once touch is enabled, a touch
	 * with action 0 that no button took hides the prompt and posts start_game. The method returns
	 * true for every event.
	 */
	public boolean handleEvent(XMotionEvent evt) {
		if (evt.getID() == 0) {
			if (super.handleEvent(evt))
				return true;
			if ((buttons != null && buttons.handleEvent(evt))) {
				return true;
			}
			if (evt.getAction() == 2) {
				return true;
			}
			if (touchEnable) {
				if (buttons.handleEvent(evt)) {
					return true;
				}
				if (evt.getAction() == 0) {
					go_btn_pressed = true;
					if (jinruyouxiSprite != null) {
						jinruyouxiSprite.removeFromParent();
					}
					parent.postMessage(start_game);

				}
			}
		}

		return true;
	}

	@Override
	public void init() {
		super.init();

		// Posted by both the tap and the preload thread. If the tap comes first, preloading is not
		// complete, so only the waiting indicator is added, and the later post from the thread
		// performs the switch. Players whose tutorial flag 8 is not set go to GameView with
		// come-from flag 2; the rest go to HomeView.
		start_game = new Runnable() {

			@Override
			public void run() {

				if (go_btn_pressed) {
					if (is_prepare_complete) {
						try {
							if (preload_thread != null) {
								// The thread has already set the flag at its end, so join only
								// waits for it to exit before the reference is dropped.
								preload_thread.join();
								preload_thread = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!UserData.instance().isGameTeach(8)) {
							UserData.instance().setComeFromFlag(2);
							RaceActivity.getInstance().changeGameState(
									new GameView());
						} else {
							RaceActivity.getInstance().changeGameState(
									new HomeView());
						}
					}
					if (waiting == null) {
						waiting = new Waiting();
						waiting.setTotalTime(1);
						waiting.setPos(427, 240);
						addChild(waiting);
					}
				}
			}

		};
		// Calling getCarModel for each index 0..size-1 fills CarModelCache before the race screen
		// needs it; with no car types the loop is skipped and the flag is set at once.
		preload_thread = new Thread(new Runnable() {

			@Override
			public void run() {
				long s1 = System.currentTimeMillis();
				Debug.logd("TAR2_COVER", "加载车辆模型");
				ArrayList<CarInfo> car_types = GameConfig.instance().carTypes;
				for (int i = 0; i < car_types.size(); i++) {
					CarModelCache.instance().getCarModel(i);
				}
				long g = System.currentTimeMillis() - s1;
				Debug.logd("TAR2_COVER", "车辆模型加载完成，用时" + g + "ms");
				g = System.currentTimeMillis() - s1;
				Debug.logd("TAR2_COVER", "3D资源加载完成，用时" + g + "ms");

				is_prepare_complete = true;
				// parent may be null if the state was detached, and then no message is posted.
				if (parent != null)
					parent.postMessage(start_game);
			}

		});
		preload_thread.setPriority(Thread.NORM_PRIORITY);
		preload_thread.start();

		nodeX = new XNode();
		nodeX.init();

		addChild(nodeX, -1);

		// 获得屏幕中心
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		SoundManager.instance().playBackgroundMusic(
				"tar2_bgm/Music_menu.ogg");// 在初始化方法中，播放背景音乐

		// 背景
		bg = new XSprite(ResDefine.COVERVIEW.FENGMIAN_TU0_BG);
		bg.setPos(screen.getCenterX(), screen.getCenterY());
		// Starts at double size; onAnimationFinish scales it back to 1.0 over 1.2 s.
		bg.setScale(2.0f);// 设置缩放
		nodeX.addChild(bg);

		logo_light = new XSprite(ResDefine.COVERVIEW.FENGMIAN_LOGO_GUANG);
		// Invisible until the logo sequence ends and starts its pulse.
		logo_light.setAlpha(0.0f);

		// LOGO
		logo_bg = new XSprite(ResDefine.COVERVIEW.FENGMIAN_LOGO_BG);

		// logo文字
		XSprite logo_text = new XSprite(ResDefine.COVERVIEW.FENGMIAN_LOGO_TEXT);
		logo_bg.addChild(logo_text);

		// 5个按钮
		buttons = new XButtonGroup();
		// Buttons are placed at their final positions here; moveUp and moveDown read these as
		// targets after starting them off screen.
		cover_libao_btn = XButton
				.createImgsButton(ResDefine.COVERVIEW.FENGMIAN_LIWU0_BTN); // 礼物按钮
		cover_libao_btn.setPos(140, 417);
		cover_libao_btn.setActionListener(this);

		cover_libao_btn.setTouchRangeScale(1.1f);// 设置触发阀值
		buttons.addButton(cover_libao_btn);

		cover_close_btn = XButton
				.createImgsButton(ResDefine.COVERVIEW.FENGMIAN_GUANBI0_BTN);
		cover_close_btn.setActionListener(this);
		cover_close_btn.setPos(15, 5);
		cover_close_btn.setTouchRangeScale(1.6f);
		buttons.addButton(cover_close_btn);

		cover_service_btn = XButton
				.createImgsButton(ResDefine.COVERVIEW.FENGMIAN_KEFU0_BTN);// 客服
		cover_service_btn.setActionListener(this);
		cover_service_btn.setPos(15, 417);

		cover_service_btn.setTouchRangeScale(1.1f);
		buttons.addButton(cover_service_btn);

		cover_set_btn = XButton
				.createImgsButton(ResDefine.COVERVIEW.FENGMIAN_SHEZHI0_BTN);
		cover_set_btn.setActionListener(this);// 设置

		cover_set_btn.setPos(78, 417);
		cover_set_btn.setTouchRangeScale(1.1f);
		buttons.addButton(cover_set_btn);

		if (RaldadorPay.getInstance().hasMoreGame()) {

			more_games_btn = XButton
					.createImgsButton(ResDefine.COVERVIEW.GENGDUOYOUXI_BTN);
			// Both offsets use the button width: a 60 px wide button lands at x = right - 67, y =
			// 480 - 70 = 410.
			more_games_btn.setPos(screen.getRight()
					- more_games_btn.getWidth() - 7, 480
					- more_games_btn.getWidth() - 10);
			more_games_btn.setActionListener(this);
			buttons.addButton(more_games_btn);
		}

		// Full-screen opaque black at z-order 3, under the animations at z-order 5; it fades out
		// when anim1 ends.
		bgColorRect = new XColorRect(0, 0, (int) ScreenManager
				.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight(), Color.BLACK);
		nodeX.addChild(bgColorRect, 3);
		bgColorRect.setAlpha(1f);

		// 创建动画资源
		AnimationFile anim_file = new AnimationFile();
		anim_file.load(ResDefine.COVERVIEW.FENGMIAN_AM);
		Bitmap[] anim_bitmaps = { XTextureCache.getInstance().getBitmap(
				ResDefine.COVERVIEW.FENGMIAN_PNG) };

		// 播放渐变
		anim1 = new XAnimationSprite(anim_file, anim_bitmaps);
		anim1.setPos(centerX, centerY);
		nodeX.addChild(anim1, 5);
		anim1.getAnimationElement().startAnimation(0, false);
		anim1.setDelegate(this);

		// 播放字
		anim2 = new XAnimationSprite(anim_file, anim_bitmaps);
		anim2.setPos(centerX - 2, centerY - 158);

		nodeX.addChild(anim2, 5);

		// 显示各种动画
		XNode delay_node1 = new XNode();
		delay_node1.init();

		// After 0.68 s the logo appears at (center + 16, center + 23). It waits 0.6 s, then moves
		// +20, -200 and +20, which takes 1.45 s in all and leaves it 137 px above center.
		XDelayTime dt = new XDelayTime(0.68f);
		dt.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {

				logo_bg.setPos(screen.getCenterX() + 16,
						screen.getCenterY() + 23);

				XSequence logo_anim = new XSequence(new XMotion[] {
						new XDelayTime(0.6F),
						new XEaseOut(new XMoveBy(0.3f, 0, 20), 2.0F) });
				logo_anim = new XSequence(new XMotion[] {
						logo_anim,
						new XEaseOut(new XMoveBy(0.35f, 0, -200), 2.5f) });
				logo_anim = new XSequence(new XMotion[] { logo_anim,
						new XMoveBy(0.2f, 0, 20) });
				logo_anim.setDelegate(new XMotionDelegate() {

					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						// The glow is aligned with the logo's final position, and its pulse
						// matches guang_bg: 1.1 s fade in, 0.8 s fade out.
						logo_light.setPos(logo_bg.getPosX(), logo_bg.getPosY());

						guang_bg = new XSprite(
								ResDefine.COVERVIEW.FENGMIAN_GUANG0_BG);
						guang_bg.setPos(centerX, centerY - 145f);
						guang_bg.setAlpha(0.0f);
						nodeX.addChild(guang_bg);
						XRepeatForever anim = new XRepeatForever(
								new XSequence(new XMotion[] {
										new XFadeTo(1.1f, 1.0f),
										new XFadeTo(0.8f, 0.0f) }));
						guang_bg.runMotion(anim);

						// Sets anim2 below the logo within nodeX.
						anim2.setzOrder(1);
						logo_bg.setzOrder(2);

						XMotion mo3 = new XRepeatForever(
								new XSequence(new XMotion[] {
										new XFadeTo(1.1f, 1.0f),
										new XFadeTo(0.8f, 0.0f) }));
						logo_light.runMotion(mo3);
						anim1Finish = true;

					}

				});
				logo_bg.runMotion(logo_anim);

				nodeX.addChild(logo_light, 4);
				nodeX.addChild(logo_bg, 4);

			}

		});
		delay_node1.runMotion(dt);
	}

	/**
	 * Adds the node at z-order 2 with its center half its height above the top edge, so it starts
	 * just out of view, then slides it down to its stored position in 0.2 s. The delegate is this
	 * class, whose onMotionFinish does nothing.
	 */
	public void moveDown(XNode sprite) {
		nodeX.addChild(sprite, 2);
		float x = sprite.getPosX();
		float y = sprite.getPosY();
		sprite.setPos(x, -sprite.getHeight() * 0.5f);

		XMotion m = new XMoveTo(0.2f, x, y);
		m.setDelegate(this);
		sprite.runMotion(m);
	}

	/**
	 * Same slide as moveDown but starting below the bottom edge, and added at the default z-order.
	 */
	public void moveUp(XNode sprite) {
		nodeX.addChild(sprite);
		float x = sprite.getPosX();
		float y = sprite.getPosY();
		sprite.setPos(x, screen.getHeight() + sprite.getHeight() * 0.5f);

		XMotion m = new XMoveTo(0.2f, x, y);
		sprite.runMotion(m);
	}

	@Override
	public void onAnimationFinish(XAnimationSprite sprite) {
		XMotion n = new XFadeTo(0.8f, 0.0f);
		bgColorRect.runMotion(n);

		XMotion n2 = new XScaleTo(1.2f, 1.0f);
		bg.runMotion(n2);

		moveDown(cover_close_btn);
		moveUp(cover_service_btn);
		moveUp(cover_set_btn);
		moveUp(cover_libao_btn);

		if (more_games_btn != null) {
			moveUp(more_games_btn);
		}

		XNode mnode = new XNode();
		mnode.init();
		XDelayTime dt = new XDelayTime(0.5f);
		dt.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {

				XNode delay_node = new XNode();
				delay_node.init();
				XDelayTime dt = new XDelayTime(0.82f);
				dt.setDelegate(new XMotionDelegate() {

					@Override
					public void onMotionFinish(XMotion motion,
							XMotionNode node) {
						anim2.getAnimationElement().startAnimation(1, false);
					}

				});
				delay_node.runMotion(dt);

				// The delegate is replaced here, so anim2's finishes loop through this handler
				// rather than the outer onAnimationFinish.
				anim2.setDelegate(new XAnimationSpriteDelegate() {

					@Override
					public void onAnimationFinish(XAnimationSprite sprite) {
						XNode mnode = new XNode();
						mnode.init();
						XDelayTime dt = new XDelayTime(3f);
						dt.setDelegate(new XMotionDelegate() {

							@Override
							public void onMotionFinish(XMotion motion,
									XMotionNode node) {
								anim2.getAnimationElement().startAnimation(
										1, false);

							}

						});
						mnode.runMotion(dt);
					}

				});

			}

		});
		mnode.runMotion(dt);
	}

	@Override
	public void onMotionFinish(XMotion xmotion, XMotionNode xmotionnode) {

	}

	@Override
	public void onBackPressed() {
		// Back acts as the close button only when no component layer is open; otherwise it is
		// ignored here.
		if (components.isEmpty()) {
			actionPerformed(new XActionEvent(cover_close_btn));
		}
	}

}
