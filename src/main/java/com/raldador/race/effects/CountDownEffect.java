/*
 * Plays a three-second countdown blitted from one texture atlas: taotai_3 in the first second,
 * taotai_2 in the second, taotai_1 in the third, after which the effect turns itself off. All
 * three images share one position and size taken from BlitDataCache and scaled by the
 * screen-to-854×480 ratios. Their transparency steps through trans every 0.05 seconds. start()
 * only sets active, and tickFrame returns to 0 only when the three seconds end, so stop() followed
 * by start() resumes from the time already elapsed.
 */
package com.raldador.race.effects;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.service.Utils;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public class CountDownEffect {
	private boolean active = false;
	private int texIndex = 0;

	private static final float ANIM_INTERVAL = 0.05f;
	private int[] trans = new int[]{75, 150, 250, 150};
	private float tick = 0;
	private float tickFrame = 0;

	private Texture tex;

	int srcWidth ;
	int srcHeight;
	int dstWidth ;
	int dstHeight;
	
	BlitData blit1,blit2,blit3;
	public CountDownEffect(){
		addTextures();
	}

	private void addTextures(){
		int w = (int)ScreenManager.sharedScreenManager().getWidth();
		int h = (int)ScreenManager.sharedScreenManager().getHeight();
		float ratioW = Utils.getScreenWidth() / 854f;
		float ratioH = Utils.getScreenHeight() / 480f;
		
		// Centre from ScreenManager, scaled: w=854, h=480 and ratio 1 give x=400, y=140.
		int x = (int) ((w/2-27)*ratioW);
	    int y = (int) ((h/2-100) *ratioH);
	            
		blit1 = BlitDataCache.get("taotai_1.png").setPos(x, y);
		blit2 = BlitDataCache.get("taotai_2.png").setPos(x,	y);
		blit3 = BlitDataCache.get("taotai_3.png").setPos(x,	y);
		
		// One destination size for all three images, from blit1's source size × 1.2 × ratio.
		dstWidth = (int) (blit1.sourceWidth*1.2*ratioW);
		dstHeight = (int) (blit1.sourceHeight*1.2*ratioH);
		
		tex = TextureCache3D.getTexture(ResDefine.GAMEVIEW.TAR2_GAME_KNOCK_PNG);
	}
	
	
	public void firstLoad(FrameBuffer fb){
		// Each image is blitted once at its source size with transparency 0.
		fb.blit(tex, blit3.srcX, blit3.srcY, blit3.destX, blit3.destY, blit3.sourceWidth, blit3.sourceHeight, blit3.sourceWidth, blit3.sourceHeight, 0, false);
		fb.blit(tex, blit2.srcX, blit2.srcY, blit2.destX, blit2.destY, blit2.sourceWidth, blit2.sourceHeight, blit2.sourceWidth, blit2.sourceHeight, 0, false);
		fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth, blit1.sourceHeight, blit1.sourceWidth, blit1.sourceHeight, 0, false);
	}
	
	public void start(){
		Debug.loge("devlog", "count down start");
		active = true;
	}

	public void stop(){
		active = false;
	}

	
	public void update(FrameBuffer fb, float delta){
		if(!active) return;

		tickFrame += delta;
		
		// Checks from 3 down, so each one-second band picks one image; at tickFrame 2.5 blit1 is
		// drawn, and on the frame that reaches 3 nothing is drawn.
		if(tickFrame >= 3){
			active = false;
			tickFrame = 0;
		}else if(tickFrame >= 2){
			tick += delta;
			if(tick >= ANIM_INTERVAL){
				tick = 0;
				texIndex ++;
			}
			
			// texIndex % 4 steps through 75, 150, 250, 150; texIndex is never reset, so a later
			// run starts mid-cycle.
			fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth, blit1.sourceHeight, dstWidth, dstHeight, trans[texIndex % 4], false);
		}else if(tickFrame >= 1){
			tick += delta;
			if(tick >= ANIM_INTERVAL){
				tick = 0;
				texIndex ++;
			}
			
			fb.blit(tex, blit2.srcX, blit2.srcY, blit2.destX, blit2.destY, blit2.sourceWidth, blit2.sourceHeight, dstWidth, dstHeight, trans[texIndex % 4], false);
		}else{
			tick += delta;
			if(tick >= ANIM_INTERVAL){
				tick = 0;
				texIndex ++;
			}
			
			fb.blit(tex, blit3.srcX, blit3.srcY, blit3.destX, blit3.destY, blit3.sourceWidth, blit3.sourceHeight, dstWidth, dstHeight, trans[texIndex % 4], false);
		}
	}

}
