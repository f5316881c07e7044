/*
 * Runs one race. setupScreen shows a loading state and puts the JPCT 3D game view on glView, and
 * from then on integer message codes in handleMessage drive the race: load progress (3), race
 * start (4), pause, item purchase, tutorial overlays, race end and restart. The 3D view, the
 * loading state and the in-game UI state are fields shared by these messages. gameui exists only
 * after code 4, so the codes that add layers to it depend on that order. The Back key and onPause
 * both send code 5, which pauses a running race.
 */
package com.raldador.race.view;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;
import android.view.KeyEvent;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.JPCTEmptyView3D;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.componements.ShowGameEndLayer;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.xui.gamestate.XGSGame;
import com.raldador.race.xui.gamestate.XGSLoadingGame;
import com.raldador.tar2.componemer.GameBuyItemLayer;
import com.raldador.tar2.componemer.GamePauseLayer;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.gameteach.GameTeachDrift;
import com.raldador.tar2.gameteach.GameTeachDriftStrip;
import com.raldador.tar2.gameteach.GameTeachGas;
import com.raldador.tar2.gameteach.GameTeachMissile;
import com.raldador.tar2.gameteach.GameTeachModelDestroy;
import com.raldador.tar2.gameteach.GameTeachModelGold;
import com.raldador.tar2.gameteach.GameTeachModelKnockOut;
import com.raldador.tar2.gameteach.GameTeachOperation;
import com.raldador.tar2.gameteach.GameTeachShield;
import com.raldador.tar2.xui.components.BeyondLayer;
import com.raldador.tar2.xui.components.StoryLayer;
import com.raldador.tar2.xui.components.SummaryLayer;
import com.raldador.tar2.xui.gamestate.XGSCombat;
import com.raldador.tar2.xui.gamestate.XGSFirstDriver;
import com.raldador.tar2.xui.gamestate.XGSModeSelect;
import com.raldador.tools.XDReader;

import java.util.LinkedList;

/**
 * 游戏界面.
 */
public class GameView extends GameStateView {
    /**
     * Created in setupScreen and handed to glView. Touch and sensor input reach it first, and most
     * message codes pause, resume or query it.
     */
    JPCTGameView3D view = null;
    /**
     * Loading state shown until code 4. Code 3 forwards progress to it without a null check.
     */
    XGSLoadingGame loading = null;
    /**
     * In-game UI state, null until code 4 builds it. Pause, purchase, tutorial and result layers
     * are added to it.
     */
    XGSGame gameui = null;

    @Override
    protected void init() {
    }

    @Override
    public void cleanUp() {
        // Detaching first means glView no longer holds the game scene once these fields are
        // cleared.
        glView.replaceView3D(null);
        view = null;

        loading = null;
        gameui = null;
        // Codes 1, 8 and 9 also stop the engine sound. Stopping it here covers a teardown that
        // passes through none of them.
        SoundManager.instance().stopEngine();

        super.cleanUp();
    }

    @Override
    protected void setupScreen() {
        // loading must be assigned before any code 3 arrives, because setProgress is called on it
        // unchecked.
        loading = new XGSLoadingGame(this);
        uiView.getController().setGameState(loading);

        view = new JPCTGameView3D(this);
        glView.replaceView3D(view);

        // Marked complete right away, unlike the menu screens that wait for a 3D ready callback.
        // Race readiness is signalled later by code 4.
        is_complete_loaded = true;
    }

    @Override
    public void onXUIInitialized() {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A paused race ignores tilt readings.
        if (view != null && !view.isPaused()) {
            view.onSensorChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onXUISubStateChanged(int sub_state) {
    }

    @Override
    public void onXUIButtonEvent(int msg_id) {
    }

    @Override
    public boolean handleEvent(XMotionEvent event) {
        // The 3D view gets the first chance at a touch. Only the touches it declines fall through
        // to the default handling.
        if (view != null && view.handleTouchEvent(event)) {
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Sends the same code 5 as the Back key, so leaving the activity pauses a race in progress.
     * Code 5 does nothing if the race is already paused, not racing, or gameui is still null.
     */
    @Override
    public void onPause() {
        // Force to pause.
        sendMessage(5, 0, 0, null);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Dispatches on msg.what and returns true for every code, including unknown ones. Several
     * branches use view, loading or gameui unchecked, so they assume setupScreen has run and, for
     * layer codes, that code 4 has built gameui.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        int arg1 = msg.arg1;
        Object o = msg.obj;

        // Code 3: arg1 is the load progress.
        if (what == 3) {
            loading.setProgress(arg1);
        } else if (what == 4) {
            // Code 4: the race UI replaces the loading state. From here on, gameui is non-null.
            gameui = new XGSGame(this);
            uiView.getController().changeGamestate(gameui);

            // A story appears only if the current level's score is below 1, the level type is not
            // 5 and the come-from flag is not 2. The story is looked up at current level plus one,
            // so level 0 asks for story 1.
            if (UserData.instance().getLevelScore(UserData.instance()
                    .getCurrentLevel()) < 1
                    && view.level.level_type != 5
                    && UserData.instance().getComeFromFlag() != 2) {
                StoryLayer help = null;
                // The outer test already excludes flag 2, so this passes, and help stays null only
                // if StoryLayer.create returns null.
                if (UserData.instance().getComeFromFlag() != 2) {
                    help = StoryLayer.create(UserData.instance()
                            .getCurrentLevel() + 1, new XActionListener() {
                        @Override
                        public void actionPerformed(XActionEvent action) {
                            view.addStory(false);
                        }
                    });
                }
                if (help != null) {
                    // 这个提示在UI中显示
                    gameui.addComponent(help);
                    // The race is not resumed in this branch. Closing the story only calls
                    // addStory(false).
                    view.addStory(true);
                } else {
                    // 这个提示在游戏中显示。
                    view.addStory(false);
                }
            } else {
                view.resume();
                view.addStory(false);
            }
        } else if (what == 5) {
            // 返回按钮事件
            if (view != null && !view.isPaused() && view.isStatusRacing() && gameui != null) {
                view.pause();
                GamePauseLayer pause = new GamePauseLayer(this);
                gameui.addComponent(pause);
            }
        } else if (what == 6) {
            // 暂停层点击继续.
            view.resume();
        } else if (what == 12) {
            /**
             * 控制模式改变。
             */
            GameSettings settings = GameSettings.instance();
            // Toggle: sensor becomes touch, and any other mode becomes sensor. The race UI is then
            // told the new mode.
            if (settings.getControlMode() == GameSettings.CONTROL_SENSOR)
                settings.setControlMode(GameSettings.CONTROL_TOUCH);
            else
                settings.setControlMode(GameSettings.CONTROL_SENSOR);

            view.getUI().onSettingControlModeChanged(settings.getControlMode());

        } else if (what == 7) {
            // Code 7 pauses and opens the purchase layer, passing arg1 unchanged.
            view.pause();
            GameBuyItemLayer itemBuy = new GameBuyItemLayer(this, arg1);
            gameui.addComponent(itemBuy);
        } else if (what == 8) {
            // Code 8 leaves the race. With flag 2 the player stays here: the scene is emptied and
            // XGSFirstDriver is added. Otherwise the activity switches to a new HomeView.
            if (UserData.instance().getComeFromFlag() == 2) {
                SoundManager.instance().stopEngine();
                glView.replaceView3D(new JPCTEmptyView3D());
                XGSFirstDriver guiUI = new XGSFirstDriver(
                        new XActionListener() {
                            @Override
                            public void actionPerformed(XActionEvent event) {
                                // save runs before the level and flag are reset, so this call does
                                // not persist those two resets.
                                UserData.instance().setGameTeach(8);
                                UserData.instance().save();
                                UserData.instance().setCurrentLevel(0);
                                UserData.instance().setComeFromFlag(0);
                            }
                        });
                gameui.addComponent(guiUI);
            } else {
                glView.replaceView3D(new JPCTEmptyView3D());
                RaceActivity.getInstance().changeGameState(new HomeView());
            }
        } else if (what == 9) {
            // Code 9 adds the end layer built from arg1 and silences the engine. The 3D view stays
            // in place.
            ShowGameEndLayer gc = new ShowGameEndLayer(arg1);
            gameui.addComponent(gc);
            SoundManager.instance().stopEngine();
        } else if (what == 11) {
            // Code 11 resumes the race and uses power item arg1.
            view.resume();
            view.usePowerItem(arg1);
        } else if (what == 10) {
            // Code 10 shows the tutorial chosen by arg1. The race is paused first, and each
            // tutorial's close listener calls view.resume().
            view.pause();
            XDReader dr = XDReader.create(ResDefine.GameTeachRes.DATA_STORY0);
            LinkedList<StoryInfo> info_list = new LinkedList<StoryInfo>();
            // One StoryInfo is made per record. Case 11 reads index 2, so the data needs at least
            // three records.
            for (int i = 0; i < dr.getRecordCount(); i++) {
                info_list.addLast(new StoryInfo(dr));
            }

            switch (arg1) {
            case 0: {
                // Case 0 chains two layers: closing the welcome story opens the operation
                // tutorial, and only closing that one resumes.
                StoryLayer teach = StoryLayer.create(info_list.get(0),
                        new XActionListener() {
                            @Override
                            public void actionPerformed(XActionEvent action) {
                                GameTeachOperation operation = new GameTeachOperation(
                                        new XActionListener() {
                                            @Override
                                            public void actionPerformed(
                                                    XActionEvent action) {
                                                view.resume();
                                            }
                                        });
                                gameui.addComponent(operation);
                            }
                        });
                gameui.addComponent(teach);
                SoundManager.instance().playSound("tar2_sound/voice_wel.ogg");
            }
                break;

            case 2: {
                GameTeachGas gas = new GameTeachGas(new XActionListener() {

                    @Override
                    public void actionPerformed(XActionEvent action) {
                        // Finishing the gas tutorial also grants one item of kind 1. The missile
                        // tutorial grants kind 0, and the shield tutorial kind 2.
                        UserData.instance().addItem(1, 1);
                        view.resume();
                    }
                });
                gameui.addComponent(gas);
                SoundManager.instance().playSound("tar2_sound/voice_boom.ogg");
            }
                break;

            case 1: {
                GameTeachMissile missile = new GameTeachMissile(
                        new XActionListener() {

                            @Override
                            public void actionPerformed(XActionEvent action) {
                                UserData.instance().addItem(0, 1);
                                view.resume();
                            }
                        });
                gameui.addComponent(missile);
                SoundManager.instance().playSound("tar2_sound/voice_mis.ogg");
            }
                break;

            case 6: {
                GameTeachDriftStrip drift = new GameTeachDriftStrip(
                        new XActionListener() {
                            @Override
                            public void actionPerformed(XActionEvent action) {
                                view.resume();
                            }
                        });
                gameui.addComponent(drift);
            }
                break;

            case 3: {
                GameTeachDrift drift = new GameTeachDrift(new XActionListener() {

                    @Override
                    public void actionPerformed(XActionEvent action) {
                        view.resume();
                    }
                });
                gameui.addComponent(drift);

                SoundManager.instance().playSound("tar2_sound/voice_drift.ogg");
            }
                break;

            case 11: {
                StoryLayer teach = StoryLayer.create(info_list.get(2),
                        new XActionListener() {
                            @Override
                            public void actionPerformed(XActionEvent action) {
                                view.resume();
                            }
                        });
                gameui.addComponent(teach);
                SoundManager.instance().playSound("tar2_sound/voice_con.ogg");
            }
                break;

            case 5: {
                GameTeachModelDestroy destroy = new GameTeachModelDestroy(
                        new XActionListener() {
                            @Override
                            public void actionPerformed(XActionEvent action) {
                                view.resume();
                            }
                        });
                gameui.addComponent(destroy);
            }
                break;

            case 4: {
                GameTeachModelKnockOut knock = new GameTeachModelKnockOut(
                        new XActionListener() {
                            @Override
                            public void actionPerformed(XActionEvent action) {
                                view.resume();
                            }
                        });
                gameui.addComponent(knock);

            }
                break;

            case 14: {
                GameTeachModelGold gold = new GameTeachModelGold(
                        new XActionListener() {

                            @Override
                            public void actionPerformed(XActionEvent action) {
                                view.resume();
                            }
                        });
                gameui.addComponent(gold);
            }
                break;

            case 7: {
                GameTeachShield shield = new GameTeachShield(new XActionListener() {

                    @Override
                    public void actionPerformed(XActionEvent action) {
                        UserData.instance().addItem(2, 1);
                        view.resume();
                    }
                });
                gameui.addComponent(shield);
            }
                break;

            // Any other arg1 adds no layer, so nothing here resumes the view paused above.
            default:
                break;
            }

            // 释放所有触点.
            for (int i = 0; i < 11; i++) {
                // Eleven events with action code 3 go to the 3D view, one for each pointer index
                // from 0 to 10, covering every touch held when the overlay opened.
                view.handleTouchEvent(new XMotionEvent(3, 0f, 0f, i));
            }
        } else if (what == 1) {
            // Code 1 ends the race, with a GameResult in obj. Without gameui, only the engine
            // sound is stopped.
            if (gameui != null) {
                // Flag 2 repeats code 8's first-driver path and returns early, stopping the engine
                // inside.
                if (UserData.instance().getComeFromFlag() == 2) {
                    SoundManager.instance().stopEngine();
                    glView.replaceView3D(new JPCTEmptyView3D());
                    XGSFirstDriver guiUI = new XGSFirstDriver(
                            new XActionListener() {
                                @Override
                                public void actionPerformed(XActionEvent event) {
                                    UserData.instance().setGameTeach(8);
                                    UserData.instance().save();
                                    UserData.instance().setCurrentLevel(0);
                                    UserData.instance().setComeFromFlag(0);
                                }
                            });
                    gameui.addComponent(guiUI);
                    return true;
                } else {
                    GameResult result = (GameResult) o;
                    BeyondLayer beyond = BeyondLayer.create(result, this);
                    // BeyondLayer.create may return null, in which case the summary layer is shown
                    // instead.
                    if (beyond != null) {
                        gameui.addComponent(beyond);
                    } else {
                        SummaryLayer summary = new SummaryLayer(result, this);
                        gameui.addComponent(summary);
                    }
                    glView.replaceView3D(new JPCTEmptyView3D());
                }
            }
            SoundManager.instance().stopEngine();
        } else if (what == 2) {
            // Code 2 restarts the race with a fresh GameView.
            glView.replaceView3D(new JPCTEmptyView3D());
            RaceActivity.getInstance().changeGameState(new GameView());
        } else if (what == 13) {
            // Code 13 pauses the UI controller only while the race runs. Code 14 resumes it
            // unconditionally.
            if (view != null && !view.isPaused()) {
                uiView.getController().pause();
            }

        } else if (what == 14) {
            uiView.getController().resume();

        } else if (what == 67108865) {
            // These swap in mode select or combat without touching the 3D view.
            uiView.getController().changeGamestate(new XGSModeSelect(this));
        } else if (what == 67108866) {
            uiView.getController().changeGamestate(new XGSCombat(this));
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Only Back is consumed, and it pauses the race through code 5 rather than leaving the
        // screen.
        boolean r = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendMessage(5, 0, 0, null);
            r = true;
        }
        return r;
    }
}
