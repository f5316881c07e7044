/*
 * Shows a countdown digit that pulses while a given number of seconds runs out, then hides itself.
 * autoPlay stores the time and game and starts a fade-out/fade-in loop on the label. update counts
 * down only while a game is set and not paused.
 */
package com.raldador.race.componements;

import android.os.Message;
import android.util.SparseArray;

import com.raldador.jpct.action2d.Action2dCallback;
import com.raldador.jpct.action2d.Action2dFadeTo;
import com.raldador.jpct.action2d.Action2dSequence;
import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.tar2.data.ResDefine;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class GoldRaceCountDown extends SAnimPanel {

	private Texture tex = null;
	private SAnimLabel num = null;

	private float player_time=0.0f;
	private JPCTGameView3D game=null;
	public GoldRaceCountDown() {
		super(0, 0);
		init();
	}

	private void addAction() {
		// Each 0.6 second cycle ends with a callback that queues a fresh cycle, so the pulse
		// repeats for as long as the label is updated.
		Action2dSequence action = Action2dSequence.create(
				Action2dFadeTo.create(1.0f, 0.0f, 0.3f),
				Action2dFadeTo.create(0.0f, 1.0f, 0.3f),
				Action2dCallback.create(new Action2dCallback.Callback() {
					public void action(Message Msg) {
						addAction();
					}
				}, null));

		num.runAction(action);
	}

	public void autoPlay(float time,JPCTGameView3D game) {
		this.player_time=time;
		this.game=game;
		addAction();
	}

	public void init() {
		tex = TextureManager.getInstance().getTexture(ResDefine.GAMEVIEW.TAR2_GAME_START_PNG);
		{
			BlitData data = null;
			SparseArray<BlitData> blitsDatas = new SparseArray<BlitData>();
			// Glyph images 0 to 3 are keyed by char codes 48 to 51, so the label can render the
			// digits '0' to '3'.
			for (int i = 0; i < 4; i++) {
				data = BlitDataCache
						.get("game_daoji" + i + "_text.png");
				data.xadvance = data.sourceWidth;
				blitsDatas.append(48 + i, data);
			}
			num = new SAnimLabel("3", 0, 0, 201, tex,
					blitsDatas, 100);
			addChild(num);
		}		


	}
	@Override
	public boolean update(float deltatime) {
		boolean update = super.update(deltatime);
		if (game==null||game.isPaused() ||player_time<=0f) {
			return update;
		}

		num.update(deltatime);

		player_time-=deltatime;
		if (player_time<=0) {
			setVisible(false);
			// Clearing game makes every later update return early, ending the countdown.
			game=null;
		}else {
			// Shows the whole seconds left, truncated: 2.7 shows "2" and 0.4 shows "0".
			num.setText(""+(int)player_time);
		}
		update = true;
		return update;
	}
}
