/*
 * Implements a touchable button node that draws one of three state images (normal, pressed,
 * disabled) from bitmaps, a vertically stacked tile or sprites, with optional text, letter bitmaps
 * or letter sprites centered on the normal image. handleEvent moves the status from normal to
 * pressed on action 0 inside the touch rectangle, and from pressed to released on action 1.
 * setStatus runs cycle, which turns a released button back to normal and passes its command to the
 * listener. Changes to position, letters or custom touch values recompute the cached touch
 * rectangle through setUpTouchRage. Both draw and the hit test index the per-state arrays through
 * statusImgIDs.
 */
package a5game.common;

import a5game.common.media.XSound;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.raldador.race.service.SoundManager;
import com.raldador.tools.Debug;

/*
 * 按钮精灵,最小单位为不带图片的XButton 相关参数都传递到 XButton 处理，不再在外面购造
 */

public class XButton extends XNode {

	/**
	 * Status codes index statusImgIDs, so their values 0 to 3 must stay in step with that
	 * four-entry array.
	 */
	public static final byte S_NORAML = 0; // 正常
	public static final byte S_PRESSED = 1; // 按下
	public static final byte S_RELEASED = 2; // 弹起
	public static final byte S_DISABLE = 3; // 不可用

	public static final byte NUM_STATUS = 4;

	/**
	 * Image indices select entries in the three-entry per-state size, offset and image arrays; the
	 * released status shares the normal image.
	 */
	public static final int IMAGE_INDEX_NORMAL = 0;
	public static final int IMAGE_INDEX_PRESSED = 1;
	public static final int IMAGE_INDEX_DISABLE = 2;
	
	public static final int NUM_IMAGE_INDEX = 3;

	/**
	 * Last-resort touch size used by setUpTouchRage when no custom, background or letter size is
	 * positive.
	 */
	public static final int DEFAULT_TOUCH_WIDTH = 100;
	public static final int DEFAULT_TOUCH_HEIGHT = 100;

	/**
	 * Shared by every button; it is played just before a listener is notified, in addition to the
	 * defaultSound that handleEvent plays on release.
	 */
	public static XSound releaseSnd;

	/**
	 * Passed to the listener in each XActionEvent; it stays -1 unless setCommand is called.
	 */
	public int command = -1;
	// 状态到图片下标的映射 [normal, pressed, released, disable]
	public int[] statusImgIDs = new int[] { IMAGE_INDEX_NORMAL,
			IMAGE_INDEX_PRESSED, IMAGE_INDEX_NORMAL, IMAGE_INDEX_DISABLE };
	private Bitmap[] bgImgs; // 背景图片
	private XSprite[] bgSprites; // 背景精灵
	public Bitmap tileImg; // 贴图用到的TILE图片
	/**
	 * The offset arrays are indexed by image index 0 to 2, so any array given to setBtnOffXs or
	 * setBtnOffYs needs at least three entries; setCenter writes into whichever array is held.
	 */
	private int[] btnOffXs = new int[3]; // 按钮图片在不同状态下的X相对位置,格式[normal
											// ,
											// pressed,disable]
	private int btnOffYs[] = new int[3]; // 按钮
											// 图片在不同状态下的Y相对位置
											// ,格式[normal , pressed,disable]
	private int[] bgWidth = new int[3]; // 按钮图片在不同状态的宽度
	/**
	 * Together with bgWidth, these are the per-image background sizes; index 0 (normal) is the
	 * reference that the other states and the letters are centered against in draw.
	 */
	private int[] bgHeight = new int[3]; // 按钮图片在不同状态的高度

	/**
	 * Number of equal-height frames stacked vertically in tileImg; each frame's height is the
	 * bitmap height divided by this.
	 */
	private int tileNum = 0; // 贴图用到的TILE次数

	private Bitmap[] letterImgs; // 文字图片
	private XSprite[] letterSprites; // 文字精灵
	public int letterOffX; // 文字相对于按钮的X位置 ,相对与按钮图片的中心
	public int letterOffY; // 文字相对于按钮的Y位置 ,相对与按钮的中心
	private int[] letterWidth = new int[3];
	private int[] letterHeight = new int[3];

	private XFont font;
	String letterString = null;
	public int fontSize;
	public int fontColor;

	private int posX = 0;// 按钮的X位置
	private int posY = 0;// 按钮的Y位置

	// touch range
	private int customTouchX = Integer.MIN_VALUE; // 自定义触摸范围的X位置,默认为Integer.MIN_VALUE
	// 表示不使用
	private int customTouchY = Integer.MIN_VALUE; // 自定义触摸范围的Y位置

	/**
	 * Values of zero or below mean there is no custom size; setTouchRange also writes these
	 * fields.
	 */
	private int customTouchWidth; // 自定义触摸宽度
	private int customTouchHeight; // 自定义触摸高度

	/**
	 * Multiplies both the state offset and the size of the touch rectangle in handleEvent, but not
	 * touchX/touchY; for example, touchX 200, offset -40, width 100 and scale 1.5 give a span from
	 * 140 to 290.
	 */
	private float touchRangeScale = 1.0f; // 触摸范围扩大尺寸
	/**
	 * touchOffX/Y shift the origin taken from the world position; touchX/Y/Width/Height cache the
	 * rectangle computed by setUpTouchRage and read by handleEvent.
	 */
	int touchOffX;
	int touchOffY;
	int touchWidth;
	int touchHeight;
	int touchX;
	int touchY;

	public boolean bBgMirror = false;
	public boolean bLetterMirror = false;

	private Bitmap customDisableBgImg;

	private String defaultSound = "tar2_sound/Game_button_2.ogg";

	private byte status;

	private XActionListener actionListener;

	/**
	 * Multiplies each channel by 0xff/255, which leaves it unchanged, and adds 0x70 to red, green
	 * and blue; it is applied only to pressed-state background sprites.
	 */
	private LightingColorFilter cf_down = new LightingColorFilter(
			0xffffffff, 0x707070);
	
	static{
		loadStaticRes();
	}

	public static void loadStaticRes() {
	}

	/**
	 * The anchor is set to (0, 0) before the sprite is shared by all three states.
	 */
	public static XButton createImgsButton(Bitmap bitmap) {
		XSprite sprite = new XSprite(bitmap);
		sprite.setAnchorPoint(0, 0);
		XButton button = createSpriteButton(sprite);
		return button;
	}

	public static XButton createImgsButton(String filename) {
		XSprite sprite = new XSprite(filename);
		sprite.setAnchorPoint(0, 0);
		XButton button = createSpriteButton(sprite);
		return button;
	}

	/**
	 * Only the first bitmap is used; the rest of the array is ignored.
	 */
	public static XButton createImgsButton(Bitmap[] bitmaps) {
		return createImgsButton(bitmaps[0]);
	}

	public static XButton createNoImgButton(int x, int y, int w, int h) {
		return new XButton(x, y, w, h);
	}

	public static XButton createSpriteButton(XSprite sprite) {
		// The same sprite instance fills all three slots, so per-slot loops such as setAlpha and
		// cleanup reach it three times.
		XSprite[] sprites = new XSprite[IMAGE_INDEX_DISABLE + 1];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = sprite;
		}
		return new XButton(sprites);
	}

	/**
	 * Only the first sprite is used.
	 */
	public static XButton createSpriteButton(XSprite[] sprites) {
		return createSpriteButton(sprites[0]);
	}

	public static XButton createTileButton(Bitmap bitmap) {
		return new XButton(bitmap, 2);
	}

	public static XButton createTileButton(String filename) {
		Bitmap bitmap = XTextureCache.getInstance().getBitmap(filename);
		return new XButton(bitmap, 2);
	}

	public XButton(Bitmap bitmap, int num) {
		this.tileImg = bitmap;
		this.tileNum = num;

		// Maps pressed and disabled to frames that exist: with 1 frame both use 0, with 2 frames
		// both use 1, and with 3 or more pressed uses 1 and disabled uses 2.
		statusImgIDs[S_PRESSED] = tileNum<2?0:1;
		statusImgIDs[S_DISABLE] = tileNum<3?(tileNum<2?0:1):2;

		// touch range
		for (int i = 0; i < 3; i++) {
			bgWidth[i] = this.tileImg != null ? this.tileImg.getWidth() : 0;
			// tileNum must be at least 1 when a bitmap is given, since the height is divided by
			// it; for example, a 200x120 bitmap with 2 frames gives 200x60 per state.
			bgHeight[i] = this.tileImg != null ? this.tileImg.getHeight()
					/ this.tileNum : 0;
		}

		// init runs after the sizes are filled in so that setUpTouchRage can fall back to them.
		init();
	}

	public XButton(int x, int y, int width, int height) {
		init();
		posX = x;
		posY = y;

		for (int i = 0; i < 3; i++) {
			bgWidth[i] = width;
			bgHeight[i] = height;
		}

		// Fixes the touch size at width x height through the custom size fields, with no offset
		// added to the world position.
		this.setTouchRange(0, 0, width, height);

		visible = true;
		status = S_NORAML;
	}

	public XButton(Bitmap[] bitmaps) {
		this.bgImgs = bitmaps;

		// touch range
		if (this.bgImgs != null) {
			// Sizes are read only when at least three bitmaps are supplied; otherwise they stay 0,
			// and the touch size falls back to the letters or the default.
			if (this.bgImgs.length >= 3) {
				for (int i = 0; i < 3; i++) {
					Bitmap img = this.bgImgs[i];
					bgWidth[i] = img != null ? img.getWidth() : 0;
					bgHeight[i] = img != null ? img.getHeight() : 0;
				}
			}
		}

		init();
	}

	public XButton(XSprite[] sprites) {
		this.bgSprites = sprites;

		if (this.bgSprites != null) {
			if (this.bgSprites.length >= 3) {
				for (int i = 0; i < 3; i++) {
					XSprite sprite = sprites[i];
					bgWidth[i] = sprite != null ? sprite.getWidth() : 0;
					bgHeight[i] = sprite != null ? sprite.getHeight() : 0;
				}
			}
		}

		init();
	}

	@Override
	public void cleanup() {
		if (this.bgSprites != null && this.bgSprites.length > 0) {
			for (int i = 0; i < bgSprites.length; i++) {
				if (this.bgSprites[i] != null) {
					this.bgSprites[i].cleanup();
				}
			}
		}

		if (this.letterSprites != null && this.letterSprites.length > 0) {
			for (int i = 0; i < letterSprites.length; i++) {
				if (this.letterSprites[i] != null) {
					this.letterSprites[i].cleanup();
				}
			}
		}
	}

	public void cycle() {
		if (visible) {
			// 处理精灵动画
			if (bgSprites != null && bgSprites.length > 0) {
				// Only the first sprite's cycle is called; because setStatus also calls cycle,
				// every status change calls it once more.
				bgSprites[0].cycle();
			}

			if (status == S_RELEASED) // 触发事件
			{
				// Status is reset to normal before the listener runs, so the event fires once and
				// the listener sees a normal button; the nested cycle call from setStatus does
				// nothing further because the status is no longer released.
				setStatus(S_NORAML);
				// Without a listener the release is consumed silently and releaseSnd is not
				// played.
				if (actionListener != null) {
					if (releaseSnd != null) {
						releaseSnd.play();
					}
					actionListener.actionPerformed(new XActionEvent(this,
							command));
				}
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (visible) {
			// Centering offsets are half the size difference from the normal image: a normal width
			// of 100 and a pressed width of 90 give offBgX 5, and a 60-wide letter gives
			// offLetterX 20.
			int statusIndex = statusImgIDs[status];
			int offBgX = (bgWidth[IMAGE_INDEX_NORMAL] - bgWidth[statusIndex]) >> 1;
			int offBgY = (bgHeight[IMAGE_INDEX_NORMAL] - bgHeight[statusIndex]) >> 1;
			int offLetterX = (bgWidth[IMAGE_INDEX_NORMAL] - letterWidth[statusIndex]) >> 1;
			int offLetterY = (bgHeight[IMAGE_INDEX_NORMAL] - letterHeight[statusIndex]) >> 1;
			
			// The canvas is moved to the button position plus the per-state offset, so all drawing
			// below uses coordinates relative to the button.
			canvas.translate(posX + btnOffXs[statusIndex],
					posY + btnOffYs[statusIndex]);
			// A custom disabled bitmap replaces the background for the disabled status only,
			// centered against the normal image size.
			if (status == S_DISABLE && customDisableBgImg != null) {
				offBgX = (bgWidth[IMAGE_INDEX_NORMAL] - customDisableBgImg.getWidth()) >> 1;
				offBgY = (bgHeight[IMAGE_INDEX_NORMAL] - customDisableBgImg.getHeight()) >> 1;
				XTool.drawImage(canvas, customDisableBgImg, offBgX, offBgY);
				
				offLetterX = (bgWidth[IMAGE_INDEX_NORMAL] - letterWidth[statusIndex]) >> 1;
				offLetterY = (bgHeight[IMAGE_INDEX_NORMAL] - letterHeight[statusIndex]) >> 1;
			} else {
				if (bgImgs != null) // 普通图片
				{
					// Background sources are tried in order (bitmaps, then tile, then sprites),
					// and only the first non-null one is drawn.
					XTool.drawImage(canvas, bgImgs[statusIndex], offBgX, offBgY,
							scaleX, scaleY, rotation, bBgMirror, alpha);
				} else if (tileImg != null) {
					// Frame statusIndex is cut from the tile using a frame height of tileImg
					// height divided by tileNum.
					XTool.drawTile(canvas, tileImg, statusIndex,
							tileImg.getWidth(), tileImg.getHeight()
									/ tileNum, offBgX, offBgY, 1, 1, 0,
							bBgMirror, 1);
				} else if (bgSprites != null && bgSprites[statusIndex] != null) {
					// 按下状态时将精灵颜色压暗
					ColorFilter previous_filter = paint.getColorFilter();
					if(statusIndex == IMAGE_INDEX_PRESSED){
						paint.setColorFilter(cf_down);
					}
					bgSprites[statusIndex].visit(canvas, paint);
					// The paint's earlier filter is restored after the visit, so other nodes
					// drawing with the same paint do not inherit the pressed tint.
					paint.setColorFilter(previous_filter);
				}
			}

			// Letter sources are also exclusive, tried in order: text, then letter bitmaps, then
			// letter sprites.
			if (letterString != null) {
				font.drawString(canvas, letterString, offLetterX + letterOffX,
						offLetterY + letterOffY, fontColor, 3);
			} else if (letterImgs != null) {
				XTool.drawImage(canvas, letterImgs[statusIndex], offLetterX
						+ letterOffX, offLetterY + letterOffY, 0, bLetterMirror);
			} else if (letterSprites != null
					&& letterSprites[statusIndex] != null) {
				letterSprites[statusIndex].visit(canvas, paint);
			}
		}
	}

	public XSprite[] getBgSprites() {
		return bgSprites;
	}

	@Override
	public int getHeight() {
		// Reports the size of the image chosen for the current status, not a fixed button size.
		return bgHeight[statusImgIDs[status]];
	}

	public int getLetterHeigth() {
		return letterHeight[statusImgIDs[status]];
	}

	public int getLetterWidth() {
		return letterWidth[statusImgIDs[status]];
	}

	@Override
	public float getPosX() {
		return getX();
	}

	@Override
	public float getPosY() {
		return getY();
	}

	public byte getStatus() {
		return status;
	}
	
	@Override
	public int getWidth() {
		return bgWidth[statusImgIDs[status]];
	}
	
	public int getX() {
		return posX;
	}
	
	public int getY() {
		return posY;
	}

	/*
	 * button 处理触屏状态的逻辑
	 */
	public boolean handleEvent(XMotionEvent event) {
		// Invisible, disabled and released buttons ignore events and report them as unhandled.
		if (!visible || status == S_DISABLE || status == S_RELEASED)
			return false;
		// The hit test uses the rectangle cached by setUpTouchRage, shifted by the current state's
		// offset and scaled by touchRangeScale.
		if (XTool.isPointInRect((int) event.getX(), (int) event.getY(),
				touchX + btnOffXs[statusImgIDs[status]] * touchRangeScale,
				touchY + btnOffYs[statusImgIDs[status]] * touchRangeScale,
				touchWidth * touchRangeScale,
				touchHeight * touchRangeScale)) {
			// Action 0 inside the rectangle presses a normal button; action 1 inside releases a
			// pressed one, plays defaultSound and, through setStatus and cycle, notifies the
			// listener at once. Any other event inside the rectangle leaves the status unchanged
			// and returns false.
			if (status == S_NORAML && event.getAction() == 0) {
				setStatus(S_PRESSED);
				return true;
			} else if (status == S_PRESSED && event.getAction() == 1) {
				// 播放音乐
				SoundManager.instance().playSound(defaultSound);
				setStatus(S_RELEASED);
				return true;
			}
		} else {
			// Any event outside the rectangle cancels a press by returning to normal, so lifting
			// off the button never fires it.
			setStatus(S_NORAML);
		}
		return false;
	}
	
	@Override
	public void init() {
		super.init();
		visible = true;
		status = S_NORAML;
		// Each constructor calls init, so the touch rectangle exists from creation.
		setUpTouchRage();
	}
	
	@Override
	public void onEnter() {
		super.onEnter();	
		// Recomputed here because the world position used for the default origin is read at the
		// time of the call.
		setUpTouchRage();
		Debug.logd("RACE_XBUTTON", "onEnter touch range is"+ touchX +":"+touchY +":"+touchWidth +":" +touchHeight);
	}

	public void setActionListener(XActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		if (bgSprites != null) {
			for (int i = 0; i < bgSprites.length; i++) {
				// Expects every slot to be non-null; a sprite shared across slots receives the
				// alpha once per slot.
				bgSprites[i].setAlpha(alpha);
			}
		}
	}

	/*
	 * 设置三个图片的相对位置.表示形式为[normal, pressed,disable];
	 */
	public void setBtnOffXs(int[] btnOffXs) {
		this.btnOffXs = btnOffXs;
	}

	/*
	 * 设置三个图片的相对位置.表示形式为[normal, pressed,disable];
	 */
	public void setBtnOffYs(int[] btnOffYs) {
		this.btnOffYs = btnOffYs;
	}

	public void setCenter() {
		for (int i = 0; i < 3; i++) {
			// Makes posX/posY the center of each state image: a width of 80 gives an offset of
			// -40.
			btnOffXs[i] = -bgWidth[i] / 2;
			btnOffYs[i] = -bgHeight[i] / 2;
		}
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public void setCustomDisableBg(Bitmap disableBg) {
		this.customDisableBgImg = disableBg;
	}

	/*
	 * 设置自定义触摸位置
	 */
	public void setCustomTouchPos(int x, int y) {
		// The custom origin takes effect only when both coordinates are above Integer.MIN_VALUE.
		this.customTouchX = x;
		this.customTouchY = y;
		setUpTouchRage();
	}

	/*
	 * 设置自定义触摸范围
	 */
	public void setCustomTouchRage(int x, int y, int width, int height) {
		setCustomTouchPos(x, y);
		setCustomTouchSize(width, height);
	}

	/*
	 * 设置自定义触摸范围尺寸
	 */
	public void setCustomTouchSize(int width, int height) {
		this.customTouchWidth = width;
		this.customTouchHeight = height;
		setUpTouchRage();
	}

	public void setDefaultClickSound(String filename) {
		this.defaultSound = filename;
	}

	public void setLetterImg(Bitmap bitmap) {
		Bitmap[] bitmaps = new Bitmap[3];
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = bitmap;
		}
		setLetterImgs(bitmaps);
	}

	public void setLetterImg(String filename) {
		Bitmap bitmap = XTextureCache.getInstance().getBitmap(filename);
		setLetterImg(bitmap);
	}

	/*
	 * 设置按钮文字图片 表示3种不同的状态 normal, pressed, disable;
	 */
	public void setLetterImgs(Bitmap[] letterImgs) {
		this.letterImgs = letterImgs;

		if (this.letterImgs != null) {
			if (this.letterImgs.length >= 3) {
				for (int i = 0; i < 3; i++) {
					Bitmap img = this.letterImgs[i];
					this.letterWidth[i] = img != null ? img.getWidth() : 0;
					this.letterHeight[i] = img != null ? img.getHeight() : 0;
				}
			}
		}

		// touch range
		setUpTouchRage();
	}

	public void setLetterSprite(XSprite sprite) {
		XSprite[] sprites = new XSprite[3];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = sprite;
		}
		setLetterSprites(sprites);
	}

	public void setLetterSprites(XSprite[] letterSprites) {
		this.letterSprites = letterSprites;

		if (this.letterSprites != null) {
			if (this.letterSprites.length >= 3) {
				for (int i = 0; i < 3; i++) {
					XSprite sprite = this.letterSprites[i];
					letterWidth[i] = sprite != null ? sprite.getWidth() : 0;
					letterHeight[i] = sprite != null ? sprite.getHeight() : 0;
				}
			}
		}

		// touch range
		setUpTouchRage();
	}

	/*
	 * 设置按钮文字，使用指定字号和颜色绘制
	 */
	public void setLetterString(String letter, int fontSize, int fontColor) {
		this.letterString = letter;
		this.fontSize = fontSize;
		this.font = new XFont(this.fontSize);
		this.fontColor = fontColor;

		if (this.letterSprites != null) {
			// The measured text size replaces the per-state letter sizes only when letter sprites
			// are set; otherwise the earlier letter sizes remain for centering and for the
			// touch-size fallback.
			int width = this.font.stringWidth(this.letterString);
			int height = this.font.stringHeight(this.letterString);
			for (int i = 0; i < bgWidth.length; i++) {
				letterWidth[i] = width;
				letterHeight[i] = height;
			}
		}

		// touch range
		setUpTouchRage();
	}

	public void setPos(int x, int y) {
		this.posX = x;
		this.posY = y;
		setUpTouchRage();
	}

	@Override
	public void setPosX(float x) {
		this.posX = (int) x;
		setUpTouchRage();
	}

	@Override
	public void setPosY(float y) {
		this.posY = (int) y;
		setUpTouchRage();
	}

	@Override
	public void setScaleX(float sx) {
		// Only the background sprites are scaled here, and the node's own setScaleX is not called.
		for (XSprite sprite : bgSprites) {
			sprite.setScaleX(sx);
		}
	}

	@Override
	public void setScaleY(float sy) {
		for (XSprite sprite : bgSprites) {
			sprite.setScaleY(sy);
		}
	}

	public void setStatus(byte newStatus) {
		status = newStatus;
		// Calling cycle here is what fires the listener right after a release and returns the
		// button to normal within the same call.
		this.cycle();
	}

	public void setTexture(Bitmap bitmap) {
		for (XSprite sprite : bgSprites) {
			if (sprite != null) {
				sprite.setTexture(bitmap);
			}
		}
	}

	// all button image share the same texture;

	/*
	 * 设置触摸偏移和触摸范围尺寸
	 */
	public void setTouchRange(int touchOffX, int touchOffY, int width,
			int height) {
		this.touchOffX = touchOffX;
		this.touchOffY = touchOffY;
		// Shares the custom size fields with setCustomTouchSize, so whichever is called last sets
		// the size; the offset applies only while no custom origin is set.
		this.customTouchWidth = width;
		this.customTouchHeight = height;
		setUpTouchRage();
	}

	/*
	 * 设置触摸范围Scale
	 */
	public void setTouchRangeScale(float scale) {
		this.touchRangeScale = scale;
	}

	public void setUpTouchRage() {
		// The origin is the custom position when both coordinates are set, otherwise the node's
		// world position plus touchOffX/touchOffY.
		if (customTouchX > Integer.MIN_VALUE && customTouchY > Integer.MIN_VALUE) {
			touchX = customTouchX;
			touchY = customTouchY;
		} else {
			XPoint temp = getWorldPosition();
			
			touchX = temp.getIntX() + touchOffX;
			touchY = temp.getIntY() + touchOffY;
		}
		
		// The size is the custom size if both values are positive, else the current state's
		// background size, else the letter size, else 100 x 100; for example, a button with only a
		// 40x20 letter image gets a 40x20 touch area.
		if (customTouchWidth > 0 && customTouchHeight > 0) {
			touchWidth = customTouchWidth;
			touchHeight = customTouchHeight;
		} else if (getWidth() > 0 && getHeight() > 0) {
			touchWidth = getWidth();
			touchHeight = getHeight();
		} else if (getLetterWidth() > 0 && getLetterHeigth() > 0) {
			touchWidth = getLetterWidth();
			touchHeight = getLetterHeigth();
		} else {
			touchWidth = DEFAULT_TOUCH_WIDTH;
			touchHeight = DEFAULT_TOUCH_HEIGHT;
		}
	}
	
	@Override
	public void visit(Canvas canvas, Paint paint) {
		super.visit(canvas, paint);
	}
}
