/*
 * Shares a web page link to WeChat through its SDK, with a title, text and an optional thumbnail.
 * The constructor reads the app key and calls auth, which creates and registers the API object
 * that send later uses. Callbacks passed in are never invoked.
 */
package com.brivotor.lib.sns;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class A5WeChat extends A5SnsBase {

	/**
	 * Read from the appkey_4 string resource and used both to create and to register the API.
	 */
	private String AppKey = "";
	
	private IWXAPI api;

	public A5WeChat(Activity activity) {
		super(activity);
		AppKey = activity.getString(
				CommUtils.getResString(activity.getPackageName(), "appkey_4"));
		// auth must run before any send, since it is what creates api.
		auth(null);
	}

	@Override
	public void auth(A5SnsCallback callback) {
		api = WXAPIFactory.createWXAPI(activity, AppKey, false);
		api.registerApp(AppKey);
	}

	private void send(A5WeChatMsg msg) {
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = msg.getUrl();
		WXMediaMessage msg1 = new WXMediaMessage(webpage);
		msg1.title = msg.getTitle();
		msg1.description = msg.getText();

		if(msg.getImage() != null){
			Bitmap bmp = msg.getImage();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
			// The caller's bitmap is recycled here, so it cannot be drawn or sent again
			// afterwards.
			bmp.recycle();
			byte[] result = output.toByteArray();
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg1.thumbData = result;
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The time suffix gives each request a separate transaction id.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg1;
		req.scene =  1;
		Log.e("sendMsg", "" + api.sendReq(req));
	}

	@Override
	public void send(A5SnsMsg msg, A5SnsCallback callback) {
		// Any other message type is ignored and the callback is not called.
		if (msg instanceof A5WeChatMsg) {
			send((A5WeChatMsg) msg);
		}
	}

}
