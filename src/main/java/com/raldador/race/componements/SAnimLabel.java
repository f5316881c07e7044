/*
 * Draws a text string glyph by glyph from a font texture, looking each character up in a map of
 * source rectangles and metrics. Positions and glyph sizes are scaled by a screen-fit ratio
 * against an 854x480 layout and by fontSize. The whole line is then shifted by an alignment offset
 * computed from the measured width. setAlignment recomputes that offset, and so does setText when
 * auto-align is on; the other setters leave it as it is.
 */
package com.raldador.race.componements;

import android.util.Log;
import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public class SAnimLabel extends SAnimComponent{
	public static final int ALIGN_LEFT = 0xC9;
	public static final int ALIGN_MIDDLE = 0xCA;
	public static final int ALIGN_RIGHT = 0xCB;

	private String text;
	private SparseArray<BlitData> fontData;
	private Texture texFont;
	private int alignment;
	private float fontSize;
	private int offsetXToAlignment;
	private boolean enableAutoAlign = true;
	private int deltaY = 0;
	private float screenFitRatioInWidth = -1, screenFitRatioInHeight = -1;
	
	public SAnimLabel(String txt, int x, int y, int alignment, Texture texFont, SparseArray<BlitData> fontData, int fontSize){
		super(x, y);
		this.text = txt;
		this.texFont = texFont;
		this.fontData = fontData;
		// The constructor takes a percentage, so 100 becomes a scale of 1.0.
		this.fontSize = fontSize * 0.01f;
		// On a 1708x960 screen both ratios are 2, which doubles positions and glyph sizes.
		enableAutoFitToScreen(true, Utils.getScreenWidth() / 854f, Utils.getScreenHeight()/480f);
		
		setAlignment(alignment);
	}
	/**
	 * Sums the advances, but for the last glyph uses its visible width instead of its advance.
	 * Example: "12" with advance 26 and a last width of 20 gives 26+20=46, which becomes 92 at
	 * ratio 2 and fontSize 1.
	 */
	private int measureTextWidth(){
		int width = 0;
		for (int i = 0; i < text.length(); i++)
		{
            Character ch = text.charAt(i); 
            BlitData cd = fontData.get(ch);
            width += cd.xadvance;
            if(i == text.length() - 1)width = width - cd.xadvance + cd.sourceWidth;
		}
		// fontSize is applied together with the fit ratio, as draw does.
		if(screenFitRatioInWidth > 0){
			width = Math.round(width * screenFitRatioInWidth * this.fontSize);
		}
		return width;
	}
	private void updateAlignmentOffset(){
		// Middle shifts the text left by half its width and right shifts it by the full width, so
		// x marks the centre or the right edge.
		if(alignment == ALIGN_MIDDLE){
			offsetXToAlignment = -Math.round(measureTextWidth() * 0.5f);
		}else if(alignment == ALIGN_RIGHT){
			offsetXToAlignment = -measureTextWidth();
		}else{
			offsetXToAlignment = 0;
		}
	}
	
	public void draw(FrameBuffer buf){
		if(!visible)return;
		int posX = super.getWorldPosX();
		int posY = super.getWorldPosY();
		// The alignment offset is already in scaled units, so it is added after the position is
		// scaled.
		if(screenFitRatioInWidth > 0)posX = Math.round(posX * screenFitRatioInWidth);
		if(screenFitRatioInHeight > 0)posY = Math.round(posY * screenFitRatioInHeight);
		int locX = posX + offsetXToAlignment;
		int locY = posY;
		
		for (int i = 0; i < text.length(); i++)
		{
            Character ch = text.charAt(i); 
            BlitData cd = fontData.get(ch);
            if(cd != null){
            	int dstW = 0, dstH = 0;
            	int xoffset = 0, yoffset = 0, xAdvance = 0;
            	if(screenFitRatioInWidth > 0){
            		dstW = Math.round(cd.sourceWidth * screenFitRatioInWidth * this.fontSize);
            		xoffset = Math.round(cd.xoffset * screenFitRatioInWidth * this.fontSize);
            		xAdvance = Math.round(cd.xadvance * screenFitRatioInWidth * this.fontSize);
            	}else{
            		dstW = cd.sourceWidth;
            		xoffset = cd.xoffset;
            		xAdvance = cd.xadvance;
            	}
            	if(screenFitRatioInHeight > 0){
            		dstH = Math.round(cd.sourceHeight * screenFitRatioInHeight * this.fontSize);
            		yoffset = Math.round(cd.yoffset * screenFitRatioInHeight * this.fontSize);
            	}else{
            		dstH = cd.sourceHeight;
            		yoffset = cd.yoffset;
            	}
            	
				// Copies the unscaled source rectangle and stretches it to dstW by dstH.
				buf.blit(texFont, cd.srcX, cd.srcY, locX + xoffset, locY+yoffset, cd.sourceWidth, cd.sourceHeight, dstW, dstH,
						alpha, transparency_add_mode, color);
				locX += xAdvance;
				// deltaY steps each following glyph vertically, which gives slanted or stacked
				// text.
				locY += deltaY;
            }else{
            	// A glyph with no entry is skipped without moving the pen forward.
            	Log.e("SAnimLabel","Character missing: " + ch, new IllegalArgumentException());
            }
		}
	}
	public void setText(String txt){
		this.text = txt;
		if(enableAutoAlign){
			// A left-aligned label keeps the zero offset that setAlignment set, so no remeasure is
			// needed.
			if(alignment != ALIGN_LEFT)updateAlignmentOffset();
		}
	}
	public void setAlignment(int alignment){
		this.alignment = alignment;
		updateAlignmentOffset();
	}
	/**
	 * 是否自动根据文本宽度调整对其偏移
	 * @param isAutoAlign
	 */
	public void enableAutoAlignment(boolean isAutoAlign){
		this.enableAutoAlign = isAutoAlign;
	}
	public void setDeltaY(int deltaY) {
		this.deltaY = deltaY;
	}
	/**
	 * 启用或禁用根据当前屏幕宽度与默认屏幕宽度的比值来自动调整文字大小
	 * @param isEnabled
	 * @param fitRatioInWidth
	 * @param fitRatioInHeight
	 */
	public void enableAutoFitToScreen(boolean isEnabled, float fitRatioInWidth, float fitRatioInHeight){
		if(isEnabled){
			this.screenFitRatioInWidth = fitRatioInWidth;
			this.screenFitRatioInHeight = fitRatioInHeight;
		}else{
			this.screenFitRatioInWidth = -1;
			this.screenFitRatioInHeight = -1;
		}
	}
	
	@Override
	public void setScale(float scale) {
		// Stores the value directly as the scale fraction, not as the percentage the constructor
		// takes. The alignment offset is not remeasured here.
		this.fontSize = scale;
	}
}
