/*
 * Shows the cover screen. setupScreen puts an XGSCover game state on the UI controller and marks
 * loading complete at once, because no 3D scene is built here. Every other lifecycle, sensor and
 * XUI callback is an empty override, and cleanUp only calls the parent.
 */
package com.raldador.race.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.tar2.xui.gamestate.XGSCover;

/**
 * 游戏封面页面。
 *
 */
public class CoverView extends GameStateView {
    @Override
    protected void init() {
    }

    @Override
    protected void setupScreen() {
        uiView.getController().setGameState(new XGSCover(this));
        // Set right after the state is installed, with no callback to wait for.
        is_complete_loaded = true;
    }

    @Override
    public void onXUIInitialized() {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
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
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports every message as unhandled here.
        return false;
    }
}
