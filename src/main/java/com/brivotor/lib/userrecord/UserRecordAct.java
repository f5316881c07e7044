/*
 * Action record that appends act1id, act2id, actname and pdata to the base content, with ids 0 and
 * strings empty unless set.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.enums.A5UserRecordType;

public class UserRecordAct extends UserRecord{
	private int act1ID = 0;
	private int act2ID = 0;
	private String actName = "";
	private String pData = "";

	public UserRecordAct(UserRecordHeader header) {
		super(header);
		setType(A5UserRecordType.ACT);
	}

	@Override
	public String getContent() {
		// With ids 2 and 5, name "open" and an empty pData, this appends
		// act1id=2;act2id=5;actname=open;pdata=;
		String str = super.getContent();
		StringBuffer sb = new StringBuffer(str);
		sb.append("act1id");
		sb.append('=');
		sb.append(act1ID);
		sb.append(';');
		sb.append("act2id");
		sb.append('=');
		sb.append(act2ID);
		sb.append(';');
		sb.append("actname");
		sb.append('=');
		sb.append(actName);
		sb.append(';');
		sb.append("pdata");
		sb.append('=');
		sb.append(pData);
		sb.append(';');
		return sb.toString();
	}

	public void setAct1ID(int act1id) {
		act1ID = act1id;
	}

	public void setAct2ID(int act2id) {
		act2ID = act2id;
	}
	
	public void setActName(String actName) {
		this.actName = actName;
	}

	public void setpData(String pData) {
		this.pData = pData;
	}
}
