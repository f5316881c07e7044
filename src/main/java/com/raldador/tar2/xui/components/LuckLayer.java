/*
 * Shows a modal lucky-draw panel with eight award slots; the player pays gold to draw one slot at
 * a time. init loads the car, item and role award pools from data files. It then fills the eight
 * slots from the saved records, from the tutorial data or by a new random roll, builds the sprites
 * and slides the panel in. A draw in actionPerformed charges lottery_price[lottery_count], picks a
 * slot through getAwardId and hands it to luck_box; a later event with id 1 shows the award dialog
 * and marks the slot collected. The draw count, the cumulative spend and the slot layout live in
 * UserData, and savePool rewrites the layout after each change so that reopening the panel
 * restores it.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tar2.data.AwardInfo;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Listens to its own buttons and to luck_box, which is built with this layer as its listener; the
 * button group is enabled and disabled as one unit around animations and draws.
 */
public class LuckLayer extends ComponentBase implements XActionListener {
    XButtonGroup buttons = new XButtonGroup();

    XButton btn_close = null;
    XSprite bg = null;

    XButton btn_fresh = null;//刷新按钮
    XLabelAtlas label_fresh_price = null;
    XSprite icon_fresh_gold = null;
    XNode node_fresh_price = new XNode();

    XButton btn_start = null;
    XLabelAtlas label_start_price = null;
    XSprite icon_start_gold = null;
    XSprite start_free = null;
    XNode node_start_price = new XNode();

    XButton btn_buy_gold = null;
    XLabelAtlas label_gold = null;

    LuckBox luck_box = null;

    /**
     * Eight slots, addressed by the same positions luck_box uses; every slot must be non-null
     * before savePool or getAwardId runs.
     */
    AwardInfo[] award_list = new AwardInfo[8];
    /**
     * Award pools filled once in init; initAwardList looks saved pool numbers up in these lists by
     * position.
     */
    ArrayList<AwardInfo> item_list = new ArrayList<AwardInfo>();
    ArrayList<AwardInfo> car_list = new ArrayList<AwardInfo>();
    ArrayList<AwardInfo> role_list = new ArrayList<AwardInfo>();
    GetDialog conr = null;

    /**
     * Cumulative gold spent on draws, mirrored in LUCK_CONSUME; getAwardId only admits slots whose
     * free chance is not above it.
     */
    private int consume = 0; //消费
    /**
     * Draws made since the last roll, mirrored in LUCK_TIME and used as the index into
     * lottery_price.
     */
    private int lottery_count = 0;

    /**
     * Set when the current time has reached the stored next-free-refresh time; it makes
     * initAwardList roll a new set instead of restoring the saved one.
     */
    private boolean free_fresh = false;

    /**
     * Price of the next draw, indexed by the draws already made: the first draw of a set is free
     * and the eighth costs 350000.
     */
    private int lottery_price[] = new int[]{0, 7000, 10000, 20000, 50000, 100000, 200000, 350000};
    /**
     * Collected flags read back from the saved records by slot location, applied to luck_box once
     * it exists.
     */
    private boolean pool_state[] = new boolean[8];

    XTeachLayer teach = null;
    Vector<StoryInfo> story_list = new Vector<StoryInfo>();
    StoryLayer story = null;
    /**
     * True while tutorial step 9 is open; it selects the tutorial data in initAwardList and makes
     * savePool store getIndex instead of getId.
     */
    private boolean b_teach = false;  //新手引导开启才可以使用
    /**
     * Armed when the second tutorial story closes, so that the next role award shows the third
     * story and selects that role as second.
     */
    private boolean b_teach_role = false;

    /**
     * Slot picked by the latest draw; the delayed award dialog and its callback read it, and the
     * buttons stay disabled in between so no new draw replaces it.
     */
    private int award_id = -1;

    GameStateView gsv;
    XActionListener listener;

    public LuckLayer(GameStateView gsv, XActionListener listener) {

        this.gsv = gsv;
        this.listener = listener;

        init();
    }

    /**
     * Syncs the gold label, the draw price and the free sprite with UserData. When more than seven
     * draws are stored, it rolls a new set and pushes it to luck_box. freshAwardList resets
     * LUCK_TIME to 0 before the count is read back, which keeps the lottery_price index within
     * 0..7.
     */
    private void fresh() {

        if (UserData.instance().getCountValue(ResDefine.STORE.LUCK_TIME) > 7) {
            freshAwardList();
            luck_box.freshAward(award_list);
        }

        lottery_count = UserData.instance().getCountValue(ResDefine.STORE.LUCK_TIME);

        label_gold.setString(UserData.instance().getGold() + "");
        // At count 0 the free sprite takes the place of the price label.
        label_start_price.setVisible(lottery_count != 0);
        label_start_price.setString(lottery_price[lottery_count] + "");
        start_free.setVisible(lottery_count == 0);
        // The node is as wide as the gold icon plus whichever label is visible, so the centring
        // below follows the text actually shown.
        if (lottery_count != 0)
            node_start_price.setContentSize(icon_start_gold.getWidth() + label_start_price.getWidth(), icon_start_gold.getHeight());
        else
            node_start_price.setContentSize(icon_start_gold.getWidth() + start_free.getWidth(), icon_start_gold.getHeight());

        // Centres the node horizontally on the button, shifted 5 to the left, with a 2 offset from
        // its vertical middle.
        node_start_price.setPos(btn_start.getWidth() * 0.5f - node_start_price.getWidth() * 0.5f - 5, btn_start.getHeight() * 0.5f + 2);
    }

    /**
     * Rolls a new set: at most one locked role, at most one locked car, and items in the other
     * slots, all at random positions. Example: with a locked role and a locked car available, xy
     * stays at 6, giving 1 role, 1 car and 6 items; with neither, xy becomes 8 and every slot is
     * an item. Clearing b_teach makes later saves use getId. It also schedules the next free
     * refresh and resets the draw count to 0.
     */
    private void freshAwardList() {
        boolean role_lock = true;
        boolean car_lock = true;
        b_teach = false;

        int r = 0;
        // Stops at the first pool role that is still locked; a role's item type is its role index
        // plus 10.
        for (r = 0; r < RoleManager.instance().getRoleCount() - 1; ++r) {
            if (!RoleManager.instance().getRole(role_list.get(r).getItemType() - 10).isUnlocked())
                break;
        }

        // Any stop index other than role_list.size() clears role_lock, and a role is then placed.
        if (r != role_list.size())
            role_lock = false;

        int i = 0;
        for (i = 0; i < car_list.size(); ++i) {
            // Car item types are negative, and -type - 2 gives the car index; for example, type -3
            // is car 1.
            if (!GameConfig.instance().getCarInfo(-car_list.get(i).getItemType() - 2).isUnlocked())
                break;
        }

        if (i != car_list.size())
            car_lock = false;

        // Counts the item slots to fill: six, plus one for each of the role and car that is not
        // placed.
        int xy = 0;
        for (int j = 0; j < award_list.length; ++j) {
            // Clearing the slots first lets the null checks below find free positions.
            award_list[j] = null;
        }

        xy = award_list.length - 2;

        if (!role_lock) {
            int x = XTool.getNextRnd(0, 7);
            // Keeps drawing until it gets a role that is still locked, so it relies on role_list
            // holding at least one locked role.
            do {
                award_list[x] = role_list.get(XTool.getNextRnd(0, role_list.size() - 1));
            } while (RoleManager.instance().getRole(award_list[x].getItemType() - 10).isUnlocked());
        } else {
            ++xy;
        }

        if (!car_lock) {
            int y = 0;
            // Finds an empty slot, since the role may already occupy the first pick.
            do {
                y = XTool.getNextRnd(0, 7);
            } while (award_list[y] != null);
            // Same retry as the role pick, for a car that is still locked.
            do {
                award_list[y] = car_list.get(XTool.getNextRnd(0, car_list.size() - 1));
            } while (GameConfig.instance().getCarInfo(-award_list[y].getItemType() - 2).isUnlocked());
        } else {
            ++xy;
        }

        // Items can repeat across slots, because each pick draws from the whole item_list.
        for (int k = 0; k < xy; ++k) {
            int z = 0;
            do {
                z = XTool.getNextRnd(0, 7);
            } while (award_list[z] != null);
            award_list[z] = item_list.get(XTool.getNextRnd(0, item_list.size() - 1));
        }

        // Next free refresh is the value from getNextDayTime plus four hours in milliseconds, 4 *
        // 3600 * 1000 = 14,400,000.
        UserData.instance().setTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID, UserData.instance().getNextDayTime() + 4 * 3600 * 1000);
        // A new set starts at draw 0, whose price is free.
        UserData.instance().setCountValue(ResDefine.STORE.LUCK_TIME, 0);
    }

    /**
     * Draws random slots until one is not collected and has a free chance no higher than the
     * cumulative spend read from LUCK_CONSUME, so costlier awards open up as more gold is spent.
     * Example: after paying 0 and then 7000, consume is 7000, and a slot with free chance 10000
     * keeps being skipped. The pick is stored in award_id as well as returned.
     */
    private int getAwardId() {
        consume = UserData.instance().getCountValue(ResDefine.STORE.LUCK_CONSUME);
        Debug.logd("tar2_luck_consum", "consume:" + consume);
        do {
            award_id = XTool.getNextRnd(0, 7);
        } while (luck_box.isGetted(award_id) || award_list[award_id].getFreeChance() > consume);

        return award_id;
    }

    private void initAwardList() {
        // Tutorial mode fills the eight slots in order from the tutorial data and schedules the
        // next free refresh.
        if (b_teach) {
            XDReader dr = XDReader.create(ResDefine.LUCKVIEW.DATA_TEACH_LUCK);

            for (int i = 0; i < award_list.length; ++i) {
                AwardInfo info = AwardInfo.luckyTeachCreate(dr);
                award_list[i] = info;

                UserData.instance().setTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID, UserData.instance().getNextDayTime() + 4 * 3600 * 1000);
            }

            return;
        }

        // Restores the saved set. Record i holds a pool index, a slot location, a collected flag
        // and an item type, as written by savePool.
        if (!free_fresh) {
            for (int i = 0; i < award_list.length; ++i) {
                // an already unlocked car or role that was not yet collected is replaced by item 5
                if (UserData.instance().getLuckType(i) < -1) {
                    if (!GameConfig.instance().getCarInfo(-car_list.get(UserData.instance().getLuckPool(i)).getItemType() - 2).isUnlocked() || UserData.instance().getLuckState(i))
                        award_list[UserData.instance().getLuckLocation(i)] = car_list.get(UserData.instance().getLuckPool(i));
                    else
                        award_list[UserData.instance().getLuckLocation(i)] = item_list.get(5);

                } else if (UserData.instance().getLuckType(i) >= 10) {
                    if (!RoleManager.instance().getRole(role_list.get(UserData.instance().getLuckPool(i)).getItemType() - 10).isUnlocked() || UserData.instance().getLuckState(i))
                        award_list[UserData.instance().getLuckLocation(i)] = role_list.get(UserData.instance().getLuckPool(i));
                    else
                        award_list[UserData.instance().getLuckLocation(i)] = item_list.get(5);

                } else {
                    // Types from -1 to 9 are looked up in item_list by their saved pool index.
                    award_list[UserData.instance().getLuckLocation(i)] = item_list.get(UserData.instance().getLuckPool(i));
                }

                // Collected flags are kept by slot location until luck_box exists.
                pool_state[UserData.instance().getLuckLocation(i)] = UserData.instance().getLuckState(i);
            }
        } else {
            // A due free refresh rolls a new set and updates the labels; LUCK_TIME is set to 0
            // first, so fresh does not roll again.
            freshAwardList();
            fresh();
        }
    }

    /**
     * Writes the eight slots as UserData records in three passes: types -1 to 2 first, then types
     * above 2, then types below -1. The record number follows write order, not slot order, so each
     * record also carries its location, which initAwardList uses to put entries back. Example: six
     * items typed -1 to 2, a role typed 10 and a car in slot 3 give items in records 0-5, the role
     * in 6 and the car in 7. It needs luck_box to exist.
     */
    private void savePool() {

        int count = 0;
        for (int i = 0; i < award_list.length; ++i) {
            if (award_list[i].getItemType() >= -1 && award_list[i].getItemType() <= 2) {
                int pool = 0;
                // Tutorial entries save their index; rolled entries save their id, which
                // initAwardList uses as a position in the matching list.
                if (b_teach)
                    pool = award_list[i].getIndex();
                else
                    pool = award_list[i].getId();

                UserData.instance().setLuckPool(count, pool);
                UserData.instance().setLuckLocation(count, i);
                // The flag comes from luck_box, not pool_state, so it includes draws made since
                // the panel opened.
                UserData.instance().setLuckState(count, luck_box.isGetted(i));
                UserData.instance().setLuckType(count, award_list[i].getItemType());

                ++count;
            }
        }

        for (int i = 0; i < award_list.length; ++i) {
            if (award_list[i].getItemType() > 2) {
                int pool = 0;
                if (b_teach)
                    pool = award_list[i].getIndex();
                else
                    pool = award_list[i].getId();

                UserData.instance().setLuckPool(count, pool);
                UserData.instance().setLuckLocation(count, i);
                UserData.instance().setLuckState(count, luck_box.isGetted(i));
                UserData.instance().setLuckType(count, award_list[i].getItemType());

                ++count;
            }
        }

        for (int i = 0; i < award_list.length; ++i) {
            if (award_list[i].getItemType() < -1) {
                int pool = 0;
                if (b_teach)
                    pool = award_list[i].getIndex();
                else
                    pool = award_list[i].getId();

                UserData.instance().setLuckPool(count, pool);
                UserData.instance().setLuckLocation(count, i);
                UserData.instance().setLuckState(count, luck_box.isGetted(i));
                UserData.instance().setLuckType(count, award_list[i].getItemType());

                ++count;
            }
        }

        UserData.instance().save();
    }

    @Override
    public void actionPerformed(XActionEvent event) {
        // Close saves the layout, blocks input and slides the gold button out. The panel then
        // moves to centre+70 and out of view before the owner is notified and the layer removes
        // itself.
        if (event.getSource() == btn_close) {
            savePool();

            buttons.setEnableOnAllButtons(false);
            XMotion mo = new XMoveTo(0.2f, btn_buy_gold.getPosX(), -4 - btn_buy_gold.getHeight());
            mo.setDelegate(new XMotionDelegate() {

                @Override
                public void onMotionFinish(XMotion motion, XMotionNode target) {
                    float x = ScreenManager.sharedScreenManager().getCenterX();
                    XMoveTo ac1 = new XMoveTo(0.2f, x, ScreenManager.sharedScreenManager().getCenterY() + 70);
                    XMoveTo ac2 = new XMoveTo(0.2f, x, -bg.getHeight() * 0.5f);

                    XSequence se = new XSequence(ac1, ac2);
                    se.setDelegate(new XMotionDelegate() {

                        @Override
                        public void onMotionFinish(XMotion motion, XMotionNode target) {
                            // The owner receives a null event, so its handler must not dereference
                            // it.
                            if (listener != null)
                                listener.actionPerformed(null);

                            removeFromParent();
                        }
                    });
                    bg.runMotion(se);
                }
            });
            btn_buy_gold.runMotion(mo);
        } else if (event.getId() == 0) {  //刷新
            // A false result from addGold leads to the purchase prompt for the shortfall, 5000
            // minus the current gold.
            if (UserData.instance().addGold(-5000)) {
                freshAwardList();
                fresh();
                // fresh pushes to luck_box only when more than seven draws are stored, so the new
                // set is pushed here explicitly.
                luck_box.freshAward(award_list);
                UserData.instance().addLuckFreshCountTotal(1);
            } else {
                getXGS().addComponent(new RemindBuyGoldLayer(new XActionListener() {
                    @Override
                    public void actionPerformed(XActionEvent event) {
                        // Ids of 0 and above index RaldadorPay.BUY_GOLD_COUNT for the purchase
                        // log; the deduction is retried whatever the id.
                        if (event.getId() >= 0) {
                            Debug.logToServer(String.format("gold(%d,%d,%d)", RaldadorPay.BUY_GOLD_COUNT[event.getId()], -1, 6));
                        }

                        if (UserData.instance().addGold(-5000)) {
                            freshAwardList();
                            fresh();
                            luck_box.freshAward(award_list);
                            UserData.instance().addLuckFreshCountTotal(1);
                        }
                    }
                }, 5000 - UserData.instance().getGold()));
            }
        } else if (event.getSource() == btn_start) {  //开始抽奖
            // Starting a draw dismisses the tutorial pointer on this button.
            if (teach != null) {
                teach.removeFromParent();
                teach = null;
            }

            // Price of this draw, read before the count changes; it is also the base for the
            // shortfall below.
            int consume2value = lottery_price[lottery_count];
            consume = UserData.instance().getCountValue(ResDefine.STORE.LUCK_CONSUME);
            if (UserData.instance().addGold(-consume2value)) {
                // fresh reloads lottery_count from LUCK_TIME, which still holds the old value, so
                // the next lines add the same price that was just charged.
                fresh();

                consume += lottery_price[lottery_count];
                UserData.instance().setCountValue(ResDefine.STORE.LUCK_CONSUME, consume);

                // The stored count now points at the next price; after the eighth draw it reaches
                // 8, and the next fresh call rolls a new set.
                ++lottery_count;
                UserData.instance().setCountValue(ResDefine.STORE.LUCK_TIME, lottery_count);

                // consume was updated above, so the gold just paid already counts toward the
                // free-chance limit in getAwardId.
                luck_box.startLottery(getAwardId());
                luck_box.getAward();

                // Saved before the slot is marked collected; the award dialog callback marks it
                // and saves again.
                savePool();
                UserData.instance().addLuckCountTotal(1);
                // lottery_count - 1 is the price index of the draw just made.
                UserData.instance().addLuckMoneyTotal(lottery_price[lottery_count - 1]);

                Debug.logToServer(String.format("ran(%d,%d,%d,%d)", UserData.instance().getLuckCountTotal(), UserData.instance().getLuckFreshCountTotal(), lottery_price[lottery_count - 1], UserData.instance().getLuckMoneyTotal()));

                // Buttons stay disabled until the id 1 event shows the award dialog.
                buttons.setEnableOnAllButtons(false);
            } else {
                getXGS().addComponent(new RemindBuyGoldLayer(new XActionListener() {
                    @Override
                    public void actionPerformed(XActionEvent event) {
                        if (event.getId() >= 0) {
                            Debug.logToServer(String.format("gold(%d,%d,%d)", RaldadorPay.BUY_GOLD_COUNT[event.getId()], -1, 3));
                        }

                        // After a purchase, repeats the draw steps above and reads the price again
                        // from lottery_price[lottery_count].
                        if (UserData.instance().addGold(-lottery_price[lottery_count])) {
                            fresh();

                            consume += lottery_price[lottery_count];
                            UserData.instance().setCountValue(ResDefine.STORE.LUCK_CONSUME, consume);

                            ++lottery_count;
                            UserData.instance().setCountValue(ResDefine.STORE.LUCK_TIME, lottery_count);

                            luck_box.startLottery(getAwardId());
                            luck_box.getAward();

                            savePool();
                            buttons.setEnableOnAllButtons(false);

                            UserData.instance().addLuckCountTotal(1);
                            UserData.instance().addLuckMoneyTotal(lottery_price[lottery_count - 1]);

                            Debug.logToServer(String.format("ran(%d,%d,%d,%d)", UserData.instance().getLuckCountTotal(),
                                    UserData.instance().getLuckFreshCountTotal(), lottery_price[lottery_count - 1], UserData.instance().getLuckMoneyTotal()));
                        }
                    }
                }, consume2value - UserData.instance().getGold()));
            }
        } else if (event.getSource() == btn_buy_gold) {
            getXGS().addComponent(new BuyGoldLayer(new XActionListener() {
                @Override
                public void actionPerformed(XActionEvent event) {
                    // Updates the gold label after the purchase layer reports back.
                    fresh();
                }
            }));
        } else if (event.getId() == 1) {
            // For event id 1, waits 0.4 s, then shows the award dialog for award_id and re-enables
            // the buttons. Closing the dialog marks the slot collected, refreshes, saves and runs
            // the tutorial steps.
            XDelayTime de = new XDelayTime(0.4f);
            de.setDelegate(new XMotionDelegate() {

                @Override
                public void onMotionFinish(XMotion motion, XMotionNode target) {
                    conr = GetDialog.createAward(award_list[award_id], new XActionListener() {

                        @Override
                        public void actionPerformed(XActionEvent event) {
                            // Marked before savePool, so the saved record carries the collected
                            // flag.
                            luck_box.setGetted(award_id);

                            // After the eighth draw, this call rolls the next set.
                            fresh();

                            savePool();
                            // While tutorial step 9 is open, plays the second story. On close it
                            // grants 7000 gold, which is lottery_price[1] and pays for the next
                            // draw, marks the step done and points at btn_start again.
                            if (!UserData.instance().isGameTeach(9)) {
                                SoundManager.instance().playSound("tar2_sound/voice_ran2.ogg");
                                story = StoryLayer.create(story_list.get(1), new XActionListener() {

                                    @Override
                                    public void actionPerformed(XActionEvent event) {
                                        // Arms the role story for the next role award.
                                        b_teach_role = true;
                                        UserData.instance().addGold(7000);
                                        UserData.instance().setGameTeach(9);
                                        fresh();

                                        teach = new XTeachLayer(0, btn_start);
                                        AnimationElement ae = new AnimationElement(ResDefine.GameTeachRes.AM_TEACH_DONGHUA_2, ResDefine.GameTeachRes.TEACH_DONGHUA_2);
                                        ae.startAnimation(0);
                                        ae.setPosX(9);
                                        ae.setPosY(-2);
                                        teach.addAnim(ae);
                                        addChild(teach);

                                    }
                                });
                                getXGS().addComponent(story);
                            }

                            // Role types are 10 and above; this runs once, because the flag is
                            // cleared at once.
                            if (award_list[award_id].getItemType() >= 10 && b_teach_role) {
                                b_teach_role = false;

                                SoundManager.instance().playSound("tar2_sound/voice_ran3.ogg");
                                story = StoryLayer.create(story_list.get(2), new XActionListener() {

                                    @Override
                                    public void actionPerformed(XActionEvent event) {
                                        // Makes the won role the second role.
                                        RoleManager.instance().getRole(award_list[award_id].getItemType() - 10).selectAsSecond();
                                    }
                                });
                                getXGS().addComponent(story);
                            }

                            conr.removeFromParent();
                            conr = null;
                        }
                    });
                    addChild(conr);
                    // Input returns once the dialog is shown; handleEvent passes events to the
                    // dialog as well as to the buttons.
                    buttons.setEnableOnAllButtons(true);
                }
            });
            runMotion(de);
        }
    }

    @Override
    public void cycle(float t) {
        super.cycle(t);
        if (buttons != null)
            buttons.cycle();
        if (luck_box != null)
            luck_box.cycle(t);
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {
        if (teach != null) {
            teach.handleEvent(event);
        } else {
            if (super.handleEvent(event))
                return true;

            if (conr != null && conr.handleEvent(event))
                return true;

            if (buttons != null && buttons.handleEvent(event))
                return true;
        }

        return true;
    }

    @Override
    public void init() {
        super.init();

        // Tutorial mode lasts until step 9 is recorded as done.
        b_teach = !UserData.instance().isGameTeach(9);

        consume = UserData.instance().getCountValue(ResDefine.STORE.LUCK_CONSUME);
        lottery_count = UserData.instance().getCountValue(ResDefine.STORE.LUCK_TIME);

        // True once the stored next-free-refresh time has passed.
        free_fresh = System.currentTimeMillis() >= UserData.instance().getTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID);

        XDReader dr = XDReader.create(ResDefine.LUCKVIEW.DATA_CAR_LUCK);

        // List position equals record order, and saved pool numbers are looked up by that
        // position.
        for (int i = 0; i < dr.getRecordCount(); ++i) {
            AwardInfo info = AwardInfo.luckyCreate(dr);
            car_list.add(info);
        }

        dr = XDReader.create(ResDefine.LUCKVIEW.DATA_ITEM_LUCK);

        for (int i = 0; i < dr.getRecordCount(); ++i) {
            AwardInfo info = AwardInfo.luckyCreate(dr);
            item_list.add(info);
        }

        dr = XDReader.create(ResDefine.LUCKVIEW.DATA_ROLE_LUCK);

        for (int i = 0; i < dr.getRecordCount(); ++i) {
            AwardInfo info = AwardInfo.luckyCreate(dr);
            role_list.add(info);
        }

        // A full-screen black rectangle at 0.4 alpha dims whatever lies behind the panel.
        XColorRect cr = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
        this.addChild(cr);
        cr.setAlpha(0.4f);

        bg = new XSprite(ResDefine.LUCKVIEW.LUCK_BG3);
        // Starts out of view at -height/2, the same position the close motion returns it to.
        bg.setPos(ScreenManager.sharedScreenManager().getCenterX(), -bg.getHeight() * 0.5f);
        this.addChild(bg);

        XSprite su = new XSprite(ResDefine.LUCKVIEW.LUCK_DUOBAO);
        su.setPos(0, -bg.getHeight() * 0.5f + su.getHeight() + 2);
        bg.addChild(su);

        btn_close = XButton.createImgsButton(ResDefine.GOLDCUPVIEW.ARCH_X);
        // Enlarges the close button's touch area 1.5 times.
        btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 2, -bg.getHeight() * 0.5f + 32);
        btn_close.setTouchRangeScale(1.5f);
        btn_close.setActionListener(this);
        buttons.addButton(btn_close);
        bg.addChild(btn_close);

        btn_buy_gold = XButton.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_JINBI);
        // Placed out of view at -4 - height; the entrance slides it to -4, and close slides it
        // back.
        btn_buy_gold.setPos(ScreenManager.sharedScreenManager().getRight() - btn_buy_gold.getWidth() + 18, -4 - btn_buy_gold.getHeight());
        btn_buy_gold.setActionListener(this);
        buttons.addButton(btn_buy_gold);
        this.addChild(btn_buy_gold);

        XSprite su1 = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINBI);
        su1.setPos(su1.getWidth() * 0.5f + 60, su1.getHeight() - 4);
        btn_buy_gold.addChild(su1);

        label_gold = new XLabelAtlas(48, ResDefine.DRIVERINFORVIEW.INFOR_JINQIAN_TEXT, "" + UserData.instance().getGold(), 10);
        label_gold.setAnchorPoint(0, 0.5f);
        label_gold.setPos(su1.getPosX() + su1.getWidth() * 0.5f - 6, su1.getPosY() - 2);
        btn_buy_gold.addChild(label_gold);

        XSprite start_icon = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_REN[5]);
        start_icon.setScale(0.9f);
        start_icon.setAnchorPoint(0.5f, 1.0f);
        start_icon.setPos(-start_icon.getWidth() + 48, bg.getHeight() * 0.5f - 26);
        bg.addChild(start_icon);

        XSprite su2 = new XSprite(ResDefine.LUCKVIEW.LUCK_GUIZE);
        su2.setPos(bg.getWidth() * 0.5f - su2.getWidth() * 0.5f - 43, -25);
        bg.addChild(su2);

        XSprite su3 = new XSprite(ResDefine.LUCKVIEW.LUCK_GUIZE2);
        su3.setAnchorPoint(0.5f, 0);
        su3.setPos(0, -su2.getHeight() * 0.5f + 40);
        su2.addChild(su3);

        btn_start = XButton.createImgsButton(ResDefine.LUCKVIEW.LUCK_KAISHI_BTN);
        btn_start.setActionListener(this);
        btn_start.setPos(su2.getPosX() - btn_start.getWidth() * 0.5f, su2.getPosY() + su2.getHeight() * 0.5f + 10);
        buttons.addButton(btn_start);
        bg.addChild(btn_start);

        node_start_price.init();

        icon_start_gold = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINBI);
        icon_start_gold.setScale(0.75f);
        icon_start_gold.setAnchorPoint(0, 0);
        node_start_price.addChild(icon_start_gold);

        // Shows the price for the current draw count; at count 0 the free sprite is shown instead.
        label_start_price = new XLabelAtlas(48, ResDefine.UPGRADEVIEW.CARPORT_JIAGE_TEXT, "" + lottery_price[lottery_count], 11);
        label_start_price.setAnchorPoint(0, 0);
        label_start_price.setVisible(lottery_count != 0);
        label_start_price.setPos(icon_start_gold.getWidth() - 5, 0);
        node_start_price.addChild(label_start_price);

        start_free = new XSprite(ResDefine.LUCKVIEW.LUCK_MIANFEI);
        start_free.setAnchorPoint(0, 0);
        start_free.setVisible(lottery_count == 0);
        start_free.setPos(icon_start_gold.getWidth() - 5, -2);
        node_start_price.addChild(start_free);

        // Same sizing as in fresh; the two must stay in step so the node centres the same way.
        if (lottery_count != 0)
            node_start_price.setContentSize(icon_start_gold.getWidth() + label_start_price.getWidth(), icon_start_gold.getHeight());
        else
            node_start_price.setContentSize(icon_start_gold.getWidth() + start_free.getWidth(), icon_start_gold.getHeight());

        node_start_price.setPos(btn_start.getWidth() * 0.5f - node_start_price.getWidth() * 0.5f - 5, btn_start.getHeight() * 0.5f + 2);
        btn_start.addChild(node_start_price);

        // Fills award_list and pool_state, then syncs the labels.
        initAwardList();
        fresh();

        // LuckBox takes the filled slot array and uses this layer as its listener.
        luck_box = new LuckBox(award_list, this);
        luck_box.setPos(-28, 20);
        bg.addChild(luck_box);

        // Restores collected marks from the saved records; only the restore path sets pool_state,
        // so a new roll or a tutorial set starts with no marks.
        for (int i = 0; i < pool_state.length; ++i) {
            if (pool_state[i])
                luck_box.setGetted(i);
        }

        btn_fresh = XButton.createImgsButton(ResDefine.LUCKVIEW.LUCK_SHUAXIN_BTN);
        btn_fresh.setActionListener(this);
        // Command 0 is what actionPerformed matches as the refresh.
        btn_fresh.setCommand(0);
        btn_fresh.setPos(-btn_fresh.getWidth() * 0.5f, -btn_fresh.getHeight() * 0.5f);
        buttons.addButton(btn_fresh);
        luck_box.addChild(btn_fresh);

        node_fresh_price.init();

        icon_fresh_gold = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINBI);
        icon_fresh_gold.setPos(-5, 0);
        icon_fresh_gold.setScale(0.65f);
        icon_fresh_gold.setAnchorPoint(0, 0);
        node_fresh_price.addChild(icon_fresh_gold);

        // The shown price of 5000 matches the amount charged in actionPerformed.
        label_fresh_price = new XLabelAtlas(48, ResDefine.UPGRADEVIEW.CARPORT_JIAGE_TEXT, 5000 + "", 11);
        label_fresh_price.setAnchorPoint(0, 0);
        label_fresh_price.setPos(label_fresh_price.getWidth() - 32, 0);
        label_fresh_price.setScale(0.9f);
        node_fresh_price.addChild(label_fresh_price);

        node_fresh_price.setContentSize(icon_fresh_gold.getWidth() + label_fresh_price.getWidth() - 10, icon_fresh_gold.getHeight());
        node_fresh_price.setPos(btn_fresh.getWidth() * 0.5f - node_fresh_price.getWidth() * 0.5f, btn_fresh.getHeight() * 0.5f - 1);
        btn_fresh.addChild(node_fresh_price);

        // Input stays blocked during the entrance. The panel drops to centre+70 and settles at
        // centre+20, touch areas are recomputed at the final positions, the gold button slides in,
        // and only then are the buttons enabled.
        buttons.setEnableOnAllButtons(false);
        float x = ScreenManager.sharedScreenManager().getCenterX();
        XMoveTo ac1 = new XMoveTo(0.2f, x, ScreenManager.sharedScreenManager().getCenterY() + 70);
        XMoveTo ac2 = new XMoveTo(0.2f, x, ScreenManager.sharedScreenManager().getCenterY() + 20);

        XSequence se = new XSequence(ac1, ac2);
        se.setDelegate(new XMotionDelegate() {

            @Override
            public void onMotionFinish(XMotion motion, XMotionNode target) {
                for (int i = 0; i < buttons.getButtonCount(); ++i)
                    buttons.getButtonAtIdx(i).setUpTouchRage();

                XMotion mo = new XMoveTo(0.2f, btn_buy_gold.getPosX(), -4);
                mo.setDelegate(new XMotionDelegate() {
                    @Override
                    public void onMotionFinish(XMotion motion, XMotionNode target) {
                        buttons.setEnableOnAllButtons(true);

                        // On a visit with tutorial step 9 open, loads the stories, plays the
                        // opening voice and shows story 0, which ends with a pointer on btn_start;
                        // story_list is filled only here, and the award callback reads entries 1
                        // and 2 from it.
                        if (!UserData.instance().isGameTeach(9)) {
                            XDReader dr = XDReader.create(ResDefine.GameTeachRes.DATA_STORY);

                            for (int i = 0; i < dr.getRecordCount(); ++i) {
                                StoryInfo info = new StoryInfo(dr);
                                story_list.add(info);
                            }

                            SoundManager.instance().playSound("tar2_sound/voice_ran.ogg");
                            story = StoryLayer.create(story_list.get(0), new XActionListener() {
                                @Override
                                public void actionPerformed(XActionEvent event) {
                                    teach = new XTeachLayer(0, btn_start);
                                    AnimationElement ae = new AnimationElement(ResDefine.GameTeachRes.AM_TEACH_DONGHUA_2, ResDefine.GameTeachRes.TEACH_DONGHUA_2);
                                    ae.startAnimation(0);
                                    ae.setPosX(9);
                                    ae.setPosY(-2);
                                    teach.addAnim(ae);
                                    addChild(teach);
                                }
                            });
                            getXGS().addComponent(story);
                        }
                    }
                });
                btn_buy_gold.runMotion(mo);
            }
        });
        bg.runMotion(se);

        // Saves the starting layout, so a newly rolled or tutorial set survives reopening even
        // before any draw.
        savePool();
    }
}
