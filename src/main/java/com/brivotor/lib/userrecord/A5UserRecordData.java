/*
 * Key-value store for uploaded and downloaded user fields, turned into a JSON object by toJson.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户数据，用于用户数据的上传于下载
 *
 */
public class A5UserRecordData {
	private Map<String,String> map = new HashMap<String,String>();
	
	/**
	 * Keys that StringUtil.isEmptyStr flags are dropped; a repeated key overwrites the earlier
	 * value.
	 */
	public void addData(String key,String value){
		if(!StringUtil.isEmptyStr(key)){
			map.put(key, value);
		}
	}
	
	public String getData(String key){
		return map.get(key);
	}
	
	protected String toJson(){
		JSONObject jsonObject = new JSONObject(map);
		return jsonObject.toString();
	}
}
