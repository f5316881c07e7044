/*
 * Base for transfer commands: fixes header and record type; subclasses supply the JSON body.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.enums.A5UserRecordType;

public abstract class A5UpCmd extends UserRecord {

	public A5UpCmd(UserRecordHeader header, A5UserRecordType type) {
		super(header);

		super.setType(type);
	}

	public abstract String getJsonData();
}
