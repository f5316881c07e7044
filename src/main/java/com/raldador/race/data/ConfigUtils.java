/*
 * Loads startup settings from Android string resources looked up by name, and fetches a network
 * index over HTTP. init fills URL and two flags. synInit then appends a game id to URL and stores
 * the numeric reply in NET_INDEX, so init must run first. Both depend on
 * RaceActivity.getInstance() returning an activity.
 */
package com.raldador.race.data;

import android.app.Activity;
import android.util.Log;

import com.raldador.http.HttpCallback;
import com.raldador.http.HttpClient;
import com.raldador.http.HttpRequest;
import com.raldador.race.app.RaceActivity;
import com.raldador.tools.Debug;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class ConfigUtils {
	
	public static String URL = "";
	public static int NET_INDEX = 0;
	public static boolean TAR2_CM_OFFICL = false;
	public static boolean TAR2_GIFT_FORCE = false;
	
	private String m_config_path = null;
	private HashMap<String, String> m_config_map = new HashMap<String, String>();
	
	private static ConfigUtils g_instance;
	
	/**
	 * Reads the whole stream in 128-byte chunks and decodes it with the platform default charset.
	 * On a read error it returns an empty string, and the stream is closed in every case.
	 */
	public static String getString(InputStream in){
		String s = "";
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buf = new byte[128];
		try{
			while(true){
				int n = in.read(buf);
				if(n > 0)
					data.write(buf, 0, n);
				else
					break;
			}
			s = new String(data.toByteArray());
		}
		catch(Exception e){
			
		}
		finally {
			try{
				in.close();
			}
			catch(Exception e){
				
			}
		}
		return s;
	}
	
	private static String getString(String target) {
		Activity context = RaceActivity.getInstance();
		String str = "";
		// getIdentifier returns 0 for an unknown name, so a missing resource yields an empty
		// string.
		int id = context.getResources().getIdentifier(target, "string",
				context.getPackageName());
		if (id > 0)
			str = context.getString(id);
		return str;
	}
	private static String[] getStrings(String target) {
		Activity context = RaceActivity.getInstance();
		String[] str = new String[0];
		int id = context.getResources().getIdentifier(target, "string",
				context.getPackageName());
		if (id > 0)
			str = context.getResources().getStringArray(id);
		return str;
	}
	
	public static void init(){
		
		URL = getString("tar2_config_url");
		// parseBoolean returns false for anything other than "true" (ignoring case), which
		// includes a missing resource.
		TAR2_CM_OFFICL = Boolean.parseBoolean(getString("tar2_cm_officl"));
		TAR2_GIFT_FORCE = Boolean.parseBoolean(getString("tar2_gift_force"));
		
	}
	public static void synInit(){
		Log.e("回调","synInit()");
		final String gameid  = getString("a5_user_record_info_game_id");
		HttpClient.instance().sendHttpResquest(HttpRequest.create(URL+gameid, new HttpCallback() {
			
			@Override
			public boolean httpCallback(HttpRequest request) {
				Debug.loge("回调", "message: "+request.content);
				try {
					// A non-numeric reply leaves NET_INDEX unchanged.
					NET_INDEX = Integer.valueOf(request.content);
				}
				catch (Exception e) {
					
				}
				return false;
			}
		}));
	}
}
