package com.raldador.race.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.xui.gamestate.XGSLoading;

/**
 * The first screen: loads the shared resources with a progress bar, then moves on to the cover.
 */
public class LoadingView extends GameStateView {
	@Override
	protected void setupScreen() {
		// No 3D view to wait for; XGSLoading itself changes to the cover when it is done.
		uiView.getController().setGameState(new XGSLoading(this));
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
	public boolean handleMessage(Message msg) {
		return false;
	}
}
