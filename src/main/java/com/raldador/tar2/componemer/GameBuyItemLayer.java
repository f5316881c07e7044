/*
 * A modal popup for buying an item of one type with gold during play. init builds a dim
 * full-screen overlay and a node centered on screen holding the unit price, total price, quantity
 * and four buttons, all registered in buttongroup. cycle and handleEvent forward to buttongroup,
 * which delivers presses to actionPerformed. The arrows change the quantity within 1..99 and
 * refresh both labels. Confirm deducts gold, adds the items and tells parent with message 11. If
 * gold is short, it opens a RemindBuyGoldLayer whose callback retries the same purchase. Cancel
 * sends message 6 and removes the layer.
 */
package com.raldador.tar2.componemer;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tar2.data.ItemType;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.xui.components.RemindBuyGoldLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/**
 * 游戏过程中买道具
 */
public class GameBuyItemLayer extends ComponentBase implements XActionListener {

	/**
	 * Input and per-frame updates reach the four buttons only through this group.
	 */
	private XButtonGroup buttongroup;

	float centerX;
	float centerY;
	private XButton sureBtn;
	private XButton cancelBtn;
	private XButton leftBtn;
	private XButton rightBtn;

	/**
	 * Receives message 11 with the item type after a purchase, and message 6 on cancel.
	 */
	private GameStateView parent;

	private XNode normalNode;

	// 现在准备买的道具数量
	private int showBuyItemNum;
	// 显示总价格
	private XLabelAtlas goldNum;
	// 显示买的道具数量
	private XLabelAtlas itemNum;

	/**
	 * Used both as the index into ResDefine.LUCKVIEW.ITEM_PIC and as the key for
	 * ItemType.getItemPrice.
	 */
	private int type;

	public GameBuyItemLayer(GameStateView parent,int itemType) {
		super();
		this.parent = parent;
		type=itemType;
		init();
	}

	@Override
	public void actionPerformed(XActionEvent actionevent) {
		// The source is matched by reference against the four button fields; other sources are
		// ignored.
		Object source = actionevent.getSource();
		if (source == cancelBtn) {
			parent.sendMessage(6, 0, 0, null);
			removeFromParent();
		} else if (source == sureBtn) {


			// addGold is given the negative total, and its boolean result picks the path. For
			// example, a price of 20 and quantity 10 calls addGold(-200): true goes on to add
			// items, false opens the gold reminder.
			if(UserData.instance().addGold(-1*ItemType.getItemPrice(type)*showBuyItemNum)){
				
				// Message 11 and removal happen only when addItem also returns true.
				if(UserData.instance().addItem(type,showBuyItemNum)){
					parent.sendMessage(11, type, 0, null);
					 Debug.logToServer(String.format("item(%d,%d,%d)",
	                            type,
	                            showBuyItemNum,
	                            UserData.instance()
	                                    .getCurrentLevel()));
					removeFromParent();
				}
			}else{

				// The second argument is the total price the reminder is about, here the price
				// times the current quantity.
				RemindBuyGoldLayer rbgl=new RemindBuyGoldLayer(new XActionListener() {
					
					@Override
					public void actionPerformed(XActionEvent actionevent) {
						 // A non-negative id is used as an index into RaldadorPay.BUY_GOLD_COUNT
						 // for the log line.
						 if(actionevent.getId()>=0){
	                            Debug.logToServer(String.format(
	                                    "gold(%d,%d,%d)",
	                                    RaldadorPay.BUY_GOLD_COUNT[actionevent.getId()],
	                                    UserData.instance().getCurrentLevel(),
	                                    0));
	                        }
						// The same deduction is retried whatever the id was. If gold is still
						// short, nothing happens and this layer stays open. On this path the
						// addItem result is not checked before sending message 11.
						if(UserData.instance().addGold(-1*ItemType.getItemPrice(type)*showBuyItemNum)){
							
							UserData.instance().addItem(type,showBuyItemNum);
							parent.sendMessage(11, type, 0, null);
							 Debug.logToServer(String.format("item(%d,%d,%d)",
			                            type,
			                            showBuyItemNum,
			                            UserData.instance()
			                                    .getCurrentLevel()));
							removeFromParent();
						}
					}
				}, ItemType.getItemPrice(type)*showBuyItemNum);
				getXGS().addComponent(rbgl);
			}
		} else if (source == leftBtn) {
			changeItemState(-1);
		} else if (source == rightBtn) {
			changeItemState(1);
		}
	}

	/**
	 * The new quantity is checked before it is stored, so left at 1 or right at 99 changes
	 * nothing. Otherwise both labels are rewritten, e.g. quantity 11 at price 20 shows a total of
	 * 220.
	 */
	public void changeItemState(int addNum) {
		int nn = showBuyItemNum + addNum;

		// 做个安全判断
		if (nn > 99 || nn < 1) {
			return;
		}

		showBuyItemNum += addNum;

		goldNum.setString(showBuyItemNum * ItemType.getItemPrice(type) + "");
		itemNum.setString(showBuyItemNum + "");
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}

	@Override
	public void cycle(float dt) {
		// Buttons are updated before the base component's own cycle.
		buttongroup.cycle();
		super.cycle(dt);
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		// Always returning true consumes every touch, so nothing beneath the popup receives input
		// while it is open.
		buttongroup.handleEvent(e);
		return true;
	}

	@Override
	public void init() {
		super.init();

		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		// 背景淡黑色层
		XColorRect layer = new XColorRect(0, 0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xff000000);
		addChild(layer);
		// Opaque black at 0.75 alpha dims the screen behind the popup.
		layer.setAlpha(0.75f);

		normalNode = new XNode();
		normalNode.init();
		// Every later child is added to normalNode, so their positions are offsets from the screen
		// center.
		normalNode.setPos(centerX, centerY);
		addChild(normalNode);

		buttongroup = new XButtonGroup();
		XSprite bg = new XSprite(ResDefine.COVERVIEW.FENGMIAN_TANKUANG0_BG);
		normalNode.addChild(bg);
		// 道具购买
		XSprite title = new XSprite("img/game_buyitem/tankuang_daojugoumai_text.png");
		title.setPos(0, -122);
		normalNode.addChild(title);

		// 显示道具信息
		showBuyItemNum = 10;

		XSprite itemBg = new XSprite("img/game_buyitem/tankuang_daoju_bg.png");
		itemBg.setPos(-146, -22);
		normalNode.addChild(itemBg);

		// type must be a valid index into ITEM_PIC, otherwise array access throws here.
		String machineIcon = ResDefine.LUCKVIEW.ITEM_PIC[type];
		XSprite itemIcon = new XSprite(machineIcon);
		itemIcon.setPos(itemBg.getPosX() - 5, itemBg.getPosY());
		itemIcon.setScale(0.8f);
		normalNode.addChild(itemIcon);

		XSprite jinbi_bg = new XSprite(ResDefine.SUMMARY.SUMMARY_JINBI_BG);
		jinbi_bg.setPos(itemIcon.getPosX() - 30, itemIcon.getPosY() + 50);
		normalNode.addChild(jinbi_bg);
		jinbi_bg.setScale(0.8f);

		// 道具定价
		XLabelAtlas label2 = new XLabelAtlas(48,
				ResDefine.SUMMARY.COMM_1HEISE_TEXT,
				ItemType.getItemPrice(type) + "", 13);
		label2.setPos((jinbi_bg.getPosX() + jinbi_bg.getWidth() / 2 + 25),
				jinbi_bg.getPosY());
		label2.setColor(Color.rgb(255, 255, 0));
		normalNode.addChild(label2);
		label2.setScale(0.25f);

		// 总价
		XSprite jinbi_bg2 = new XSprite(ResDefine.SUMMARY.SUMMARY_JINBI_BG);
		jinbi_bg2.setPos(92, 40);
		normalNode.addChild(jinbi_bg2);

		// 总价
		XLabel label4 = new XLabel("总价:", 22);
		label4.setPos(jinbi_bg2.getPosX() - 80, jinbi_bg2.getPosY() - 11);
		normalNode.addChild(label4);

		goldNum = new XLabelAtlas(48, ResDefine.SUMMARY.COMM_1HEISE_TEXT,
				showBuyItemNum * ItemType.getItemPrice(type) + "", 13);
		goldNum.setPos((jinbi_bg2.getPosX() + jinbi_bg2.getWidth() + 15),
				jinbi_bg2.getPosY());
		goldNum.setColor(Color.rgb(255, 255, 0));
		normalNode.addChild(goldNum);
		goldNum.setScale(0.3f);

		// 购买道具数量
		XSprite bgNum = new XSprite("img/game_buyitem/tankuang_shuzi_bg.png");
		bgNum.setPos(103, -43);
		normalNode.addChild(bgNum);

		itemNum = new XLabelAtlas(48, ResDefine.SUMMARY.COMM_1ORANGE19_TEXT,
				showBuyItemNum + "", 10);
		itemNum.setPos(bgNum.getPosX(), bgNum.getPosY());
		normalNode.addChild(itemNum);
		itemNum.setScale(0.5f);

		sureBtn = XButton.createImgsButton("img/game_buyitem/tankuang_goumai_btn.png");
		sureBtn.setPos(50, 85);
		sureBtn.setActionListener(this);
		normalNode.addChild(sureBtn);
		buttongroup.addButton(sureBtn);

		cancelBtn = XButton.createImgsButton("img/game_buyitem/tankuang_quxiao_btn.png");
		// Cancel is placed its own width plus 50 left of center, mirroring the confirm button at x
		// 50.
		cancelBtn.setPos(-cancelBtn.getWidth() - 50, 85);
		cancelBtn.setActionListener(this);
		normalNode.addChild(cancelBtn);
		buttongroup.addButton(cancelBtn);

		leftBtn = XButton.createImgsButton("img/game_buyitem/tankuang_jiantou_btn.png");
		// The left arrow sits 10 pixels outside the left edge of the quantity background,
		// vertically centered on it.
		leftBtn.setPos(
				bgNum.getPosX() - bgNum.getWidth() / 2 - leftBtn.getWidth()
						- 10.0f,
				bgNum.getPosY() - leftBtn.getHeight() / 2);
		leftBtn.setActionListener(this);
		normalNode.addChild(leftBtn);
		buttongroup.addButton(leftBtn);

		// 右箭头为左箭头图片水平翻转
		XSprite right_sprite = new XSprite("img/game_buyitem/tankuang_jiantou_btn.png");
		// A negative x scale mirrors the left-arrow image to make the right arrow.
		right_sprite.setScaleX(-1.0f);
		rightBtn = XButton.createSpriteButton(right_sprite);
		rightBtn.setPos(
				bgNum.getPosX() + bgNum.getWidth() / 2
						+ rightBtn.getWidth() / 2 + 10.0f, bgNum.getPosY());
		// Only this button gets an explicit touch position, in screen coordinates: the screen
		// center plus its local position, minus half its size, which gives its top-left corner.
		rightBtn.setCustomTouchPos((int) (centerX + rightBtn.getPosX() - rightBtn.getWidth() / 2), (int) (centerY + rightBtn.getPosY() - rightBtn.getHeight() / 2));
		rightBtn.setActionListener(this);
		normalNode.addChild(rightBtn);
		buttongroup.addButton(rightBtn);

	}

}
