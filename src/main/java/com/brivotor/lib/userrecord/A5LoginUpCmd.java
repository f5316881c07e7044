/*
 * Login command whose JSON body holds the account and password given through the setters, both
 * empty until set.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.enums.A5UserRecordType;

import org.json.JSONException;
import org.json.JSONObject;

public class A5LoginUpCmd extends A5UpCmd {
	private String account="";
	private String pwd=""; 
	/**
	 * Reads the header from the API singleton, so createInstance must have run first.
	 */
	public A5LoginUpCmd()throws Exception {
		super(A5UserRecordAPI.getInstance().header,A5UserRecordType.LOGIN);
	}
	
	
	@Override
	public String getJsonData() {
		JSONObject jsonObject=new JSONObject();
		String jsonStr=null;
		try {
			jsonObject.put("account", this.account);
			jsonObject.put("pwd", this.pwd);
			jsonStr=jsonObject.toString();
		} catch (JSONException e) {
			
		}
		
		// Null if putting a field throws JSONException.
		return jsonStr;
	}

	
	
	public void setAccount(String account) {
		this.account = account;
	}


	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
