/*
 * Maps integer channel ids to channel constants, each bound to a default pay type that A5Conf uses
 * when no explicit pay type list applies.
 */
package com.brivotor.lib.enums;

public enum A5AppFor {
	CHINAMOBILE(1, A5PayType.CM),
	CHINAUNICOM(2, A5PayType.CU),
	CHINATELECOM(3, A5PayType.CT),
	TENCENT(4, A5PayType.QQ),
	CHINAMOBILEMM(5, A5PayType.MM),
	SINA(6, A5PayType.MIX),
	THREESIXZERO(7, A5PayType.MIX),
	HUAWEI(8, A5PayType.MIX),
	CHINATELECOM_SNS(9, A5PayType.CT),
	HUIZHIGAME(10, A5PayType.MIX),
	OP(11, A5PayType.MIX),
	DUOKOO(12, A5PayType.MIX),
	CHINAMOBILEMMW(13, A5PayType.MMW),
	CTESTORE(14, A5PayType.CTE),
	BAIDUSTORE(15, A5PayType.BAIDU),
	BAIDUU(16, A5PayType.MIX),
	
	OTHER(999, A5PayType.MIX);
	
	private final static int OTHERCHANNELID = 999;
	private int channelId = 999;
	private A5PayType a5PayType;
	
	private A5AppFor(int chnlId, A5PayType payType){
		channelId = chnlId;
		a5PayType = payType;
	}
	
	public int getChannelId(){
		return channelId;
	}
	
	public A5PayType getPayType(){
		return a5PayType;
	}
	
	/**
	 * A linear search over values; an id matching no constant, e.g. 0 or 17, returns OTHER, and so
	 * does 999.
	 */
	public static A5AppFor parse(int chnlId){
		A5AppFor rt = OTHER;
		for(A5AppFor t : A5AppFor.values()){
			if(t.getChannelId() == chnlId){
				rt = t;
				break;
			}
		}
		return rt;
	}
}
