/*
 * Runs the stage selection screen with a rotating 3D selector and an XGSSelect UI state.
 * setupScreen builds the 3D view once, with a ready callback that posts any pending next_msg and
 * marks loading complete, then installs the select UI. Touches are swallowed until loading is
 * complete. The view reports a finished rotation with its stage, and the UI reports that it is
 * ready. The UI's rotateEnd runs only once both reports have arrived.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.componements.JPCTEmptyView3D;
import com.raldador.race.xui.gamestate.XGSEmpty;
import com.raldador.tar2.componemer.JPCTSelectView3D;
import com.raldador.tar2.xui.gamestate.XGSSelect;

public class Select3DView extends GameStateView {
	JPCTSelectView3D view = null;
	XGSSelect seUi = null;
	/**
	 * These two flags let rotateEnd run on whichever of codes 50331653 and 50331655 arrives
	 * second.
	 */
	boolean view_init_finish = false;
	boolean ui_init_finish = false;
	int rotateToStage = 0;

	@Override
	protected void init() {
	}

	@Override
	protected void setupScreen() {
		uiView.getController().setGameState(new XGSEmpty(this));

		if (view == null) {
			view = new JPCTSelectView3D(new Runnable() {
				@Override
				public void run() {
					if (next_msg != null) {
						postMessage(next_msg);
						next_msg = null;
					}

					is_complete_loaded = true;
				}

			});
			glView.replaceView3D(view);
			view.setParent(this);
		}

		seUi = new XGSSelect(this);
		uiView.getController().setGameState(seUi);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (!is_complete_loaded)
			return true;

		if (view != null) {
			return view.handleEvent(event);
		}

		return super.handleEvent(event);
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
		int what = msg.what;
		int arg1 = msg.arg1;
		int arg2 = msg.arg2;
		Object obj = msg.obj;
		switch (what) {
		case 16777225:
			seUi = new XGSSelect(this);
			uiView.getController().setGameState(seUi);
			break;

		case 50331649:
			if (view != null) {
				// Codes 50331649 and 50331650 turn the selector one stage back or forward.
				view.rotateToNestStage(-1);
			}
			break;

		case 50331650:
			if (view != null) {
				view.rotateToNestStage(1);
			}
			break;

		case 50331653:
			view_init_finish = true;
			// The stage is stored for message 50331655 when the UI is not ready yet.
			rotateToStage = arg1;
			if (seUi != null && ui_init_finish) {
				seUi.rotateEnd(rotateToStage);
			}
			break;

		case 50331652:
			if (seUi != null) {
				seUi.rotateBegin();
			}
			break;

		case 50331654:
			if (view != null) {
				view.rotateToCrossNowStage();
			}
			break;

		case 50331656:
			// Empties both the 3D scene and the UI state.
			glView.replaceView3D(new JPCTEmptyView3D());
			uiView.getController().setGameState(new XGSEmpty(this));
			break;

		case 50331655:
			ui_init_finish = true;
			if (view_init_finish) {
				// seUi is used without a null check, relying on setupScreen having set it.
				seUi.rotateEnd(rotateToStage);
			}
			break;

		default:
			break;
		}

		// Returns false for every code.
		return false;
	}
}
