/*
 * Upload record that appends the caller's pdata string, which uploadData fills with
 * A5UserRecordData JSON.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.enums.A5UserRecordType;

public class UserRecordUpload extends UserRecord {

	/**
	 * If it is never set, the output reads pdata=null;
	 */
	private String pData;

	public UserRecordUpload(UserRecordHeader header) {
		super(header);
		setType(A5UserRecordType.UPLOAD);
	}

	@Override
	public String getContent() {
		String str = super.getContent();
		StringBuffer sb = new StringBuffer(str);
		sb.append("pdata").append("=").append(pData).append(";");
		return sb.toString();
	}

	public void setpData(String pData) {
		this.pData = pData;
	}
}
