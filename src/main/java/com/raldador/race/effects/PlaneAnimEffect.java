package com.raldador.race.effects;

import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * A flat w x h effect quad facing z, centred at (x, y, z) in its parent's space. It is hidden until
 * play; it plays a texture-sheet animation, a scale animation, or both, and hides itself when they
 * end. With neither (a single texture) it shows until stop.
 */
public class PlaneAnimEffect extends Object3D {

	private static final long serialVersionUID = 1L;

	private TextureFrameAnimation texAnim = null;
	private Animator3D scaleAnim = null;
	private boolean playing = false;

	public PlaneAnimEffect(float w, float h, float x, float y, float z) {
		// Room for exactly the two triangles of the quad.
		super(2);
		SimpleVector v1 = new SimpleVector(x - w / 2, y - h / 2, z);
		SimpleVector v2 = new SimpleVector(x + w / 2, y - h / 2, z);
		SimpleVector v3 = new SimpleVector(x + w / 2, y + h / 2, z);
		SimpleVector v4 = new SimpleVector(x - w / 2, y + h / 2, z);
		// The two triangles share the v1-v3 diagonal; the UVs map the quad's corners to the
		// texture's corners, with (0,0) at v1.
		addTriangle(v1, 0, 0, v4, 0, 1, v3, 1, 1);
		addTriangle(v1, 0, 0, v3, 1, 1, v2, 1, 0);
		// Culling is off so the quad shows from either side.
		setCulling(false);
		setTransparency(255);
		build();
		// Hidden until play().
		setVisibility(false);
	}

	public void setTextureAnimation(String tex, int cols, int rows, int frames, float frameTime, boolean loop) {
		setSingleTexture(tex);
		texAnim = new TextureFrameAnimation(cols, rows, frames, frameTime, loop);
		// This sets the quad's texture matrix, so it shows one cell of the sheet rather than the
		// whole sheet.
		texAnim.attachToObject(this);
	}

	public void setSingleTexture(String tex) {
		TextureCache3D.addTexture(tex);
		setTexture(tex);
	}

	/**
	 * Scales the quad from one factor to the other (ease and flags as in Animator3D) and plays.
	 */
	public void startScaleAnimation(float from, float to, float duration, int ease, int flags) {
		scaleAnim = new Animator3D();
		scaleAnim.scale(0, from, to, duration, ease, flags);
		// Applied at once, so the first frame drawn already has the start size before any update.
		setScale(from);
		play();
	}

	public void play() {
		playing = true;
		setVisibility(true);
		if (texAnim != null) {
			texAnim.start();
		}
	}

	public void stop() {
		playing = false;
		setVisibility(false);
		if (texAnim != null) {
			texAnim.stop();
		}
		scaleAnim = null;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void update(float dt) {
		if (!playing) {
			return;
		}
		boolean animated = false;
		boolean running = false;
		if (scaleAnim != null) {
			animated = true;
			running = scaleAnim.update(dt);
			// The x factor scales the whole object, so only uniform scaling shows.
			setScale(scaleAnim.getScaleX());
			if (!running) {
				// Dropped when done; the last scale stays applied.
				scaleAnim = null;
			}
		}
		if (texAnim != null) {
			animated = true;
			texAnim.update(dt);
			// running stays true while either animation is still going.
			running |= texAnim.isAnimating();
		}
		// A single texture (no animation) never stops by itself; only stop() hides it.
		if (animated && !running) {
			stop();
		}
	}
}
