/*
 * Submits a gift code to the server and reports the outcome through a CallBack. Callers obtain the
 * single shared instance with getInstance and initialize it with an Activity, which also reads the
 * server URL from a string resource. They then give it a callback and a code and start it with
 * startLoginCheckProcess. That method checks connectivity and sends the encrypted code as an
 * "info" query parameter through AsyncHttpJsonTask. The task's completion hook routes the reply to
 * httpResult, which decodes it, reads its code and reward, and maps the code to a result constant
 * and message.
 */
package com.raldador.lib.opevents.giftcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raldador.lib.opevents.AsyncHttpJsonTask;
import com.raldador.lib.opevents.Base64;
import com.raldador.lib.opevents.LibOpEventsBase;
import com.raldador.lib.opevents.RSAUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LibGiftCode extends LibOpEventsBase {
	/**
	 * 提交兑换码请求
	 */
	static public final int REQUEST_TYPE_GIFTCODE = 10;
	
	/**
	 * Result codes as the server sends them in "code"; UNKNOWN is also used locally for network,
	 * server and parse failures.
	 */
	static public final int UNKNOWN = 0; // 未知
	static public final int SUCCESS = 1; // 成功
	static public final int INVALID = 2; // 无效
	static public final int FAILED = 3; // 过期
	static public final int USED = 4; // 被使用过
	static public final int PERSONUSED = 5; // 领取过同类礼品码
	static public final int ERRORPACKAGE = 6; // 渠道错误	
	
	public static final String invalid = "兑换码无效！"; 
	public static final String failed = "兑换码已失效！"; 
	public static final String used = "兑换码已被使用过！"; 
	public static final String personUsed = "您已使用过该类兑换码！"; 
	public static final String errServer = "服务器异常！"; 
	public static final String errParser = "解析异常！"; 
	public static final String errNetwork = "网络异常！"; 	
	public static final String errPackage = "兑换码对应的渠道错误！"; 		
	
	static final String DES_KEY = "YOUR_DES_KEY"; // des加密密钥
	
	private static LibGiftCode libGiftCode = null;
	/**
	 * Stays empty when the resource is absent; either init overload fills it.
	 */
	private String SERVER_URL = ""; // 服务器URL

	private String giftCode = null;
	private CallBack callback = null;
	private LibGiftCode(){		
		
	}
	public interface CallBack
	{
		void backMessage(int result, String msg);  // 返回兑换结果代码及提示信息
	}	
	public static LibGiftCode getInstance() {
		// Created on the first call and then reused, so every caller shares the same URL, callback
		// and gift code.
		if (libGiftCode == null) {
			libGiftCode = new LibGiftCode();
		}
		return libGiftCode;
	}
	
	@Override
	public void onAsyncHttpJsonTaskFinished(int type, String result) {		
		// Every finished JSON task is handled as a gift-code reply; the type argument is not
		// checked.
		httpResult(type, result);
	}

	@Override
	public void onAsyncHttpImageTaskFinished(int type, Bitmap result) {
	}

	@Override
	public void init(Activity activity) {
		super.init(activity);
		this.activity = activity;
		
        // The string is read only when findRes reports a nonzero id, so a missing
        // libopevent_giftcode_url leaves SERVER_URL unchanged.
        if(findRes("string","libopevent_giftcode_url")!= 0){
        	SERVER_URL = this.activity.getString(findRes("string","libopevent_giftcode_url"));
        }		
        
	}
	/**
	 * Same as the one-argument init but also stores the callback; the one-argument form leaves any
	 * earlier callback in place.
	 */
	public void init(Activity activity, CallBack callback) {
		super.init(activity);
		this.activity = activity;
		this.callback = callback;
		if(findRes("string","libopevent_giftcode_url")!= 0){
			SERVER_URL = this.activity.getString(findRes("string","libopevent_giftcode_url"));
		}
        
	}	
	
	public String getServerUrl(){
		return SERVER_URL;
	}
	/**
	 * 设置返回函数对象
	 * 
	 * @param callback
	 * 
	 */	
	public void setCallBack(CallBack callback)
	{
		this.callback = callback;
	}
	
	/**
	 * 提交兑换码
	 * 
	 */
	public void startLoginCheckProcess(){
	
		// callback must already be set, through setCallBack or the two-argument init, because this
		// branch and every reply path call it with no null check.
		if (checkConnection())
		{
			httpRequest();
		}
		else
		{
			// 无网络,返回提示信息
			callback.backMessage(UNKNOWN, LibGiftCode.errNetwork);
		}	
	}
	
	public void setGiftCode(String code){
		this.giftCode = code;
	}
	// 检测网络环境
	private boolean checkConnection()
	{
		ConnectivityManager cwjManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as disconnected.
		NetworkInfo nt = cwjManager.getActiveNetworkInfo();
		if (nt != null && nt.isConnectedOrConnecting())
		{
			log("checkConnection: true");
			return true;
		}
		else
		{
			log("checkConnection: false");
			return false;
		}
	}
	
	/**
	 * 服务器通讯
	 * 
	 */
	
	private void httpRequest()
	{
		// getInstance returns this same object, since the constructor is private and only
		// getInstance creates one.
		new AsyncHttpJsonTask(this).startGet(
				REQUEST_TYPE_GIFTCODE,
				getInstance().getServerUrl(),
				 "info=" + jstrRequestCdKey());
    }	
	
	private String jstrRequestCdKey() {
		/* 请求格式
		{
			"regionId": 1,
			"uid": "xxxx",
			"type": 10,
			"cdkey" : "xxyyzz"
		}
		*/
		JSONObject json = new JSONObject();
		try {
			// regionId and uid are inherited from LibOpEventsBase; cdkey is whatever setGiftCode
			// stored last.
			json.put("regionId", regionId);
			json.put("uid", uid);
			json.put("type", REQUEST_TYPE_GIFTCODE);
			json.put("cdkey", giftCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(json.toString());
	}	
	
	private String encrypt(String msg) { // encryption
		String desKey = DES_KEY;
		String toSendStr = null;
		
		try {
			// Unlike the protocol builders, the bytes here come from the platform default charset
			// rather than an explicit UTF-8.
			byte[] encryptedBytes = RSAUtils.desCrypto(msg.getBytes(), desKey);
			String encryptedMsg = Base64.encode(encryptedBytes);
			toSendStr = URLEncoder.encode(encryptedMsg, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return toSendStr;
	}
	
	private void httpResult(int type, String buf){
		
		int iRet = 0;
		String message = null;
		
		
		// A null body is reported as a server error before any decoding.
		if (buf == null)
		{
			callback.backMessage(UNKNOWN, LibGiftCode.errServer); 
			return;
		}
	
		try {
			// The reply is URL-decoded once and then parsed twice, once per field; only the
			// decoding exception is caught here, because both parsers swallow their own JSON
			// errors.
			buf = URLDecoder.decode(buf, "utf-8");
	    	iRet = parseStatus(buf);
	    	message = parseResult(buf);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			callback.backMessage(UNKNOWN, LibGiftCode.errParser); 
			return;
		}
	
		// parseStatus yields -1 for malformed JSON or a missing code, and a server 0 also lands in
		// default; both are reported as errParser. Only SUCCESS forwards the server's reward text.
		// For example, {"code":4} gives USED with the fixed used message.
		switch (iRet)
		{
		case SUCCESS:
			callback.backMessage(SUCCESS, message);
			break;
		case INVALID:
			callback.backMessage(INVALID, LibGiftCode.invalid);
			break;
		case FAILED:
			callback.backMessage( FAILED, LibGiftCode.failed);
			break;
		case USED:
			callback.backMessage(USED, LibGiftCode.used);
			break;
		case PERSONUSED:
			callback.backMessage(PERSONUSED, LibGiftCode.personUsed);
			break;
		case ERRORPACKAGE:
			callback.backMessage(ERRORPACKAGE, LibGiftCode.errPackage);
			break;			
			
		default:
			callback.backMessage(UNKNOWN, LibGiftCode.errParser);
			break;
		}
		
	}
	
	private int parseStatus(String json) {
		/* JSON格式
		{
			"code": 1,
			"reward" :"xxx"
		}
		*/

		int status = -1;
		try {
			JSONObject jobj = new JSONObject(json);
			status = jobj.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return status;
	}	
	
	/**
	 * Returns null when reward is missing; this matters only on SUCCESS, where the null is passed
	 * on to the callback.
	 */
	private String parseResult(String json) {
		/* JSON格式
		{
			"code": 1,
			"reward" :"xxx"
		}
		*/

		String status = null;
		try {
			JSONObject jobj = new JSONObject(json);
			status = jobj.getString("reward");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return status;
	}
	
	@Override
	public void onAsyncHttpImageSavedTaskFinished(int type, boolean result) {
	}
	

}
