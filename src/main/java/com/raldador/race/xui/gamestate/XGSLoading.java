/*
 * Startup loading state. init adds a progress layer and starts a background thread running run.
 * That thread loads user data, caches 3D objects and preloads sounds, moving the progress percent
 * to 100 along the way. It then refreshes the timer and posts a change to the cover view with a
 * delay argument of 700. run needs littleLoading, which init creates before starting the thread.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.CoverView;
import com.raldador.race.view.GameStateView;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.service.Select3DViewCache;
import com.raldador.tar2.xui.components.LittleLoadingLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

/**
 * 资源加载状态
 * 
 */
public class XGSLoading extends XGSGameStateBase implements Runnable {

	private LittleLoadingLayer littleLoading = null;

	public XGSLoading(GameStateView s) {
		super(s);
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		if(super.handleEvent(e)) {
			// 这里做拦截测试
			return true;
		}
		return false;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// do nothing
	}

	@Override
	public void onAnimationFinish(XAnimationSprite sprite) {
		// do nothing

	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode mpatom) {
		// do nothing
	}

	@Override
	public void init() {
		super.init();
		
		littleLoading = new LittleLoadingLayer();
		addComponent(littleLoading);
		
		Debug.logd("RACE_LOADING", "this is loading init function.");
		Thread t = new Thread(this);
		// Loading runs off the calling thread, so the progress layer can be drawn while run works.
		t.start();
	}

	@Override
	public void cleanup() {
		removeChild(littleLoading);
		littleLoading = null;
		
		super.cleanup();

	}

	@Override
	public void run() {
		float cur_percent = 0;

		Debug.logd("RACE_PRELOAD", "模型资源开始加载");
		long s = System.currentTimeMillis();
		
		//先加载配置文件
		UserData.instance().load();
		
		Debug.logd("RACE_PRELOAD", "模型资源加载完成,用时" + (System.currentTimeMillis() - s) + "ms");
		
		//0.05
		littleLoading.setPercent((int)(cur_percent += 5));
		
		Select3DViewCache.instance().getBall();
		
		littleLoading.setPercent((int)(cur_percent += 5));
		
		Select3DViewCache.instance().getBox();
		
		Debug.logd("RACE_PRELOAD", "音效资源加载");
		s = System.currentTimeMillis();

		// Sounds share 80 percent, with each one adding 80/count. For example, with 3 sounds the
		// progress goes from 10 through 36.67 and 63.33 to 90, shown as 36, 63 and 90 because the
		// int cast truncates.
		for (String soundID : ResDefine.SoundList.PRELOAD_LIST) {
			cur_percent += 80f / ((float)ResDefine.SoundList.PRELOAD_LIST.length);
			SoundManager.instance().addSound(soundID);
			
			littleLoading.setPercent((int)(cur_percent));
		}
		
		Debug.logd("RACE_PRELOAD", "音效资源加载完成,用时" + (System.currentTimeMillis() - s) + "ms");
		
		//0.95
		littleLoading.setPercent((int)(cur_percent += 5));
		
		Select3DViewCache.instance().getBallEffect();
		Select3DViewCache.instance().getStagePoint();
		Select3DViewCache.instance().getStagePointJiantou();
		
		littleLoading.setPercent((int)(cur_percent += 5));
		
		//1.00
		littleLoading.setPercent((int)(cur_percent  = 100));
		
		UIHelper.freshGoldModeTicket();
		
		System.gc();
		
		// The state change is posted to the parent rather than made from this worker thread.
		parent.postMessage(new Runnable() {
			@Override
			public void run() {
				RaceActivity.getInstance().changeGameState(new CoverView());
			} }, 700);
	}
}
