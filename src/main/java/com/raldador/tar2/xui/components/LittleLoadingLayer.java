/*
 * Overlays a transparent full-screen layer with a logo in the top-right corner and a digit-atlas
 * percentage label. Each setPercent call starts a 0.6 s count from the value currently held toward
 * the new target, and cycle advances that count every frame. The label text is the whole number
 * followed by ':'.
 */
package com.raldador.tar2.xui.components;

import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

/*
 * 加载界面图层
 * ComponentBase
 */

public class LittleLoadingLayer extends ComponentBase {
	private float f_time = 0;
	private float f_v = 0;
	private float f_start = 0;
	private float f_now = 0;
	private float f_s = 0;
	private XLabelAtlas process_percent;
	public LittleLoadingLayer() {
		init();
	}
	
	@Override
	public void init() {
		super.init();
		XColorRect color = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager()
				.getWidth(), (int) ScreenManager.sharedScreenManager().getHeight(), Color.TRANSPARENT);
		addChild(color);
		
		XSprite sprite = new XSprite(ResDefine.LITTLELOADINGVIEW.LOADING_LOGO);
		sprite.setAnchorPoint(1, 1);
		sprite.setPos(ScreenManager.sharedScreenManager().getRight(), ScreenManager.sharedScreenManager().getHeight());
		addChild(sprite);
		
		process_percent = new XLabelAtlas(48, ResDefine.LITTLELOADINGVIEW.LOADING_NUMBER_TEXT, "0:", 11);
		process_percent.setPos(-125, -process_percent.getHeight() * 0.5f - 10);
		sprite.addChild(process_percent);
	}
	
	public void cycle(float dt){
		super.cycle(dt);
		if(f_time > 0){
			f_time -= dt;
			// When the timer expires, it is zeroed and f_start takes the target, so the next
			// setPercent counts from there.
			if(f_time <= 0){
				process_percent.setString((int)f_start + ":");
				f_time = 0;
				f_start = f_now;
			}
			else{
				f_start += f_v * dt;
				// Once the count reaches 99 or more, it jumps straight to 100.
				if(f_start >= 99) f_start = 100;
				process_percent.setString((int)f_start + ":");
			}
		}
	}
	
	/**
	 * Sets the speed so the count reaches the target in 0.6 s. For example, going from 20 to 80
	 * gives f_s = 60 and f_v = 100 per second.
	 */
	public void setPercent(int percent){
		f_time = 0.6f;
		f_now = percent;
		f_s = f_now - f_start;
		f_v = f_s / f_time;
	}

}
