/*
 * Static helpers for an Android game, covering asset loading, canvas drawing of bitmaps,
 * sprite-sheet tiles, digit strips and framed boxes, random numbers, hit tests, and toasts and
 * dialogs. init must run first, because it stores the activity, view group, asset manager,
 * activity manager and handler that later calls read from static fields. Every drawing call goes
 * through one shared anti-aliased Paint. Each call sets that paint's alpha, color or style just
 * before drawing, so its settings carry over into the next caller. Bitmap alpha comes from
 * getPaintAlpha, which multiplies a per-call alpha by a global baseAlpha and skips the draw when
 * the result is 0.
 */
package a5game.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Random;
import java.util.zip.GZIPInputStream;

/**
 * Declared abstract and holding only static members, so it is never instantiated and all of its
 * state is process-wide.
 */
public abstract class XTool
{
	
	private static int mainPid;
	/**
	 * One-element array holding this process's pid, in the form getProcessMemoryInfo expects.
	 */
	private static int[] mainPids;
	private static Activity mainActivity;
	private static ViewGroup mainViewGroup;
	private static Resources mainResources;
	private static AssetManager mainAssets;
	private static Handler handler;
	/**
	 * Shared by every draw method; alpha, color and style set by one call stay on it until the
	 * next call changes them.
	 */
	private static Paint aliasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final PaintFlagsDrawFilter ALIAS_DRAW_FILTER = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private static Random rnd = new Random(System.currentTimeMillis());
	/**
	 * Global opacity multiplier read by getPaintAlpha; it stays at the default 0 until init calls
	 * resetBaseAlpha, so alpha-checked draws draw nothing before init.
	 */
	private static float baseAlpha;
	/**
	 * Assigned inside a Runnable posted by showAlert, so it changes on the handler's thread rather
	 * than in the calling thread.
	 */
	private static AlertDialog alert;
	private static ActivityManager activityManager;
	/**
	 * Available system memory in kilobytes, refreshed only when getMemoryInfo runs.
	 */
	public static int availMemK;
	public static int usedMemK;
	
	/**
	 * Linear scan that stops at the first match; an empty array gives false.
	 */
	public static boolean isCharInArray(char c, char[] array)
	{
		boolean b = false;
		for(int i=0; (i<array.length); i++)
		{
			if (c == array[i])
			{
				b = true;
				break;
			}
		}
		return b;
	}
	
	public static void closeAlert()
	{
		if (alert != null)
		{
			alert.dismiss();
			alert = null;
		}
	}

	/**
	 * Hours are written only when non-zero and are not padded, while minutes and seconds are
	 * padded to two digits: 3725 gives "1:02:05" and 65 gives "01:05".
	 */
	public static String convertSecondsToFormatedString(long seconds)
	{
		StringBuilder sb = new StringBuilder();
		long h = seconds / 3600;
		long m = (seconds % 3600) / 60;
		// Equivalent to seconds % 60, because 3600 is a multiple of 60.
		long s = seconds % 3600 % 60;
		if (h > 0)
		{
			sb.append(h);
			sb.append(":");
		}
		if (m < 10)
		{
			sb.append(0);
		}
		sb.append(m);
		sb.append(":");
		if (s < 10)
		{
			sb.append(0);
		}
		sb.append(s);
		return sb.toString();
	}
	
	/**
	 * The suffix test has no dot, so any name ending in "obj" takes the OBJ path with no material
	 * stream and scale 1; anything else is read as a serialized object array. open ends the
	 * process if the asset is missing.
	 */
	public static Object3D[] LoadObjs(String filename)
	{
		if(filename.endsWith("obj")){
			return Loader.loadOBJ(open(filename), null, 1);
		}
		return Loader.loadSerializedObjectArray(open(filename));
	}
	
	public static Bitmap createImage(String imageFilename)
	{
		return createImage(imageFilename, Common.imageScale, false);
	}
	
	/**
	 * Decodes an asset and scales it uniformly; returns null if decoding fails or any exception is
	 * thrown.
	 */
	public static Bitmap createImage(String imageFilename, float scale,
			boolean is4444)
	{
		Bitmap bitmap = null;
		// Scales within 0.05 of 1 skip resizing, so 1.04 decodes at native size while 0.94 is
		// resized.
		if (Math.abs(scale - 1) < 0.05f)
		{
			bitmap = createNormalImage(imageFilename, is4444);
		} else
		{
			InputStream in = null;
			try
			{
				Options options = null;
				if (is4444)
				{
					options = new Options();
					options.inPreferredConfig = Config.ARGB_4444;
				}
				// For a .jpg this replaces any ARGB_4444 options set just above, so a JPEG always
				// decodes as purgeable RGB_565 whatever is4444 says.
				if (imageFilename.endsWith(".jpg")) {
					options = new Options();
					options.inPreferredConfig = Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
				}
				in = mainAssets.open(imageFilename);
				Bitmap bmSrc = null;
				if (options == null)
				{
					bmSrc = BitmapFactory.decodeStream(in);
				} else
				{
					bmSrc = BitmapFactory.decodeStream(in, null, options);
				}
				// A null decode result leaves bitmap null instead of reaching resizeImage, which
				// would dereference it.
				if (bmSrc != null)
				{
					bitmap = resizeImage(bmSrc, scale);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					} catch (Exception e2)
					{
						e2.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}
	
	public static Bitmap createImage(String imageFilename, boolean is4444)
	{
		return createImage(imageFilename, Common.imageScale, is4444);
	}
	
	/**
	 * Same decoding rules as createImage but without any scaling; failures are printed and give
	 * null.
	 */
	public static Bitmap createNormalImage(String imageFilename, boolean is4444)
	{
		InputStream in = null;
		Bitmap bitmap = null;
		try
		{
			Options options = null;
			if (is4444)
			{
				options = new Options();
				options.inPreferredConfig = Config.ARGB_4444;
			}
			if (imageFilename.endsWith(".jpg")) {
				options = new Options();
				options.inPreferredConfig = Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
			}
			in = mainAssets.open(imageFilename);
			if (options == null)
			{
				bitmap = BitmapFactory.decodeStream(in);
			} else
			{
				bitmap = BitmapFactory.decodeStream(in, null, options);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	public static Bitmap createNumImage(String numImageFilename)
	{
		return createNumImage(numImageFilename, Common.imageScale);
	}
	
	/**
	 * The number image is a horizontal strip of ten equal digit cells, which the draw methods
	 * slice by width / 10.
	 */
	public static Bitmap createNumImage(String numImageFilename, float scale)
	{
		Bitmap bitmap = null;
		if (Math.abs(scale - 1) < 0.05f)
		{
			bitmap = createNormalImage(numImageFilename, false);
		} else
		{
			InputStream in = null;
			try
			{
				in = mainAssets.open(numImageFilename);
				Bitmap bmSrc = BitmapFactory.decodeStream(in);
				if (bmSrc != null)
				{
					// Width is rounded to a multiple of 10 so each of the ten cells stays a whole
					// number of pixels: a 250x30 strip at 0.75 becomes round(18.75)*10 = 190 wide
					// and round(22.5) = 23 high.
					bitmap = resizeImage(bmSrc, Math.round(bmSrc.getWidth()
							* scale / 10.0f) * 10, Math.round(bmSrc
							.getHeight() * scale));
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					} catch (Exception e2)
					{
						e2.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * The extra factor multiplies the global scale, so imageScale 1.5 with deltaScale 0.5 decodes
	 * at 0.75.
	 */
	public static Bitmap createScaleImage(String imageFilename, float deltaScale,
			boolean is4444)
	{
		return createImage(imageFilename, Common.imageScale * deltaScale,
				is4444);
	}
	
	public static Bitmap createScaleNumImage(String numImageFilename,
			float deltaScale)
	{
		return createNumImage(numImageFilename, Common.imageScale * deltaScale);
	}
	
	/**
	 * Only baseAlpha affects opacity here; the bitmap is drawn unscaled with its top-left corner
	 * at (x, y).
	 */
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y)
	{
		int alpha = getPaintAlpha(1.0f);
		if (alpha > 0)
		{
			aliasPaint.setAlpha(alpha);
			drawImageClip(canvas, image, x, y);
		}
	}
	
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y,
			float alpha)
	{
		drawImage(canvas, image, 0, 0, image.getWidth(), image.getHeight(), x,
				y, 1.0f, 1.0f, 0.0f, false, alpha);
	}
	
		
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y,
			float scaleX, float scaleY, float angle, boolean flipX)
	{
		drawImage(canvas, image, x, y, scaleX, scaleY, angle, flipX, 1.0f);
	}
	
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y,
			float scaleX, float scaleY, float angle, boolean flipX, float alpha)
	{
		drawImage(canvas, image, 0, 0, image.getWidth(), image.getHeight(), x,
				y, scaleX, scaleY, angle, flipX, alpha);
	}
	
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y,
			float angle, boolean flipX)
	{
		drawImage(canvas, image, x, y, 1.0f, 1.0f, angle, flipX, 1.0f);
	}
	
	/**
	 * Mirroring needs the transform path, while the unflipped case takes the cheaper direct
	 * clipped draw.
	 */
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y,
			boolean flipX)
	{
		int alpha = getPaintAlpha(1.0f);
		if (alpha > 0)
		{
			if (flipX)
			{
				drawImage(canvas, image, 0, 0, image.getWidth(),
						image.getHeight(), x, y, 1.0f, 1.0f, 0.0f, flipX, 1.0f);
			} else
			{
				aliasPaint.setAlpha(alpha);
				drawImageClip(canvas, image, x, y);
			}
		}
	}
	
	public static void drawImage(Canvas canvas, Bitmap image, int clipX,
			int clipY, int clipWidth, int clipHeight, float x, float y)
	{
		int alpha = getPaintAlpha(1.0f);
		if (alpha > 0)
		{
			aliasPaint.setAlpha(alpha);
			drawImageClip(canvas, image, clipX, clipY, clipWidth, clipHeight, x,
					y);
		}
	}
	
	/**
	 * Transforms apply in the order translate, rotate (degrees), scale, then mirror, so rotation
	 * and scaling pivot on (x, y), which is the top-left of the clip region. The alpha argument is
	 * raw and is combined with baseAlpha by getPaintAlpha.
	 */
	public static void drawImage(Canvas canvas, Bitmap image, int clipX,
			int clipY, int clipWidth, int clipHeight, float x, float y,
			float scaleX, float scaleY, float angle, boolean flipX, float alpha)
		{
		int paintAlpha = getPaintAlpha(alpha);
		if (paintAlpha > 0)
		{
			canvas.save();
			canvas.translate(x, y);
			if (angle != 0.0f)
			{
				canvas.rotate(angle);
			}
			canvas.scale(scaleX, scaleY);
			if (flipX)
			{
				canvas.scale(-1, 1);
				// After the mirror, the image would extend left of the pivot; shifting by
				// -clipWidth in mirrored space keeps it over [x, x + clipWidth].
				canvas.translate(-clipWidth, 0);
			}
			aliasPaint.setAlpha(paintAlpha);
			drawImageClip(canvas, image, clipX, clipY, clipWidth, clipHeight,
					0, 0);
			canvas.restore();
		}
	}
	
	/**
	 * Maps a source rectangle onto a destination rectangle by per-axis scale: a 32x32 clip into a
	 * 64x16 position gives scaleX 2 and scaleY 0.5. A zero-size clip makes the scale infinite.
	 */
	public static void drawImage(Canvas canvas, Bitmap image, Rect clip,
			RectF position, float alpha)
	{
		int paintAlpha = getPaintAlpha(alpha);
		if (paintAlpha > 0)
		{
			int clipWidth = clip.right - clip.left;
			int clipHeight = clip.bottom - clip.top;
			float realWidth = position.right - position.left;
			float realHeight = position.bottom - position.top;
			drawImage(canvas, image, clip.left, clip.top, clipWidth, clipHeight,
					position.left, position.top, realWidth / clipWidth,
					realHeight / clipHeight, 0.0f, false, alpha);
		}
	}
	
	public static void drawImageCenter(Canvas canvas, Bitmap image, float x,
			float y, float scaleX, float scaleY, float angle, boolean flipX)
	{
		drawImageCenter(canvas, image, x, y, scaleX, scaleY, angle, flipX, 1.0f);
	}
	
	public static void drawImageCenter(Canvas canvas, Bitmap image, float x,
			float y, float scaleX, float scaleY, float angle, boolean flipX,
			float alpha)
	{
		drawImageCenter(canvas, image, 0, 0, image.getWidth(),
				image.getHeight(), x, y, scaleX, scaleY, angle, flipX, alpha);
	}
	
	/**
	 * Like the top-left variant, but (x, y) is the clip's center, so rotation and scaling pivot
	 * around the middle of the sprite.
	 */
	public static void drawImageCenter(Canvas canvas, Bitmap image,
			int clipX, int clipY, int clipWidth, int clipHeight, float x, float y,
			float scaleX, float scaleY, float angle, boolean flipX, float alpha)
	{
		int paintAlpha = getPaintAlpha(alpha);
		if (paintAlpha > 0)
		{
			canvas.save();
			// Integer halves, so for odd sizes the sprite extends one pixel more to the right and
			// bottom than to the left and top: width 5 spans -2 to 3.
			int halfWidth = clipWidth >> 1;
			int halfHeight = clipHeight >> 1;
			canvas.translate(x, y);
			if (angle != 0.0f)
			{
				canvas.rotate(angle);
			}
			canvas.scale(scaleX, scaleY);
			if (flipX)
			{
				canvas.scale(-1, 1);
				// The shift is 0 for even widths and -1 for odd ones, so a flipped odd-width
				// sprite covers the same pixels (-2 to 3 for width 5) as the unflipped one.
				canvas.translate(-(clipWidth - (halfWidth << 1)), 0);
			}
			aliasPaint.setAlpha(paintAlpha);
			drawImageClip(canvas, image, clipX, clipY, clipWidth, clipHeight,
					-halfWidth, -halfHeight);
			canvas.restore();
		}
	}
	
	/**
	 * Caller must set aliasPaint's alpha first; the clip limits drawing to the bitmap's own bounds
	 * at (x, y).
	 */
	public static void drawImageClip(Canvas canvas, Bitmap image, float x, 
			float y)
	{
		canvas.save();
		canvas.clipRect(x, y, image.getWidth()+x, image.getHeight()+y);
		canvas.drawBitmap(image, x, y, aliasPaint);
		canvas.restore();
	}
	
	/**
	 * The clip window is the destination rectangle, and the whole bitmap is shifted by (-clipX,
	 * -clipY) so the source cell lands in it: clipX 32 at x 100 draws the bitmap from 68, visible
	 * from 100 to 100 + clipWidth.
	 */
	public static void drawImageClip(Canvas canvas, Bitmap image, int clipX,
			int clipY, int clipWidth, int clipHeight, float x, float y)
	{
		canvas.save();
		canvas.clipRect(x, y, clipWidth + x, clipHeight + y);
		canvas.drawBitmap(image, x - clipX, y - clipY, aliasPaint);
		canvas.restore();
	}
	
	public static void drawImageNum(Canvas canvas, Bitmap numImage,
			int num, float x, float y, float space)
	{
		drawImageNum(canvas, numImage, String.valueOf(num), x, y, space);
	}
	
	/**
	 * Each character's code minus 48 ('0') picks a cell of the ten-cell strip, and characters
	 * advance by cell width plus space.
	 */
	public static void drawImageNum(Canvas canvas, Bitmap numImage,
			String str, float x, float y, float space)
	{
		int height = numImage.getHeight();
		int width = numImage.getWidth() / 10;
		for (int i = 0; i < str.length(); i++)
		{
			drawTile(canvas, numImage, str.charAt(i) - 48, width, height, x + i
					* (width + space), y);
		}
	}
	
	/**
	 * gridChar lists the strip's characters in cell order and sets the cell count. Characters not
	 * found are not drawn, but position still advances by index i, so they leave a gap.
	 */
	public static void drawImageNum(Canvas canvas, Bitmap numImage,
			String str, int x, int y, int space, String gridChar)
	{
		int height = numImage.getHeight();
		int width = numImage.getWidth() / gridChar.length();
		for (int i = 0; i < str.length(); i++)
		{
			int index = gridChar.indexOf(str.charAt(i));
			if (index >= 0)
			{
				drawTile(canvas, numImage, index, width, height, x + i
						* (width + space), y);
			}
		}
	}
	
	public static void drawImageNumCenter(Canvas canvas, Bitmap numImage,
			int num, float x, float y, float space)
	{
		drawImageNumCenter(canvas, numImage, String.valueOf(num), x, y,
				space);
	}
	
	public static void drawImageNumCenter(Canvas canvas, Bitmap numImage,
			String str, float x, float y, float space)
	{
		int num = str.length();
		int height = numImage.getHeight();
		int width = numImage.getWidth() / 10;
		// Total run width is num*width + (num-1)*space; 3 digits of width 20 with space 2 give 64,
		// so x moves left 32. Shifting y by half the height makes (x, y) the center.
		x -= ((num - 1) * space + width * num) / 2.0f;
		y -= height >> 1;
		for (int i = 0; i < str.length(); i++)
		{
			drawTile(canvas, numImage, str.charAt(i) - 48, width, height, x + i
					* (width + space), y);
		}
	}
	
	/**
	 * Treats the image as a 3x3 grid, indexed 0 to 8 row by row: corners 0, 2, 6, 8; top and
	 * bottom edges 1, 7; left and right edges 3, 5. The frame is built around a rectangle filled
	 * with bgColor.
	 */
	public static void drawImageRect(Canvas canvas, Bitmap image, int x,
			int y, int width, int height, int bgColor)
	{
		int cellWidth = image.getWidth() / 3;
		int cellHeight = image.getHeight() / 3;
		// The fill is drawn only when bgColor's top (alpha) byte is non-zero, so a fully
		// transparent color skips it.
		int nW = (bgColor >>> 24) & 0xFF;
		if (nW != 0)
		{
			fillRect(canvas, x + cellWidth, y + cellHeight, width - cellWidth * 2,
					height - cellHeight * 2, bgColor);
		}
		// Counts the whole edge cells that fit between the two corners.
		nW = width / cellWidth;
		nW -= 2;
		for (int i = 0; i < nW; i++)
		{
			drawTile(canvas, image, 1, cellWidth, cellHeight, (i + 1)
					* cellWidth + x, y);
			drawTile(canvas, image, 7, cellWidth, cellHeight, (i + 1)
					* cellWidth + x, y + height - cellHeight);
		}
		// When the width is not a multiple of the cell width, one more edge tile is placed flush
		// against the right corner and overlaps the previous one: width 100 with 30px cells draws
		// tiles at x+30 and x+40.
		if ((nW + 2) * cellWidth < width)
		{
			drawTile(canvas, image, 1, cellWidth, cellHeight, x + width
					- cellWidth * 2, y);
			drawTile(canvas, image, 7, cellWidth, cellHeight, x + width
					- cellWidth * 2, y + height - cellHeight);
		}
		int nH = height / cellHeight;
		nH -= 2;
		for (int i = 0; i < nH; i++)
		{
			drawTile(canvas, image, 3, cellWidth, cellHeight, x, (i + 1)
					* cellHeight + y);
			drawTile(canvas, image, 5, cellWidth, cellHeight, x + width
					- cellWidth, (i + 1) * cellHeight + y);
		}
		if ((nH + 2) * cellHeight < height)
		{
			drawTile(canvas, image, 3, cellWidth, cellHeight, x, y + height
					- cellHeight * 2);
			drawTile(canvas, image, 5, cellWidth, cellHeight, x + width
					- cellWidth, y + height - cellHeight * 2);
		}
		// Corners are drawn last so they cover any edge-tile overlap.
		drawTile(canvas, image, 0, cellWidth, cellHeight, x, y);
		drawTile(canvas, image, 2, cellWidth, cellHeight, x + width
				- cellWidth, y);
		drawTile(canvas, image, 6, cellWidth, cellHeight, x, y + height
				- cellHeight);
		drawTile(canvas, image, 8, cellWidth, cellHeight, x + width
				- cellWidth, y + height - cellHeight);
	}
	
	public static final int BRIM_SIDE_TOP = 0;
	public static final int BRIM_SIDE_RIGHT = 1;
	public static final int BRIM_SIDE_BOTTOM = 2;
	public static final int BRIM_SIDE_LEFT = 3;
	
	/**
	 * Draws only one horizontal edge with its two corners, plus both side edges. BRIM_SIDE_RIGHT
	 * and BRIM_SIDE_LEFT match neither branch, so they produce only the side edges, and no case
	 * draws corners next to the open side.
	 */
	public static void drawImageRectBrim(Canvas canvas, Bitmap image, int x,
			int y, int width, int height, int bgColor, int brimSide)
	{
		int cellWidth = image.getWidth() / 3;
		int cellHeight = image.getHeight() / 3;
		int nW = (bgColor >>> 24) & 0xFF;
		if (nW != 0)
		{
			fillRect(canvas, x + cellWidth, y + cellHeight, width - cellWidth * 2,
					height - cellHeight * 2, bgColor);
		}
		nW = width / cellWidth;
		nW -= 2;
		int nH = height / cellHeight;
		nH -= 2;
		if (brimSide == BRIM_SIDE_TOP)
		{
			drawTile(canvas, image, 0, cellWidth, cellHeight, x, y);
			drawTile(canvas, image, 2, cellWidth, cellHeight, x + width
					- cellWidth, y);
			for (int i = 0; i < nW; i++)
			{
				drawTile(canvas, image, 1, cellWidth, cellHeight, (i + 1)
						* cellWidth + x, y);
			}
			if ((nW + 2) * cellWidth < width)
			{
				drawTile(canvas, image, 1, cellWidth, cellHeight, x + width
						- cellWidth * 2, y);
			}
		} else if (brimSide == BRIM_SIDE_BOTTOM)
		{
			drawTile(canvas, image, 6, cellWidth, cellHeight, x, y + height
					- cellHeight);
			drawTile(canvas, image, 8, cellWidth, cellHeight, x + width
					- cellWidth, y + height - cellHeight);
			for (int i = 0; i < nW; i++)
			{
				drawTile(canvas, image, 7, cellWidth, cellHeight, (i + 1)
						* cellWidth + x, y + height - cellHeight);
			}
			if ((nW + 2) * cellWidth < width)
			{
				drawTile(canvas, image, 7, cellWidth, cellHeight, x + width
						- cellWidth * 2, y + height - cellHeight);
			}
		}
		for (int i = 0; i < nH; i++)
		{
			drawTile(canvas, image, 3, cellWidth, cellHeight, x, (i + 1)
					* cellHeight + y);
			drawTile(canvas, image, 5, cellWidth, cellHeight, x + width
					- cellWidth, (i + 1) * cellHeight + y);
		}
		if ((nH + 2) * cellHeight < height)
		{
			drawTile(canvas, image, 3, cellWidth, cellHeight, x, y + height
					- cellHeight * 2);
			drawTile(canvas, image, 5, cellWidth, cellHeight, x + width
					- cellWidth, y + height - cellHeight * 2);
		}
	}
	
	public static void drawNum(Canvas canvas, Bitmap numImage, int num,
			float x, float y, float space)
	{
		drawNum(canvas, numImage, num, x, y, space, 1.0f, 1.0f, 0.0f, false, 1.0f);
	}
	
	/**
	 * Each digit goes through drawTile, so rotation, scale and flip apply per digit around that
	 * digit's own top-left, not around the whole number.
	 */
	public static void drawNum(Canvas canvas, Bitmap numImage, int num,
			float x, float y, float space, float scaleX, float scaleY,
			float angle, boolean flipX, float alpha)
	{
		int height = numImage.getHeight();
		int width = numImage.getWidth() / 10;
		String str = String.valueOf(num);
		for (int i = 0; i < str.length(); i++)
		{
			drawTile(canvas, numImage, str.charAt(i) - 48, width, height, x + i
					* (width + space), y, scaleX, scaleY, angle, flipX, alpha);
		}
	}
	
	public static void drawNumCenter(Canvas canvas, Bitmap numImage,
			int num, float x, float y, float space)
	{
		drawNumCenter(canvas, numImage, num, x, y, space, 1.0f, 1.0f, 0.0f, false, 1.0f);
	}
	
	public static void drawNumCenter(Canvas canvas, Bitmap numImage,
			int num, float x, float y, float space, float scaleX, float scaleY,
			float angle, boolean flipX, float alpha)
	{
		int height = numImage.getHeight();
		int width = numImage.getWidth() / 10;
		String str = String.valueOf(num);
		for (int i = 0; i < str.length(); i++)
		{
			// The left offset is str.length()*width/2 in integer arithmetic and ignores space: 3
			// digits of width 15 shift left by 22.
			drawTile(canvas, numImage, str.charAt(i) - 48, width, height, i
					* (width + space) + x - str.length() * width / 2, y, scaleX,
					scaleY, angle, flipX, alpha);
		}
	}
	
	public static void drawNumRight(Canvas canvas, Bitmap numImage,
			int num, float x, float y, float space)
	{
		drawNumRight(canvas, numImage, num, x, y, space, 1.0f, 1.0f, 0.0f, false,
				1.0f);
	}
	
	public static void drawNumRight(Canvas canvas, Bitmap numImage,
			int num, float x, float y, float space, float scaleX, float scaleY,
			float angle, boolean flipX, float alpha)
	{
		int height = numImage.getHeight();
		int width = numImage.getWidth() / 10;
		String str = String.valueOf(num);
		int length = str.length();
		for (int i = 0; i < length; i++)
		{
			// The last digit (i = length-1) sits at x, and earlier digits step left by
			// width+space, so x is the left edge of the rightmost digit.
			drawTile(canvas, numImage, str.charAt(i) - 48, width, height, x
					+ (i - length + 1) * (width + space), y, scaleX, scaleY,
					angle, flipX, alpha);
		}
	}
	
	/**
	 * setColor also sets the paint's alpha from the color, and STROKE stays on the shared paint
	 * for later callers.
	 */
	public static void drawRect(Canvas canvas, float x, float y,
			float width, float height, int color)
	{
		aliasPaint.setColor(color);
		aliasPaint.setStyle(Style.STROKE);
		canvas.drawRect(x, y, x + width, y + height, aliasPaint);
	}
	
	public static void drawTile(Canvas canvas, Bitmap tileImage,
			int index, int tileWidth, int tileHeight, float x, float y)
	{
		drawTile(canvas, tileImage, index, tileWidth, tileHeight, x, y, 1.0f, 1.0f, 0.0f, false,
				1.0f);
	}
	
	/**
	 * Tiles are numbered row by row across the sheet: with 4 columns, index 6 is column 2, row 1.
	 * Nothing is drawn when tileWidth is not positive or the sheet is narrower than one tile.
	 */
	public static void drawTile(Canvas canvas, Bitmap tileImage,
			int index, int tileWidth, int tileHeight, float x, float y,
			float scaleX, float scaleY, float angle, boolean flipX, float alpha)
	{
		if (tileWidth > 0)
		{
			int numCol = tileImage.getWidth() / tileWidth;
			if (numCol > 0)
			{
				drawImage(canvas, tileImage, index % numCol * tileWidth, index
						/ numCol * tileHeight, tileWidth, tileHeight, x, y,
						scaleX, scaleY, angle, flipX, alpha);
			}
		}
	}
	
	public static void drawTileCenter(Canvas canvas, Bitmap tileImage,
			int index, int tileWidth, int tileHeight, float x, float y)
	{
		drawTileCenter(canvas, tileImage, index, tileWidth, tileHeight, x, y, 1.0f, 1.0f, 0.0f,
				false, 1.0f);
	}
	
	public static void drawTileCenter(Canvas canvas, Bitmap tileImage,
			int index, int tileWidth, int tileHeight, float x, float y,
			float scaleX, float scaleY, float angle, boolean flipX, float alpha)
	{
		// Unlike drawTile there is no guard, so tileWidth must be positive and no wider than the
		// sheet, or the modulo divides by zero.
		int numCol = tileImage.getWidth() / tileWidth;
		drawImageCenter(canvas, tileImage, index % numCol * tileWidth, index
				/ numCol * tileHeight, tileWidth, tileHeight, x, y, scaleX,
				scaleY, angle, flipX, alpha);
	}
	
	/**
	 * Opacity comes only from the color's own alpha; baseAlpha is not applied.
	 */
	public static void fillRect(Canvas canvas, float x, float y,
			float width, float height, int color)
	{
		aliasPaint.setColor(color);
		aliasPaint.setStyle(Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, aliasPaint);
	}
	
	public static void fillRect(Canvas canvas, float x, float y,
			float width, float height, int color, float alpha)
	{
		int paintAlpha = getPaintAlpha(alpha);
		if (paintAlpha > 0)
		{
			aliasPaint.setColor(color);
			aliasPaint.setStyle(Style.FILL);
			// Overrides the alpha that setColor just took from the color with baseAlpha*alpha.
			aliasPaint.setAlpha(paintAlpha);
			canvas.drawRect(x, y, x + width, y + height, aliasPaint);
		}
	}
	
	public static Activity getActivity()
	{
		return mainActivity;
	}
	
	public static AssetManager getAssets()
	{
		return mainAssets;
	}
	
	public static Paint getBasePaint()
	{
		return aliasPaint;
	}
	
	/**
	 * One-dimensional cubic Bézier: u=0 gives p0, u=1 gives p3, and u=0.5 gives (p0 + 3p1 + 3p2 +
	 * p3) / 8.
	 */
	public static float getBezier(float p0, float p1, float p2, float p3,
			float u)
	{
		return (float) (p0 * Math.pow(1 - u, 3) + 3 * p1 * u
				* Math.pow(1 - u, 2) + 3 * p2 * Math.pow(u, 2) * (1 - u) + p3
				* Math.pow(u, 3));
	}
	
	/**
	 * Returns the digest as 32 uppercase hex characters, or "error" if any exception occurs.
	 */
	public static String getFileMD5(String fileName)
	{
		// create a hex string of file using md5 hashing
		char ALFA[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
				'B', 'C', 'D', 'E', 'F' };
		String result = "error";
		try
		{
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.reset();
			FileInputStream is = new FileInputStream(new File(fileName));
			byte bytes[] = new byte[8192];
			while (is.available() > 0)
			{
				int read = is.read(bytes);
				m.update(bytes, 0, read);
			}
			byte[] md5 = m.digest();
			StringBuilder sb = new StringBuilder(md5.length * 2);
			for (int i = 0; i < md5.length; i++)
			{
				// Writes the high nibble and then the low nibble, masking first so negative bytes
				// index correctly.
				sb.append(ALFA[(md5[i] & 0xf0) >>> 4]);
				sb.append(ALFA[md5[i] & 0x0f]);
			}
			is.close();
			return sb.toString();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads the asset into a buffer sized by available() and decodes it with the platform default
	 * charset; an IOException gives an empty string.
	 */
	public static String getFileText(String textFileName)
	{
		InputStream in = null;
		BufferedInputStream bin = null;
		String text = "";
		try
		{
			in = getAssets().open(textFileName);
			bin = new BufferedInputStream(in);
			int length = bin.available();
			byte[] buffer = new byte[length];
			bin.read(buffer);
			text = new String(buffer);
		} catch (IOException e)
		{
			text = "";
		} finally
		{
			try
			{
				if (bin != null)
				{
					bin.close();
				}
				if (in != null)
				{
					in.close();
				}
			} catch (Exception e)
			{
				// close failures are ignored
			}
		}
		return text;
	}
	
	public static Handler getHandler()
	{
		return handler;
	}
	
	/**
	 * asin gives -90 to 90 degrees from the vertical offset over the distance, and a negative dx
	 * mirrors it into 90 to 270. From (0,0) to (-1,1) gives 180-45 = 135; coincident points give
	 * 90.
	 */
	public static float getLineDegrees(float x1, float y1, float x2, float y2)
	{
		float angle = 90.0f;
		float deltaX = x2 - x1;
		float deltaY = y2 - y1;
		float deltaOp = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		if (deltaOp != 0)
		{
			angle = (float) Math.toDegrees(Math.asin(deltaY / deltaOp));
			if (deltaX < 0)
			{
				angle = 180.0f - angle;
			}
		}
		return angle;
	}
	
	/**
	 * Does nothing before init. availMem is in bytes and >> 10 turns it into kilobytes; the
	 * per-process figures come from the only entry, this pid.
	 */
	public static void getMemoryInfo()
	{
		if (activityManager != null)
		{
			MemoryInfo memoryInfo = new MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			availMemK = (int)(memoryInfo.availMem >> 10);
			Log.v("Avail Mem", availMemK + "K");
			Log.v("In Low Mem", String.valueOf(memoryInfo.lowMemory));
			Debug.MemoryInfo[] memInfoArray = activityManager.getProcessMemoryInfo(mainPids);
			com.raldador.tools.Debug.logd("RACE_DEBUG", "TotalPrivateDirty" + memInfoArray[0].getTotalPrivateDirty() + "K");
			com.raldador.tools.Debug.logd("RACE_DEBUG", "TotalPss" + memInfoArray[0].getTotalPss() + "K");
			com.raldador.tools.Debug.logd("RACE_DEBUG", "TotalSharedDirty" + memInfoArray[0].getTotalSharedDirty() + "K");
		}
	}
	
	/**
	 * Uses Math.random rather than the seeded rnd; the result lies in [min, max).
	 */
	public static float getNextFloat(float min, float max)
	{
		return (float) (Math.random() * (max - min) + min);
	}
	
	public static int getNextRnd()
	{
		return rnd.nextInt();
	}
	
	/**
	 * Both ends are inclusive. When max < min the value counts down from min: min 5, max 2 gives 5
	 * - r%4, which is 2 to 5.
	 */
	public static int getNextRnd(int min, int max)
	{
		int i = min;
		if (max != min)
		{
			if (max < min)
			{
				i = min - Math.abs(rnd.nextInt()) % (min - max + 1);
			} else
			{
				i = min + Math.abs(rnd.nextInt()) % (max - min + 1);
			}
		}
		return i;
	}
	
	/**
	 * Reads len bytes as an unsigned big-endian integer: {0x01, 0x02} gives 258. Up to 8 bytes fit
	 * in the long.
	 */
	public static long getNumber(byte[] data, int offset, int len)
	{
		long number = 0;
		for (int i = 0; i < len; i++)
		{
			number = (number << 8) + (data[offset + i] & 0xFF);
		}
		return number;
	}
	
	/**
	 * Products of 0.98 or more snap to fully opaque 255; 0.5*0.5 gives round(63.75) = 64. Callers
	 * treat 0, returned when either factor is not positive, as "skip drawing".
	 */
	private static int getPaintAlpha(float alpha)
	{
		int localAlpha = 0;
		if (baseAlpha > 0 && alpha > 0)
		{
			float f = baseAlpha * alpha;
			if (f >= 0.98f)
			{
				f = 1.0f;
			}
			localAlpha = Math.round(f * 255);
		}
		return localAlpha;
	}
	
	/**
	 * Edges that only touch count as intersecting, so (0,0,10,10) and (10,0,5,5) give a rectangle
	 * at x 10 with width 0; null means no overlap.
	 */
	public static Rectangle getRectIntersected(int x1, int y1, int width1,
			int height1, int x2, int y2, int width2, int height2)
	{
		Rectangle rect = null;
		if (!isRectIntersected(x1, y1, width1, height1, x2, y2, width2, height2))
		{
			rect = null;
		} else
		{
			rect = new Rectangle();
			rect.x = Math.max(x1, x2);
			rect.y = Math.max(y1, y2);
			rect.width = Math.min(x1 + width1, x2 + width2) - rect.x;
			rect.height = Math.min(y1 + height1, y2 + height2) - rect.y;
		}
		return rect;
	}
	
	public static RectangleF getRectIntersected(float x1, float y1,
			float width1, float height1, float x2, float y2, float width2,
			float height2)
	{
		RectangleF rect = null;
		if (!isRectIntersected(x1, y1, width1, height1, x2, y2, width2, height2))
		{
			rect = null;
		} else
		{
			rect = new RectangleF();
			rect.x = Math.max(x1, x2);
			rect.y = Math.max(y1, y2);
			rect.width = Math.min(x1 + width1, x2 + width2) - rect.x;
			rect.height = Math.min(y1 + height1, y2 + height2) - rect.y;
		}
		return rect;
	}
	
	public static boolean getRndBoolean()
	{
		return ((Math.abs(rnd.nextInt()) & 1) == 0);
	}

	public static float getRndInArray(float[] array)
	{
		int n = getNextRnd(0, array.length - 1);
		return array[n];
	}
	
	public static int getRndInArray(int[] array)
	{
		int n = getNextRnd(0, array.length - 1);
		return array[n];
	}
	
	/**
	 * The array holds percentage weights. A roll of 0 to 99 is reduced by each weight until it
	 * falls under one: with {20,30,50}, 35 passes 20 and lands at index 1. If the weights sum
	 * below 100 and the roll passes them all, a uniform random index is returned.
	 */
	public static int getRndIndexInPercents(int[] array)
	{
		int n = getRndPercent();
		for (int i = 0; i < array.length; i++)
		{
			if (n < array[i])
			{
				return i;
			}
			n -= array[i];
		}
		return getNextRnd(0, array.length - 1);
	}
	
	public static int getRndPercent()
	{
		return Math.abs(rnd.nextInt()) % 100;
	}
	
	public static ViewGroup getViewGroup()
	{
		return mainViewGroup;
	}
	
	/**
	 * Wraps a gzip-compressed asset for typed reads; the caller must close the result. On any
	 * failure, streams already opened are closed and null is returned; a bad gzip header fails
	 * here because the GZIPInputStream constructor reads it.
	 */
	public static DataInputStream getXdFileDataInput(String xdFileName)
	{
		Log.v("load xd data", xdFileName);
		DataInputStream dis = null;
		GZIPInputStream gin = null;
		InputStream in = null;
		try
		{
			in = getAssets().open(xdFileName);
			gin = new GZIPInputStream(in);
			dis = new DataInputStream(gin);
		} catch (Exception e)
		{
			try
			{
				if (gin != null)
				{
					gin.close();
				}
				if (dis != null)
				{
					dis.close();
				}
			} catch (Exception e2)
			{
				e2.printStackTrace();
			}
			if (in != null)
			{
				try
				{
					in.close();
				} catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
			dis = null;
		}
		return dis;
	}
	
	/**
	 * Must run before the asset, memory, alert, toast and view helpers. The Handler binds to the
	 * calling thread's Looper, so posted UI work later runs on that thread.
	 */
	public static void init(Activity activity, ViewGroup viewGroup)
	{
		mainPid = android.os.Process.myPid();
		mainPids = new int[1];
		mainPids[0] = mainPid;
		mainActivity = activity;
		mainViewGroup = viewGroup;
		mainResources = mainActivity.getResources();
		mainAssets = mainResources.getAssets();
		activityManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
		handler = new Handler();
		resetBaseAlpha();
	}
	
	/**
	 * showAlert creates the dialog asynchronously, so right after that call this can still report
	 * closed.
	 */
	public static boolean isAlertClosed()
	{
		return (alert == null || !alert.isShowing());
	}

	public static boolean isEqual(float a, float b)
	{
		return isEqual(a, b, 1.0E-3f);
	}
	
	public static boolean isEqual(float a, float b, float deltaError)
	{
		return (Math.abs(a - b) < deltaError);
	}
	
	public static boolean isEqualZero(float a)
	{
		return (Math.abs(a) < 1.0E-3f);
	}
	
	/**
	 * Edges are inclusive, so a point on the border counts as inside.
	 */
	public static boolean isPointInRect(float x, float y, float rectX,
			float rectY, float rectWidth, float rectHeight)
	{
	 	if ((rectY + rectHeight < y) || (rectY > y)
				|| (rectX + rectWidth < x)
				|| (rectX > x))
		{
			return false;
		} else
		{
			return true;
		}
	}
	
	public static boolean isPointInRect(int x, int y, int rectX, int rectY,
			int rectWidth, int rectHeight)
	{
		return (!((rectY + rectHeight < y) || (rectY > y)
				|| (rectX + rectWidth < x)
				|| (rectX > x)));
	}
	
	public static boolean isRectIntersected(float x1, float y1,
			float width1, float height1, float x2, float y2, float width2,
			float height2)
	{
		return !((y2 + height2 < y1) || (y2 > y1 + height1)
				|| (x2 + width2 < x1) || (x2 > x1 + width1));
	}
	
	public static boolean isRectIntersected(int x1, int y1, int width1, int height1,
			int x2, int y2, int width2, int height2)
	{
		return !((y2 + height2 < y1) || (y2 > y1 + height1)
				|| (x2 + width2 < x1) || (x2 > x1 + width1));
	}
	
	/**
	 * Keeps only the child at index 0. The removal runs later, at the front of the handler queue,
	 * and uses the child count at that time rather than at the check.
	 */
	public static void keepGameViewOnly()
	{
		if (mainViewGroup.getChildCount() > 1)
		{
			try
			{
			handler.postAtFrontOfQueue(new Runnable()
			{
				@Override
				public void run()
				{
					mainViewGroup.removeViews(1, mainViewGroup
							.getChildCount() - 1);
				}
			});
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static void log(String tag, String msg)
	{
	}
	
	/**
	 * On failure this logs and terminates the process instead of returning; callers such as
	 * LoadObjs depend on a stream coming back.
	 */
	public static InputStream open(String filename)
	{
		InputStream in = null;
		try
		{
			in = mainAssets.open(filename);
		} catch (Exception e)
		{
			e.printStackTrace();
			com.raldador.tools.Debug.loge("RACE_XTOOL", "error when open file " + filename);

			in = null;
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return in;
	}
	
	public static void resetBaseAlpha()
	{
		baseAlpha = 1.0f;
	}
	
	/**
	 * Filtering is on, so the scaled copy is bilinearly smoothed.
	 */
	public static Bitmap resizeImage(Bitmap bmSrc, float scale)
	{
		int width = bmSrc.getWidth();
		int height = bmSrc.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bmSrc, 0, 0, width, height, matrix, true);
	}

	/**
	 * Uses separate x and y factors to reach exactly width by height.
	 */
	public static Bitmap resizeImage(Bitmap bmSrc, int width, int height)
	{
		int oldWidth = bmSrc.getWidth();
		int oldHeight = bmSrc.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(width / (float) oldWidth, height
				/ (float) oldHeight);
		bmSrc = Bitmap.createBitmap(bmSrc, 0, 0, oldWidth, oldHeight,
				matrix, true);
		return bmSrc;
	}
	
	/**
	 * Affects every later alpha-checked draw until resetBaseAlpha sets it back to 1.
	 */
	public static void setBaseAlpha(float alpha)
	{
		baseAlpha = alpha;
	}

	public static void showAlert(final String title, final String text,
			final boolean cancelable)
	{
		// Any previous dialog is dismissed at once on the calling thread, while the new one is
		// built later on the handler's thread.
		closeAlert();
		handler.post(new Runnable()
		{
			public void run()
			{
				alert = new AlertDialog.Builder(mainActivity).create();
				alert.setCancelable(cancelable);
				if (title != null)
				{
					alert.setTitle(title);
				}
				if (text != null)
				{
					alert.setMessage(text);
				}
				alert.show();
			}
		});
	}
	
	public static void showAlert(final String text, final boolean cancelable)
	{
		showAlert(null, text, cancelable);
	}

	public static void showToast(final String text)
	{
		showToast(text, Toast.LENGTH_SHORT, Gravity.TOP, 0, 0);
	}
	
	public static void showToast(final String text, final int duration,
			final int gravity)
	{
		showToast(text, duration, gravity, 0, 0);
	}
	
	/**
	 * Posted to the handler so the toast is created on the thread that called init.
	 */
	public static void showToast(final String text, final int duration,
			final int gravity, final int xOffset, final int yOffset)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				Toast toast = Toast.makeText(mainActivity, text, duration);
				toast.setGravity(gravity, xOffset, yOffset);
				toast.show();
			}
		});
	}

	/**
	 * Default set for stringRemoveChars: spaces and newlines.
	 */
	public static final char[] STRING_REMOVE_CHARS = new char[] { ' ',
		'\n'
	};
	
	public static String stringRemoveChar(String str, char charToRemove)
	{
		char c;
		StringBuffer strBuffer = new StringBuffer();
		for(int i=0; (i<str.length()); i++)
		{
			c = str.charAt(i);
			if (c != charToRemove)
			{
				strBuffer.append(c);
			}
		}
		return strBuffer.toString();
	}
	
	public static String stringRemoveChars(String str)
	{
		return stringRemoveChars(str, STRING_REMOVE_CHARS);
	}
	
	public static String stringRemoveChars(String str, char[] charsToRemove)
	{
		char c;
		StringBuffer strBuffer = new StringBuffer();
		for(int i=0; (i<str.length()); i++)
		{
			c = str.charAt(i);
			if (!isCharInArray(c, charsToRemove))
			{
				strBuffer.append(c);
			}
		}
		return strBuffer.toString();
	}
	
	/**
	 * Strips only blankChar, and only from the ends: "--a-b--" with '-' gives "a-b", a string made
	 * only of blankChar gives "", and null gives null.
	 */
	public static String trimString(String string, char blankChar)
	{
		if (string != null)
		{
	        int len = string.length();
	        while ((len > 0) && (string.charAt(0) == blankChar))
	        {
	        	string = string.substring(1);
	        	len--;
	        }
	        while ((len > 0) && (string.charAt(len - 1) == blankChar))
	        {
	        	string = string.substring(0, len - 1);
	        	len--;
	        }
			return string;
		} else
		{
			return null;
		}
	}

}
