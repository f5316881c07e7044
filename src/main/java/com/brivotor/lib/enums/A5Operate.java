/*
 * Pairs each operator constant with a pay type and an integer value; OTHER reuses the CT pay type,
 * with value 3.
 */
package com.brivotor.lib.enums;

public enum A5Operate {
	CM (A5PayType.CM, 0),		//移动
	CU (A5PayType.CU, 1),		//联通
	CT (A5PayType.CT, 2),		//电信
	
	OTHER (A5PayType.CT, 3);
	
	private A5PayType a5PayType;
	private int value;
	
	private A5Operate(A5PayType payType, int val){
		a5PayType = payType;
		value = val;
	}
	
	public A5PayType getPayType(){
		return a5PayType;
	}
	
	public int getValue(){
		return value;
	}
}
