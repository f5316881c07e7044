/*
 * Activity subtypes, each carrying an integer code returned by getSubType.
 */
package com.brivotor.lib.enums;

public enum A5ActSubType {
	ACTSUBTYPE_NULL(0),
	
	ACTSUBTYPE_CHUANGGUAN_PASS(1),		//通关 
	ACTSUBTYPE_CHUANGGUAN_LOSE(2);
	
	private int subtype = 0;
	
	private A5ActSubType(int subtp){
		subtype = subtp;
	}
	
	public int getSubType(){
		return subtype;
	}
}
