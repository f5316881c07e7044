package a5game.lucidanimation;

import a5game.common.XTextureCache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Plays the clips of an animation file with its textures, one tick per cycle(), drawn at (posX,
 * posY). A clip played once disappears at its end and tells the delegate.
 */
public class AnimationElement {
	private AnimationFile file;
	private Bitmap[] textures;
	private AnimationDelegate delegate;
	private int posX;
	private int posY;

	/**
	 * Frames of the current clip, shared with the file rather than copied; null when no clip was
	 * found.
	 */
	private int[][] frames;
	private int frame;
	private int tick;
	private boolean loop;
	private boolean playing;

	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Rect src = new Rect();
	private Rect dst = new Rect();

	/**
	 * Shares the file and the texture array; neither is copied.
	 */
	public AnimationElement(AnimationFile file, Bitmap[] textures) {
		this.file = file;
		this.textures = textures;
	}

	public AnimationElement(String amFilename, String pngFilename) {
		this(amFilename, new String[] { pngFilename });
	}

	/**
	 * Texture i serves the frames whose tex index is i; frames of a null texture are not drawn.
	 */
	public AnimationElement(String amFilename, String[] pngFilenames) {
		file = new AnimationFile();
		file.load(amFilename);
		textures = new Bitmap[pngFilenames.length];
		for (int i = 0; i < textures.length; i++) {
			textures[i] = XTextureCache.getInstance().getBitmap(pngFilenames[i]);
		}
	}

	/** Plays the clip in a loop. */
	public void startAnimation(int index) {
		startAnimation(index, true);
	}

	/**
	 * Plays the clip from its first frame; a clip the file does not hold plays nothing.
	 */
	public void startAnimation(int index, boolean loop) {
		frames = index >= 0 && index < file.clips.length ? file.clips[index] : null;
		frame = 0;
		tick = 0;
		this.loop = loop;
		// An empty clip never plays, so cycle and draw never index frames[0].
		playing = frames != null && frames.length > 0;
	}

	public void stopAnimation() {
		playing = false;
	}

	/** Plays on a stopped clip from where it stopped. */
	public void resume() {
		// After a clip played once has ended, frame equals the length, so it stays stopped.
		playing = frames != null && frame < frames.length;
	}

	public void setDelegate(AnimationDelegate delegate) {
		this.delegate = delegate;
	}

	public void setPosX(int x) {
		this.posX = x;
	}

	public void setPosY(int y) {
		this.posY = y;
	}

	/**
	 * Advances one tick; returns true on the tick where a clip played once ends.
	 */
	public boolean cycle() {
		if (!playing) {
			return false;
		}
		// Each frame lasts its tick count, at least 1 from the loader: with ticks 3 the frame
		// changes on every third call.
		if (++tick >= frames[frame][AnimationFile.TICKS]) {
			tick = 0;
			if (++frame >= frames.length) {
				if (loop) {
					frame = 0;
				} else {
					// frame is left at the length; draw is guarded by playing, so it never reads
					// that index.
					playing = false;
					if (delegate != null) {
						delegate.onAnimationFinish(this);
					}
					return true;
				}
			}
		}
		return false;
	}

	public void draw(Canvas canvas) {
		draw(canvas, paint);
	}

	/**
	 * The given paint's alpha and colour filter apply; this method does not change the paint.
	 */
	public void draw(Canvas canvas, Paint paint) {
		if (!playing) {
			return;
		}
		int[] f = frames[frame];
		Bitmap tex = f[AnimationFile.TEX] < textures.length ? textures[f[AnimationFile.TEX]] : null;
		if (tex == null) {
			return;
		}
		src.set(f[AnimationFile.SX], f[AnimationFile.SY], f[AnimationFile.SX] + f[AnimationFile.W],
				f[AnimationFile.SY] + f[AnimationFile.H]);
		// Source and destination have the same size, so the frame is drawn unscaled; any scaling
		// comes from the canvas transform.
		dst.set(posX + f[AnimationFile.DX], posY + f[AnimationFile.DY], posX + f[AnimationFile.DX] + f[AnimationFile.W],
				posY + f[AnimationFile.DY] + f[AnimationFile.H]);
		canvas.drawBitmap(tex, src, dst, paint);
	}
}
