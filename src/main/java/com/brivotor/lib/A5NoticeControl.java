/*
 * Polls the server for notices on a background thread and shows them in an A5NoticeView added
 * across the top of the given activity. Each pass posts an A5NoticeUpCmd carrying lastRequestTime
 * and parses the reply as JSON. The handler then builds green A5NoticeCell rows from data[i].data
 * and advances lastRequestTime. Create and Destroy keep one shared instance, while start and stop
 * toggle mLoop, which the thread checks before each pass.
 */
package com.brivotor.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.brivotor.lib.ui.A5NoticeCell;
import com.brivotor.lib.ui.A5NoticeView;
import com.brivotor.lib.userrecord.A5NoticeUpCmd;
import com.brivotor.lib.util.CommUtils;
import com.brivotor.lib.util.http.A5HttpParameter;
import com.brivotor.lib.util.http.A5HttpResponse;
import com.brivotor.lib.util.http.A5PostRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A5NoticeControl implements Runnable {
	private static A5NoticeControl instance = null;
	Activity parent = null;
	A5NoticeView notice = null;
	
    /**
     * Pause between polls in milliseconds: 30000 is 30 s.
     */
    private long sleepTime = 30000;
    private boolean mLoop = false;
    private Thread mThread = null;
    /**
     * Sent as the request timestamp. It advances only after a reply has been parsed and shown.
     */
    private long lastRequestTime = System.currentTimeMillis();
	
	public A5NoticeControl(Activity activity) {
		this.parent = activity;
		
		notice = new A5NoticeView(activity);
		RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParameters.leftMargin = 0;
		layoutParameters.topMargin = 0;
		activity.addContentView(notice, layoutParameters);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if ( msg.what == 1 ) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONArray array = obj.getJSONArray("data");
					ArrayList<A5NoticeCell> list = new ArrayList<A5NoticeCell>();
					for (int i = 0; i < array.length(); i ++) {
						JSONObject item = array.getJSONObject(i);
						list.add(new A5NoticeCell(Color.GREEN, item.getString("data")));
					}
					notice.showNotice(list);
					lastRequestTime = System.currentTimeMillis();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public void run() {
        // A reply that is not a success is skipped and any exception is swallowed. stop() takes
        // effect at the next check of mLoop, after the current sleep.
        while (mLoop) {
            try {
				A5PostRequest transfer = new A5PostRequest(
						parent.getString(CommUtils.getResString(
								parent.getPackageName(), "a5_sns_url"
								))
						);

                A5NoticeUpCmd request = new A5NoticeUpCmd();
                request.setTimestamp(lastRequestTime);
                transfer.addParameter(new A5HttpParameter("data", request.getContent()));
                transfer.addParameter(new A5HttpParameter("jsonData", request.getJsonData()));
    			A5HttpResponse ret = transfer.doRequest();
    			if ( ret.isSuccess() ) {
    				String data = ret.getData();
    				JSONObject obj = new JSONObject(data);
    				Message msg = new Message();
    				msg.what = 1;
    				msg.obj = obj;
    				handler.sendMessage(msg);
    			}

				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
			} catch (Exception e) {
			}
        }
	}
	
    public void stop() {
        mLoop = false;
    }

    /**
     * Starts the polling thread unless one from this instance is still running.
     */
    public void start() {
        // mLoop is set before the alive check. A thread that was stopped but is still sleeping
        // therefore keeps looping, rather than a second thread being started.
        mLoop = true;
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread(this);
        mThread.start();
    }
    
    /**
     * Only the first call's activity is used; later calls just restart polling on the existing
     * instance.
     */
    public static void Create(Activity activity) {
    	if (instance == null) {
    		instance = new A5NoticeControl(activity);
    	}
    	instance.start();
    }
    
    public static void Destroy() {
    	if (instance != null) {
    		instance.stop();
    		instance = null;
    	}
    }
}
