/*
 * Models the single <uses-sdk> element with three version attributes; the last manifest that
 * declares each attribute sets it.
 */
package com.brivotor.lib.ant;

 public class UseSdkNode extends XmlNodeBase{
	public String android$maxSdkVersion = null;
	public String android$minSdkVersion = null;
	public String android$targetSdkVersion = null;
	
	public UseSdkNode() {
		super("uses-sdk");
	}

	@Override  
	public String toString(){
		return super.toString();
	}
}
