/*
 * Shows a modal gold shop over a dimmed screen, with five price tiers built from RaldadorPay's fee
 * and gold tables, a close button and a customer-service button. Tapping a tier starts a payment
 * through RaldadorPay, with this layer as the callback. On success it logs the purchase, looks up
 * the gift note for that tier and shows it in a StoryLayer; dismissing that layer closes the shop.
 * Closing always notifies the listener given at construction with a null event, then removes the
 * layer.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.Vector;

/****************************************************************
 * 购买金币
 *
 */
public class BuyGoldLayer extends ComponentBase implements XActionListener, RaldaDorPayCallback {
    /**
     * These names refer to the same array objects as RaldadorPay's tables, so index i here is the
     * same tier that pay(i, ...) and onSuccess(i) use; both arrays need at least five entries for
     * init.
     */
    public static final int[] FEE_MONEY = RaldadorPay.FEE_MONEY;
    public static final int[] BUY_GOLD_COUNT = RaldadorPay.BUY_GOLD_COUNT;

    XButtonGroup buttons = new XButtonGroup();
    XButton btn_close = null;
    XButton btn_service = null;
    XLabelAtlas label_gold = null;

    /**
     * Holds one container per tier, and its length sets how many tier buttons init builds.
     */
    XNode[] node_buy_btn = new XNode[5];

    XActionListener listener = null;

    public BuyGoldLayer(XActionListener listener) {
        this.listener = listener;
        init();
    }

    @Override
    public void actionPerformed(XActionEvent arg0) {
        // The close and service buttons are matched by reference first. Any other event is read by
        // id, which for tier buttons is the command i set in init.
        if (arg0.getSource() == btn_close) {
            fee_index = -1;
            close();
        } else if (arg0.getSource() == btn_service) {
            getXGS().addComponent(new SetupLayer(1));
        } else if (arg0.getId() == 0) {
            // Each tier branch records its index and hands it to the payment singleton, which
            // reports back through onSuccess or onFaild.
            fee_index = 0;
            RaldadorPay.getInstance().pay(fee_index, this);

        } else if (arg0.getId() == 1) {
            fee_index = 1;
            RaldadorPay.getInstance().pay(fee_index, this);

        } else if (arg0.getId() == 2) {
            fee_index = 2;
            RaldadorPay.getInstance().pay(fee_index, this);

        } else if (arg0.getId() == 3) {
            fee_index = 3;
            RaldadorPay.getInstance().pay(fee_index, this);

        } else if (arg0.getId() == 4) {
            fee_index = 4;
            RaldadorPay.getInstance().pay(fee_index, this);

        }
    }

    /**
     * The listener is told before the layer leaves its parent, and it receives null rather than an
     * event.
     */
    public void close() {
        listener.actionPerformed(null);
        removeFromParent();
    }

    @Override
    public void cycle(float delta) {
        super.cycle(delta);
        if (buttons != null)
            buttons.cycle();
    }

    @Override
    public boolean handleEvent(XMotionEvent arg0) {
        if (super.handleEvent(arg0))
            return true;
        if (buttons != null && buttons.handleEvent(arg0))
            return true;
        // Returns true even when no button took the event, so the layer swallows every touch and
        // views beneath it stay inactive while it is open.
        return true;
    }

    @Override
    public void init() {
        super.init();
        float cx = ScreenManager.sharedScreenManager().getCenterX();
        float cy = ScreenManager.sharedScreenManager().getCenterY();

        // A full-screen black rectangle at half alpha dims everything behind the dialog.
        XColorRect rect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
                (int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
        addChild(rect);
        rect.setAlpha(0.5f);

        XSprite bg = new XSprite(ResDefine.BUYGOLDVIEW.BG3);
        bg.setPos(cx, cy);
        addChild(bg);

        XSprite title = new XSprite(ResDefine.BUYGOLDVIEW.TITLE);
        // Children of bg are placed relative to its centre, so half-width and half-height offsets
        // reach its edges.
        title.setPos(0, -bg.getHeight() * 0.5f + title.getHeight() - 4);
        bg.addChild(title);

        btn_close = XButton.createImgsButton(ResDefine.GOLDCUPVIEW.ARCH_X);
        btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 2, -bg.getHeight() * 0.5f + 34);
        btn_close.setActionListener(this);
        btn_close.setTouchRangeScale(1.3f);
        buttons.addButton(btn_close);
        bg.addChild(btn_close);

        btn_service = XButton.createImgsButton(ResDefine.REMINDBUYGOLDVIEW.KEFU_BTN);
        btn_service.setPos(-bg.getWidth() * 0.5f + 40, -bg.getHeight() * 0.5f + 33);
        btn_service.setActionListener(this);
        buttons.addButton(btn_service);
        bg.addChild(btn_service);

        XSprite spr_gold = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_JINBI);
        spr_gold.setPos(bg.getWidth() * 0.5f - 205, bg.getHeight() * 0.5f - spr_gold.getHeight() * 0.5f - 22);
        bg.addChild(spr_gold);

        // The gold total is read once here when the layer is built.
        String gold = "" + UserData.instance().getGold();
        label_gold = new XLabelAtlas(48, ResDefine.DRIVERINFORVIEW.INFOR_JINQIAN_TEXT, gold, 10);
        label_gold.setAnchorPoint(0.0f, 0.5f);
        label_gold.setPos(spr_gold.getWidth() * 0.5f - 6, -2);
        spr_gold.addChild(label_gold);

        for (int i = 0; i < node_buy_btn.length; i++) {
            node_buy_btn[i] = new XNode();
            node_buy_btn[i].init();

            // Every tier uses the BG1 frame except the last, which uses BG2.
            String btn = ResDefine.BUYGOLDVIEW.BG1;
            if (i == node_buy_btn.length - 1) {
                btn = ResDefine.BUYGOLDVIEW.BG2;
            }
            XButton b = XButton.createImgsButton(btn);
            b.setPos(-b.getWidth() * 0.5f, -b.getHeight() * 0.5f);
            b.setActionListener(this);
            b.setCommand(i);
            buttons.addButton(b);
            node_buy_btn[i].addChild(b);

            XSprite tip_buy = new XSprite(ResDefine.BUYGOLDVIEW.GMSL_TEXT);
            tip_buy.setAnchorPoint(0, 0);
            tip_buy.setPos(25, tip_buy.getHeight() * 1f);
            b.addChild(tip_buy);

            btn = ResDefine.BUYGOLDVIEW.JINBI1;

            // Tiers 2 to 4 get a first-charge badge and a gold icon of the second kind. GOLD_TEXT
            // is indexed from 0 for tier 2, so it needs three entries.
            if (i > 1) {
                XSprite first_gift = new XSprite(ResDefine.BUYGOLDVIEW.SHOUCHONG);
                first_gift.setAnchorPoint(0.5f, 0.0f);
                first_gift.setPos(b.getWidth() * 0.5f - 2, first_gift.getHeight() * 0.1f - 9);
                // The badge is shown only while the FIRST_CHARGE_AWARD count is still 0.
                first_gift.setVisible(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) == 0);
                b.addChild(first_gift);

                XSprite s3 = new XSprite(ResDefine.BUYGOLDVIEW.GOLD_TEXT[i - 2]);
                s3.setPos(-18, first_gift.getHeight() * 0.5f + s3.getHeight() * 0.5f - 2);
                first_gift.addChild(s3);

                btn = ResDefine.BUYGOLDVIEW.JINBI2;
            }

            // The last tier gets no gold icon sprite.
            if (i < node_buy_btn.length - 1) {
                XSprite sp = new XSprite(btn);
                sp.setAnchorPoint(0.5f, 1f);
                if (i < 2)
                    sp.setPos(b.getWidth() * 0.5f, b.getHeight() * 0.5f + 12);
                else
                    sp.setPos(b.getWidth() * 0.5f, b.getHeight() * 0.5f + 15);
                b.addChild(sp);
            }

            // Gold amount is shown with a ":" prefix drawn from the atlas, for example ":" + 100
            // becomes ":100".
            String gold_count = ":" + BUY_GOLD_COUNT[i];
            XLabelAtlas gold_number = new XLabelAtlas(48, ResDefine.UPGRADEVIEW.CARPORT_JIAGE_TEXT, gold_count, 11);
            gold_number.setAnchorPoint(0.5f, 0.0f);
            gold_number.setPos(b.getWidth() * 0.5f - 2, b.getHeight() * 0.5f + 27);
            b.addChild(gold_number);

            XSprite price = new XSprite(ResDefine.BUYGOLDVIEW.JIAGE);
            price.setPos(b.getWidth() * 0.5f, b.getHeight() - price.getHeight() * 0.7f - 10);
            b.addChild(price);

            XSprite flag = new XSprite(ResDefine.BUYGOLDVIEW.YUAN_TEXT);
            price.addChild(flag);

            String cost = "" + FEE_MONEY[i];
            XLabelAtlas number = new XLabelAtlas(48, ResDefine.BEYONDVIEW.SHUZI_TEXT, cost, 10);
            number.setScale(0.6f);
            number.setAnchorPoint(0.5f, 0.5f);
            number.setPos(0, -1);
            flag.addChild(number);

            // The container takes the button's size so that its width can drive the horizontal
            // spacing below.
            node_buy_btn[i].setContentSize(b.getWidth(), b.getHeight());
            // Tiers sit (width - 22) apart, starting half a step in from bg's left edge plus 31.
            // With width 200 and bg width 1000, tier 0 lands at 89 - 500 + 31 = -380 and tier 1 at
            // -202.
            node_buy_btn[i].setPos((node_buy_btn[i].getWidth() - 22) * (i + 0.5f) - bg.getWidth() * 0.5f - 9 + 40, 3);
            bg.addChild(node_buy_btn[i]);
        }

    }

    /**
     * Set to the tapped tier before paying and reset to -1 on close.
     */
    private int fee_index = -1;

    /**
     * A failed payment does nothing here, so the shop stays open for another try.
     */
    @Override
    public void onFaild(int index) {

    }

    @Override
    public void onSuccess(int index) {
        // Logs the gold amount of the purchased tier; the other two fields are fixed at -1 and 5.
        Debug.logToServer(String.format("gold(%d,%d,%d)", RaldadorPay.BUY_GOLD_COUNT[index], -1, 5));

        // All records of the gift-note file are read, one StoryInfo per record, and the one at the
        // tier index is used. The file therefore needs a record for every tier that can be bought.
        Vector<StoryInfo> stroy_pool = new Vector<StoryInfo>();
        XDReader data = XDReader.create("data/gift_note_data.xd");
        for (int i = 0; i < data.getRecordCount(); i++) {
            stroy_pool.add(new StoryInfo(data));
        }
        // When the story layer reports an action, the shop closes itself too.
        StoryLayer layer = StoryLayer.create(stroy_pool.get(index), new XActionListener() {

            @Override
            public void actionPerformed(XActionEvent arg0) {
                close();
            }
        });

        // If no story layer could be created, the shop closes at once.
        if (layer != null)
            getXGS().addComponent(layer);
        else
            close();
    }

}
