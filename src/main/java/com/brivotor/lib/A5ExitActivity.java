/*
 * Full-screen, untitled activity that shows an A5ExitView, keeps the screen on, calls the view's
 * exit() when destroyed and ignores the back key.
 */
package com.brivotor.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.brivotor.lib.exit.A5ExitView;

public class A5ExitActivity extends Activity {
	private A5ExitView view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		view = new A5ExitView(this);
		setContentView(view);
		
		Log.v("A5Lib", "A5ExitActivity onCreate");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// view was set in onCreate, so it is non-null here when the activity ends.
		view.exit();
		
		Log.v("A5Lib", "A5ExitActivity onDestroy");
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Returning false without calling super skips the activity's default back handling, so
        // back does not close this screen.
        case KeyEvent.KEYCODE_BACK:
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
	

}
