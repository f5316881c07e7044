/*
 * Paged list query: its JSON body sends otype (fixed at 1), dtype, data, a skip offset and a page
 * size, plus the encrypted "sid" value read when the body is built.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.data.A5MemDataManager;
import com.brivotor.lib.enums.A5UserRecordType;

import org.json.JSONException;
import org.json.JSONObject;

public class A5TopUpCmd extends A5UpCmd {
	private int otype = 1;
	private int dtype = 0;
	private long data = 0;
	private int skip = 0;
	/**
	 * With the defaults the body asks with skip 0 and size 5.
	 */
	private int size = 5;

	public A5TopUpCmd() {
		super(A5UserRecordAPI.getInstance().header, A5UserRecordType.TOP);
	}

	@Override
	public String getJsonData() {
		JSONObject jsonObject = new JSONObject();
		String jsonStr = null;
		try {
			jsonObject.put("otype", otype);
			jsonObject.put("dtype", dtype);
			jsonObject.put("data", data);
			jsonObject.put("skip", skip);
			jsonObject.put("size", size);

			jsonObject.put("sid", A5MemDataManager.shareDataManager()
					.getEncryptValue("sid"));

			jsonStr = jsonObject.toString();
		} catch (JSONException e) {

		}

		return jsonStr;
	}

	public void setDtype(int dtype) {
		this.dtype = dtype;
	}

	public void setData(long data) {
		this.data = data;
	}

	/**
	 * The value goes out under the "skip" key; setStart(10) with setPerpage(5) sends skip=10 and
	 * size=5.
	 */
	public void setStart(int start) {
		this.skip = start;
	}

	public void setPerpage(int perpage) {
		this.size = perpage;
	}
}
