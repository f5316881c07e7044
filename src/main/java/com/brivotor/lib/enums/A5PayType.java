/*
 * Pay types with integer codes, where parse finds the constant whose code matches.
 */
package com.brivotor.lib.enums;

public enum A5PayType {
	CM(1),
	CU(2),
	CT(3),
	
	MM(5),
	MMW(6),
	
	CTE(7),
	QQ(8),
	BAIDU(9),
	
	MIX(10);
	
	private int type = 1;
	
	private A5PayType(int tp){
		type = tp;
	}
	
	public int getType(){
		return type;
	}
	
	public static A5PayType parse(int tp){
		// Unknown codes fall back to CM, e.g. parse(4) returns CM.
		A5PayType rt = CM;
		for(A5PayType t : A5PayType.values()){
			if(t.getType() == tp){
				rt = t;
				break;
			}
		}
		return rt;
	}
}
