/*
 * Download record that appends the requested field names as a quoted list after the base content.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.enums.A5UserRecordType;
import com.brivotor.lib.util.StringUtil;

public class UserRecordDownload extends UserRecord {
	private String[] keys;
	
	public UserRecordDownload(UserRecordHeader header) {
		super(header);
		setType(A5UserRecordType.DOWNLOAD);
	}

	@Override
	public String getContent() {
		String str = super.getContent();
		StringBuffer sb = new StringBuffer(str);
		// Empty names are skipped, and if none remain the keys pair is left out; keys {"a", "",
		// "b"} yield keys=["a","b"];
		if (keys != null) {
			StringBuffer key = new StringBuffer();
			int j = keys.length;
			for (int i = 0; i < j; i++) {
				if(!StringUtil.isEmptyStr(keys[i])){
					if(key.length() > 0){
						key.append(",");
					}
					key.append("\"").append(keys[i]).append("\"");
				}
			}
			if (key.length() > 0) {
				sb.append("keys").append("=[").append(key.toString()).append("];");
			}
		}

		return sb.toString();
	}

	public void setKeys(String[] keys) {
		this.keys = keys;
	}
}
