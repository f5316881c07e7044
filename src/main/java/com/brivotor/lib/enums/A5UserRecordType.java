package com.brivotor.lib.enums;

/**
 * Numeric values start at 1; callers use getValue, not the ordinal.
 */
public enum A5UserRecordType {
	RUN				(1),
	FEE				(2),		//计费
	ACT				(3),		//活动
	UPLOAD			(4),		//上传存档
	DOWNLOAD		(5),		//下载存档
	REG				(6),		//第一次登录注册用户
	LOGIN			(7),		//登录用户
	TOP				(8),
	NOTICE			(9);		//公告
	
	private int value;
	
	private A5UserRecordType(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
}
