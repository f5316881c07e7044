/*
 * Robolectric tests that build a5game scene nodes, draw them with native graphics into 854x480
 * bitmaps, and check pixels, sizes and listener calls. setUp hands XTool a freshly set-up Activity
 * before each test. render and columnHasInk are the shared checks. render draws a node tree onto a
 * transparent bitmap. columnHasInk looks for a red channel above 128 in a seven-pixel-wide strip
 * of rows.
 */
package a5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneTest {
	/**
	 * Sources of fired action events, in order; the animation test also adds its sprite here from
	 * its delegate.
	 */
	private final List<Object> fired = new ArrayList<>();
	private final XActionListener record = new XActionListener() {
		@Override
		public void actionPerformed(XActionEvent e) {
			fired.add(e.getSource());
		}
	};

	@Before
	public void setUp() {
		XTool.init(Robolectric.buildActivity(Activity.class).setup().get(), null);
	}

	private static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/**
	 * Draws onto a fresh transparent bitmap, so any pixel a node does not paint reads as 0.
	 */
	private static Bitmap render(XNode root) {
		Bitmap out = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
		root.visit(new Canvas(out), new Paint(Paint.ANTI_ALIAS_FLAG));
		return out;
	}

	@Test
	public void buttonGroupRoutesDownUpToTheRightButtonUnlessDisabled() {
		XButton left = XButton.createNoImgButton(0, 0, 100, 50);
		XButton right = XButton.createNoImgButton(200, 0, 100, 50);
		XButtonGroup group = new XButtonGroup();
		for (XButton b : new XButton[] { left, right }) {
			b.setActionListener(record);
			group.addButton(b);
		}
		// Both events at x 220, y 20 fall inside right's box, which starts at x 200 and is 100
		// wide, so only right fires.
		assertTrue(group.handleEvent(new XMotionEvent(0, 220, 20, 0)));
		assertTrue(group.handleEvent(new XMotionEvent(1, 220, 20, 0)));
		assertEquals(List.of(right), fired);

		// With all buttons disabled, the group reports the events as unhandled and fired gains
		// nothing.
		group.setEnableOnAllButtons(false);
		assertFalse(group.handleEvent(new XMotionEvent(0, 20, 20, 0)));
		assertFalse(group.handleEvent(new XMotionEvent(1, 20, 20, 0)));
		assertEquals(1, fired.size());
	}

	@Test
	public void labelSizeFollowsTextAndAnchor() {
		XLabel label = new XLabel("00", 24, 8);
		int w2 = label.getWidth();
		int h1 = label.getHeight();
		label.setString("0000");
		assertEquals(2 * w2, label.getWidth(), 2);
		// Capping the width at the two-digit width makes four digits wrap onto two lines, so the
		// width falls back to w2 and the height doubles.
		label.setMaxWidth(w2);
		assertEquals(w2, label.getWidth(), 1);
		assertEquals(2 * h1, label.getHeight());

		// anchored right: the text ends at the position
		label.setPos(400, 100);
		Bitmap out = render(label);
		// The text is w2 wide and ends at x 400, so the column a quarter width left of 400 must
		// have ink and the column at 410 must not.
		assertTrue(columnHasInk(out, 400 - w2 / 4, 100, 100 + 2 * h1));
		assertFalse(columnHasInk(out, 410, 100, 100 + 2 * h1));
	}

	@Test
	public void atlasLabelMapsCharactersToCells() {
		String path = "img/driver_select/guide_daojishi_text.png";
		Bitmap strip = XTextureCache.getInstance().getBitmap(path);
		// The strip holds 11 equal cells side by side, so cw is the width of one cell.
		int cw = strip.getWidth() / 11;
		XLabelAtlas atlas = new XLabelAtlas(48, path, "1:0", 11);
		assertEquals(3 * cw, atlas.getWidth());
		// A 0,0 anchor puts the first cell at the bitmap's left edge, so each slice can be
		// compared at i * cw.
		atlas.setAnchorPoint(0, 0);
		Bitmap out = render(atlas);
		// Expected cell per character of "1:0": '1' takes cell 1, ':' takes cell 10 and '0' takes
		// cell 0; each output slice must match that strip slice exactly.
		int[] cells = { 1, 10, 0 };
		for (int i = 0; i < cells.length; i++) {
			assertTrue(Bitmap.createBitmap(out, i * cw, 0, cw, strip.getHeight())
					.sameAs(Bitmap.createBitmap(strip, cells[i] * cw, 0, cw, strip.getHeight())));
		}
	}

	@Test
	public void animationFilePlaysOneShotClipToItsEndAndCallsDelegate() {
		AnimationFile file = new AnimationFile();
		file.load("img/game_ui/winlost.am");
		XAnimationSprite sprite = new XAnimationSprite(file,
				new Bitmap[] { XTextureCache.getInstance().getBitmap("img/game_ui/winlost.png") });
		sprite.setDelegate(s -> fired.add(s));
		sprite.setPos(427, 240);
		// Clip 0 is started without looping. Five ticks leave it on its last frame with no
		// delegate call, and the sixth tick ends it.
		sprite.getAnimationElement().startAnimation(0, false);
		for (int tick = 0; tick < 5; tick++) {
			sprite.cycle(XAnimationSprite.TICK_TIME);
		}
		assertTrue(fired.isEmpty());
		assertEquals(0xffffc800, render(sprite).getPixel(427 + 60, 240)); // last frame: 128 wide
		sprite.cycle(XAnimationSprite.TICK_TIME);
		assertEquals(List.of(sprite), fired);
		// Once played, the sprite draws nothing at its centre, so the pixel stays transparent.
		assertEquals(0, render(sprite).getPixel(427, 240)); // cleared once played
	}

	@Test
	public void sceneOfSpriteLabelAndButton() throws Exception {
		XNode root = new XNode();
		root.init();
		XSprite sprite = new XSprite(solid(80, 80, Color.BLUE));
		sprite.setPos(100, 100);
		root.addChild(sprite);
		XLabel label = new XLabel("SCORE 1200", 32, 3);
		label.setPos(427, 60);
		root.addChild(label);
		XButton button = XButton.createImgsButton(solid(160, 60, Color.rgb(0, 160, 0)));
		button.setLetterString("OK", 28, 0xffffff);
		button.setPos(600, 300);
		root.addChild(button);
		Bitmap out = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
		out.eraseColor(Color.DKGRAY);
		root.visit(new Canvas(out), new Paint(Paint.ANTI_ALIAS_FLAG));
		// Saves the frame under target for inspection; the test never reads the file back.
		try (FileOutputStream o = new FileOutputStream("target/a5game-scene.png")) {
			out.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// The 80x80 sprite centred at 100,100 covers 60 to 140, so 61,61 is blue and 58,58 keeps
		// the grey background.
		assertEquals(Color.BLUE, out.getPixel(100, 100));
		assertEquals(Color.BLUE, out.getPixel(61, 61));
		assertEquals(Color.DKGRAY, out.getPixel(58, 58));
		// 605,305 lies inside the 160x60 button centred at 600,300.
		assertEquals(Color.rgb(0, 160, 0), out.getPixel(605, 305));
		assertTrue(columnHasInk(out, 427, 60 - label.getHeight() / 2, 60 + label.getHeight() / 2));
	}

	private static boolean columnHasInk(Bitmap b, int x, int y0, int y1) {
		// Scans from x - 3 to x + 3 to allow for glyph edges and anti-aliasing; y1 is exclusive.
		for (int x1 = x - 3; x1 <= x + 3; x1++) {
			for (int y = y0; y < y1; y++) {
				if (Color.red(b.getPixel(x1, y)) > 128) {
					return true;
				}
			}
		}
		return false;
	}
}
