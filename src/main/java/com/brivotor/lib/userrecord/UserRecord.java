/*
 * Base record that writes the header's pairs followed by "type=<value>;"; subclasses append their
 * own pairs after it.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.enums.A5UserRecordType;

public abstract class UserRecord {
	private UserRecordHeader header;
	private A5UserRecordType type;
	public UserRecord(UserRecordHeader header) {
		super();
		this.header = header;
	}
	
	public String getContent() {
		StringBuffer sb;
		if(header!=null) {
			sb = new StringBuffer(header.getContent());
		} else {
			sb = new StringBuffer();
		}
		sb.append("type");
		sb.append('=');
		// type must be set before this runs, since it is dereferenced; each subclass constructor
		// sets it.
		sb.append(type.getValue());
		sb.append(';');
		return sb.toString();
	}
	
	public void setType(A5UserRecordType type) {
		this.type = type;
	}
}
