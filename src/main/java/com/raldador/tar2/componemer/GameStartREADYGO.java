/*
 * Plays the pre-race countdown overlay. Three sprites cut from one atlas are built hidden in init,
 * and showStart reveals and animates either the ready frame (type 0) or the go frame with a white
 * flash (type 1), each with its voice clip. update advances the sprites only once a game view has
 * been supplied and only while that view is not paused. The go sequence ends by hiding the whole
 * panel.
 */
package com.raldador.tar2.componemer;

import android.os.Message;

import com.raldador.jpct.action2d.Action2dCallback;
import com.raldador.jpct.action2d.Action2dFadeTo;
import com.raldador.jpct.action2d.Action2dScaleTo;
import com.raldador.jpct.action2d.Action2dSequence;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.componements.SAnimPanel;
import com.raldador.race.componements.SAnimSprite;
import com.raldador.race.service.SoundManager;
import com.raldador.tar2.data.ResDefine;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

/**
 *         游戏开始状态画面
 */
public class GameStartREADYGO extends SAnimPanel {
    private SAnimSprite Ready_spr = null;
    private SAnimSprite Go_spr = null;
    private SAnimSprite bai_spr = null;
    private JPCTGameView3D game = null;
    private Texture tex = null;

    public GameStartREADYGO(int w, int h) {
        super(w, h);
        init();
    }

    public void init() {
        tex = TextureManager.getInstance().getTexture(ResDefine.GAMEVIEW.TAR2_GAME_READYGO_PNG);
        Ready_spr = new SAnimSprite("game_ready_text.png",ResDefine.GAMEVIEW.TAR2_GAME_READYGO_PNG);
        // Offsetting by half the source size centres each sprite on the panel origin.
        Ready_spr.setPos(-Ready_spr.getSrcWidth()/2, -Ready_spr.getSrcHeight()/2);
        addChild(Ready_spr);
        Ready_spr.setVisible(false);//不可见

        Go_spr = new SAnimSprite("game_go_text.png",ResDefine.GAMEVIEW.TAR2_GAME_READYGO_PNG);
        Go_spr.setPos(-Go_spr.getSrcWidth()/2, -Go_spr.getSrcHeight()/2);
        addChild(Go_spr);
        Go_spr.setVisible(false);

        bai_spr = new SAnimSprite("game_baiguang_bg.png", ResDefine.GAMEVIEW.TAR2_GAME_READYGO_PNG);
        bai_spr.setPos(-bai_spr.getSrcWidth()/2, -bai_spr.getSrcHeight()/2);
        addChild(bai_spr);
        bai_spr.setVisible(false);
    }

    /**
     * 显示游戏准备状态
     */
    public void showStart(int type,JPCTGameView3D game){
    	this.game = game;
        // Any type other than 0 or 1 only stores the game view.
        if(type == 0){

            // Three chained scale steps. If the last one is still running when type 1 arrives,
            // type 1 hides the ready sprite mid-animation.
            Action2dSequence sequence = Action2dSequence.create(
                    Action2dScaleTo.create_2(0.6f,1.3f,0.3f),
                    Action2dScaleTo.create_2(1.3f,1.1f,0.2f),
                    Action2dScaleTo.create_2(1.1f,0.9f,5f)
                    );
            Ready_spr.setVisible(true);
            Ready_spr.runAction(sequence);
            
            SoundManager.instance().playSound("tar2_sound/voice_ready.ogg");
        } else if(type == 1){
            Action2dScaleTo sc = Action2dScaleTo.create_2(2f, 1.0f, 0.3f);
            Action2dFadeTo fadeOut = Action2dFadeTo.create(1f,0f,1);
            Action2dCallback finish_callback = Action2dCallback.create(new Action2dCallback.Callback() {
                public void action(Message msg) {
                	startfinish();
                }
            }, null);
            Ready_spr.setVisible(false);
            Go_spr.setVisible(true);
            // The order inside the sequence is what matters: the panel is hidden by the callback
            // only after the go sprite has scaled and faded.
            Action2dSequence sequence1 = Action2dSequence.create(sc ,fadeOut , finish_callback);
            Go_spr.runAction(sequence1);

            Action2dFadeTo fadeOut2 = Action2dFadeTo.create(1f,0f,1.5f);
            // The flash starts at double scale and only fades. It is not part of the sequence
            // whose callback hides the panel.
            bai_spr.setScale(2.0f);
            bai_spr.setVisible(true);
            bai_spr.runAction(fadeOut2);
            
            SoundManager.instance().playSound("tar2_sound/voice_go.ogg");
        }

    }
     public void startfinish(){
         setVisible(false);
    }

    //每帧更新
    @Override
    public boolean update(float elapsedTime) {
        boolean ret = super.update(elapsedTime);
        // Before showStart the game is null, so no sprite advances. While the game is paused, the
        // sprites freeze mid-animation. super.update's result is returned unchanged.
        if(game!=null && !game.isPaused()){
            if(Ready_spr != null){
                Ready_spr.update(elapsedTime);
            }
            if(Go_spr != null){
                Go_spr.update(elapsedTime);
            }
            if(bai_spr != null) {
                bai_spr.update(elapsedTime);
            }

        }
        return ret;
    }
}
