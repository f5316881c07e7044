/*
 * Simpler gift popup on GiftBase; the constructor runs init(), which adds a dim layer, the
 * background, a close button and a buy button, then plays the open animation, and closing runs
 * GiftBase.close().
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.motion.XLayerColor;
import a5game.motion.XSprite;

import com.raldador.tar2.data.ResDefine;

public class GiftGod extends GiftBase {

	public GiftGod(XActionListener l) {
		super(l);
		init();
	}

	@Override
	public void init() {
		super.init();

		XLayerColor layer = new XLayerColor(0x7f000000);
		layer.setAlpha(0.5f);
		addChild(layer);

		bg = new XSprite(ResDefine.GIFTPACKAGE.GIFT_CAR_GOD_BG);
		container.addChild(bg);

		XButton btn_close = XButton.createImgsButton(ResDefine.GIFTPACKAGE.X_BTN);
		btn_close.setPos(bg.getWidth() / 2 - 67, -bg.getHeight() / 2 + 30);
		btn_close.setCommand(CLOSE_BUTTON);
		btn_close.setTouchRangeScale(1.3f);
		addButton(btn_close);

		XButton btn_buy = XButton.createImgsButton(ResDefine.GIFTPACKAGE.GIFT_CAR_GOD_BTN);
		// Places the buy button at 383,320 measured from the background's top-left corner, without
		// the half-size shift the car popups add.
		btn_buy.setPos(383 - bg.getWidth() / 2, 320 - bg.getHeight() / 2);
		btn_buy.setCommand(BUY_BUTTON);
		addButton(btn_buy);

		show();
	}

	@Override
	public void onBuy() {
	}

	@Override
	public void onClose() {
		super.onClose();
		close();
	}

}
