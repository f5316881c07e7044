/*
 * Shows one in-race rating banner at a time (perfect drive, gold killer, fire power or a
 * death-streak tip), which slides in from the right, stays up for three seconds and then hides.
 * show() hides every tip, reveals the chosen one, restarts the slide and the timer, and plays one
 * of three judge sounds at random. update() counts the timer down and clears all state when it
 * runs out. The death tip carries a counter: a death that comes while the streak is still running
 * only raises the number and refreshes the timer, with no new slide or sound.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.service.SoundManager;
import com.raldador.tar2.data.ResDefine;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

/**
 * @Description 比赛中的评价提示，连续死亡记录
 */
public class AppraiseManager extends SAnimPanel {

	/**
	 * These are positions in sprite_tips, so show(tipIndex) needs a value from 0 to 3 that matches
	 * the order init() adds the sprites in.
	 */
	public static int PERFECT_DRIVE_INDEX = 0;
	public static int GOLD_KILLER_INDEX = 1;
	public static int FIRE_POWER_INDEX = 2;
	public static int DEATH_TIPS_INDEX = 3;

	private Texture tex = null;
	private SAnimSprite perfect_drive = null;
	private SAnimSprite gold_killer = null;
	private SAnimSprite fire_power = null;
	private SAnimSprite death_tips = null;
	private SAnimLabel death_count = null;

	private SAnimSprite x = null;

	private ArrayList<SAnimComponent> sprite_tips = null;

	/**
	 * Seconds left before the banner hides, with 0 meaning idle. update() only counts down while
	 * the value is positive.
	 */
	private float keep_time = 0;
	/**
	 * Zero tells show() that a death starts a new streak. update() sets it back to zero when the
	 * timer expires.
	 */
	private int death_keep_num = 0; // 持续死亡，记录次数

	/**
	 * Picks which startX/startY pair the slide starts from. Nothing here changes it, so shows
	 * always begin at (854, 90).
	 */
	private int index = 0;
	private int[] startX = new int[2];
	private int[] startY = new int[2];

	public AppraiseManager() {
		super(0, 0);
		startX[0] = (int) (854);
		startX[1] = (int) (854);
		startY[0] = (int) (90);
		startY[1] = (int) (150);
		setPos(startX[index], startY[index]);
		tex = TextureManager.getInstance().getTexture(ResDefine.GAMEVIEW.TAR2_GAME_START_PNG);
		init();
	}

	/**
	 * Continues a running death streak: the count and its label go up by one and the timer is
	 * refreshed to 3 seconds, but the slide and the sound are not replayed.
	 */
	private void addDeathCount() {
		death_keep_num++;
		death_count.setText(death_keep_num + "");
		keep_time = 3.0f;
	}

	private void init() {
		perfect_drive = new SAnimSprite("bisai_wanmei_text.png", ResDefine.GAMEVIEW.TAR2_GAME_START_PNG);
		this.addChild(perfect_drive);
		perfect_drive.setVisible(false);

		gold_killer = new SAnimSprite("bisai_jinbi_text.png", ResDefine.GAMEVIEW.TAR2_GAME_START_PNG);
		gold_killer.setPos(0, 0);
		this.addChild(gold_killer);
		gold_killer.setVisible(false);

		fire_power = new SAnimSprite("bisai_mali_text.png", ResDefine.GAMEVIEW.TAR2_GAME_START_PNG);
		this.addChild(fire_power);
		fire_power.setVisible(false);

		death_tips = new SAnimSprite("bisai_sishen_text.png", ResDefine.GAMEVIEW.TAR2_GAME_START_PNG);
		this.addChild(death_tips);
		death_tips.setVisible(false);

		x = new SAnimSprite("bisai_x_text.png", ResDefine.GAMEVIEW.TAR2_GAME_START_PNG);
		// Puts the "x" 50 pixels in from the death tip's right edge and about a third of the way
		// down it. The count label is then placed just to the right of the "x".
		x.setPos(death_tips.getSrcWidth() - 50, death_tips.getSrcHeight() / 3 - 10);
		this.addChild(x);
		x.setVisible(false);
		SparseArray<BlitData> death_data = new SparseArray<BlitData>();

		// Digit glyphs are keyed by character code ('0' is 48), so digit i is stored at i + 48 and
		// the label can map each character of the count text to an image. Each glyph advances 30
		// pixels.
		for (int i = 0; i < 10; i++) {
			BlitData aData = BlitDataCache.get("game_xuanzhuan" + i + "_text.png");
			aData.xadvance = 30;
			death_data.append(i + 48, aData);// 48 表示0
		}
		death_count = new SAnimLabel("1", x.getPosX() + x.getSrcWidth(), x.getPosY() - 15, 201, tex, death_data, 100);
		this.addChild(death_count);
		death_count.setDeltaY(-2);
		death_count.setVisible(false);
		sprite_tips = new ArrayList<SAnimComponent>();
		sprite_tips.add(perfect_drive);
		sprite_tips.add(gold_killer);
		sprite_tips.add(fire_power);
		sprite_tips.add(death_tips);
	}

	/**
	 * The count label follows the death tip's visibility, so it appears only with the death banner
	 * and hides once any other tip replaces it.
	 */
	private void showDeathTips() {
		death_count.setVisible(death_tips.isVisible());
	}

	/**
	 * Moves the panel to slot 1 (854, 150) and hides it. The next showTimeStart() moves it back to
	 * slot index.
	 */
	public void setEndPos() {
		setPos(startX[1], startY[1]);
		this.setVisible(false);
	}

	public void show(int tipIndex) {
		// The first death sets the count to 1 and runs the full show. Later deaths inside the same
		// streak return right after addDeathCount().
		if (tipIndex == DEATH_TIPS_INDEX) {
			if (death_keep_num != 0) {
				addDeathCount();
				return;
			} else {
				death_keep_num++;
				death_count.setText(death_keep_num + "");
			}

		}
		for (int i = 0; i < sprite_tips.size(); i++) {
			sprite_tips.get(i).setVisible(false);
		}
		sprite_tips.get(tipIndex).setVisible(true);
		showDeathTips();
		showTimeStart();
		// Any result other than 0 or 1 falls through to the third clip.
		int t = XTool.getNextRnd(0, 3);
		String name = "";
		if (t == 0) {
			name = "tar2_sound/Game_judge_1.ogg";
		} else if (t == 1) {
			name = "tar2_sound/Game_judge_2.ogg";
		} else {
			name = "tar2_sound/Game_judge_3.ogg";
		}
		SoundManager.instance().playSound(name);
	}

	public void showTimeStart() {
		// The panel snaps back to its start before animating, so a show that interrupts a running
		// slide restarts it from the right edge.
		setPos(startX[index], startY[index]);
		// Slides from x = 854 to 554 at the same height.
		startAnimation(false).move(new SimpleVector(startX[index], startY[index], 0), new SimpleVector(startX[index] - 300, startY[index], 0), 0.5f,
				5, 768);
		keep_time = 3.000000f;
		this.setVisible(true);
	}

	@Override
	public boolean update(float deltaTime) {
		if (keep_time > 0) {
			keep_time -= deltaTime;
			// When the timer crosses zero it is clamped to 0. Every tip is hidden, the count label
			// goes with the death tip, and the streak resets so the next death starts again at 1.
			if (keep_time <= 0.000000f) {
				keep_time = 0;
				for (int i = 0; i < sprite_tips.size(); i++) {
					sprite_tips.get(i).setVisible(false);
				}
				showDeathTips();
				death_keep_num = 0;
				this.setVisible(false);
			}
		}
		// The super call runs every frame, timer or not, so the slide animation keeps advancing.
		return super.update(deltaTime);
	}

}
