/*
 * Activity types, each carrying an integer code returned by getType.
 */
package com.brivotor.lib.enums;

public enum A5ActType {
	ACTTYPE_NULL(0),		//无
	ACTTYPE_CHUANGGUAN(1);
	
	private int type = 0;
	
	private A5ActType(int tp){
		type = tp;
	}
	
	public int getType(){
		return type;
	}
}
