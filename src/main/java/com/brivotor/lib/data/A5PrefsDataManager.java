/*
 * Stores Base64-encoded string pairs in a private SharedPreferences file, and guards that file
 * with an MD5 digest of its XML, kept in a second private file. init must run first: it commits a
 * marker entry so the XML exists, then either creates the digest file from the current XML or
 * loads the stored digest. Each save commits, then recomputes and rewrites the digest. Each read
 * compares the stored digest with a fresh one and calls A5Lib.exit on mismatch.
 */
package com.brivotor.lib.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivotor.lib.A5Lib;
import com.brivotor.lib.util.CodecUtil;
import com.brivotor.lib.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class A5PrefsDataManager {
	private static A5PrefsDataManager instance = null;
	
	/**
	 * Cached digest of the preferences XML, loaded or computed in initFile.
	 */
	private String fileContent = "";
	
	private static final String FILENAME = "a5_persistent_file";
	private static final String FILEENCRYPTNAME = "a5_temp_file";
	private Context context;
	private SharedPreferences preference;
	private SharedPreferences.Editor editor;
	
	private A5PrefsDataManager(){
		
	}
	
	public static A5PrefsDataManager getInstance(){
		if(instance == null){
			instance = new A5PrefsDataManager();
		}
		return instance;
	}
	
	public void init(Context context){
		this.context = context;
		
		preference = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		editor = preference.edit();		
		// Committing a marker makes sure the XML file exists on disk before initFile takes its
		// digest.
		editor.putBoolean("x", true);
		editor.commit();
		
		initFile();
	}
	
	private void initFile(){
		File file = new File(context.getFilesDir(),FILEENCRYPTNAME);
		
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The digest of the XML just committed becomes the baseline that later reads compare
			// against.
			fileContent = fileMD5();
			writeFile();
		}else{
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(context.openFileInput(FILEENCRYPTNAME)));
				// Only the first line is read; writeFile writes the digest with no line break.
				fileContent = br.readLine();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					if(br != null){
						br.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void writeFile(){
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(context.openFileOutput(FILEENCRYPTNAME, Context.MODE_PRIVATE))));
			pw.write(fileContent);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(pw != null){
				pw.close();
			}
		}		
	}
	
	private String fileMD5(){
		// Android keeps the preference file as XML under shared_prefs in the app's data directory.
		File file = new File(context.getApplicationInfo().dataDir+"/shared_prefs/"+FILENAME+".xml");
        return CodecUtil.MD5(file);
	}
	
	public void saveStrData(String key, String value) {
		if(value == null){
			throw new Error("Preference Data:value can not be null.");
		}
		if(StringUtil.isEmptyStr(key)){
			throw new Error("Preference Data:key can not be null or empty.");
		}
		// Key and value are encoded from bytes in the platform default charset; getStrData encodes
		// the key the same way to find it again.
		String finalKey = CodecUtil.base64Encode(key.getBytes());
		String finalValue = CodecUtil.base64Encode(value.getBytes());
		editor.putString(finalKey, finalValue);
		// commit writes synchronously, so the XML on disk holds the new entry before its digest is
		// recomputed.
		editor.commit();
		//编码后再更新md5
		fileContent = fileMD5();
		writeFile();
	}
	
	public String getStrData(String key){
		String s = null;
		if (StringUtil.isEmptyStr(key)) {
			throw new Error("Preference Data:key can not be null or empty.");
		}
		
		// Any edit to the XML not made through saveStrData gives a different digest here.
		if(!fileContent.equals(fileMD5())){
			//异常退出
			A5Lib.exit();
		}
		
		String finalKey = CodecUtil.base64Encode(key.getBytes());
		String temp = preference.getString(finalKey, null);
		if (temp != null) {
			// Decoded with the default charset, matching getBytes in saveStrData.
			s = new String(CodecUtil.base64Decode(temp));
		}
		return s;
	}
}
