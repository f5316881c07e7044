/*
 * Notice command whose JSON body carries a fixed dtype of 1, the encrypted "sid" value and a
 * timestamp that stays 0 unless setTimestamp is called.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.data.A5MemDataManager;
import com.brivotor.lib.enums.A5UserRecordType;

import org.json.JSONException;
import org.json.JSONObject;

public class A5NoticeUpCmd extends A5UpCmd {
	private int dtype = 1;
	private long timestamp = 0;

	public A5NoticeUpCmd() throws Exception {
		super(A5UserRecordAPI.getInstance().header, A5UserRecordType.NOTICE);
	}

	@Override
	public String getJsonData() {
		JSONObject jsonObject = new JSONObject();
		String jsonStr = null;
		try {
			jsonObject.put("dtype", this.dtype);
			// Read on every call, so the body holds the value stored when the body is built, not
			// when the command was created.
			jsonObject.put("sid", A5MemDataManager.shareDataManager()
					.getEncryptValue("sid"));
			jsonObject.put("timestamp", timestamp);

			jsonStr = jsonObject.toString();
		} catch (JSONException e) {

		}
		return jsonStr;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
