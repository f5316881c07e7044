/*
 * Builds the encrypted query payloads for the tournament event's server requests, in the same way
 * as the fortune-wheel protocol. Each static builder fills a fresh JSONObject with the region id,
 * a "type" number and the request's own fields. It then calls encrypt, which DES-encrypts the
 * UTF-8 text, Base64-encodes it and URL-encodes the result. Beyond the shared request kinds, it
 * adds score upload and paged rank and winner queries. The builders read no mutable state and need
 * no call order, and a null return means encryption or encoding failed.
 */
package com.raldador.lib.opevents.tournament;

import com.raldador.lib.opevents.Base64;
import com.raldador.lib.opevents.RSAUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class ServerProtocols {
	/**
	 * Written as the string "1" by the check-status builder and as the number 1 by the other
	 * builders that send it.
	 */
	static final int ACTIVITY_TYPE = 1;

	/**
	 * Only two builders read these constants: check result takes its type 6 from
	 * REQUEST_TYPE_WINNER_LIST, and rank list takes its 5 from REQUEST_TYPE_CHECK_RANK. The others
	 * write literal type numbers that need not match the names here.
	 */
	static final int REQUEST_TYPE_CHECK_STATUS = 0;
	static final int REQUEST_TYPE_GENERAL_INFO = 1;	
	static final int REQUEST_TYPE_CHECK_RESULT = 2;
	static final int REQUEST_TYPE_UPLOAD_PHONE_NUM = 3;
	static final int REQUEST_TYPE_UPLOAD_SCORE = 7;
	static final int REQUEST_TYPE_CHECK_RANK = 5;
	static final int REQUEST_TYPE_PIC_ADDRESS = 5;
	static final int REQUEST_TYPE_WINNER_LIST = 6;
	
	static final int REQUEST_TYPE_WINNERS = 10;


	static final int EVENT_PRIZE_TYPE_REAL_ITEM = 1;
	static final int EVENT_PRIZE_TYPE_INGAME_ITEM = 2;
	
	static final int EVENT_DRAW_RESULT_WIN = 1;
	static final int EVENT_DRAW_RESULT_WON_AND_SUBMITTED = 2;
	static final int EVENT_DRAW_RESULT_FAILED = 3;	
	
	/**
	 * Random value from 0 to 9999, chosen once at class load and shared by every caller.
	 */
	static int seed = (int)(Math.random() * 10000);
	
	ServerProtocols(){}
	
	static String jstrRequestCheckStatus(int regionId, String uid) {
		/* JSON格式
			{
				"regionId":1,
				"uid":"1003",
				"activityType":"1",
				"type":1
			}
		 */

		JSONObject json = new JSONObject();
		try {
			json.put("regionId", regionId);
			// Only this builder sends activityType as a string; unlike the fortune-wheel version,
			// it carries no client version.
			json.put("activityType", Integer.toString(ACTIVITY_TYPE));
			json.put("type", 1); 
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(json.toString());
	}

	static String jstrRequestGeneralInfo(int regionId) {
		/* JSON格式
		{
	 		"regionId": 5,
	 		"activityType": "1",
	 		"type": 2
		}
		 */

		JSONObject json = new JSONObject();
		try {
			json.put("regionId", regionId);
			json.put("activityType", ACTIVITY_TYPE);
			json.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(json.toString());
	}

	/**
	 * currentPage is sent as given, with no range check.
	 */
	static String jstrRequestWinners(int regionId, String uid, int currentPage) {
		/* JSON格式
		{
	 		"regionId":1,
	 		"uid":"1004",
	 		"page":1,
	 		"activityType":"1",
	 		"type":3
		}
		 */

		JSONObject json = new JSONObject();
		try {
			json.put("regionId", regionId);
			json.put("uid", uid);
			json.put("page", currentPage);
			json.put("activityType", ACTIVITY_TYPE);
			json.put("type", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(json.toString());
	}

	/**
	 * Carries no activityType; the contact fields are placed exactly as passed in.
	 */
	static String jstrRequestUploadPhoneNumber(int regionId, String uid, String realname, String nickname, String phoneNumber, String qq, String address) {
		/* JSON格式
		{
		  "regionId":1,
		  "uid":"xxxx",
		  "realName":"xxxx",
		  "nick":"xxxx",
		  "phone":"xxxx",
		  "qq":"xxxx",
		  "address":"xxxx",
		  "type":7
		}		
		 */

		JSONObject json = new JSONObject();
		try {
			json.put("regionId", regionId);
			json.put("uid", uid);
			json.put("realName", realname);
			json.put("nick", nickname);
			json.put("phone", phoneNumber);
			json.put("qq", qq);
			json.put("address", address);			
			json.put("type", 7);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(json.toString());
	}
	static String jstrRequestCheckResult(int regionId, String uid, String ver, String sign) {
		/* JSON格式
		{
		  "regionId":1,
		  "uid":"1001",
		  "activityType":"1",
		  "ver" : "1.0.1",
		  "sign" : "XXXX",
		  "type":6
		}		
		 */

		JSONObject json = new JSONObject();
		try {
			json.put("regionId", regionId);
			json.put("uid", uid);
			json.put("activityType", ACTIVITY_TYPE);
			json.put("ver", ver);
			json.put("sign", sign);
			// Because the type comes from REQUEST_TYPE_WINNER_LIST, changing that constant changes
			// what this request sends.
			json.put("type", REQUEST_TYPE_WINNER_LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(json.toString());
	}
	
	static String jstrRequestDrawResult(int regionId, String uid, String ver, String sign) {
		/* JSON格式
		{
		  "regionId":1,
		  "uid":"1003",
		  "activityType":"1",
		  "ver" : "1.0.1",
		  "sign" : "xxxx",
		  "type":9
		}		
		 */

		JSONObject json = new JSONObject();
		try {
			json.put("regionId", regionId);
			json.put("uid", uid);
			json.put("activityType", ACTIVITY_TYPE);
			json.put("ver", ver);
			json.put("sign", sign);
			json.put("type", 9);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(json.toString());
	}	
	
	static String jstrRequestPictureURL(int regionId) {
		/* JSON格式
		{
			"regionId":1,
			"activityType":"1",
			"type":8,
		}		
		 */
		JSONObject json = new JSONObject();
		try {
			json.put("regionId", regionId);
			json.put("activityType", ACTIVITY_TYPE);
			json.put("type", 8);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return encrypt(json.toString());		
	}	
	
	/**
	 * No activityType here. score is a long, so large totals keep their full range. exDatastr is
	 * stored as a JSON string value, so its own JSON arrives escaped: {"level":18} is sent as
	 * "{\"level\":18}".
	 */
	static String jstrRequestUpLoadScore(int regionId, String uid, String ver, String nickname, long score, String exDatastr, String sign) {
		/* JSON格式
		{
	 		"regionId":1,
	 		"uid":"1001",
	 		"ver":"1.01",
	 		"score":100,
	 		"exData":"{"pmc":500000,"level":18,"difficulty":1}",
	 		"type":4,
	 		"sign":"dasdfakdfl"
		}
		 */
		JSONObject json = new JSONObject();
		
		try {
			json.put("regionId", regionId);
			json.put("uid", uid);
			json.put("ver", ver);
			json.put("score", score);
			json.put("exData", exDatastr);
			json.put("type", 4);
			json.put("sign", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(json.toString());
	}
	
	static String jstrRequestCheckRankList(int regionId, String uid, int currentPage, int countPerPage, int backNum) {
		/* JSON格式
		{
			 "regionId":1,
			 "uid":"1003",
			 "page":1,
			 "num":"20",
			 "backNum":3,
			 "type":5
		}
		 */

		JSONObject json = new JSONObject();
		try {
			json.put("regionId", regionId);
			json.put("uid", uid);
			json.put("page", currentPage);
			// num is written as a JSON number taken straight from countPerPage; backNum is passed
			// through unchanged.
			json.put("num", countPerPage);
			json.put("backNum", backNum);
			json.put("type", REQUEST_TYPE_CHECK_RANK);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(json.toString());
	}
	
	// DES加密后Base64编码，再做URL编码；失败时返回null
	private static String encrypt(String msg) {
		// Base64 output can contain '+', '/' and '=', which the URL encoding escapes for use in a
		// query string; any exception leaves the result null.
		String toSendStr = null;
		
		try {
			// The JSON text is turned into UTF-8 bytes first, so non-ASCII nicknames and addresses
			// keep their encoding.
			byte[] encryptedBytes = RSAUtils.desCrypto(msg.getBytes("utf-8"), "YOUR_DES_KEY");
			String encryptedMsg = Base64.encode(encryptedBytes);
			toSendStr = URLEncoder.encode(encryptedMsg, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return toSendStr;
	}
}
