/*
 * Countdown panel holding a digit label and a hidden tip sprite. After autoCountDown, each update
 * while the game is not paused subtracts dt and shows the whole seconds left. It hides the panel
 * when time runs out.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.tar2.data.ResDefine;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class TickCountDown extends SAnimPanel{
	float count_down_ticket = -1;
	SAnimLabel count_down = null;
	Texture tex = null;
	JPCTGameView3D game = null;
	private SAnimSprite lastPlayerTip = null;
	
	
	public TickCountDown() {
		super(0, 0);
		tex = TextureManager.getInstance().getTexture(ResDefine.GAMEVIEW.TAR2_GAME_KNOCK_PNG);
	}
	
	public void autoCountDown(float ticket, JPCTGameView3D game){
		this.count_down_ticket = ticket;
		this.game = game;
		setVisible(true);
	}
	
	/**
	 * Digit glyphs are keyed by character code '0' to '9', each with a fixed advance of 26. This
	 * method, or setCache for the label, must run before setColor, setValue or setLastTipsVisible,
	 * which use the objects created here.
	 */
	public void initWithDefaultCache(){
		SparseArray<BlitData> cache = new SparseArray<BlitData>();
		for(int i=0;i<10;i++){
			BlitData data = BlitDataCache.get("taotai_" + i + ".png");
			data.xadvance = 26;
			cache.append(i + (int)'0', data);
		}
		lastPlayerTip = new SAnimSprite("bisai_beidaibu0_text.png", ResDefine.GAMEVIEW.TAR2_GAME_KNOCK_PNG);
		// Centres the sprite horizontally on x 70.
		lastPlayerTip.setPos(-lastPlayerTip.getSrcWidth() / 2 + 70, 200);
		addChild(lastPlayerTip);
		lastPlayerTip.setVisible(false);
		setCache(cache);
	}
	public void setCache(SparseArray<BlitData> cache){
		if(count_down != null){
			// The old label is removed from the children so that only one label is drawn.
			components.remove(count_down);
		}
		count_down = new SAnimLabel("9", 20, 50, SAnimLabel.ALIGN_LEFT, tex, cache, 100);
		addChild(count_down);
	}
	public void setColor(int r, int g, int b, int a){
		count_down.setColor(r, g, b, a);
	}
	public void setLastTipsVisible(boolean visible){
		lastPlayerTip.setVisible(visible);
	}
	
	public void setValue(float count){
		// The cast truncates, so 3.7 shows "3".
		count_down.setText("" + (int)count);
	}

	public boolean update(float dt) {
		boolean result = super.update(dt);
		// The countdown keeps ticking even while the panel is hidden, because this check does not
		// test visibility.
		if(game != null && !game.isPaused() && count_down_ticket > 0){
			count_down_ticket -= dt;
			if(count_down_ticket <= 0){
				setVisible(false);
				count_down_ticket = -1f;
				game = null;
			}else{
				setValue(count_down_ticket);
			}
			result = true;
		}
		return result;
	}

}
