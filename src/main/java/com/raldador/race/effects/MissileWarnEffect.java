/*
 * Shows a blinking missile-warning text from the game UI atlas with FrameBuffer.blit, its
 * transparency stepping through trans every 0.05 seconds while active. The constructor stores the
 * screen size and the ratios to 854×480 so that start() can place the text at one of two heights.
 * stop() only clears active.
 */
package com.raldador.race.effects;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.service.Utils;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public class MissileWarnEffect {

	private boolean active = false;
	private int texIndex = 0;

	private static final float ANIM_INTERVAL = 0.05f;
	private int[] trans = new int[]{75, 150, 250, 150};
	private float tick = 0;

	private Texture tex;

	int srcWidth ;
	int srcHeight;
	int dstWidth ;
	int dstHeight;
	
	float ratioW = 1f;
	float ratioH = 1f;
	int w = 0;
	int h = 0;
	
	BlitData blit1;
	public MissileWarnEffect(){
		addTextures();
	}

	private void addTextures(){
		 w = (int)ScreenManager.sharedScreenManager().getWidth();
		 h = (int)ScreenManager.sharedScreenManager().getHeight();
		  ratioW = Utils.getScreenWidth() / 854f;
		  ratioH = Utils.getScreenHeight() / 480f;
		// Initial placement; start() always replaces it with its own position.
		int x = (int) ((w/2-50)*ratioW);
	    int y = (int) ((h/2) *ratioH);
		blit1 = BlitDataCache.get("bisai_daodan_text.png").setPos(x, y);
		dstWidth = (int) (blit1.sourceWidth*1.0*ratioW);
		dstHeight = (int) (blit1.sourceHeight*1.0*ratioH);
		
		tex = TextureCache3D.getTexture(ResDefine.GAMEVIEW.TAR2_GAME_UI_PNG);
	}
	

	public void firstLoad(FrameBuffer fb){
		fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth, blit1.sourceHeight, dstWidth, dstHeight, 0, false);
	}
	
	public void start(boolean upPos){
		active = true;
		if (upPos) {
			// upPos raises the text by 130 layout units: w=854, h=480 and ratio 1 give (207, 110),
			// against (207, 240) otherwise.
			blit1.setPos((int) (((w/2-220)*ratioW)),(int) (((h/2-130) *ratioH)));
		} else {
			blit1.setPos((int) (((w/2-220)*ratioW)),(int) (((h/2) *ratioH)));
		}
	}

	public void stop(){
		active = false;
	}
	
	public void update(FrameBuffer fb, float delta){
		if(!active) return;
		
		tick += delta;
		if(tick >= ANIM_INTERVAL){
			tick = 0;
			texIndex ++;
		}

		// texIndex % 4 picks 75, 150, 250 or 150.
		fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth, blit1.sourceHeight, dstWidth, dstHeight, trans[texIndex % 4], false);

	}
}
