/*
 * Hosts the game: onCreate builds a frame holding a GL surface with a 2D UI view drawn on top. It
 * then initialises settings, user data, sound and the payment and platform helpers, and preloads
 * car models on a background thread. The current GameStateView receives UI events, key presses,
 * accelerometer readings and lifecycle calls, and changeGameState swaps it on the UI thread. A
 * static instance, set at the start of onCreate and cleared in onDestroy, gives access to the
 * running activity.
 */
package com.raldador.race.app;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.ConfigUtils;
import com.raldador.race.data.G;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UI;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.BaiduCompetition;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.pay.KuGou;
import com.raldador.race.pay.LibGiftCodeSdk;
import com.raldador.race.pay.UCSDK;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.ui.core.XUIEventListener;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.LoadingView;
import com.raldador.tar2.role.RoleData;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.Logger;

import java.util.ArrayList;

public class RaceActivity extends Activity implements SensorEventListener, XUIEventListener {

	private static RaceActivity instance = null;
	private FrameLayout main;
	
	protected GameStateView current_view = null;
	RaceView2D uiView = null;
	JPCTSurfaceView glView = null;
	
	public static RaceActivity getInstance(){return instance;}
	private int sensorRate = 1;
	private ProgressDialog dialog = null;
	
	GameStateView state_cache = null;
	/**
	 * Records the requested view and posts the swap. If several requests are posted before any
	 * runs, each runnable whose view is no longer state_cache returns early, so only the latest is
	 * applied. The swap cleans up the old view and the UI controller stack, purges the texture
	 * cache and requests garbage collection before initialising the new view; passing null leaves
	 * no current view.
	 */
	public void changeGameState(GameStateView view){
		state_cache = view;
		final GameStateView pending = view;
		
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(state_cache != pending) return;
				if(current_view != null){
					current_view.cleanUp();
					current_view = null;
				}
				
				uiView.getController().cleanUpStack();
				
				XTextureCache.getInstance().purgeTextureCache();
				System.gc();
				System.runFinalization();
				
				current_view = state_cache;
				if(state_cache != null){
					state_cache.initWithParam(RaceActivity.this,main,uiView,glView);
					state_cache = null;
				}
			}
			
		});
	}
	
	//
	// UI 事件
	//
	
	@Override
	public void onXUIInitialized() {
		Debug.loge("RACE_INIT", "onXUIInitialize " + current_view);
		// The first initialisation, when no view exists yet, starts the loading view.
		if(current_view != null){
			current_view.onXUIInitialized();
		}else{
			changeGameState(new LoadingView());
		}
	}

	@Override
	public void onXUIButtonEvent(int buttonTag) {
		if(current_view != null) current_view.onXUIButtonEvent(buttonTag);
	}

	@Override
	public void onXUISubStateChanged(int newState) {
		if(current_view != null) current_view.onXUISubStateChanged(newState);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.setLogLevel(-1);
		
		// Set before the check below, so getInstance returns this activity even when the warning
		// dialog stops the rest of setup.
		instance = this;
		
		ConfigUtils.init();
		ConfigUtils.synInit();
		
		RaldadorPay.getInstance().setActivity(this);//设置Activity
		
		// 检测作弊应用
		String packName = RaldadorPay.getInstance().checkCrackApp();
		// A non-null package name blocks the game: the dialog cannot be cancelled, its only button
		// kills the process, and none of the views or services below are set up.
		if (packName!=null) {
			new AlertDialog
			.Builder(RaceActivity.this)
			.setTitle("警告")
			.setMessage("发现作弊应用："+packName+"\n请卸载该应用后再继续游戏。")
			.setCancelable(false)
			.setPositiveButton("关闭", new DialogInterface.OnClickListener() { 
				@Override
				public void onClick(DialogInterface dialog, int id) {
					android.os.Process.killProcess(android.os.Process.myPid());
					 System.exit(0);
				}
			}).show();
			
		}
		else {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			 // The longer side is always the width, whatever the current orientation: metrics of
			 // 720 x 1280 give width 1280 and height 720.
			 float width = Math.max(dm.widthPixels, dm.heightPixels); 
			 float height = Math.min(dm.widthPixels, dm.heightPixels); 
	
			
			ScreenManager.sharedScreenManager().init(width, height);
			ScreenManager.sharedScreenManager().lockHeight(480);
			
			Log.d("TAR", ScreenManager.sharedScreenManager().toString());
			main = new FrameLayout(this);
			main.layout(0, 0, G.DEFAULT_SCREEN_WIDTH,  G.DEFAULT_SCREEN_HEIGHT);
			
			setContentView(main);
			
			XTool.init(this, main);
	
			
			// The GL view is added first and the UI view second with setZOrderOnTop, so the 2D UI
			// draws above the 3D scene.
			glView = new JPCTSurfaceView(this);
			main.addView(glView);
			
			uiView = new RaceView2D(this, 0, this, 0);
			uiView.setZOrderOnTop(true);
			main.addView(uiView);
			Utils.setAppContext(getApplicationContext());
			Utils.attachActivity(this);
			
			UI.set(G.DEFAULT_SCREEN_WIDTH,  G.DEFAULT_SCREEN_HEIGHT);
			
			UserData.instance().init(this);
			UserData.instance().load();
			RoleData.instance().init(this);
			GameSettings.instance();
			
			GameConfig.instance();
			
			SoundManager.instance().init(this);
	
			// 设置屏幕常亮
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// 设置传感器
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mSensorManager.registerListener(this, mAccelerometer, sensorRate);
			
			Debug.loge("activiet_music", ""+UserData.instance().isMusicEnable());
	
			BaiduCompetition.getInstance().init(this);
			
			// 酷狗初始化
			KuGou.onGameEnter(this);
			
			//将当前Activity注册到礼包sdk中
			LibGiftCodeSdk.getInstance().setActivity(this);
			
			UCSDK.getInstance().onCreate(this);
			//init role data
			
			RoleManager.instance().init();
			
			if (UserData.instance().isFirstLaunch()) {
				Debug.logToServer("start");
				UserData.instance().setFirstLaunch();
			}
			
			// Loads one car model per configured car type, by index, off the UI thread so that
			// onCreate does not wait for it.
			Thread run=new Thread(new Runnable() {
				
				@Override
				public void run() {
					// 预加载车辆模型
					ArrayList<CarInfo> types = GameConfig.instance().carTypes;
					for(int i=0;i<types.size();i++){
						CarModelCache.instance().getCarModel(i);
					}
				}
			});
			
			run.setPriority(Thread.NORM_PRIORITY);
			
			run.start();
			
			
			// Created only on this branch, for showUploadLoading to reuse.
			dialog = new ProgressDialog(this);
			
			//同步到service
			SoundManager.instance().setMusicEnable(RaldadorPay.getInstance().isMusicEnable());
		}
	}

	@Override
	protected void onDestroy() {
		// The view and the UI view are torn down before the static instance is cleared and before
		// super runs.
		if(current_view != null) current_view.onDestroy();
		if(uiView != null) uiView.cleanup();
		instance = null;
		super.onDestroy();
		
		RaldadorPay.getInstance().onDestroy(this);
		
		UCSDK.getInstance().onDestory();
		
		Debug.loge("RaceActivity", "onDestroy");
		KuGou.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if(current_view != null) ret = current_view.onKeyDown(keyCode, event);
		
		// Back is always reported as handled after the view sees it, so it never reaches the
		// default handling; other keys return the view's answer.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else return ret;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		UCSDK.getInstance().onNewIntent();
	}

	@Override
	protected void onPause() {
		// The view is notified before super, as in onResume, onStart and onStop.
		if(current_view != null) current_view.onPause();
		super.onPause();
		
		SoundManager.instance().onPause();
		
		RaldadorPay.getInstance().onPause();
		
		UCSDK.getInstance().onPause();
		
		Debug.loge("RaceActivity", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		UCSDK.getInstance().onRestart();
	}
	
	@Override
	protected void onResume() {
		if(current_view != null) current_view.onResume();
		SoundManager.instance().onResume();

		// Raised again on every resume so the UI surface stays above the GL surface.
		if (uiView != null) {
			uiView.bringToFront();
			uiView.setZOrderMediaOverlay(true);
			uiView.setZOrderOnTop(true);
		}
		
		super.onResume();
		
		RaldadorPay.getInstance().onResume();
		
		UCSDK.getInstance().onResume();
		
		Debug.loge("RaceActivity", "onResume");
	}
	
	@Override
	protected void onStart() {
		if(current_view != null) current_view.onStart();
		super.onStart();
		
		RaldadorPay.getInstance().onStart();
		
		UCSDK.getInstance().onStart();
		
		Debug.loge("RaceActivity", "onStart");
	}
	
	@Override
	protected void onStop() {
		if(current_view != null) current_view.onStop();
		super.onStop();
		
		RaldadorPay.getInstance().onStop();
		
		UCSDK.getInstance().onStop();
		
		Debug.loge("RaceActivity", "onStop");
	}
	
	//
	//sensor
	//
	private SensorManager mSensorManager;
	Sensor mAccelerometer;
	
	/**
	 * Uses rate 1, the same value onCreate passes through sensorRate; disabling unregisters this
	 * listener from every sensor.
	 */
	public void setSensorEnable(boolean flag){
		if(flag){
			mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 1);
		}else{
			mSensorManager.unregisterListener(this);
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if(current_view != null) current_view.onAccuracyChanged(sensor, accuracy);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if(current_view != null) current_view.onSensorChanged(event);
	}
	
	public void showUploadLoading(boolean show){
		// The message and the non-cancellable flag are set on every show because the same dialog
		// is reused; hiding checks it for null first.
		if(show){
			dialog.setMessage("正在上传成绩，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}else{
			if(dialog != null){
				dialog.dismiss();
			}
		}
	}
}
