/*
 * Same layout as the other car gift popups on GiftBase, showing the CHE15 art, the GIFT_CHE_2
 * label and its own digits. The constructor runs init(), which builds the dim layer, the close
 * button and the pulsing buy button, adds the four numbers and plays the open animation. The buy
 * button requests payment id 8 with this popup as the callback, and closing runs GiftBase.close().
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.motion.XLayerColor;
import a5game.motion.XSprite;

import com.raldador.race.pay.RaldadorPay;
import com.raldador.tar2.data.ResDefine;

public class GiftCar15 extends GiftBase {

	XButton btn_buy = null;

	public GiftCar15(XActionListener l) {
		super(l);
		init();
	}

	@Override
	public void init() {
		super.init();
		
		// Added to this node, not to the container, so the dimming keeps its size while the
		// container scales.
		XLayerColor layer = new XLayerColor(0x7f000000);
		layer.setAlpha(0.5f);
		addChild(layer);

		bg = new XSprite(ResDefine.GIFTPACKAGE.CHE_BG);
		container.addChild(bg);

		XSprite car = new XSprite(ResDefine.GIFTPACKAGE.CHE15);
		car.setPos(-107 , 15);
		bg.addChild(car);

		XSprite gift = new XSprite(ResDefine.GIFTPACKAGE.GIFT_CHE_2);
		gift.setPos(120.5f, -182.5F);
		bg.addChild(gift);

		XButton btn_close = XButton.createImgsButton(ResDefine.GIFTPACKAGE.X_BTN);
		btn_close.setPos(bg.getWidth() / 2 - 62, -bg.getHeight() / 2 + 28);
		btn_close.setCommand(CLOSE_BUTTON);
		btn_close.setTouchRangeScale(1.6f);
		addButton(btn_close);

		XSprite zhizun_btn = new XSprite(ResDefine.GIFTPACKAGE.GIFT_CAR_ZHIZUN_BTN);
		btn_buy = XButton.createSpriteButton(zhizun_btn);

		// Takes the top-left offset 402,328 on the background and shifts it into centre-based
		// coordinates; a 600-high background with a 100-high button gives y = 328 - 300 + 50 = 78.
		btn_buy.setPos(402 - bg.getWidth() / 2 + btn_buy.getWidth() / 2, 328
				- bg.getHeight() / 2 + btn_buy.getHeight() / 2);
		btn_buy.setCommand(BUY_BUTTON);
		btn_buy.setTouchRange(-btn_buy.getWidth() / 2,
				-btn_buy.getHeight() / 2, btn_buy.getWidth(),
				btn_buy.getHeight());
		addButton(btn_buy);
		//按钮缩放动画
		buttonMotion(zhizun_btn);
		
		for(int i=0;i<4;i++){
			setNumPos(i);
		}
		
		show();
	}

	@Override
	public void onBuy() {
		RaldadorPay.getInstance().pay(8, this);
	}

	@Override
	public void onClose() {
		super.onClose();
		close();
	}
	/**
	 * Only 0 to 3 are handled; any other n leaves num null before setPos. Row n is placed at 280.5
	 * - 14n, 66n - 122.5, so n=2 gives 252.5,9.5.
	 */
	public void setNumPos(int n){
		XSprite num = null;
		switch(n){
		case 0:
			num = new XSprite(ResDefine.GIFTPACKAGE.NUM_3);
			break;
		case 1:
			num = new XSprite(ResDefine.GIFTPACKAGE.NUM_8);
			break;
		case 2:
			num = new XSprite(ResDefine.GIFTPACKAGE.NUM_8);
			break;
		case 3:
			num = new XSprite(ResDefine.GIFTPACKAGE.NUM_8);
			break;
		}
		num.setPos(280.5f-n*14, 0+n*66-122.5f);
		// Row 3 is shifted right, to 305.5 - 42 = 263.5.
		if(n==3){
			num.setPos(305.5f-n*14, 0+n*66-122.5f);
		}
		bg.addChild(num);
	}
}
