/*
 * Loads first and last name pairs from data/name_data.xd into a lazily created shared instance,
 * and builds random names from them. The first call to instance() reads every record and closes
 * the reader, and later calls reuse the same list.
 */
package com.raldador.tar2.data;

import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class NameConfig {
	public static NameConfig instance = null;

	public ArrayList<NameInfo> nameInfos = null;
	
	public NameConfig() {
		XDReader reader = XDReader.create("data/name_data.xd");
		if (reader == null) {
			Debug.loge("RACE_NameConfig", "reader is null!!");
		}
		int count = reader.getRecordCount();
		nameInfos = new ArrayList<NameInfo>();
		for (int i = 0; i < count; i++) {
			NameInfo nameInfo = new NameInfo(reader);
			nameInfos.add(nameInfo);
		}
		reader.close();
	}

	
	/**
	 * 得到单例
	 */
	public static NameConfig instance() {
		if (instance == null) {
			instance = new NameConfig();
		}
		return instance;
	}
	
	/**
	 * 得到一个随机的姓名
	 */
	public String getRandomName(){
		String name = "";
		
		// The first name and the last name come from two independent random records, so the result
		// usually mixes two different entries.
		name += nameInfos.get(Utils.randomInRange(0, nameInfos.size()-1)).firstName;
		name += nameInfos.get(Utils.randomInRange(0, nameInfos.size()-1)).lastName;
		
		return name;
	}
	public class NameInfo{
		public String firstName;
		public String lastName;
		
		/**
		 * Each record holds the first name, then the last name.
		 */
		public NameInfo(XDReader reader) {
			firstName = reader.readString();
			lastName = reader.readString();
		}
	}
}
