/*
 * Runs the main menu around a 3D car viewer. setupScreen starts the menu music, shows an empty UI
 * state and builds the car view once. The car view's ready callback posts the pending next_msg, or
 * else code 16777218 to open the home menu, and only then marks loading complete. Later codes
 * switch the UI controller among home, upgrade, driver select, mode select and combat, change the
 * car view's mode, or move to Select3DView.
 */
package com.raldador.race.view;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.JPCTCarView3D;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.xui.gamestate.XGSEmpty;
import com.raldador.tar2.xui.gamestate.XGSCombat;
import com.raldador.tar2.xui.gamestate.XGSDriverSelect;
import com.raldador.tar2.xui.gamestate.XGSHome;
import com.raldador.tar2.xui.gamestate.XGSModeSelect;
import com.raldador.tar2.xui.gamestate.XGSUpgrade;
import com.raldador.tools.Debug;

/**
 * 游戏主页面。
 *
 */
public class HomeView extends GameStateView
{
	/**
	 * Built once in setupScreen.
	 */
	JPCTCarView3D view = null;
	
	float x = -1f, y = -1f;
	@Override
	protected void setupScreen()
	{
        SoundManager.instance().playBackgroundMusic("tar2_bgm/Music_menu.ogg");
        uiView.getController().setGameState(new XGSEmpty(this));
   		if (view == null)
   		{
	   		view = new JPCTCarView3D(new Runnable()
	           {
	   			@Override
					public void run()
	           	{
	   				if (next_msg != null)
	           		{
	               		postMessage(next_msg);
	               		next_msg = null;
	           		}
	           		else
	           		{
	           			postMessage(16777218);
	           		}
	           		is_complete_loaded = true;
	           	}
	           });
	   		glView.replaceView3D(view);
   		}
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
	public void onXUISubStateChanged(int sub_state)
	{
	}

	@Override
	public void onXUIButtonEvent(int msg_id)
	{
	}

	@Override
	public boolean handleEvent(XMotionEvent event)
	{
		// Touches reach the car view only after loading and while it is in FREE_MODE. In every
		// other case they are consumed here and go nowhere.
		if (is_complete_loaded && view != null && view.getViewMode() == JPCTCarView3D.FREE_MODE)
		{
			return view.handleEvent(event);
		}
		return true;
	}

	@Override
	public void onCreate()
	{
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public void onDestroy()
	{
	}
	
	@Override
	public void cleanUp()
	{
		glView.replaceView3D(null);
		super.cleanUp();
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		int what = msg.what;
		int arg1 = msg.arg1;
		int arg2 = msg.arg2;
		Object o = msg.obj;
		switch (what)
		{
			case 11:
				// Code 11 selects car arg1, using view without a null check.
				view.selectCar(arg1);
				break;
				
			// This is the ready callback's default code: the car view returns to VIEW_MODE and the
			// home menu is installed.
			case 16777218:
				if (view != null)
				{
					view.changeMode(JPCTCarView3D.VIEW_MODE);
				}
				Debug.checkObject(this);
				Debug.checkObject(uiView);
				Debug.checkObject(uiView.getController());
				
				uiView.getController().setGameState(new XGSHome(this));
				break;
				
			case 16777217:
				// The upgrade menu shows the car stored in user data, in UPGRADE_MODE.
				uiView.getController().setGameState(new XGSUpgrade(this));
				if (view != null)
				{
					view.selectCar(UserData.instance().getSelectCar());
					view.changeMode(JPCTCarView3D.UPGRADE_MODE);
				}
				break;
				
			case 16777226:
			{
				XGSDriverSelect driver = new XGSDriverSelect(this);
				uiView.getController().setGameState(driver);
				// arg1 is replayed as an action event on the new driver select state.
				driver.actionPerformed(new XActionEvent(arg1));
			}
			break;
				
			case 16777219:
				RaceActivity.getInstance().changeGameState(new Select3DView());
				break;
				
				case 16777224:
				uiView.getController().setGameState(new XGSModeSelect(this));
				break;
				
				case 16777222:
				uiView.getController().setGameState(new XGSDriverSelect(this));
				break;
				
				case 16777227:
				uiView.getController().setGameState(new XGSCombat(this));
				break;
				
				case 16777228:
				if (view != null)
				{
					// obj must be an XMotionEvent. It is forwarded whatever the view mode, unlike
					// in handleEvent.
					view.handleEvent((XMotionEvent)o);
				}
				break;
				
				case 16777221:
				if (view != null)
				{
					view.changeMode(JPCTCarView3D.VIEW_MODE);
					// Returns from a sub menu: VIEW_MODE is restored and the top UI state popped,
					// both skipped when view is null.
					uiView.getController().popGameState();
				}
				break;
			default:
				break;
		}
		// Returns false for every code.
		return false;
	}
}
