/*
 * Full-screen end-of-race layer that fades in a black overlay and plays a win or lose animation
 * chosen by type. It removes itself after seven seconds. Clip index type plays once, and when it
 * finishes clip type + 2 loops, so type 1 plays clip 1 and then loops clip 3.
 */
package com.raldador.race.componements;

import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;

import android.graphics.Bitmap;

import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class ShowGameEndLayer extends ComponentBase {

	private int type = 0;
	
	public ShowGameEndLayer(int type) {
		// type must be set before init, because init starts the clip that type selects.
		this.type = type;
		init();
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}
	
	private XAnimationSprite showEndAm;
	
	@Override
	public void cycle(float deltaTime) {
		super.cycle(deltaTime);	
		showEndAm.cycle(deltaTime);
		// The initial -1 means no timer until init sets it. Once the timer fires, during_time is
		// zero or less, so removal happens only once.
		if (during_time > 0) {
			during_time -= deltaTime;
			if (during_time <= 0) {
				removeFromParent();
			}
		}
	}

	private float during_time = -1;
	@Override
	public void init() {
		super.init();
		XColorRect black = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		this.addChild(black);
		black.setAlpha(0);
		black.runMotion(new XFadeTo(0.5f, 0.5f));
		AnimationFile am = new AnimationFile();
		am.load(ResDefine.GAMEVIEW.AM_WINLOST);
		Bitmap[] bitmaps = new Bitmap[] { XTextureCache.getInstance().getBitmap(ResDefine.GAMEVIEW.WINLOST) };
		showEndAm = new XAnimationSprite(am, bitmaps);
		// Centred horizontally, 20 pixels above the middle of the screen.
		showEndAm.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY() - 20);
		this.addChild(showEndAm);
		during_time = 7f;
		showEndAm.setDelegate(new XAnimationSpriteDelegate(){
			@Override
			public void onAnimationFinish(XAnimationSprite sprite) {
				showEndAm.getAnimationElement().startAnimation(type + 2, true);
			}});
		showEndAm.getAnimationElement().startAnimation(type, false);
	}
	

}
