/*
 * A game state with no behaviour of its own. It passes every touch to the parent view and then
 * always reports the touch as handled, so nothing behind it gets input. The animation, motion and
 * action callbacks do nothing.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.view.GameStateView;

/**
 * 空的游戏状态
 * 
 */
public class XGSEmpty extends XGSGameStateBase {
	public XGSEmpty(GameStateView s) {
		super(s);
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		// The parent's result is ignored; the return below takes the event whatever the parent
		// did.
		if(parent.handleEvent(e)) {
			// 这里做拦截测试
		}
		return true;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// do nothing
	}

	@Override
	public void onAnimationFinish(XAnimationSprite s) {
		// do nothing
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode mpatom) {
		// do nothing
	}
}
