/*
 * Shows one page of a ranking list and pages through it. onCreate reads the ranking type from the
 * intent, binds a SimpleAdapter to the shared data list and calls getData. getData shows a loading
 * row and posts an A5TopUpCmd, with offset start and page size size, to the configured URL, using
 * this activity as the callback. onFinished and onError only forward an UPDATE or ERROR message to
 * handler. handler rebuilds the rows, recomputes totalPage and sets the page buttons. onClick
 * moves start and currentPage together, one page of size rows at a time.
 */
package com.brivotor.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.brivotor.lib.net.A5HttpCallback;
import com.brivotor.lib.userrecord.A5CmdTransfer;
import com.brivotor.lib.userrecord.A5TopUpCmd;
import com.brivotor.lib.util.CommUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A5TopActivity extends Activity implements View.OnClickListener,A5HttpCallback {
		private ListView lv = null;
		private Button prePage = null;
		private Button nextPage = null;
		/**
		 * Rows per page; it is sent as the request's page size and is the divisor when totalPage
		 * is computed.
		 */
		private int size = 10;
		/**
		 * Offset of the first requested row; onClick keeps it at (currentPage - 1) * size, never
		 * below 0.
		 */
		private int start = 0;
		/**
		 * Stays 0 until the first successful reply, so the next-page button stays disabled until a
		 * reply arrives.
		 */
		private int totalPage = 0;
		private int currentPage = 1;
		
		private final int ERROR = 1;
		
		private final int UPDATE = 4;
		
		private SimpleAdapter adapter = null;
		/**
		 * This is the list the adapter displays, so the code edits it in place and then calls
		 * notifyDataSetChanged.
		 */
		private ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
		
		private int dtype = 0;
		/**
		 * Nothing in this class reassigns it, so every request sends 0 as its data value.
		 */
		private int mData = 0;
		
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler(){
			public void handleMessage (Message msg)   
	        {
				if(msg.what==UPDATE){
					JSONObject j = (JSONObject)msg.obj;
					try {
						JSONArray arr = j.getJSONArray("data");
						int count = j.getInt("count");
						// Rounds up: count 25 with size 10 gives 2 + 1 = 3 pages, count 20 gives
						// 2, and count 0 gives 0.
						totalPage = (count/size)+((count%size>0)?1:0);
						data.clear();
						for(int i=0;i<arr.length();i++){
							JSONObject n = arr.getJSONObject(i);
							HashMap<String,String> o = new HashMap<String,String>();
							// Keys must match the from array given to the adapter in onCreate:
							// "top" becomes the rank column, "nick" the name and "data" the score.
							o.put("ItemID", n.getInt("top")+"");
							o.put("ItemName", n.getString("nick"));
							o.put("ItemValue", n.getLong("data")+"");
							data.add(o);
						}
						// An empty page becomes one placeholder row, so the list is never blank.
						if(data.size()<=0){
							HashMap<String,String> o = new HashMap<String,String>();
							o.put("ItemID", "");
							o.put("ItemName", "暂无内容");
							o.put("ItemValue", "");
							data.add(o);
						}
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						// A bad field partway through the array sends ERROR, and that later pass
						// replaces any rows already added.
						handler.sendEmptyMessage(ERROR);
					}
				}else if(msg.what==ERROR){
					data.clear();
					HashMap<String,String> o = new HashMap<String,String>();
					o.put("ItemID", "");
					o.put("ItemName", "刷新失败，请稍后重试.");
					o.put("ItemValue", "");
					data.add(o);
					adapter.notifyDataSetChanged();
				}
				// Runs for every message, and it re-enables the buttons that getData disabled
				// before the request.
				prePage.setEnabled(currentPage>1);
				nextPage.setEnabled(currentPage<totalPage);
				super.handleMessage(msg);
		    }
		};
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(CommUtils.getResLayout(getPackageName(),"a5_sns_top"));
			Intent i = this.getIntent();
			// Defaults to 1 when the extra is absent; showA5Top always supplies it.
			dtype = i.getIntExtra("dtype", 1);
			lv = (ListView)this.findViewById(CommUtils.getResId(getPackageName(),"a5_sns_top_list"));
			prePage = (Button)this.findViewById(CommUtils.getResId(getPackageName(),"a5_sns_top_btn_prepage"));
			nextPage = (Button)this.findViewById(CommUtils.getResId(getPackageName(),"a5_sns_top_btn_nextpage"));
			prePage.setOnClickListener(this);
			nextPage.setOnClickListener(this);
			HashMap<String,String> o = new HashMap<String,String>();
			o.put("ItemID", "");
			o.put("ItemName", "正在刷新...");
			o.put("ItemValue", "");
			data.add(o);
			// The adapter keeps a reference to data, so later clear/add calls followed by
			// notifyDataSetChanged refresh the list without a new adapter.
			adapter = new SimpleAdapter(this,data,
				CommUtils.getResLayout(getPackageName(),"a5_sns_top_item"),
				new String[]{"ItemID","ItemName","ItemValue"},
				new int[]{CommUtils.getResId(getPackageName(),"a5_sns_top_ItemId"),
				CommUtils.getResId(getPackageName(),"a5_sns_top_ItemName"),
				CommUtils.getResId(getPackageName(),"a5_sns_top_ItemScore")}
			);
			lv.setAdapter(adapter);
			getData();
		}
		
		private void getData(){
			// Both buttons stay disabled until handler processes the reply or the error.
			prePage.setEnabled(false);
			nextPage.setEnabled(false);
			data.clear();
			HashMap<String,String> o = new HashMap<String,String>();
			o.put("ItemID", "");
			o.put("ItemName", "正在刷新...");
			o.put("ItemValue", "");
			data.add(o);
			adapter.notifyDataSetChanged();
			A5TopUpCmd cmd = new A5TopUpCmd();
			cmd.setData(mData);
			cmd.setPerpage(size);
			cmd.setStart(start);
			cmd.setDtype(dtype);
			String url = this.getString(CommUtils.getResString(getPackageName(),"a5_sns_url"));
			// The reply comes back through onFinished or onError.
			A5CmdTransfer.post(url, cmd, this);
		}
		
		@Override
		public void onClick(View v) {
			if(v.equals(prePage)){
				if(currentPage>1){
					start -= size;
					// Clamps the offset, so stepping back from a short first offset never asks for
					// a negative start.
					start = start<0?0:start;
					currentPage --;
					getData();
				}else{
					Toast.makeText(this, "当前已经是第一页。", Toast.LENGTH_SHORT).show();
				}
			}else if(v.equals(nextPage)){
				// Uses totalPage from the last reply; before any reply it is 0, so this branch
				// only shows the last-page toast.
				if(currentPage<totalPage){
					start += size;
					currentPage ++;
					getData();
				}else{
					Toast.makeText(this, "当前已经是最后一页。", Toast.LENGTH_SHORT).show();
				}
			}
			prePage.setEnabled(currentPage>1);
			nextPage.setEnabled(currentPage<totalPage);
		}

		@Override
		public void onFinished(String data) {
			JSONObject j;
			try {
				// A body that is not a JSON object becomes an ERROR message instead of an UPDATE.
				j = new JSONObject(data);
				Message msg = new Message();
				msg.what = UPDATE;
				msg.obj = j;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				handler.sendEmptyMessage(ERROR);
			}
		}

		@Override
		public void onError(String msg) {
			handler.sendEmptyMessage(ERROR);
		}
		
		
		/**
		 * 显示排行榜
		 * @param parent：
		 * @param topID:排行榜ID
		 */
		public static void showA5Top(Activity parent,int topID)
		{
			// The topID becomes the "dtype" extra that onCreate reads and getData sends as the
			// ranking type.
			Intent i = new Intent(parent,A5TopActivity.class);
			i.putExtra("dtype", topID);
			parent.startActivity(i);
		}
}
