package com.raldador.race.data;

/**
 * One frame of a texture atlas: where it lies in the texture (src, source size) and where it is
 * blitted on the screen (dest). The offsets and advance are used when frames are glyphs.
 */
public class BlitData {
	public int srcX;
	public int srcY;
	public int sourceWidth;
	public int sourceHeight;
	public int destX;
	public int destY;
	public int xoffset = 0;
	public int yoffset = 0;
	public int xadvance = 0;

	public BlitData(int srcX, int srcY, int sourceWidth, int sourceHeight, int destX, int destY) {
		this.srcX = srcX;
		this.srcY = srcY;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.destX = destX;
		this.destY = destY;
		// A frame advances by its width unless a glyph table sets xadvance.
		this.xadvance = sourceWidth;
	}

	/**
	 * A screen place with a square size and no atlas source.
	 */
	public BlitData(int destX, int destY, int size) {
		// The source rectangle starts at 0,0 with the given size.
		this(0, 0, size, size, destX, destY);
	}

	public BlitData setPos(int x, int y) {
		this.destX = x;
		this.destY = y;
		return this;
	}

	public BlitData copy() {
		// Every field is copied into a new object, so changes to the copy leave this frame
		// unchanged.
		BlitData data = new BlitData(srcX, srcY, sourceWidth, sourceHeight, destX, destY);
		data.xoffset = xoffset;
		data.yoffset = yoffset;
		data.xadvance = xadvance;
		return data;
	}
}
