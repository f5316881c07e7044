package com.raldador.race.componements;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.service.Utils;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

/**
 * One atlas frame drawn at its position, laid out in the 854x480 space like SAnimLabel and scaled
 * about its top-left corner.
 */
public class SAnimSprite extends SAnimComponent {
	private BlitData blit;
	private Texture tex;
	private float clipPercentageH = 1;

	public SAnimSprite(String frameName, String atlasPng) {
		this(BlitDataCache.get(frameName), TextureCache3D.getTexture(atlasPng));
	}

	public SAnimSprite(BlitData blit, Texture tex) {
		super(0, 0);
		this.blit = blit;
		this.tex = tex;
	}

	public int getSrcWidth() {
		return blit.sourceWidth;
	}

	public int getSrcHeight() {
		return blit.sourceHeight;
	}

	public void setBlitData(BlitData blit) {
		this.blit = blit;
	}

	/**
	 * Draws only the lower part of the frame, e.g. 0.5 shows its bottom half.
	 */
	public void setClipPercentageH(float percent) {
		this.clipPercentageH = percent;
	}

	@Override
	public void draw(FrameBuffer buf) {
		// A null blit, as BlitDataCache.get returns for an unknown name, draws nothing.
		if (!visible || blit == null) return;
		// This converts layout units to screen pixels; on a 1708x960 screen both factors are 2.
		float fitW = Utils.getScreenWidth() / 854f;
		float fitH = Utils.getScreenHeight() / 480f;
		// For example, a 100-row frame at 0.3 keeps its bottom 30 rows and cuts the top 70.
		int srcH = Math.round(blit.sourceHeight * clipPercentageH);
		int cut = blit.sourceHeight - srcH;
		float sx = scalex * getAnimScaleX();
		float sy = scaley * getAnimScaleY();
		int dstX = Math.round(getWorldPosX() * fitW);
		// The destination moves down by the scaled cut, so the kept rows stay where they sit in
		// the full frame.
		int dstY = Math.round((getWorldPosY() + cut * sy) * fitH);
		int dstW = Math.round(blit.sourceWidth * sx * fitW);
		int dstH = Math.round(srcH * sy * fitH);
		buf.blit(tex, blit.srcX, blit.srcY + cut, dstX, dstY, blit.sourceWidth, srcH, dstW, dstH,
				alpha, transparency_add_mode, color);
	}
}
