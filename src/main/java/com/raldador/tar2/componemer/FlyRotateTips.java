/*
 * Shows one tip at a time: either a counter made of a background, an "x" sprite and a digit label,
 * or one of two text sprites. Any of these slides the panel from its start position toward x 581
 * and plays one of three random sounds. setFlyNum and startNormalTips reveal their sprites only
 * while isShow is false. showTime sets isShow, and stopShowTime hides every part and clears isShow
 * after a 0.5 second delay. So a new tip can start only after that callback has run.
 */
package com.raldador.tar2.componemer;

import a5game.common.XTool;

import android.os.Message;
import android.util.SparseArray;

import com.raldador.jpct.action2d.Action2dCallback;
import com.raldador.jpct.action2d.Action2dDelay;
import com.raldador.jpct.action2d.Action2dSequence;
import com.raldador.race.componements.SAnimLabel;
import com.raldador.race.componements.SAnimPanel;
import com.raldador.race.componements.SAnimSprite;
import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.service.SoundManager;
import com.raldador.tar2.data.ResDefine;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class FlyRotateTips extends SAnimPanel {

	private Texture tex = null;
	private SAnimLabel fly_ro_count = null;
	private SAnimSprite fly_ro_bg = null;
	private SAnimSprite fly_ro_x = null;
	private SAnimSprite normal_tips = null;
	private SAnimSprite feiyue_tipes = null;
	private boolean isShow = false;
	private int startX ;
	private int startY ;
	
	public FlyRotateTips(int x, int y) {
		super(x, y);
		startX = x;
		startY = y;
		tex = TextureManager.getInstance().getTexture(ResDefine.GAMEVIEW.TAR2_GAME_START_PNG);
		init();
	}
	
	public boolean getIsShow(){
		return isShow;
	}
	
	public void init(){
		
		fly_ro_bg = new SAnimSprite("bisai_shuiping_text.png", ResDefine.GAMEVIEW.TAR2_GAME_START_PNG);
		addChild(fly_ro_bg);
		fly_ro_bg.setVisible(false);
		
		fly_ro_x = new SAnimSprite("bisai_x_text.png", ResDefine.GAMEVIEW.TAR2_GAME_START_PNG);
		// The x sprite is placed relative to the background's size, 50 pixels in from its right
		// edge.
		fly_ro_x.setPos(fly_ro_bg.getSrcWidth()-50, fly_ro_bg.getSrcHeight()/3 - 10);
		addChild(fly_ro_x);
		fly_ro_x.setVisible(false);
		
		SparseArray<BlitData> numBlit = new SparseArray<BlitData>();
		// Digit glyphs are keyed by character code, since i+48 is the code of '0' through '9'. The
		// label text "12" therefore looks up keys 49 and 50, and xadvance 30 gives each digit the
		// same spacing.
		for (int i = 0; i < 10; i++) {
			BlitData blit_img = BlitDataCache.get("game_xuanzhuan"+i+"_text.png");
			blit_img.xadvance = 30;
			numBlit.append(i+48, blit_img);
		}
		
		// The counter starts as "1" and is placed just right of the x sprite, 15 pixels higher.
		fly_ro_count =  new SAnimLabel("1", fly_ro_x.getPosX() + fly_ro_x.getSrcWidth(),fly_ro_x.getPosY()-15, 201, tex, numBlit, 100);
		addChild(fly_ro_count);
		fly_ro_count.setVisible(false);
		
		normal_tips = new SAnimSprite("bisai_cangqiong_text.png", ResDefine.GAMEVIEW.TAR2_GAME_UI1_PNG);
		addChild(normal_tips);
		normal_tips.setVisible(false);
		
		feiyue_tipes = new SAnimSprite("bisai_feiyue_text.png", ResDefine.GAMEVIEW.TAR2_GAME_UI1_PNG);
		addChild(feiyue_tipes);
		feiyue_tipes.setVisible(false);
	}
	
	public void setFlyNum(int num){
		// The text is updated on every call, even while a tip is already showing. This lets the
		// count change during one display without restarting the animation or the sound.
		fly_ro_count.setText(num+"");
		if(!isShow){
			fly_ro_bg.setVisible(true);
			fly_ro_x.setVisible(true);
			fly_ro_count.setVisible(true);
			showTime();
		}
		
	}
	
	public void showTime(){
		isShow = true;
		// The panel is put back at its start position before animating, because a previous
		// animation left it at the end point.
		setPos(startX, startY);
		setVisible(true);
		Animator3D anim=startAnimation(false);
		if(anim!=null)
			anim.move(new SimpleVector(startX, startY,0),new SimpleVector(581, startY+30, 0),0.5f,5,768);
		
		//播放声音
		String soundStr = null;
		int which = XTool.getNextRnd(0, 3);
		// Any result other than 0 or 1 falls to the third sound, so every value from getNextRnd
		// picks some sound.
		if (which == 0){
			soundStr = "tar2_sound/Game_judge_1.ogg";
		}else if (which == 1) {
			soundStr = "tar2_sound/Game_judge_2.ogg";
		}else {
			soundStr = "tar2_sound/Game_judge_3.ogg";
		}
		SoundManager.instance().playSound(soundStr);
	}
	
	//飞越和苍穹显示
	public void startNormalTips(int tips_type){
		// tips_type 0 shows normal_tips and 1 shows feiyue_tipes. Any other value shows neither
		// sprite but still animates and plays a sound.
		if(!isShow){
			if (tips_type == 0){
				normal_tips.setVisible(true);
			}
			else if(tips_type == 1){
				feiyue_tipes.setVisible(true);
			}
			showTime();
		}
	}
	
	
	public void stopShowTime() {
		// Hiding is deferred 0.5 seconds through an action sequence. Until the callback runs,
		// isShow stays true and new tips are ignored.
		runAction(
				Action2dSequence.create(
						Action2dDelay.create(0.5f),
						Action2dCallback.create(new Action2dCallback.Callback(){

							@Override
							public void action(Message message) {
								setVisible(false);
								isShow = false;
								fly_ro_bg.setVisible(false);
								fly_ro_x.setVisible(false);
								fly_ro_count.setVisible(false);
								normal_tips.setVisible(false);
								feiyue_tipes.setVisible(false);
							}
							
						}, null )));
				
	}

}
