/*
 * Fee record that appends feeid, feename, price, activate, success and paytype pairs to the base
 * content.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.enums.A5UserRecordType;

public class UserRecordFee extends UserRecord{
	private int feeID = 0;
	private String feeName = "";
	private int price = 0;
	private boolean bActivate = false;
	private byte payType;
	private boolean bSuccess = false;

	public UserRecordFee(UserRecordHeader header) {
		super(header);
		setType(A5UserRecordType.FEE);
	}

	@Override
	public String getContent() {
		// feeID 3, name "gem", price 600, activated, succeeded and payType 1 append
		// feeid=3;feename=gem;price=600;activate=1;success=1;paytype=1;
		String str = super.getContent();
		StringBuffer sb = new StringBuffer(str);
		sb.append("feeid");
		sb.append('=');
		sb.append(feeID);
		sb.append(';');
		sb.append("feename");
		sb.append('=');
		sb.append(feeName);
		sb.append(';');
		sb.append("price");
		sb.append('=');
		sb.append(price);
		sb.append(';');
		sb.append("activate");
		sb.append('=');
		// Booleans are sent as 1 or 0.
		sb.append(bActivate ? 1 : 0);
		sb.append(';');
		sb.append("success");
		sb.append('=');
		sb.append(bSuccess ? 1 : 0);
		sb.append(';');
		sb.append("paytype");
		sb.append('=');
		// A byte is written as its signed decimal value; it stays 0 until setPayType, and
		// reportRecordFee passes the pay type's value minus one.
		sb.append(payType);
		sb.append(';');
		return sb.toString();
	}

	public void setFeeID(int feeID) {
		this.feeID = feeID;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setbActivate(boolean bActivate) {
		this.bActivate = bActivate;
	}
	
	public void setPayType(byte payType) {
		this.payType = payType;
	}
	
	public void setbSuccess(boolean bSuccess) {
		this.bSuccess = bSuccess;
	}
}
