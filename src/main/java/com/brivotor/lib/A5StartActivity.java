/*
 * Launcher splash screen: on first creation it goes full screen and initializes A5Conf and A5Lib.
 * It then shows three logo images from assets, 2 s each, before starting the game activity named
 * by a string resource. The static INIT_FLAG, together with the number of activities in the
 * current task, makes a duplicate launch finish at once. The logos run through a chain of delayed
 * handler posts, which onDestroy cancels.
 */
package com.brivotor.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivotor.lib.conf.A5Conf;
import com.brivotor.lib.util.CommUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class A5StartActivity extends Activity {
	public static int INIT_FLAG = 0;
	
	private Handler handler = null;
	private LinkedList<String> list = null;
    private ImageView logoView;
	private boolean bCreate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("A5Lib", "getActivityNum()"+getActivityNum());
		// More than one activity in the top task means another screen already exists. Together
		// with INIT_FLAG, this marks a repeated launch.
		if (getActivityNum() > 1) {
			bCreate = true;
		}
		super.onCreate(savedInstanceState);
		Log.e("A5Lib", "INIT_FLAG"+INIT_FLAG);
		// The activity finishes only when both conditions hold. A first launch, or a busy task
		// before any init, goes through the full setup.
		if(bCreate && INIT_FLAG != 0) {
			Log.d("Clover", "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			finish();
		}
		
		else {
		
			Log.v("A5Lib", "A5StartActivity onCreate");
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN
					);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			logoView = new ImageView(this);
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.FILL_PARENT,
	                ViewGroup.LayoutParams.FILL_PARENT
	                );
			logoView.setLayoutParams(layout);
			logoView.setAdjustViewBounds(true);
			logoView.setScaleType(ImageView.ScaleType.FIT_XY);
			
	        setContentView(logoView);
	        
			handler = new Handler();
	        list = new LinkedList<String>();
	        
			// Shown in this order; a missing asset is skipped.
			list.addLast("a5res/a5_logo_pub.png");
			list.addLast("a5res/a5_logo_sp.png");
			list.addLast("a5res/a5_logo_cp.png");
	
			Log.v("A5Lib_LOGO", "A5lib Config will be called");
			A5Conf.getInstance().init(this);
			
			Log.v("A5Lib_LOGO", "A5Lib init will be called");
			A5Lib.init(this);
			
			Log.v("A5Lib_LOGO", "A5Lib init has been called");
			
			nextLogo();
			
	        Log.v("A5Lib_LOGO", "A5Lib show next logo called");
	        // Static, so it stays 1 for later instances in the same process.
	        INIT_FLAG = 1;
		}
	}
	//获取当前任务栈中的Activity数量
    public int getActivityNum() {  
		int num = 0;
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (mActivityManager != null) {
			// Asks for one running task, the top one, and reads its activity count. The result is
			// 0 if the service or the list is null.
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(1);
			if (runningTaskInfos != null) {
				num = runningTaskInfos.get(0).numActivities;
			}
		}
		return num;  
    }
    
	public void startGame() {
		Log.i("A5Lib_LOGO", "Call Game main activity");
		CommUtils.gotoActivity(this, getString(CommUtils.getResString(
				getPackageName(), "a5_game_info_main_activity")));
		if ( ! this.isFinishing() ) {
			finish();
		}
		
		Log.i("A5Lib_LOGO", " after Call Game main activity");
	}
	
	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Drops pending logo posts, so neither nextLogo nor startGame runs after the screen is
			// gone.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
		
		Log.v("A5Lib", "A5StartActivity onDestroy");
	}
	
	private void nextLogo() {
		if ( list.isEmpty() ) {
			startGame();
		} else {
			String logo = list.peekFirst();
			list.removeFirst();
			Log.d("A5Lib_LOGO", "当前展示 " + logo);

			try {
				InputStream is = getResources().getAssets().open(logo);
				if ( is != null ) {
					Bitmap bitmap  =  BitmapFactory.decodeStream(is);
					logoView.setImageBitmap(bitmap);
					
					// Each shown logo schedules the next call after 2000 ms. Once the list is
					// empty, nextLogo calls startGame.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							nextLogo();
						}
					}, 2000);
				} else {
					nextLogo();
				}
				
			} catch (IOException e) {
				Log.w("A5Lib_LOGO", 
						"读取" + logo + "时出错，可能未找到，跳过");
				// An asset that cannot be opened is logged and skipped at once, with no delay.
				nextLogo();
			}
		}
	}

}
