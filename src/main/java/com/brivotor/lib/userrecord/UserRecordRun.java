/*
 * Launch record that appends first=1 or first=0 to the base content, as set through setbFirstRun.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.enums.A5UserRecordType;

public class UserRecordRun extends UserRecord{
	/**
	 * Defaults to false, so an unset flag gives first=0.
	 */
	private boolean bFirstRun;

	public UserRecordRun(UserRecordHeader header) {
		super(header);
		setType(A5UserRecordType.RUN);
	}

	@Override
	public String getContent() {
		String str = super.getContent();
		StringBuffer sb = new StringBuffer(str);
		sb.append("first");
		sb.append('=');
		sb.append(bFirstRun ? 1 : 0);
		sb.append(';');
		return sb.toString();
	}

	public void setbFirstRun(boolean bFirstRun) {
		this.bFirstRun = bFirstRun;
	}
}
