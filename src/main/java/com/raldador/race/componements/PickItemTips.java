/*
 * Overlay icon at a fixed spot left of screen centre that pops in to show a picked-up item. play
 * selects the item picture and starts a two-second display in which the scale rises 5 per second,
 * capped at 1, before the icon hides. While random_time is positive, update first runs a shuffle
 * that steps down through ran_int every 0.1 s, growing 20 per second. It then settles on item_id
 * and starts the display.
 */
package com.raldador.race.componements;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.effects.Animator3D;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;

public class PickItemTips extends SAnimComponent {
    private static final int width = 92;

    SAnimSprite item_icon = null;
    BlitData[] item_texs = null;

    protected PickItemTips() {
        super(0, 0);
        item_icon = null;
        item_texs = null;
        anim_time = -1;
        random_index = 0;
        random_time = 0;

        anim = null;
        item_texs = new BlitData[]{
                BlitDataCache.get("game_daodan_text.png"),
                null,
                null,
                BlitDataCache.get("game_xitie_text.png"),
                BlitDataCache.get("game_luolei_text.png")
        };
        item_icon = new SAnimSprite(item_texs[0],
                TextureCache3D.getTexture(ResDefine.GAMEVIEW.TAR2_GAME_START_PNG));
        ScreenManager sm = ScreenManager.sharedScreenManager();
        org_x = (int) sm.getCenterX() - 40 - 109;
        org_y = (int) sm.getCenterY() - 2;
        item_icon.setPos(org_x, org_y);
        item_icon.setVisible(false);
    }

    int org_x;
    int org_y;
    float anim_time = -1;
    int random_index = 0;
    float random_time = 0f;
    /**
     * Lists only the item indices whose picture entry is set.
     */
    int[] ran_int = {0, 3, 4};
    int item_id = 0;
    private static final float during_time = 2;
    Animator3D anim = null;

    /**
     * The scale is capped at 1, and the position moves up and left by half the scaled width so a
     * box of width times scale stays centred on org_x, org_y. Scale 0.5 gives delta (int)(23 +
     * 0.5) = 23.
     */
    private void setItemScale(float x) {
        float xx = Math.min(x, 1);
        item_icon.setScale(xx);
        int delta = (int) (0.5f * width * xx + 0.5f);
        item_icon.setPos(org_x - delta, org_y - delta);
    }

    float am_scale_x = 0f;

    @Override
    public void draw(FrameBuffer fb) {
        if (item_icon != null) {
            item_icon.draw(fb);
        }
    }

    public void play(int _item_id) {
        item_id = _item_id;
        anim_time = during_time;
        am_scale_x = 0f;
        item_icon.setVisible(true);
        item_icon.setScaleX(0f);
        item_icon.setBlitData(item_texs[item_id]);
    }

    @Override
    public boolean update(float timeStep) {
        if (random_time > 0) {
            random_time -= timeStep;
            if (random_time <= 0) {
                // Each 0.1 s expiry shows the next shuffle picture, counting down ran_int. Past
                // index 0 the chosen item is shown, the display timer starts and true is returned
                // without calling super.update for this step.
                --random_index;
                item_icon.setScale(0);
                am_scale_x = 0f;
                if (random_index < 0) {
                    anim_time = during_time;
                    item_icon.setBlitData(item_texs[item_id]);
                    return true;

                } else {
                    random_time = 0.1f;
                    item_icon.setBlitData(item_texs[ran_int[random_index]]);
                }
            }
            am_scale_x += 20 * timeStep;
            setItemScale(am_scale_x);
        }
        if (anim_time > 0) {
            anim_time -= timeStep;
            if (anim_time <= 0) {
                item_icon.setVisible(false);
            }
            am_scale_x += 5 * timeStep;
            setItemScale(am_scale_x);
        }
        return super.update(timeStep);
    }
}
