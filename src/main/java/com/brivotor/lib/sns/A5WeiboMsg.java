/*
 * A message that adds an optional picture URL to the text of A5SnsMsg, storing an empty URL as
 * null.
 */
package com.brivotor.lib.sns;

public class A5WeiboMsg extends A5SnsMsg {
	/**
	 * Picture URL of this message.
	 */
	String pic_url = null;
	
	public A5WeiboMsg() {
		super();
	}
	
	public A5WeiboMsg(String text) {
		super(text);
	}
	
	public A5WeiboMsg(String text,String pic_url) {
		super(text);
		this.pic_url = pic_url;
		// pic_url must not be null here, because equals is called on it directly.
		if(pic_url.equals("") ) {
			this.pic_url = null;
		}
	}
	
	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
