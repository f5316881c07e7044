/*
 * Runs the garage screen, where the player steps through cars, buys locked ones with gold or paid
 * gift packs, and upgrades four parts on unlocked ones. init builds every sprite and button, then
 * after a short delay slides in the back button, gold button and parts panel and fades in the
 * attribute box. i_motion counts these entry motions, and actionPerformed ignores every click
 * until it reaches zero. Clicks go through actionPerformed to changeCar, the purchase flows, an
 * upgrade or selectPart. After each change, unlockCar and fresh re-read the car's CarInfo from
 * GameConfig and redraw gold, stars, attribute bars and part buttons, all sharing car_id,
 * selected_part, Index and the rest positions in partPos.
 */
package com.raldador.tar2.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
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
import a5game.motion.XTeachLayer;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Message;
import android.view.MotionEvent;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.xui.components.BuyGoldLayer;
import com.raldador.tar2.xui.components.CarAttrBox;
import com.raldador.tar2.xui.components.GiftCar10;
import com.raldador.tar2.xui.components.GiftCar15;
import com.raldador.tar2.xui.components.GiftCar30;
import com.raldador.tar2.xui.components.RemindBuyGoldLayer;
import com.raldador.tar2.xui.components.StoryLayer;
import com.raldador.tar2.xui.components.UpgradeEffectLayer;
import com.raldador.tar2.xui.components.UpgradePartBtn;
import com.raldador.tar2.xui.components.UpgradeTeachLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.Vector;

/**
 * The class is its own XMotionDelegate only for the attribute box fade-in, whose finish lowers
 * i_motion like the other entry motions.
 */
public class XGSUpgrade extends XGSGameStateBase implements XMotionDelegate {
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_back = null;
	XButton btn_buy_gold = null;
	XLabelAtlas label_gold = null;

	XSprite text_car_level = null;
	XSprite text_car_name = null;

	XNode node_star_box_bg = new XNode();
	XNode node_star_box = new XNode();
	/**
	 * Six filled stars lie over six background stars in the same slots; fresh clips the filled row
	 * to the earned level and the background row to the maximum level.
	 */
	XSprite[] star = new XSprite[6];

	CarAttrBox attr_bar_box = null;

	XButton btn_left = null;// 切换车辆左
	XButton btn_right = null;// 切换车辆右

	XSprite bg_parts;
	UpgradePartBtn[] btn_parts = new UpgradePartBtn[4];
	/**
	 * Maps button slot to part type: slot 0 shows part 0, slot 1 part 3, slot 2 part 1 and slot 3
	 * part 2, so btn_parts[i] is part part_location[i].
	 */
	private int[] part_location = { 0, 3, 1, 2 };
	XButton btn_upgrade = null;
	XButton btn_buy = null;

	XNode node_price = new XNode();
	XLabelAtlas label_price = null;
	XSprite text_price = null;
	XSprite icon_price = null;
	XSprite max_level = null;

	XAnimationSprite am_bg_name = null;

	UpgradeEffectLayer effect_layer = null;
	XTeachLayer teach = null;// 教学

	/**
	 * Rest position of each part button in slot order, recorded once in init; every later XMoveTo
	 * on a part button returns it here.
	 */
	private Vector<PointF> partPos = new Vector<PointF>();
	private int car_id = -1;
	private boolean b_sound = false;

	Vector<StoryInfo> story_list = new Vector<StoryInfo>();

	XMotion btn_back_in = null;
	XMotion btn_gold_in = null;
	XMotion bg_part_in = null;
	XMotion attr_box_in = null;
	/**
	 * Number of entry motions still running; each increment in init is matched by a decrement in
	 * that motion's finish delegate, five in all.
	 */
	private int i_motion = 0;

	/**
	 * Set while a touch lands in the car area, so that the first touch outside it sends the parent
	 * a closing ACTION_UP.
	 */
	private boolean carTouched = false;
	private Message msg = new Message();
	/**
	 * Slot of the selected part button, read by setPartsPos to decide which button to raise; the
	 * start value 5 matches no slot.
	 */
	private int Index = 5;
	
	private XSprite RMB = null;
	private XSprite yuan = null;

	/**
	 * Slot index of the selected part, while selected_part holds its part type; -1 means nothing
	 * is selected.
	 */
	private int selected_part_btn = -1;// 选中的零件按钮
	private int selected_part = -1;// 零件类型

	public XGSUpgrade(GameStateView parent_) {
		super(parent_);
	}

	/**
	 * Pulls every button whose part is at maximum back to its rest position, so a maxed part never
	 * stays raised.
	 */
	private void checkMaxParts() {
		for (int i = 0; i < btn_parts.length; i++) {
			if (GameConfig.instance().getCarInfo(car_id)
					.isAttrMax(part_location[i])) {
				btn_parts[i].runMotion(new XMoveTo(0.1f, partPos.elementAt(i).x,
						partPos.elementAt(i).y));
			}
		}
	}

	/**
	 * For a max-level car, hides all price and upgrade controls, shows the max sprite and clears
	 * the selection. Otherwise it keeps the previous part when that part is not maxed, else
	 * selects the first non-maxed part type counting up from 0. Here the loop index is a part
	 * type, not a slot. Example: no previous part, parts 0 and 1 maxed, part 2 not: i=0 and i=1
	 * call selectPart(-1), then i=2 selects part 2.
	 */
	private void checkSelect() {
		CarInfo car = GameConfig.instance().getCarInfo(car_id);
		if (car.isMaxLevel()) {
			label_price.setVisible(false);
			icon_price.setVisible(false);
			text_price.setVisible(false);
			btn_upgrade.setVisible(false);
			RMB.setVisible(false);
			yuan.setVisible(false);
			max_level.setVisible(true);
			selectPart(-1);
			return;// 如果满级
		}
		for (int i = 0; i < btn_parts.length; i++) {// 如果不是满级
			if (selected_part >= 0 && !car.isAttrMax(selected_part)) {// 选择上一次选中的非满的零件
				selectPart(selected_part);
				return;
			} else if (!car.isAttrMax(i)) {// 否则选择一个非满的零件
				selectPart(i);
				return;
			} else {
				selectPart(-1);
			}
		}
	}

	/**
	 * Redraws everything that depends on gold and the current car. For a locked car the price
	 * label shows its purchase cost. For an unlocked one a part is chosen through checkSelect. The
	 * star rows are then clipped to the current and maximum upgrade levels.
	 */
	private void fresh() {
		label_gold.setString(UserData.instance().getGold() + "");
		CarInfo car = GameConfig.instance().getCarInfo(car_id);
		if (!car.isUnlocked())
			label_price.setString(car.cost + "");
		if (car == null || attr_bar_box == null)
			return;
		// Passes the gains of the selected part to the attribute box as its added values, over the
		// car's current totals.
		attr_bar_box.setAttrAdd(car.getDeltaValue(selected_part));
		attr_bar_box.setValue(car.getTotalAttrs());
		for (int i = 0; i < btn_parts.length; i++) {
			btn_parts[i].freshLevel(car);
		}
		if (car.isUnlocked()) {
			checkSelect();// 选择
		} else {
			selectPart(-1);
		}
		if (node_star_box == null)
			return;

		setStarNum(car.getUpgradeLevel());
		// The clip is 20 units per star and spans -22 to 22 vertically, because the stars are
		// anchored at their vertical middle. Example: maximum 5 gives a 100-unit background row.
		node_star_box_bg.setClipRect(new Rect(0, -22, car.getMaxUpgradeLevel()
				* (20), 22));
		// Moves the background row left from the right edge by half the maximum star count times a
		// star's width, plus 40, so shorter rows end closer to the edge.
		node_star_box_bg.setPosX(screen.getRight()
				- star[0].getWidth() * ((car.getMaxUpgradeLevel() * 1f) * 0.5f)
				- 40);
	}

	/**
	 * Sends all four part buttons back to rest; used for locked cars, which have no raised part.
	 */
	private void restorePartsPos() {
		for (int i = 0; i < btn_parts.length; i++) {
			btn_parts[i].runMotion(new XMoveTo(0.1f, partPos.elementAt(i).x,
					partPos.elementAt(i).y));
		}
	}

	/**
	 * part is a part type, not a slot, or -1 to clear. The choose sound plays only when a
	 * part-button click set b_sound, and the flag is reset so later calls stay silent.
	 */
	private void selectPart(int part) {
		if (b_sound) {
			SoundManager.instance().stopSound(
					"tar2_sound/Game_partchoose.ogg");
			SoundManager.instance().playSound(
					"tar2_sound/Game_partchoose.ogg");
			b_sound = false;
		}

		checkMaxParts();
		// This pass deselects every button when part is -1 and stores selected_part; for a real
		// part, the pass below re-marks the buttons by part type.
		for (int i = 0; i < btn_parts.length; i++) {
			btn_parts[i].setSelected(i == part);
			selected_part = part;
		}

		if (part >= 0) {
			CarInfo car = GameConfig.instance().getCarInfo(car_id);
			// Gains the next upgrade of this part would give, read before any upgrade so the
			// attribute box can preview them.
			int[] deta = car.getDeltaValue(selected_part);

			// Finds the slot showing this part type through part_location. Example: part 3 gives
			// slot 1.
			for (int i = 0; i < btn_parts.length; i++) {
				btn_parts[i].setSelected(part_location[i] == part);
				if (part_location[i] == part)
					selected_part_btn = i;
			}

			max_level.setVisible(false);
			RMB.setVisible(false);
			yuan.setVisible(false);
			attr_bar_box.setVisible(true);
			label_price.setVisible(true);
			icon_price.setVisible(true);
			text_price.setVisible(true);
			btn_upgrade.setVisible(true);

			attr_bar_box.setAttrAdd(deta);
			label_price.setString(car.getUpgradeCost(selected_part) + "");
			// Width is the text, plus the icon at its 0.7 scale, plus the number. The node is then
			// centred horizontally on the upgrade button, 5 units below that button's y.
			node_price.setContentSize((int) (text_price.getWidth()
					+ icon_price.getWidth() * 0.7f + label_price.getWidth()),
					text_price.getHeight());
			node_price.setPos(
					btn_upgrade.getPosX()
							+ (btn_upgrade.getWidth() - node_price.getWidth())
							* 0.5f, btn_upgrade.getPosY() - 5);
			// Stores the selected slot in Index and raises it through setPartsPos only when its
			// part can still be upgraded; the final checkMaxParts drops any maxed button again.
			for (int i = 0; i < btn_parts.length; i++) {
				if (btn_parts[i].getSelected()) {
					Index = i;
					if (btn_parts[i] != null
							&& !GameConfig.instance().getCarInfo(car_id)
									.isAttrMax(part_location[i]))
						setPartsPos();
				}
			}
			checkMaxParts();
		}
	}

	/**
	 * Each non-maxed, unselected button returns to rest. The selected one moves 10 units up only
	 * if it is not already above rest, so repeated calls raise it once. Example: rest y 10 moves
	 * to 0; the next call sees 0 < 10 and leaves it.
	 */
	private void setPartsPos() {
		for (int i = 0; i < btn_parts.length; i++) {
			if (!GameConfig.instance().getCarInfo(car_id)
					.isAttrMax(part_location[i])) {
				if (Index != i) {
					btn_parts[i].runMotion(new XMoveTo(0.1f,
							partPos.elementAt(i).x, partPos.elementAt(i).y));
				} else if (!(btn_parts[i].getPosY() < partPos.elementAt(i).y)) {
					btn_parts[i].runMotion(new XMoveBy(0.1f, 0f, -10f));
				}
			}
		}
	}

	/**
	 * Shows num filled stars by clipping the row at 20 units per star. Example: level 3 shows a
	 * 60-unit strip.
	 */
	private void setStarNum(int num) {
		node_star_box
				.setClipRect(new Rect(0, -22, num * (20), 22));
	}

	/**
	 * Called only after upgrade() has succeeded, so the logged level is the new one. A second
	 * effect layer is not stacked while one is playing; the running layer clears effect_layer and
	 * refreshes the screen when it completes.
	 */
	private void upgradeCarEffect(int[] deta) {
		SoundManager.instance().playSound("tar2_sound/Game_partupgrade.ogg");
		CarInfo car = GameConfig.instance().getCarInfo(car_id);
		// 改装统计：车id、车的等级
		Debug.logToServer(String.format("up(%d,%d)", car_id,car.getUpgradeLevel()));
		if (car != null && selected_part >= 0) {
			if (effect_layer == null) {// 没有播放特效
				effect_layer = new UpgradeEffectLayer(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent e) {
						// 升级完成
						effect_layer = null;
						fresh();
					}
				}, selected_part, car_id, deta);
				addComponent(effect_layer);
			}
		}
		fresh();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// Every click is ignored until all entry motions have finished.
		if (i_motion > 0)
			return;
		if (e.getSource() == btn_back) {
			// Back forwards message code 16777218 to the parent view.
			parent.sendMessage(16777218, 0, 0, null);
		} else if (e.getSource() == btn_buy_gold) {
			// After the gold shop closes, unlock state and the gold display are refreshed.
			addComponent(new BuyGoldLayer(new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent e) {
					unlockCar(car_id);
					fresh();
				}
			}));
		} else if (e.getSource() == btn_left) {
			changeCar(-1);
		} else if (e.getSource() == btn_right) {
			changeCar(1);
		} else if (e.getSource() == btn_buy) {
			{
				// Loads the purchase notes; record 0 is the note shown after any successful car
				// purchase.
				XDReader dr = XDReader
						.create(ResDefine.GIFTPACKAGE.DATA_BUY_NOTE);
				for (int i = 0; i < dr.getRecordCount(); i++) {
					StoryInfo si = new StoryInfo(dr);
					story_list.add(si);
				}

				// Shared by the three gift-pack layers. Ids 7, 8 and 9 show gift notes 8, 9 and 10
				// and unlock and refresh when the note closes. Other non-negative ids show the
				// purchase note and refresh at once. Negative ids do nothing.
				XActionListener xal = new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent e) {
						if ((e.getId() >= 0 && e.getId() != 7
								&& e.getId() != 8 && e.getId() != 9)) {
							addComponent(StoryLayer.create(
									story_list.get(0), null));
							unlockCar(car_id);
							fresh();
						} else if (e.getId() == 7) {
							Vector<StoryInfo> s_list = new Vector<StoryInfo>();
							XDReader dr = XDReader
									.create("data/gift_note_data.xd");
							for (int i = 0; i < dr.getRecordCount(); i++) {
								StoryInfo si = new StoryInfo(dr);
								s_list.add(si);
							}
							StoryLayer st = StoryLayer.create(s_list
									.get(8),
									new XActionListener() {
										@Override
										public void actionPerformed(
												XActionEvent e) {
											unlockCar(car_id);
											fresh();
										}
									});
							addComponent(st);
						} else if (e.getId() == 8) {
							Vector<StoryInfo> s_list = new Vector<StoryInfo>();
							XDReader dr = XDReader
									.create("data/gift_note_data.xd");
							for (int i = 0; i < dr.getRecordCount(); i++) {
								StoryInfo si = new StoryInfo(dr);
								s_list.add(si);
							}
							StoryLayer st = StoryLayer.create(s_list
									.get(9),
									new XActionListener() {
										@Override
										public void actionPerformed(
												XActionEvent e) {
											unlockCar(car_id);
											fresh();
										}
									});
							addComponent(st);
						} else if (e.getId() == 9) {
							Vector<StoryInfo> s_list = new Vector<StoryInfo>();
							XDReader dr = XDReader
									.create("data/gift_note_data.xd");
							for (int i = 0; i < dr.getRecordCount(); i++) {
								StoryInfo si = new StoryInfo(dr);
								s_list.add(si);
							}
							StoryLayer st = StoryLayer.create(s_list
									.get(10),
									new XActionListener() {
										@Override
										public void actionPerformed(
												XActionEvent e) {
											unlockCar(car_id);
											fresh();
										}
									});
							addComponent(st);
						}
					}
				};
				// Cars sold for real money open the gift layer that matches their cost of 10, 15
				// or 30; any other cost opens nothing.
				if (GameConfig.instance().getCarInfo(car_id).needRMB()) {
					switch (GameConfig.instance().getCarInfo(car_id).cost) {
					case 10:
						addComponent(new GiftCar10(xal));
						break;
					case 15:
						addComponent(new GiftCar15(xal));
						break;
					case 30:
						addComponent(new GiftCar30(xal));
						break;
					}
				} else {
					// addGold with a negative amount succeeds only when the gold is deducted; on
					// success the car is unlocked in UserData first, then the buttons are
					// refreshed.
					if (UserData.instance().addGold(
							-GameConfig.instance().getCarInfo(car_id).cost)) {
						addComponent(StoryLayer.create(story_list.get(0),
								null));
						UserData.instance().unlockCar(car_id);
						unlockCar(car_id);
						fresh();
						// 购车统计：车id
						Debug.logToServer(String.format("car(%d)", car_id));
					} else {
						// The last argument is the shortfall. Example: cost 5000 with 3200 gold
						// asks for 1800.
						addComponent(new RemindBuyGoldLayer(
								new XActionListener() {
									@Override
									public void actionPerformed(
											XActionEvent e) {
										// 充值统计：金币数、充值类型
										if(e.getId()>=0){
											// Logs the gold pack bought, looked up by the event
											// id, with type 4 for a car purchase (upgrades log
											// type 1), then retries the deduction.
											Debug.logToServer(String.format("gold(%d,%d,%d)",RaldadorPay.BUY_GOLD_COUNT[e.getId()],-1,4));
										}
										if (UserData.instance().addGold(
												-GameConfig.instance()
														.getCarInfo(car_id).cost)) {
											addComponent(StoryLayer.create(
													story_list.get(0), null));
											UserData.instance().unlockCar(
													car_id);
											unlockCar(car_id);
											// 购车统计：车id
											Debug.logToServer(String.format("car(%d)", car_id));
										}
										fresh();
									}
								},
								(GameConfig.instance().getCarInfo(car_id).cost - UserData
										.instance().getGold())));
					}
				}
			}
		} else if (e.getSource() == btn_upgrade) {
			// Pressing upgrade ends the tutorial's final pointer layer.
			if (teach != null) {
				teach.removeFromParent();
				teach = null;
			}
			// Read before upgrade() changes the level, so the effect shows the gains of this
			// upgrade; final so the listener below can use it.
			final int[] deta = GameConfig.instance().getCarInfo(car_id)
					.getDeltaValue(selected_part);
			// When the upgrade fails, the shortfall between upgrade cost and gold is offered as a
			// top-up, and the upgrade is retried after it.
			if (GameConfig.instance().getCarInfo(car_id)
					.upgrade(selected_part)) {
				upgradeCarEffect(deta);
				fresh();
			} else {
				addComponent(new RemindBuyGoldLayer(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent e) {
						// 充值统计：金币数、充值类型
						if(e.getId()>=0){
							Debug.logToServer(String.format("gold(%d,%d,%d)",RaldadorPay.BUY_GOLD_COUNT[e.getId()],-1,1));
						}
						if (GameConfig.instance().getCarInfo(car_id)
								.upgrade(selected_part)) {
							upgradeCarEffect(deta);
						}
						fresh();// 刷新金币
					}
				}, (GameConfig.instance().getCarInfo(car_id)
						.getUpgradeCost(selected_part) - UserData.instance()
						.getGold())));
			}
		} else if (e.getId() < 4) {
			b_sound = true;
			selectPart(e.getId());
		}
	}

	/**
	 * 切换车辆
	 */
	public void changeCar(int offset) {
		// Adding the car count before the modulo keeps the result non-negative. Example: 5 cars,
		// id 0, offset -1 gives (0 - 1 + 5) % 5 = 4; id 4, offset +1 gives 0.
		car_id = (car_id + offset + GameConfig.instance().carTypes.size())
				% GameConfig.instance().carTypes.size();

		// Sends message code 11 with the new car id to the parent view.
		parent.sendMessage(11, car_id, 0, null);

		CarInfo car = GameConfig.instance().getCarInfo(car_id);
		max_level.setVisible(car.isMaxLevel());
		btn_buy.setVisible(!car.isUnlocked());
		btn_upgrade.setVisible(car.isUnlocked());

		int[] info = car.getTotalAttrs();
		attr_bar_box.setTarValue(info);
		// Plays the banner's animation 0 once; the delegate set in init then loops animation 1.
		am_bg_name.getAnimationElement().resume();
		am_bg_name.getAnimationElement().startAnimation(0, false);
		unlockCar(car_id);
		text_car_level.setTexture(XTextureCache.getInstance().getBitmap(
				ResDefine.HOMEVIEW.JIDI_GRADE[car.getCarGrade()]));
		text_car_name.setTexture(XTextureCache.getInstance().getBitmap(
				car.carName));
		for (int i = 0; i < btn_parts.length; i++) {
			btn_parts[i].freshLevel(car);
		}
		// Unlocked cars get a part chosen and raised. Locked cars lose the selection, show their
		// purchase price and lower all buttons. For money-priced cars the RMB and yuan sprites
		// replace the gold icon.
		if (car.isUnlocked()) {
			checkSelect();
			setPartsPos();
		} else {
			selectPart(-1);
			label_price.setVisible(true);
			label_price.setString(GameConfig.instance().getCarInfo(car_id).cost
					+ "");
			text_price.setVisible(true);
			icon_price.setVisible(true);
			RMB.setVisible(false);
			yuan.setVisible(false);
			restorePartsPos();
			if (GameConfig.instance().getCarInfo(car_id).needRMB()) {
				icon_price.setVisible(false);
				RMB.setVisible(true);
				yuan.setVisible(true);
			}
		}
		// Records the choice in UserData, which init reads back through getSelectCar.
		UserData.instance().selectCar(car_id);

		// Same width and centring rule as in selectPart, redone because the price text may have
		// changed.
		node_price.setContentSize((int) (text_price.getWidth()
				+ icon_price.getWidth() * 0.7f + label_price.getWidth()),
				text_price.getHeight());
		node_price
				.setPos(
						btn_upgrade.getPosX()
								+ (btn_upgrade.getWidth() - node_price
										.getWidth()) * 0.5f,
						btn_upgrade.getPosY() - 5);
		checkMaxParts();
		fresh();
	}

	@Override
	public void cycle(float dt) {
		// The button group, part buttons and name banner are not ticked by the base class here, so
		// each is advanced every frame.
		super.cycle(dt);
		if (buttons != null) {
			buttons.cycle();
		}
		if (btn_parts != null && btn_parts.length > 0) {
			for (int i = 0; i < btn_parts.length; i++) {
				if (btn_parts[i] != null)
					btn_parts[i].cycle(dt);
			}
		}
		if (am_bg_name != null) {
			am_bg_name.cycle(dt);
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent evt) {
		// Dispatch order: base components first, then an active tutorial takes every event, then
		// the buttons, then the part buttons, then the car area. True is always returned, so no
		// touch passes through.
		if (!super.handleEvent(evt)) {
			if (teach != null) {
				teach.handleEvent(evt);
				return true;
			}
			if (buttons != null && buttons.handleEvent(evt)) {
				return true;
			}
			if (btn_parts != null && btn_parts.length > 0) {
				for (int i = 0; i < btn_parts.length; i++) {
					if (btn_parts[i] != null && btn_parts[i].handleEvent(evt)) {
						return true;
					}
				}
			}
			// Touches inside the fixed car area go to the parent view with message code 16777228.
			if (Utils.isPointInRect((int) evt.getX(), (int) evt.getY(), 250,
					100, 510, 200)) {
				carTouched = true;
				msg.obj = evt;
				parent.sendMessage(16777228, 0, 0,
						evt);
			} else if (carTouched) {
				// The first touch outside the area after one inside is replaced by an ACTION_UP,
				// so the parent sees the touch sequence closed.
				XMotionEvent e = new XMotionEvent(MotionEvent.ACTION_UP,
						evt.getTime());
				carTouched = false;
				msg.obj = e;
				parent.sendMessage(16777228, 0, 0, e);
			}
		}
		return true;
	}

	@Override
	public void init() {
		super.init();
		// Starts on the car last stored as selected.
		car_id = UserData.instance().getSelectCar();

		am_bg_name = new XAnimationSprite(ResDefine.UPGRADEVIEW.AM_HUANCHE,
				ResDefine.UPGRADEVIEW.CARPORT_CHEMING_BG);
		am_bg_name.setAnchorPoint(0f, 1f);
		am_bg_name.setPos(275, 60);
		addChild(am_bg_name);
		am_bg_name.setDelegate(new XAnimationSpriteDelegate() {
			@Override
			public void onAnimationFinish(XAnimationSprite node) {
				node.getAnimationElement().startAnimation(1);
			}
		});
		am_bg_name.getAnimationElement().startAnimation(1);

		text_car_level = new XSprite(
				ResDefine.HOMEVIEW.JIDI_GRADE[GameConfig
						.instance().getCarInfo(car_id).getCarGrade()]);
		text_car_level.setAnchorPoint(0f, 1f);
		text_car_level.setPos(-170, 3);
		am_bg_name.addChild(text_car_level);

		text_car_name = new XSprite(GameConfig
				.instance().getCarInfo(car_id).carName);
		text_car_name.setAnchorPoint(0f, 0.5f);
		text_car_name.setPos(text_car_level.getPosX()
				+ text_car_level.getWidth(), text_car_level.getPosY()
				- text_car_level.getHeight() * 0.5f);
		am_bg_name.addChild(text_car_name);

		btn_back = XButton.createImgsButton(ResDefine.HOMEVIEW.JIDI_BACK_BTN);
		// Starts one button height above the top edge; btn_back_in later moves it to (7, 7).
		btn_back.setPos(7, -btn_back.getHeight());
		btn_back.setActionListener(this);
		buttons.addButton(btn_back);
		addChild(btn_back);
		i_motion++;
		btn_back_in = new XMoveTo(0.2f, 7, 7);
		btn_back_in.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				i_motion--;
				btn_back.setUpTouchRage();
			}
		});

		node_star_box_bg.init();
		node_star_box.init();
		for (int i = 0; i < star.length; i++) {
			XSprite bg = new XSprite(ResDefine.UPGRADEVIEW.CARPORT_XING2);
			bg.setAnchorPoint(0, 0.5f);
			bg.setPos(bg.getWidth() * i, 0f);
			node_star_box_bg.addChild(bg);

			star[i] = new XSprite(ResDefine.UPGRADEVIEW.CARPORT_XING);
			star[i].setAnchorPoint(0, 0.5f);
			star[i].setPos(bg.getWidth() * i, 0f);
			node_star_box.addChild(star[i]);
		}
		// Initial placement only; fresh recomputes x from the car's maximum upgrade level.
		node_star_box_bg
				.setPos(screen.getRight() - star[0].getWidth()
						* (star.length - 1), screen.getHeight() - 162);
		addChild(node_star_box_bg);
		node_star_box_bg.addChild(node_star_box);

		btn_buy_gold = XButton
				.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_JINBI);
		// Starts above the top edge; btn_gold_in brings it down to y -4 at the same x.
		btn_buy_gold.setPos(screen.getRight() - btn_buy_gold.getWidth() + 18,
				-btn_buy_gold.getHeight() - 4);
		btn_buy_gold.setActionListener(this);
		buttons.addButton(btn_buy_gold);
		addChild(btn_buy_gold);
		i_motion++;
		btn_gold_in = new XMoveTo(0.2f, btn_buy_gold.getPosX(), -4);
		btn_gold_in.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				i_motion--;
				btn_buy_gold.setUpTouchRage();
			}
		});

		XSprite i_gold = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINBI);
		i_gold.setPos(i_gold.getWidth() * 0.5f + 60, i_gold.getHeight() - 4);
		btn_buy_gold.addChild(i_gold);
		label_gold = new XLabelAtlas(
				48,
				ResDefine.DRIVERINFORVIEW.INFOR_JINQIAN_TEXT,
				"1234567", 10);
		label_gold.setAnchorPoint(0f, 0.5f);
		label_gold.setPos(i_gold.getPosX() + i_gold.getWidth() * 0.5f - 6,
				i_gold.getPosY() - 2);
		btn_buy_gold.addChild(label_gold);

		attr_bar_box = new CarAttrBox(GameConfig.instance()
				.getCarInfo(car_id).getTotalAttrs());
		attr_bar_box.setPos((screen.getWidth() - attr_bar_box.getWidth()) * 0.5f + 11, 77);
		addChild(attr_bar_box);
		i_motion++;
		// Starts fully transparent; its fade-in delegate is this class.
		attr_bar_box.setAlpha(0f);
		attr_box_in = new XFadeTo(0.2f, 1);
		attr_box_in.setDelegate(this);

		btn_left = XButton
				.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_JIANTOU2);
		btn_left.setActionListener(this);
		btn_left.setPos(200,
				screen.getCenterY() - btn_left.getHeight() * 0.5f - 30);
		buttons.addButton(btn_left);
		addChild(btn_left);
		// The arrows bob 5 units back and forth forever; the right arrow is mirrored by scale -1
		// and runs the opposite sequence.
		XSequence seqXY = new XSequence(new XFiniteTimeMotion[] {
				new XMoveBy(0.2f, -5, 0),
				new XMoveBy(0.2f, 5, 0) });
		XMotion actionXY = new XRepeatForever(seqXY);
		btn_left.runMotion(actionXY);

		btn_right = XButton
				.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_JIANTOU2);
		btn_right.setActionListener(this);
		btn_right.setScaleX(-1);
		btn_right.setPos(screen.getRight() - btn_right.getWidth() - 15,
				btn_left.getPosY());
		buttons.addButton(btn_right);
		addChild(btn_right);
		XSequence seqXY2 = new XSequence(new XFiniteTimeMotion[] {
				new XMoveBy(0.2f, 5, 0),
				new XMoveBy(0.2f, -5, 0) });
		XMotion actionXY2 = new XRepeatForever(seqXY2);
		btn_right.runMotion(actionXY2);

		bg_parts = new XSprite(ResDefine.UPGRADEVIEW.CARPORT_BG);
		// Starts with its centre half its height below the screen, fully hidden; bg_part_in later
		// lifts it to just inside the bottom edge.
		bg_parts.setPos(screen.getCenterX(),
				(screen.getHeight() + bg_parts.getHeight() * 0.5f));
		addChild(bg_parts);
		for (int i = 0; i < btn_parts.length; i++) {
			btn_parts[i] = new UpgradePartBtn(part_location[i],
					GameConfig.instance().getCarInfo(car_id), this);
			// Slots start 25 units inside the panel's left edge and are spaced 0.97 of a button
			// width plus 2 apart; these start positions become partPos.
			btn_parts[i].setPos(
					-bg_parts.getWidth() * 0.5f + btn_parts[i].getWidth()
							* 0.5f + 25 + (btn_parts[i].getWidth() * 0.97f + 2)
							* i, 10);
			bg_parts.addChild(btn_parts[i]);
			PointF point = new PointF(btn_parts[i].getPosX(),
					btn_parts[i].getPosY());
			partPos.addElement(point);
		}

		btn_upgrade = XButton
				.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_GAIZHUANG_BTN);
		btn_upgrade.setActionListener(this);
		btn_upgrade
				.setPos(bg_parts.getWidth() * 0.5f - btn_upgrade.getWidth()
						- 17, -btn_upgrade.getHeight() * 0.1f - 7);
		buttons.addButton(btn_upgrade);
		// Upgrade and buy share one spot; unlockCar shows only the one that fits the car's state.
		btn_upgrade.setVisible(false);
		bg_parts.addChild(btn_upgrade);
		btn_buy = XButton
				.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_GOUMAI_BTN);
		btn_buy.setActionListener(this);
		btn_buy.setPos(btn_upgrade.getPosX(), btn_upgrade.getPosY());
		buttons.addButton(btn_buy);
		bg_parts.addChild(btn_buy);

		i_motion++;
		bg_part_in = new XMoveTo(0.2f, bg_parts.getPosX(),
				screen.getHeight() - bg_parts.getHeight() * 0.5f + 5);
		bg_part_in.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// Touch areas are set only after the panel has stopped moving.
				i_motion--;
				btn_upgrade.setUpTouchRage();
				btn_buy.setUpTouchRage();
				for (int i = 0; i < btn_parts.length; i++) {
					btn_parts[i].setUpBtnTouchRage();
				}
			}
		});

		node_price.init();
		text_price = new XSprite(ResDefine.UPGRADEVIEW.CARPORT_GMJIAGE_TEXT);
		text_price.setAnchorPoint(0, 1f);
		text_price.setPosX(-3);
		node_price.addChild(text_price);
		icon_price = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINBI);
		icon_price.setAnchorPoint(0, 1f);
		// The 0.7 scale matches the 0.7 factor used whenever node_price's width is computed.
		icon_price.setScale(0.7f);
		icon_price.setPos(text_price.getWidth(), 2);
		node_price.addChild(icon_price);
		label_price = new XLabelAtlas(
				48,
				ResDefine.UPGRADEVIEW.CARPORT_JIAGE_TEXT,
				"12345", 11);
		label_price.setAnchorPoint(0, 1f);
		label_price.setPos(icon_price.getPosX() + icon_price.getWidth() * 0.8f
				+ 3, -3);
		node_price.addChild(label_price);
		RMB = new XSprite(ResDefine.UPGRADEVIEW.CARPORT_RMB);
		RMB.setAnchorPoint(0, 1f);
		RMB.setPos(text_price.getPosX() + 49, text_price.getPosY() + 8);
		node_price.addChild(RMB);
		// RMB and yuan stay hidden until a money-priced locked car is shown.
		RMB.setVisible(false);
		yuan = new XSprite(ResDefine.UPGRADEVIEW.CARPORT_YUAN);
		yuan.setAnchorPoint(0, 1f);
		yuan.setPos(label_price.getPosX() + 28, label_price.getPosY() + 2);
		node_price.addChild(yuan);
		yuan.setVisible(false);
		node_price.setContentSize((int) (text_price.getWidth()
				+ icon_price.getWidth() * 0.7f + label_price.getWidth()),
				text_price.getHeight());
		node_price.setPos(
				btn_upgrade.getPosX()
						+ (btn_upgrade.getWidth() - node_price.getWidth())
						* 0.5f, btn_upgrade.getPosY());
		bg_parts.addChild(node_price);

		max_level = new XSprite(ResDefine.UPGRADEVIEW.CARPORT_MANJI);
		max_level.setPos(btn_upgrade.getPosX() + btn_upgrade.getWidth() * 0.5f,
				btn_upgrade.getPosY() + btn_upgrade.getHeight() * 0.5f - 15);
		max_level.setVisible(false);
		bg_parts.addChild(max_level);

		// Sets buy/upgrade visibility and the selected part for the starting car before the first
		// full refresh.
		unlockCar(car_id);

		fresh();

		// First visit only: shows story record 3, then points at the first part button. When that
		// step ends, it points at the upgrade button, marks tutorial 10 done and saves, then calls
		// actionPerformed with an event of id 0.
		if (!UserData.instance().isGameTeach(10)) {
			Vector<StoryInfo> s_list = new Vector<StoryInfo>();
			XDReader dr = XDReader.create(ResDefine.GameTeachRes.DATA_STORY);
			for (int i = 0; i < dr.getRecordCount(); i++) {
				StoryInfo si = new StoryInfo(dr);
				s_list.add(si);
			}
			SoundManager.instance().playSound("tar2_sound/vioce_up.ogg");
			StoryLayer st = StoryLayer.create(s_list.get(3),
					new XActionListener() {
						@Override
						public void actionPerformed(XActionEvent e) {
							teach = new UpgradeTeachLayer(btn_parts[0],
									new XActionListener() {
										@Override
										public void actionPerformed(
												XActionEvent e) {
											teach = new XTeachLayer(0,
													btn_upgrade);
											UserData.instance().setGameTeach(10);
											UserData.instance().save();
											AnimationElement aj = new AnimationElement(ResDefine.GameTeachRes.AM_TEACH_DONGHUA, ResDefine.GameTeachRes.TEACH_DONGHUA);
											aj.startAnimation(1);
											aj.setPosY(-3);
											teach.addAnim(aj);
											addChild(teach);
											XGSUpgrade.this.actionPerformed(new XActionEvent(0));
										}
									});
							AnimationElement aj = new AnimationElement(ResDefine.GameTeachRes.AM_TEACH_DONGHUA, ResDefine.GameTeachRes.TEACH_DONGHUA);
							aj.startAnimation(0);
							aj.setPosX(-85);
							aj.setPosY(-55);
							teach.addAnim(aj);
							addChild(teach);
						}
					});
			addComponent(st);
			// If gold is below the cost of upgrading part 0, exactly the difference is granted so
			// the tutorial upgrade can succeed. Example: 300 gold and cost 500 adds 200.
			int tmp1 = UserData.instance().getGold();
			int tmp2 = GameConfig.instance().getCarInfo(car_id)
					.getUpgradeCost(0);// 金币不足，送一次
			if (tmp1 < tmp2) {
				UserData.instance().addGold((tmp2 - tmp1));
				label_gold.setString(UserData.instance().getGold() + "");
			}
		}
		i_motion++;
		// A 0.1-second delay on the back button holds its own i_motion count, so clicks stay
		// blocked until all four entry motions have started.
		XDelayTime dt = new XDelayTime(0.1f);
		dt.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				i_motion--;
				btn_back.runMotion(btn_back_in);
				btn_buy_gold.runMotion(btn_gold_in);
				bg_parts.runMotion(bg_part_in);
				attr_bar_box.runMotion(attr_box_in);
			}
		});
		btn_back.runMotion(dt);
	}

	@Override
	public void onAnimationFinish(XAnimationSprite node) {
	}

	@Override
	public void onBackPressed() {
		// Acts only when no overlay component or tutorial is open, and then behaves like a back
		// click, still subject to the i_motion guard.
		if (components.isEmpty() && teach == null) {
			actionPerformed(new XActionEvent(btn_back));
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Finish of the attribute box fade-in, the only motion with this class as delegate.
		i_motion--;
	}

	public void unlockCar(int id) {
		// Reads the unlock state of the current car_id, then swaps buy and upgrade, unlocks or
		// locks the part buttons and reselects before refreshing.
		boolean unlock = GameConfig.instance().getCarInfo(car_id)
				.isUnlocked();
		btn_buy.setVisible(!unlock);
		btn_upgrade.setVisible(unlock);
		for (int i = 0; i < btn_parts.length; i++) {
			btn_parts[i].setPartUnlock(unlock);
		}
		if (GameConfig.instance().getCarInfo(car_id).isUnlocked()) {
			checkSelect();// 选择
		} else {
			selectPart(-1);
		}
		fresh();
	}
}
