/*
 * A gift popup built on `GiftBase` stacks a translucent layer, a background, and close and buy
 * buttons in `init`, then shows itself. Closing runs the base close handling and then closes the
 * popup.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.motion.XLayerColor;
import a5game.motion.XSprite;

import com.raldador.tar2.data.ResDefine;

public class GiftZhizun extends GiftBase{

	
	public GiftZhizun(XActionListener listener)
	{
		super(listener);
		init();
	}
	
	@Override
	public void init() 
	{
		super.init();
		
		XLayerColor clear = new XLayerColor(0x7F000000);
		clear.setAlpha(0.5f);
		addChild(clear);
		
		bg = new XSprite(ResDefine.GIFTPACKAGE.GIFT_CAR_ZHIZUN_BG);
		container.addChild(bg);
		
		XButton btn_close 		= 	XButton.createImgsButton(ResDefine.GIFTPACKAGE.X_BTN);
		btn_close.setPos(bg.getWidth() / 2 - 70, -bg.getHeight() / 2 + 34);
		btn_close.setCommand(10);
		// The close button's touch area is enlarged 1.3 times.
		btn_close.setTouchRangeScale(1.3f);
		addButton(btn_close);
		
		XButton btn_buy 		= 	XButton.createImgsButton(ResDefine.GIFTPACKAGE.GIFT_CAR_ZHIZUN_BTN);
		// (408, 328) is measured from the background's top-left corner and converted to an offset
		// from its centre.
		btn_buy.setPos(408-bg.getWidth()/2, 328-bg.getHeight()/2);
		btn_buy.setCommand(11);
		addButton(btn_buy);
	
		show();
	}
	
	@Override
	public void onBuy()
	{
		
	}
	
	@Override
	public void onClose()
	{
		super.onClose();		
		// `super.onClose()` runs before `close()`, so the base close handling happens before the
		// popup closes.
		close();
	}	
	
}
