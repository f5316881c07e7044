/*
 * Game-play state that chooses and starts a background music track when it is built. Touches are
 * ignored until the parent view finishes loading, then offered to the base state and then to the
 * parent view. The other callbacks do nothing beyond what the base class does.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;

/**
 * 游戏进入状态
 * 
 */
public class XGSGame extends XGSGameStateBase {
	public XGSGame(GameStateView s) {
		super(s);
        String bgm = "tar2_bgm/Music_game_1.ogg";
        // A random value of 0 picks track 1 and any other value picks track 2; the checks below
        // can override that choice.
        int num = Utils.randomInRange(0, 2);
        if(num == 0){
            bgm = "tar2_bgm/Music_game_1.ogg";
        } else {
            bgm = "tar2_bgm/Music_game_2.ogg";
        }
        // Come-from flag 2 always uses track 2. Flag 0 at level 0 uses track 1. Every other case
        // keeps the random pick.
        if(UserData.instance().getComeFromFlag() == 2){
            bgm = "tar2_bgm/Music_game_2.ogg";
        } else if(UserData.instance().getComeFromFlag() == 0){
            if(UserData.instance().getCurrentLevel() == 0) {
                bgm = "tar2_bgm/Music_game_1.ogg";
            }
        }
        SoundManager.instance().playBackgroundMusic(bgm);
        
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		// Returning false before loading finishes lets the event go on to other handlers instead
		// of the game.
		if (!parent.isCompleteLoaded()) {
			return false;
		}

		if (super.handleEvent(e)) {
			return true;
		}

		if ((parent != null) && parent.handleEvent(e)) {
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
	public void cycle(float delta) {
		super.cycle(delta);

	}

	@Override
	public void cleanup() {
		super.cleanup();

	}
}
