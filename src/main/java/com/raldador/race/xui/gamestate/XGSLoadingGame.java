/*
 * Loading screen shown when a game starts. init creates a LoadingLayer for the current level plus
 * one. cycle drives only that layer, without calling the base cycle. setProgress passes a value
 * through to the layer, so it must not be called before init. Touches go to the parent view alone,
 * and cleanup does not call the base cleanup.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.tar2.xui.components.LoadingLayer;

/**
 * 游戏进入状态
 * 
 */
public class XGSLoadingGame extends XGSGameStateBase {

	private LoadingLayer loading = null;

	public XGSLoadingGame(GameStateView s) {
		super(s);
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		// The base state is skipped; only the parent view is offered the touch.
		if ((parent != null) && parent.handleEvent(e)) {
			// 这里做拦截测试
			return true;
		}

		// do nothing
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

		loading = new LoadingLayer(UserData.instance().getCurrentLevel()+1);
		addChild(loading);
	}

	@Override
	public void cleanup() {
		// do nothing
	}

	@Override
	public void cycle(float delta) {
		// Guarded because cycle may run before init has created the layer.
		if (loading != null) {
			loading.cycle(delta);
		}
	}
	
	public void setProgress(int progress) {
		loading.setProgress(progress);
	}
}
