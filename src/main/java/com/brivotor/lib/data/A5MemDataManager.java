/*
 * Keeps string values in memory, each with a check string, so a later read can tell if the value
 * was changed without the setter. Setting a value stores a random 10-character seed joined by "_"
 * to the MD5 of the value plus that seed. Getting a value recomputes that digest and calls
 * A5Lib.exit when it differs. The long and int helpers convert through these two methods.
 */
package com.brivotor.lib.data;

import com.brivotor.lib.A5Lib;
import com.brivotor.lib.util.CodecUtil;
import com.brivotor.lib.util.StringUtil;

import java.util.HashMap;

public class A5MemDataManager {
	private static A5MemDataManager instance = null;
	private HashMap<String, String> data = new HashMap<String, String>();
	private HashMap<String,String> dataEncrypt = new HashMap<String,String>();
	
	private A5MemDataManager(){
		
	}
	
	public static A5MemDataManager shareDataManager(){
		if(instance == null){
			instance = new A5MemDataManager();
		}
		return instance;
	}
	
	public void setEncryptValue(String key,String value){
		if(value == null){
			throw new Error("Memory Data:value can't be null.");
		}
		
		if(StringUtil.isEmptyStr(key)){
			throw new Error("Memory Data:key can't be null or empty.");
		}
		
		data.put(key, value);
		
		// A new seed is drawn on every write, so storing the same value twice gives different
		// check strings.
		String seed = StringUtil.randomStr(10);
		String md5 = CodecUtil.MD5(value+seed);
		dataEncrypt.put(key+"_encrypt", seed+"_"+md5);		 
	}
	
	public String getEncryptValue(String key){
		if(StringUtil.isEmptyStr(key)){
			throw new Error("Memory Data:key can't be null or empty.");
		}
		
		String rt = data.get(key);
		if(rt != null){
			// Each check entry is written in the same call as its value, so a key present in data
			// has one here.
			String[] tmp = dataEncrypt.get(key+"_encrypt").split("_");
			String seed = tmp[0];
			String md5 = CodecUtil.MD5(rt+seed);
			if(!md5.equals(tmp[1])){
				// stored value was tampered with
				A5Lib.exit();
			}
		}		
		// Null when the key was never set.
		return rt;
	}
	
	public void setEncryptLong(String key,long value){
		setEncryptValue(key,Long.toString(value));
	}
	
	public long getEncryptLong(String key){
		// Absent keys read as 0.
		long rt = 0;
		String tmp = getEncryptValue(key);
		if(tmp != null){
			// Long.parseLong throws NumberFormatException if the stored text is not a long, e.g.
			// "abc" set through setEncryptValue.
			rt = Long.parseLong(tmp);
		}
		return rt;
	}
	
	public void setEncryptInteger(String key,int value){
		setEncryptValue(key,Integer.toString(value));
	}
	
	public int getEncryptInteger(String key){
		int rt = 0;
		String tmp = getEncryptValue(key);
		if(tmp != null){
			rt = Integer.parseInt(tmp);
		}
		return rt;
	}
	
	/**
	 * Only the static reference is cleared; the next shareDataManager call builds empty maps,
	 * while callers holding the old object still see its data.
	 */
	public void release(){
		instance = null;
	}
}
