/*
 * A full-screen shop panel where the player spends gold on three item types, claims a gift car
 * chosen by level, buys more gold or leaves for a race. init builds the node tree: the backdrop, a
 * clipped scrolling tip ticker, the panel bg with prices, counts and get buttons, and the car
 * preview. After a 0.1 s delay it calls open, which slides bg to the centre, drops in the gold
 * button and only then enables the buttons. actionPerformed routes clicks by source or command id,
 * and every purchase or child-layer callback ends in fresh, which rereads UserData. close plays
 * the slide in reverse and removes the layer.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tar2.data.ItemType;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.Vector;

public class ChargeLayer extends ComponentBase implements XActionListener {

	XGSGameStateBase father = null;

	XSprite bg = null;

	XSprite earth_bg = null;

	XNode node_news = null;

	XLabel label_news = null;

	/**
	 * Every button is registered here. handleEvent passes touches only through this group, and
	 * setEnableOnAllButtons switches them all off or on together around the slide motions.
	 */
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_back = null;
	XButton btn_buy_gold = null;
	XLabelAtlas label_gold = null;
	XButton btn_go = null;

	/**
	 * Filled from the gift note data file inside the gift car callbacks, then read at a fixed
	 * story index.
	 */
	Vector<StoryInfo> story_list = new Vector<StoryInfo>();

	StoryLayer storyLayer = null;

	/**
	 * Holds the three animation sprites placed on bg. cycle advances each one by dt.
	 */
	Vector<XAnimationSprite> am_list = new Vector<XAnimationSprite>();

	/**
	 * All three arrays are indexed by item type 0..2, the same value set as the command of each
	 * item button.
	 */
	XLabelAtlas[] label_item_count = new XLabelAtlas[3];
	/**
	 * Floating labels created lazily in addItem, so an entry stays null until that item type is
	 * first bought.
	 */
	XLabelAtlas[] label_item_add = new XLabelAtlas[3];
	XButton[] btn_item_get = new XButton[3];

	/**
	 * Both buttons claim the gift car. car_getted is shown in their place once pop_car is
	 * unlocked.
	 */
	XButton btn_car_get = null;
	XButton btn_car_get2 = null;
	XSprite car_getted = null;

	/**
	 * Chosen in init from the current level. car_id stays 0 when the level is 1 or lower.
	 */
	CarInfo pop_car = null;
	private int car_id = 0;

	GameStateView parentView = null;
	/**
	 * A flag of 0 gives a 75% black overlay and an immediate open. Any other value adds earth_bg,
	 * which fades in before the panel slides.
	 */
	private int flag = 0;

	XActionListener listener = null;

	/**
	 * Field initializers, including tips, run before this body, so init can already use them.
	 */
	public ChargeLayer(XGSGameStateBase father, int flag, XActionListener listener) {
		super();
		this.father = father;
		this.flag = flag;
		this.listener = listener;
		init();
	}

	/**
	 * Logs the purchase and reuses or creates the per-type label at the position of the count
	 * label. It runs the rise-and-fade animation only when UserData accepts the item. Gold has
	 * already been deducted by the caller.
	 */
	private void addItem(int itemType) {
		Debug.logToServer(String.format("item(%d,%d,%d)", itemType, 1, -1));
		if (label_item_add[itemType] == null) {
			label_item_add[itemType] = new XLabelAtlas(
					48, ResDefine.SUMMARY.COMM_1HEISE_TEXT,
					";1", 13);
			label_item_add[itemType].setColor(0xffffffff);
			label_item_add[itemType].setAnchorPoint(0.5f, 0.5f);
			label_item_add[itemType].setScale(0.28f);

			bg.addChild(label_item_add[itemType]);
		}
		// Alpha is reset because the previous animation faded this label to 0.
		label_item_add[itemType].setAlpha(1);
		label_item_add[itemType].setPos(label_item_count[itemType].getPosX(),
				label_item_count[itemType].getPosY());
		if (UserData.instance().addItem(itemType, 1)) {
			label_item_add[itemType].setVisible(true);
			// Rises 20 units over 0.2 s, and the delegate then fades it out over another 0.2 s.
			XMotion motion = new XMoveBy(0.2f, 0, -20);
			motion.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					((XNode) node).runMotion(new XFadeTo(0.2f, 0));
				}
			});
			label_item_add[itemType].runMotion(motion);
		}
	}

	/**
	 * Disables input first so nothing can be clicked mid-slide. It then moves bg back to the
	 * off-screen y used in init.
	 */
	private void close() {
		buttons.setEnableOnAllButtons(false);
		XMotion motion = new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getCenterX(), -bg
				.getHeight() * 0.5f - 40);
		bg.runMotion(motion);

		XMoveTo action = new XMoveTo(0.2f, btn_buy_gold.getPosX(), -btn_buy_gold.getHeight());
		// The layer is removed from its parent only when the gold button's 0.2 s motion ends, not
		// when bg finishes.
		action.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				ChargeLayer.this.removeFromParent();
			}
		});
		// The button is shifted up by its height plus 4 before it moves to y = -height.
		btn_buy_gold.setPosY(btn_buy_gold.getPosY() - btn_buy_gold.getHeight() - 4);
		btn_buy_gold.setVisible(true);
		btn_buy_gold.runMotion(action);
	}

	/**
	 * Rereads gold, the three item counts and the unlock state of pop_car on every call, so
	 * nothing shown is cached. It needs pop_car and car_getted, which exist only after init has
	 * built them.
	 */
	private void fresh() {
		label_gold.setString("" + UserData.instance().getGold());
		for (int i = 0; i < label_item_count.length; i++) {
			label_item_count[i].setString("" + UserData.instance().getItemCount(i));
		}

		car_getted.setVisible(pop_car.isUnlocked());
		btn_car_get.setVisible(!pop_car.isUnlocked());
		btn_car_get2.setVisible(!pop_car.isUnlocked() ? true : false);
	}

	/**
	 * Places the label at x = width - 242 and sets a speed that carries it width + labelWidth -
	 * 242 units in time seconds. Example: width 854, label width 300, time 10 gives a start x of
	 * 612 (the right edge of the clip rect) and v = 91.2 units/s, so after 10 s x = -300.
	 */
	private void newsScroll(XNode newsLabel, float time) {
		newsLabel.setPosX(node_news.getWidth() - 242);
		news_v = (node_news.getWidth() + newsLabel.getWidth() - 242) / time;
		news_time = time;

	}

	@Override
	public void actionPerformed(XActionEvent event) {
		// Source checks come first. Only a click that matches no named button falls through to the
		// item-command branch.
		if (event.getSource() == btn_back) {
			if (listener != null) {
				// The listener receives a null event and must not dereference it.
				listener.actionPerformed(null);
			}
			close();
		} else if (event.getSource() == btn_buy_gold) {
			father.addComponent(new BuyGoldLayer(new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent event) {
					fresh();
				}
			}));
		} else if (event.getSource() == btn_go) {
			// Resets the come-from flag and notifies the parent view when one is set. It then
			// hides this layer and switches the game state to a new GameView.
			UserData.instance().setComeFromFlag(0);
			if (parentView != null) {
				parentView.postMessage(50331656);
			}
			setVisible(false);
			RaceActivity.getInstance().changeGameState(new GameView());
		} else if (event.getSource() == btn_car_get || event.getSource() == btn_car_get2) {
			// The dialog is picked by comparing car_id with the gift car IDs for 10 and 30. If
			// car_id matches neither, nothing opens.
			SummaryGiftManager gift = new SummaryGiftManager();
			if (car_id == gift.getGiftCarID(10)) {
				getXGS().addComponent(new GiftCar10(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						fresh();
						// A positive id from the dialog loads the story records and shows the
						// story at fixed index 8.
						if (event.getId() > 0) {
							int storyNum = 8;
							XDReader xd = XDReader.create("data/gift_note_data.xd");
							// Each StoryInfo constructor reads the next record from xd in turn.
							for (int i = 0; i < xd.getRecordCount(); i++) {
								StoryInfo info = new StoryInfo(xd);
								story_list.add(info);
							}
							storyLayer = StoryLayer.create(story_list.get(storyNum),
									new XActionListener() {

										@Override
										public void actionPerformed(XActionEvent event) {
											fresh();
										}
									});
							getXGS().addComponent(storyLayer);
						}
					}
				}));
			} else if (car_id == gift.getGiftCarID(30)) {
				getXGS().addComponent(new GiftCar30(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						fresh();
						// Same flow as the other gift car, but it shows the story at index 10.
						if (event.getId() > 0) {
							int storyNum = 10;
							XDReader xd = XDReader.create("data/gift_note_data.xd");
							for (int i = 0; i < xd.getRecordCount(); i++) {
								StoryInfo info = new StoryInfo(xd);
								story_list.add(info);
							}
							storyLayer = StoryLayer.create(story_list.get(storyNum),
									new XActionListener() {

										@Override
										public void actionPerformed(XActionEvent event) {
											fresh();
										}
									});
							getXGS().addComponent(storyLayer);
						}
					}
				}));
			}
		} else if (event.getId() < 3) {
			// Hides any "+" labels still showing from earlier purchases.
			for (int i = 0; i < label_item_add.length; i++) {
				if (label_item_add[i] != null) {
					label_item_add[i].setVisible(false);
				}
			}
			final int type = event.getId();
			int price = ItemType.getItemPrice(type);
			int hasGold = UserData.instance().getGold();
			// Example: price 100 and gold 250 means a count below 99 deducts 100 and adds one
			// item. At 99 nothing is bought, but the display still refreshes. With too little
			// gold, a top-up dialog opens with the price.
			if (price <= hasGold) {
				if (UserData.instance().getItemCount(type) < 99) {
					if (UserData.instance().addGold(-ItemType.getItemPrice(type))) {
						addItem(type);
					}
				}
				fresh();
			} else {
				RemindBuyGoldLayer buygold = new RemindBuyGoldLayer(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						// A non-negative id indexes BUY_GOLD_COUNT for the log line. A negative id
						// skips logging.
						if (event.getId() >= 0) {
							Debug.logToServer(String.format("gold(%d,%d,%d)",
									RaldadorPay.BUY_GOLD_COUNT[event.getId()], -1, 2));
						}
						// The purchase is retried after the dialog whatever its id. The result of
						// addGold decides whether addItem runs.
						if (UserData.instance().getItemCount(type) < 99) {
							if (UserData.instance().addGold(-ItemType.getItemPrice(type))) {
								addItem(type);
							}
						}
						fresh();
					}
				}, ItemType.getItemPrice(type));
				getXGS().addComponent(buygold);
			}
		}
	}

	/**
	 * Called each frame with dt. It ticks the animations and the button group by hand, then
	 * advances the ticker.
	 */
	@Override
	public void cycle(float dt) {
		if (am_list != null) {
			if (!am_list.isEmpty()) {
				for (XAnimationSprite am : am_list) {
					if (am != null) {
						am.cycle(dt);
					}
				}
			}
		}
		if (buttons != null) {
			buttons.cycle();
		}
		if (news_time > 0) {
			news_time -= dt;
			// When the scroll time runs out, a new random tip replaces the text and a fresh 10 s
			// scroll restarts from the right edge.
			if (news_time <= 0) {
				label_news.setString(tips[XTool.getNextRnd(0, tips.length - 1)]);
				newsScroll(label_news, 10);
			} else {
				label_news.setPosX(label_news.getPosX() - news_v * dt);
			}
		}
	}

	/**
	 * Always returns true, so every touch is consumed here whatever the button group did with it.
	 */
	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (buttons != null) {
			if (buttons.handleEvent(event)) {
			}
		}
		return true;
	}

	/**
	 * Ticker texts: one is picked at random in init and another each time a scroll finishes.
	 */
	String[] tips = {
			"极速前进不仅能提高速度，还可以撞飞对手！",
			"加速板效果可以重复叠加哦~",
			"每天免费黄金赛，赚钱买车来得快！",
			"免费夺宝天天有，天天人品大爆表！",
			"漂移越长，氮气越多，加速更持久！",
			"在暂停界面可以更换比赛操作方式哦~",
			"改装赛车部件，冠军宝座不会再远！",
			"升级明星解锁更多技能！",
			"别忘了，空闲明星将会提供资源补给哦~",
			"明星最强技能通过满级开启！",
			"任命明星车手，可以获得额外比赛收益~" };
	XActionListener callback = null;
	/**
	 * news_time is the seconds left in the current scroll. news_v is the leftward speed in units
	 * per second. newsScroll sets both.
	 */
	private float news_time = 0;
	private float news_v = 0;

	@Override
	public void init() {
		super.init();

		{
			// A full-screen black rect: 75% opaque when flag is 0, otherwise fully opaque behind
			// earth_bg.
			XColorRect colorRect = new XColorRect(0, 0,
					(int) ScreenManager.sharedScreenManager().getWidth(),
					(int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
			addChild(colorRect);
			if (this.flag == 0) {
				colorRect.setAlpha(0.75f);
			} else {
				earth_bg = new XSprite(ResDefine.CHARGEVIEW.BEIJING);
				// earth_bg starts transparent; open fades it to 1.
				earth_bg.setAlpha(0);
				earth_bg.setPos(ScreenManager.sharedScreenManager().getCenterX(),
						ScreenManager.sharedScreenManager().getCenterY());
				addChild(earth_bg);
			}

			node_news = new XNode();
			node_news.init();
			// node_news is 854 by 66 but clipped to x 0..612 and y -33..33, so ticker text shows
			// only in that strip.
			node_news.setContentSize(854, 66);
			node_news.setPos(0, node_news.getHeight() * 0.5f - 3);
			node_news.setClipRect(new Rect(0, -33, 612, 33));
			addChild(node_news);

			label_news = new XLabel(tips[XTool.getNextRnd(0, tips.length - 1)], 22, 4);
			label_news.setPos(node_news.getWidth() - 242, 4);
			label_news.setColor(0x009bff);
			node_news.addChild(label_news);

			// hei and kuaixun are anchored by their left edge at the ticker's position and are
			// added after it, so they draw over its start.
			XSprite hei = new XSprite(ResDefine.CHARGEVIEW.HEI);
			hei.setPos(node_news.getPosX(), node_news.getPosY());
			hei.setAnchorPoint(0, 0.5f);
			addChild(hei);

			XSprite kuaixun = new XSprite(ResDefine.CHARGEVIEW.KUAIXUN);
			kuaixun.setPos(node_news.getPosX(), node_news.getPosY());
			kuaixun.setAnchorPoint(0, 0.5f);
			addChild(kuaixun);

			newsScroll(label_news, 10);
			bg = new XSprite(ResDefine.CHARGEVIEW.BG);
			// bg starts above the screen with its centre at -height/2 - 40, so its bottom edge
			// sits 40 units above y = 0 until open slides it in.
			bg.setPos(ScreenManager.sharedScreenManager().getCenterX(), -bg.getHeight() * 0.5f - 40);
			addChild(bg);

			btn_back = XButton.createImgsButton(ResDefine.HOMEVIEW.JIDI_BACK_BTN);
			btn_back.setPos(7, 7);
			btn_back.setActionListener(this);
			buttons.addButton(btn_back);

			addChild(btn_back);

			btn_buy_gold = XButton
					.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_JINBI);
			// Right-aligned with an 18-unit overhang. It stays hidden at y = -height until open.
			btn_buy_gold.setPos(ScreenManager.sharedScreenManager().getRight()
					- btn_buy_gold.getWidth() + 18, -btn_buy_gold.getHeight());
			btn_buy_gold.setActionListener(this);
			buttons.addButton(btn_buy_gold);
			btn_buy_gold.setVisible(false);
			addChild(btn_buy_gold);

			XSprite img = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINBI);
			img.setPos(img.getWidth() * 0.5f + 60, img.getHeight() - 4);
			btn_buy_gold.addChild(img);

			label_gold = new XLabelAtlas(48,
					ResDefine.DRIVERINFORVIEW.INFOR_JINQIAN_TEXT, ""
							+ UserData.instance().getGold(), 10);
			label_gold.setAnchorPoint(0, 0.5f);
			label_gold.setPos(img.getPosX() + img.getWidth() * 0.5f - 6, img.getPosY() - 2);
			btn_buy_gold.addChild(label_gold);

			{
				// Three price tags: the middle one at (-117, 55) shows type 1, the one 182 to its
				// left shows type 2, and the one 180 to its right shows type 0.
				XSprite infor_jinbi = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINBI);
				infor_jinbi.setPos(-117, 55);
				bg.addChild(infor_jinbi);

				XLabelAtlas infor_price = new XLabelAtlas(
						48,
						ResDefine.DRIVERINFORVIEW.INFOR_JINQIAN_TEXT, ""
								+ ItemType.getItemPrice(1), 10);
				infor_price.setAnchorPoint(0, 0.5f);
				infor_price.setPos(infor_jinbi.getPosX() + infor_jinbi.getWidth() * 0.5f - 10,
						infor_jinbi.getPosY() - 2);
				bg.addChild(infor_price);

				XSprite infor_jinbi1 = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINBI);
				infor_jinbi1.setPos(infor_jinbi.getPosX() - 182, infor_jinbi.getPosY());
				bg.addChild(infor_jinbi1);

				XLabelAtlas infor_price1 = new XLabelAtlas(
						48,
						ResDefine.DRIVERINFORVIEW.INFOR_JINQIAN_TEXT, ""
								+ ItemType.getItemPrice(2), 10);
				infor_price1.setAnchorPoint(0, 0.5f);
				infor_price1.setPos(
						infor_jinbi1.getPosX() + infor_jinbi1.getWidth() * 0.5f - 10,
						infor_jinbi1.getPosY() - 2);
				bg.addChild(infor_price1);

				XSprite infor_jinbi2 = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINBI);
				infor_jinbi2.setPos(infor_jinbi.getPosX() + 180, infor_jinbi.getPosY());
				bg.addChild(infor_jinbi2);

				XLabelAtlas infor_price2 = new XLabelAtlas(
						48,
						ResDefine.DRIVERINFORVIEW.INFOR_JINQIAN_TEXT, ""
								+ ItemType.getItemPrice(0), 10);
				infor_price2.setAnchorPoint(0, 0.5f);
				infor_price2.setPos(
						infor_jinbi2.getPosX() + infor_jinbi2.getWidth() * 0.5f - 10,
						infor_jinbi2.getPosY() - 2);
				bg.addChild(infor_price2);

			}

			XAnimationSprite am = new XAnimationSprite(ResDefine.CHARGEVIEW.AM_ZHANBU,
					ResDefine.CHARGEVIEW.ZHANBU);
			// Three copies of one animation: along the top edge, on the left edge rotated 90 and
			// half-width, and on the right edge rotated -90.
			am.setPos(0, bg.getHeight() * 0.5f - 30);
			am_list.add(am);
			bg.addChild(am);

			XAnimationSprite am1 = new XAnimationSprite(ResDefine.CHARGEVIEW.AM_ZHANBU,
					ResDefine.CHARGEVIEW.ZHANBU);
			am1.setRotation(90);
			am1.setScaleX(0.5f);
			am1.setPos(-bg.getWidth() * 0.5f + 30, 0);
			am_list.add(am1);
			bg.addChild(am1);

			XAnimationSprite am2 = new XAnimationSprite(ResDefine.CHARGEVIEW.AM_ZHANBU,
					ResDefine.CHARGEVIEW.ZHANBU);
			am2.setRotation(-90);
			am2.setScaleX(0.5f);
			am2.setPos(bg.getWidth() * 0.5f - 30, 0);
			am_list.add(am2);
			bg.addChild(am2);

			// Playback is started here, but frames advance only through cycle.
			for (XAnimationSprite a : am_list) {
				a.getAnimationElement().startAnimation(0, true);
			}

			// Disables the buttons registered so far. open re-enables the whole group once the
			// panel has arrived.
			buttons.setEnableOnAllButtons(false);
			btn_go = XButton.createImgsButton(ResDefine.HOMEVIEW.JIDI_CHUFA_TEXT);
			btn_go.setPos(ScreenManager.sharedScreenManager().getRight() - btn_go.getWidth(),
					ScreenManager.sharedScreenManager().getHeight() - btn_go.getHeight() - 2);
			btn_go.setActionListener(this);
			// Hidden until open shows it together with btn_back.
			btn_go.setVisible(false);
			buttons.addButton(btn_go);

			addChild(btn_go);

			for (int i = 0; i < label_item_count.length; i++) {
				label_item_count[i] = new XLabelAtlas(48,
						ResDefine.SUMMARY.COMM_1HEISE_TEXT, UserData.instance()
								.getItemCount(i)
								+ "", 13);
				label_item_count[i].setAnchorPoint(0.5f, 0.5f);
				label_item_count[i].setPosY(-39);
				// Columns run right to left by type. Example with bg width W: type 2 at -W/2 +
				// 160, type 1 at -W/2 + 342, type 0 at -W/2 + 514.
				switch (i) {
				case 0:
					label_item_count[i].setPosX(-bg.getWidth() * 0.5f + 142 + 230 + 142);
					break;
				case 1:
					label_item_count[i].setPosX(-bg.getWidth() * 0.5f + 142 + 200);
					break;
				case 2:
					label_item_count[i].setPosX(-bg.getWidth() * 0.5f + 160);
					break;
				}
				label_item_count[i].setColor(0xffffffff);
				label_item_count[i].setScale(0.28f);
				bg.addChild(label_item_count[i]);

				btn_item_get[i] = XButton.createImgsButton(ResDefine.CHARGEVIEW.HUOQU);
				btn_item_get[i].setActionListener(this);
				btn_item_get[i].setCommand(i);
				// Example with button width bw: type 2 at x = -W/2 + 40, type 1 one step of bw +
				// 38 right of it, type 0 two steps right. This matches the column order of the
				// count labels.
				btn_item_get[i].setPos(
						-bg.getWidth() * 0.5f + 40 + (btn_item_get[i].getWidth() + 38)
								* (2 - i), bg.getHeight() * 0.5f - btn_item_get[i].getHeight()
								* 2);
				buttons.addButton(btn_item_get[i]);
				bg.addChild(btn_item_get[i]);
			}

			SummaryGiftManager gift = new SummaryGiftManager();
			String car_path = ResDefine.CHARGEVIEW.CHE;
			// Levels 2..9 offer the gift car for 10 and levels of 10 or more the one for 30.
			// Otherwise car_id stays 0 and the default image is used.
			if (UserData.instance().getCurrentLevel() > 1
					&& UserData.instance().getCurrentLevel() < 10) {
				car_id = gift.getGiftCarID(10);
				car_path = ResDefine.CHARGEVIEW.CHE2;
			} else if (UserData.instance().getCurrentLevel() >= 10) {
				car_id = gift.getGiftCarID(30);
				car_path = ResDefine.CHARGEVIEW.CHE3;
			}
			// The grade of pop_car indexes the grade sprite array, and carName is used directly as
			// the name sprite's resource.
			pop_car = GameConfig.instance().getCarInfo(car_id);

			XSprite sprite_grade = new XSprite(ResDefine.HOMEVIEW.JIDI_GRADE[pop_car.getCarGrade()]);
			sprite_grade.setAnchorPoint(0, 1);
			sprite_grade.setPos(bg.getWidth() * 0.5f - sprite_grade.getWidth() - 147, -67);
			sprite_grade.setRotation(-12.23f);
			bg.addChild(sprite_grade);

			XSprite sprite_car_name = new XSprite(pop_car.carName);
			sprite_car_name.setAnchorPoint(0, 1);
			sprite_car_name.setPos(sprite_grade.getPosX() - 17, sprite_grade.getPosY() + 38);
			sprite_car_name.setRotation(-12.23f);
			sprite_car_name.setScale(0.8f);
			bg.addChild(sprite_car_name);

			// 车头像
			XSprite sprite_car = new XSprite(car_path);
			sprite_car.setPos(bg.getWidth() * 0.5f - sprite_car.getWidth() * 0.5f - 37, 20);
			bg.addChild(sprite_car);

			// An image-less button covering the car picture, with its bounds taken from the sprite
			// centre minus half its size. Tapping the picture acts like btn_car_get.
			btn_car_get2 = XButton.createNoImgButton(
					(int) (sprite_car.getPosX() - sprite_car.getWidth() * 0.5f),
					(int) (sprite_car.getPosY() - sprite_car.getHeight() * 0.5f),
					sprite_car.getWidth(), sprite_car.getHeight());
			btn_car_get2.setActionListener(this);
			btn_car_get2.setVisible(!pop_car.isUnlocked());
			buttons.addButton(btn_car_get2);
			bg.addChild(btn_car_get2);

			XSprite sprite_tuijian = new XSprite(ResDefine.CHARGEVIEW.TUIJIAN_TEXT);
			sprite_tuijian.setPos(sprite_car.getPosX(), sprite_car.getPosY() + 55);
			bg.addChild(sprite_tuijian);
			// Fades out over 0.5 s and back in over 0.5 s, forever.
			XRepeatForever ir = new XRepeatForever(new XSequence(new XFadeTo(0.5f, 0), new XFadeTo(
					0.5f, 1)));
			sprite_tuijian.runMotion(ir);

			car_getted = new XSprite(ResDefine.CHARGEVIEW.YONGYOU);
			// Placed under the recommendation label, just below the row of item buttons.
			car_getted.setPos(sprite_tuijian.getPosX(), btn_item_get[0].getPosY()
					+ car_getted.getHeight() * 0.5f + 10);
			car_getted.setVisible(pop_car.isUnlocked());
			bg.addChild(car_getted);

			btn_car_get = XButton.createImgsButton(ResDefine.CHARGEVIEW.HUOQU);
			btn_car_get.setActionListener(this);
			btn_car_get.setPos(sprite_tuijian.getPosX() - btn_car_get.getWidth() * 0.5f,
					btn_item_get[0].getPosY());
			btn_car_get.setVisible(!pop_car.isUnlocked() ? true : false);
			buttons.addButton(btn_car_get);

			bg.addChild(btn_car_get);

			fresh();

			// The opening is deferred 0.1 s through a delay motion run on this layer itself.
			XDelayTime d = new XDelayTime(0.1f);
			runMotion(d);
			d.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					open();
				}
			});
		}
	}

	/**
	 * Builds a callback that slides bg to the centre (7 units above centre Y), then drops in the
	 * gold button, then enables input. A flag of 0 runs the callback at once. Any other flag waits
	 * for the 0.2 s earth_bg fade, and earth_bg exists only in that case.
	 */
	public void open() {
		callback = new XActionListener() {
			@Override
			public void actionPerformed(XActionEvent event) {
				XMotion motion = new XMoveTo(0.2f, ScreenManager.sharedScreenManager()
						.getCenterX(), ScreenManager.sharedScreenManager().getCenterY() - 7);
				motion.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						XMotion action = new XMoveTo(0.2f, btn_buy_gold.getPosX(), -4);
						action.setDelegate(new XMotionDelegate() {

							@Override
							public void onMotionFinish(XMotion motion, XMotionNode node) {
								buttons.setEnableOnAllButtons(true);
								// Called for these bg children only once bg has stopped at its
								// final position.
								for (int i = 0; i < btn_item_get.length; i++) {
									btn_item_get[i].setUpTouchRage();
								}
								btn_car_get.setUpTouchRage();
								btn_car_get2.setUpTouchRage();
							}
						});
						// Same shift as in close: up by its height plus 4, then a move down to y =
						// -4.
						btn_buy_gold.setPosY(btn_buy_gold.getPosY() - btn_buy_gold.getHeight()
								- 4);
						btn_buy_gold.setVisible(true);
						btn_buy_gold.runMotion(action);
					}
				});

				bg.runMotion(motion);
				btn_back.setVisible(true);
				btn_go.setVisible(true);
				fresh();
			}
		};
		if (this.flag == 0) {
			callback.actionPerformed(null);
		} else {
			XMotion motion = new XFadeTo(0.2f, 1);
			motion.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					callback.actionPerformed(null);
				}
			});
			earth_bg.runMotion(motion);

		}
	}

	/**
	 * Optional. When no parent view is set, btn_go skips posting its message.
	 */
	public void setParentView(GameStateView parent) {
		parentView = parent;
	}

}
