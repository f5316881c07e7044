/*
 * Registration command whose JSON body carries account, nick, sex and pwd; unset strings go out
 * empty and an unset sex goes out as -1.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.enums.A5UserRecordType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册添加用户命令
 *
 */
public class A5RegUpCmd extends A5UpCmd {
	private String pwd = "";
	private String account = "";
	private String nick = "";
	private int sex = -1;

	/**
	 * Reads the header from the API singleton, so createInstance must have run first.
	 */
	public A5RegUpCmd() throws Exception {
		super(A5UserRecordAPI.getInstance().header, A5UserRecordType.REG);
	}

	@Override
	public String getJsonData() {
		JSONObject jsonObject = new JSONObject();
		String jsonStr = null;
		try {
			jsonObject.put("account", this.account);
			jsonObject.put("nick", this.nick);
			jsonObject.put("sex", this.sex);
			jsonObject.put("pwd", this.pwd);

			jsonStr = jsonObject.toString();
		} catch (JSONException e) {
			
		}

		// Null if a JSONException is thrown while the object is filled.
		return jsonStr;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

}
