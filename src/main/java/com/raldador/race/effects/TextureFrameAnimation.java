package com.raldador.race.effects;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;

/**
 * Plays the frames of a texture sheet of cols x rows cells, left to right then top to bottom, by
 * moving the attached object's texture matrix over one cell every frameTime seconds.
 */
public class TextureFrameAnimation {

	private final int cols;
	private final int rows;
	private final int frames;
	private final float frameTime;
	private final boolean loop;
	/**
	 * This is the matrix handed to the attached object; showFrame rewrites it in place.
	 */
	private final Matrix matrix = new Matrix();
	private boolean animating = false;
	private float elapsed = 0;

	public TextureFrameAnimation(int cols, int rows, int frames, float frameTime, boolean loop) {
		this.cols = cols;
		this.rows = rows;
		this.frames = frames;
		this.frameTime = frameTime;
		this.loop = loop;
		showFrame(0);
	}

	public void attachToObject(Object3D obj) {
		obj.setTextureMatrix(matrix);
	}

	public void start() {
		elapsed = 0;
		animating = true;
		showFrame(0);
	}

	public void stop() {
		animating = false;
	}

	public boolean isAnimating() {
		return animating;
	}

	/**
	 * A looping animation wraps to the first frame; otherwise it holds the last frame and stops.
	 */
	public void update(float dt) {
		if (!animating) {
			return;
		}
		elapsed += dt;
		// The frame index comes from the total time. For example, 0.25 s elapsed at 0.1 s per
		// frame is frame 2.
		int frame = (int) (elapsed / frameTime);
		if (frame >= frames) {
			if (loop) {
				// With 7 frames, frame 9 shows as frame 2.
				frame %= frames;
			} else {
				frame = frames - 1;
				animating = false;
			}
		}
		showFrame(frame);
	}

	private void showFrame(int frame) {
		matrix.setIdentity();
		// Scales the UVs down to one cell; 4 columns give a cell 0.25 wide.
		matrix.set(0, 0, 1.0f / cols);
		matrix.set(1, 1, 1.0f / rows);
		// Moves to the cell. Frame 5 with 4 columns is column 1, row 1, at offset (0.25, 1/rows).
		matrix.translate((float) (frame % cols) / cols, (float) (frame / cols) / rows, 0);
	}
}
