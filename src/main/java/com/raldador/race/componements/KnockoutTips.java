/*
 * Shows an elimination banner for two seconds: either the NPC banner with a digit count or the
 * player banner with no number. showTips picks the banner, sets the digit and restarts the timer.
 * update counts the timer down and hides the panel when it runs out.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.tar2.data.ResDefine;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class KnockoutTips extends SAnimPanel {

	SAnimSprite knockout_npc = null;
	SAnimSprite knockout_player = null;
	float scale_time = 0.0f;
	float delay_time = -1;

	int cx, cy;

	SAnimLabel Num;

	public KnockoutTips() {
		super(427, 150);

		Texture t_TEXT_WORD = null;
		t_TEXT_WORD = TextureManager.getInstance().getTexture(
				ResDefine.GAMEVIEW.TAR2_GAME_UI_PNG);

		knockout_npc = new SAnimSprite("bisai_beidaibu1_text.png", ResDefine.GAMEVIEW.TAR2_GAME_KNOCK_PNG);
		knockout_player = new SAnimSprite("bisai_taotai_text.png",ResDefine.GAMEVIEW.TAR2_GAME_KNOCK_PNG);

		// A quarter of the NPC sprite's size. setPos below subtracts twice this, about half the
		// size, from (420, 150), so a 200-wide sprite gives cx 50 and x 320.
		cx = knockout_npc.getSrcWidth() >> 2;
		cy = knockout_npc.getSrcHeight() >> 2;

		knockout_player.setPos(cx - knockout_player.getSrcWidth() >> 42,
				cy - knockout_player.getSrcHeight() >> 82);

		addChild(knockout_player);

		{
			BlitData data = null;
			SparseArray<BlitData> blitsDatas = new SparseArray<BlitData>();
			// Glyph images for i from 2 to 7 are keyed by char codes 50 to 55, so the label
			// renders the digits '2' to '7'.
			for (int i = 2; i < 8; i++) {
				data = BlitDataCache.get("comm_orange1" + i + "_text.png");
				data.xadvance = data.sourceWidth;
				blitsDatas.append((i + 48), data);
			}
			Num = new SAnimLabel("6", -87, 116, 201, t_TEXT_WORD,
					blitsDatas, 60);
		}

		SAnimPanel ca = new SAnimPanel(447, 200);
		knockout_npc.setPos(-knockout_npc.getSrcWidth() / 2, 100);
		ca.addChild(knockout_npc);
		ca.addChild(Num);
		addChild(ca);
		setPos(420 - cx * 2, 150 - cy * 2);

	}

	@Override
	public void setPos(int x, int y) {
		super.setPos(x, y);


	}

	public void showTips(int num, boolean player) {

		// NPC knockouts with a count of 2 or less are ignored and leave the current display
		// unchanged.
		if (num <= 2 && player == false) {
			return;
		}

		knockout_npc.setVisible(player == false);
		knockout_player.setVisible(player);

		Num.setText("" + num);
		Num.setVisible(player == false);
		delay_time = 2.0f;
		setVisible(true);
	}

	public boolean update(float time_interval) {
		super.update(time_interval);
		if (delay_time > 0.0f) {
			delay_time -= time_interval;
			if (delay_time <= 0.0f) {
				// Resetting to -1 keeps the hide from firing again until the next showTips.
				delay_time = -1.0f;
				setVisible(false);
			}
		}

		// Always reports true, whether or not the timer is running.
		return true;
	}
}
