/*
 * Shows the in-race pause overlay: a dimmed full-screen backdrop and a centred panel that fades in
 * over half a second, holding continue, restart and give-up buttons plus tappable control-mode and
 * music images. A touch goes first to an open confirmation layer, then to the button group picked
 * by state, and in the normal state also to hand-made hit tests on the two images. Button clicks
 * return through actionPerformed, which either opens a SecondPauseLayer or tells the parent view
 * to resume and detaches this layer. The constructor runs init first, because every other method
 * reads the nodes and groups init builds.
 */
package com.raldador.tar2.componemer;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class GamePauseLayer extends ComponentBase implements
		XActionListener {
	
	/**
	 * Receives message 6 (continue) and message 12 (control-mode image tapped), and is handed to
	 * each SecondPauseLayer.
	 */
	private GameStateView parent = null;
	
	// 按钮集,不同界面之间按钮隔离,避免误触
	private XButtonGroup normalGroup; // 正常显示时的按钮集
	private XButtonGroup restartGroup; // 重新开始时的按钮集
	private XButtonGroup giveupGroup; // 放弃时的按钮集

	private XButton goonBtn; // 继续
	private XButton restartBtn; // 重新开始
	private XButton giveupBtn; // 放弃

	private XButton reSureBtn; // 重新开始界面-确定按钮
	private XButton reCancelBtn; // 重新开始界面-取消按钮

	private XButton giSureBtn; // 放弃界面-确定按钮
	private XButton giCancelBtn; // 放弃界面-取消按钮
	
	/**
	 * Screen centre, cached in init. normalNode sits here, so its children's positions are offsets
	 * from it and the hit tests add the centre back.
	 */
	float centerX;
	float centerY;

	private XNode normalNode; // 普通游戏暂停界面

	private XSprite operationMenu = null; // 操作方式图片(触屏或重力)
	private XSprite musicMenu = null; // 声音图片
	private XSprite musicClose = null; // 音乐开关

	private final int STATE_NORMAL = 0;
	private final int STATE_RESTART = 1;
	private final int STATE_GIVEUP = 2;
	/**
	 * Holds one of the STATE_ constants. It picks which button group cycle and handleEvent drive,
	 * only STATE_NORMAL shows normalNode, and only STATE_NORMAL lets actionPerformed act.
	 */
	private int state; // 当前界面显示状态
	private boolean musicState;

	/**
	 * Confirmation layer opened by restart or give-up. While it is non-null it sees every touch
	 * first.
	 */
	SecondPauseLayer secondNode = null;

	public GamePauseLayer(GameStateView parent) {
		super();
		this.parent = parent;
		init();
	}

	// 按钮操作
	public void actionPerformed(XActionEvent actionEvent) {
		Object obj = actionEvent.getSource();
		if (state == STATE_NORMAL) { // 当前播放普通暂停界面
			if (obj == restartBtn) { // 重新开始
				// Restart opens the second layer with type 2 and give-up with type 1. state stays
				// STATE_NORMAL, so the main buttons still receive any touch the second layer does
				// not consume.
				secondNode = new SecondPauseLayer(parent, 2, this);
				this.addChild(secondNode);
			} else if (obj == giveupBtn) { // 放弃
				secondNode = new SecondPauseLayer(parent, 1, this);
				this.addChild(secondNode);
			} else if (obj == goonBtn) {
				// The parent gets message 6 before this layer removes itself from its parent.
				parent.sendMessage(6, 0, 0, null);
				this.removeFromParent();
			}
		}

	}

	/**
	 * 设定操作方式图片
	 */
	public void changeOperationState() {
		String imgName = "";

		if (GameSettings.instance().getControlMode() == 1) { // 触屏
			imgName = ResDefine.GAMEPAUSEVIEW.CHUPING_BTN;
		} else {
			imgName = ResDefine.GAMEPAUSEVIEW.ZHONGLI_BTN;
		}

		// The first call, from init, creates the sprite at offset (104, 134). Later calls only
		// swap the texture, so the sprite keeps its position and its place in normalNode.
		if(operationMenu == null) {
			operationMenu = new XSprite(imgName);
			operationMenu.setPos(104, 134);
			normalNode.addChild(operationMenu);
		} else {
			Bitmap bm = XTextureCache.getInstance().getBitmap(imgName);
			operationMenu.setTexture(bm);
		}
	}

	/**
	 * 设定音乐开关图片
	 * @param flag
	 * true-打开
	 * false-关闭
	 */
	public void changeMusicState(boolean flag) {
		// musicClose is a child of musicMenu, so it overlays the music image. It is shown only
		// when music is off.
		musicClose.setVisible(!flag);
	}

	/**
	 * 设定当前显示界面
	 * 
	 * @param state
	 */
	public void changeState(int state) {
		this.state = state;
		// Only normalNode is hidden when leaving state 0; the other two states have no nodes of
		// their own here.
		normalNode.setVisible(this.state == 0);
	}

	@Override
	public void cleanup() {
		super.cleanup();

		XTextureCache.getInstance().removeTexture(ResDefine.GAMEPAUSEVIEW.BG);
		XTextureCache.getInstance().removeTexture(ResDefine.GAMEPAUSEVIEW.CHONGXIN_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GAMEPAUSEVIEW.CHUPING_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GAMEPAUSEVIEW.FANGQI_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GAMEPAUSEVIEW.GUANBI_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GAMEPAUSEVIEW.JIXU_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GAMEPAUSEVIEW.SHENGYIN_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.GAMEPAUSEVIEW.ZHONGLI_BTN);

	}

	@Override
	public void cycle(float dt) {
		if (state == STATE_NORMAL) {
			normalGroup.cycle();
		} else if (state == STATE_RESTART) {
			restartGroup.cycle();
		} else if (state == STATE_GIVEUP) {
			giveupGroup.cycle();
		}
	}

	// 移动事件响应
	@Override
	public boolean handleEvent(XMotionEvent event) {
		// If an open second layer handles the event, nothing below runs.
		if(secondNode != null && secondNode.handleEvent(event)) {
			return true;
		}
		
		if (state == STATE_NORMAL) {
			normalGroup.handleEvent(event);
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			// Each image is treated as centred on its position. Example: musicMenu at (-123, 134)
			// with an 80x60 image and screen centre (400, 240) gives a rect starting at (237,
			// 344), 80 wide and 60 high. Only action 0, a press, triggers.
			if (XTool.isPointInRect(x, y,
					centerX + operationMenu.getPosX()- operationMenu.getWidth() / 2,
					centerY + operationMenu.getPosY()- operationMenu.getHeight() / 2,
					operationMenu.getWidth(), operationMenu.getHeight())
					&& (event.getAction() == 0)) {
				// The image is re-chosen from the control mode GameSettings holds after message 12
				// has been sent.
				parent.sendMessage(12, 0, 0, null);
				changeOperationState();
			}
			if (XTool.isPointInRect(x, y,
					centerX + musicMenu.getPosX()- musicMenu.getWidth() / 2,
					centerY + musicMenu.getPosY()- musicMenu.getHeight() / 2,
					musicMenu.getWidth(), musicMenu.getHeight())
					&& (event.getAction() == 0)) {
				// The toggle is taken from the stored UserData flag, not from musicState. The
				// cross image is then set to match the new value.
				musicState = !UserData.instance().isMusicEnable();
				SoundManager.instance().setMusicEnable(musicState);
				changeMusicState(musicState);
			}
		} else if (state == STATE_RESTART) {
			restartGroup.handleEvent(event);
		} else if (state == STATE_GIVEUP) {
			giveupGroup.handleEvent(event);
		}

		// Every event is consumed, so nothing under the pause overlay receives touches.
		return true;
	}

	@Override
	public void init() {
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		
		// 半透明遮罩层
		XColorRect colorRect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(colorRect);
		// The black rect at 0.75 alpha dims the race behind the panel.
		colorRect.setAlpha(0.75f);

		// 普通游戏暂停界面
		normalNode = new XNode();
		normalNode.init();
		normalNode.setPos(centerX, centerY);
		addChild(normalNode);
		
		// changeState only touches normalNode, which already exists, so it can run before the
		// groups are created.
		this.changeState(STATE_NORMAL);
		
		restartGroup = new XButtonGroup();
		giveupGroup = new XButtonGroup();
		normalGroup = new XButtonGroup();

		// 背景
		XSprite image = new XSprite(ResDefine.GAMEPAUSEVIEW.BG);
		normalNode.addChild(image);

		// 重新开始按钮图片
		restartBtn = XButton.createImgsButton(ResDefine.GAMEPAUSEVIEW.CHONGXIN_BTN);
		// Restart is centred horizontally and raised 14 px. Continue stacks above it and give-up
		// below it, each with a 26 px gap. Example with 60 px tall buttons: restart y = -44,
		// continue y = -44-60-26 = -130, give-up y = -44+60+26 = 42.
		restartBtn.setPos(-restartBtn.getWidth() / 2, -restartBtn.getHeight() / 2-14);
		restartBtn.setActionListener(this);
		normalNode.addChild(restartBtn);
		normalGroup.addButton(restartBtn);

		// 继续游戏按钮图片
		goonBtn = XButton.createImgsButton(ResDefine.GAMEPAUSEVIEW.JIXU_BTN);
		goonBtn.setPos(restartBtn.getPosX(), restartBtn.getPosY()
				- goonBtn.getHeight() - 26);
		goonBtn.setActionListener(this);
		normalNode.addChild(goonBtn);
		normalGroup.addButton(goonBtn);

		// 放弃按钮图片
		giveupBtn = XButton.createImgsButton(ResDefine.GAMEPAUSEVIEW.FANGQI_BTN);
		giveupBtn.setPos(restartBtn.getPosX(), restartBtn.getPosY()
				+ restartBtn.getHeight() + 26);
		giveupBtn.setActionListener(this);
		normalNode.addChild(giveupBtn);
		normalGroup.addButton(giveupBtn);

		musicMenu = new XSprite(ResDefine.GAMEPAUSEVIEW.SHENGYIN_BTN);
		musicMenu.setPos(-123, 134);
		normalNode.addChild(musicMenu);

		musicClose = new XSprite(ResDefine.GAMEPAUSEVIEW.GUANBI_BTN);
		musicMenu.addChild(musicClose);

		changeOperationState();
		// The cross image is initialised from the saved music flag before the panel starts fading.
		musicState = UserData.instance().isMusicEnable();
		changeMusicState(musicState);
		
		// The panel starts fully transparent and fades to opaque over 0.5 s. The dim backdrop is
		// not faded.
		normalNode.setAlpha(0);
		XFadeTo fadeTo = new XFadeTo(0.5f, 1);
		normalNode.runMotion(fadeTo);
	}

	/**
	 * Only a true flag clears the reference; false leaves the second layer receiving touches
	 * first.
	 */
	public void setSecondLayerNull(boolean flag) {
		if(flag) {
			secondNode = null;
		}
	}
}
