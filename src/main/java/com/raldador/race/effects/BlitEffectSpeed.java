/*
 * Draws a full-screen speed-line overlay with jPCT's FrameBuffer.blit, switching between two line
 * textures every 0.05 seconds and, when showBg is set, adding a background texture whose
 * transparency steps through the trans table. The constructor registers the three textures in
 * TextureCache3D and scales an 854×480 layout rectangle to the real screen once. update() draws
 * nothing until start() has set active and fetched the textures; stop() clears both active and the
 * background flag.
 */
package com.raldador.race.effects;

import com.raldador.race.service.Utils;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class BlitEffectSpeed{

	private boolean active = false;
	private int texIndex = 0;
	
	private String[] texList = new String[]{
			ResDefine.GameModel.SPEED_LINE_1, ResDefine.GameModel.SPEED_LINE_2
	};
	
	private static final float TEXTURE_WIDTH = 256f;
	private static final float TEXTURE_HEIGHT = 256f;
	private static final float ANIM_INTERVAL = 0.05f;
	/**
	 * Transparency levels for the background blit, used in turn as texIndex advances: 5, 7, 10, 7,
	 * then repeating.
	 */
	private int[] trans = new int[]{5, 7, 10, 7};
	private float tick = 0;
	
	private static final float left = 0;
	private static final float top = 0;
	private static final float width = 854;
	private static final float height = 480;
	
	private Texture tex;
	private Texture tex1;
	private boolean showBg;
	
	private int rleft;
	private int rtop; 
	private int rwidth;
	private int rheight;
	public BlitEffectSpeed(){
		addTextures();
		
		// Ratios of the real screen to the 854×480 layout; a 1280×720 screen gives about 1.499 and
		// 1.5, so rwidth rounds to 1280 and rheight to 720.
		final float ratioW = Utils.getScreenWidth() / 854f;
		final float ratioH = Utils.getScreenHeight() / 480f;
		
		rleft = Math.round(left * ratioW);
		rtop = Math.round(top * ratioH);
		rwidth = Math.round(width * ratioW);
		rheight = Math.round(height * ratioH);
	}
	
	private void addTextures(){
		TextureCache3D.addTexture(ResDefine.GameModel.SPEED_BG);
		TextureCache3D.addTexture(ResDefine.GameModel.SPEED_LINE_1);
		TextureCache3D.addTexture(ResDefine.GameModel.SPEED_LINE_2);
	}
	

	
	public void firstLoad(FrameBuffer fb){
		final Texture t0 = TextureManager.getInstance().getTexture(texList[0]);
		final Texture t1 = TextureManager.getInstance().getTexture(texList[1]);
		final Texture t2 = TextureManager.getInstance().getTexture(ResDefine.GameModel.SPEED_BG);
		
		// Line textures are read as a 512×256 source region and the background as 256×256, each
		// stretched over the scaled rectangle.
		fb.blit(t0, 0, 0, rleft, rtop, (int)TEXTURE_WIDTH * 2, (int)TEXTURE_HEIGHT, rwidth, rheight, 255, false);
		fb.blit(t1, 0, 0, rleft, rtop, (int)TEXTURE_WIDTH * 2, (int)TEXTURE_HEIGHT, rwidth, rheight, 255, false);
		fb.blit(t2, 0, 0, rleft, rtop, (int)TEXTURE_WIDTH, (int)TEXTURE_HEIGHT, rwidth, rheight, trans[texIndex % 4], false);
	}
	
	public void start(){
		// Reuses the stored showBg, so start() after stop() runs without the background because
		// stop() cleared it.
		start(showBg);
	}
	
	public void start(boolean showBg){
		active = true;
		this.showBg = showBg;
		tick = 0;
		texIndex = 0;
		tex = TextureManager.getInstance().getTexture(texList[texIndex % 2]);
		tex1 = TextureManager.getInstance().getTexture(ResDefine.GameModel.SPEED_BG);
	}
	
	public void stop(){
		active = false;
		showBg = false;
	}
	
	public void update(FrameBuffer fb, float delta){
		if(!active) return;
		
		tick += delta;
		// tick resets to 0 instead of subtracting the interval, so leftover time is dropped: with
		// delta 0.03 the frame switches every second update.
		if(tick >= ANIM_INTERVAL){
			tick = 0;
			texIndex++;
			tex = TextureManager.getInstance().getTexture(texList[texIndex % 2]);
		}
		
		fb.blit(tex, 0, 0, rleft, rtop, (int)TEXTURE_WIDTH * 2, (int)TEXTURE_HEIGHT, rwidth, rheight, 255, false);
		if(showBg)
			fb.blit(tex1, 0, 0, rleft, rtop, (int)TEXTURE_WIDTH, (int)TEXTURE_HEIGHT, rwidth, rheight, trans[texIndex % trans.length], false);
	}
}
