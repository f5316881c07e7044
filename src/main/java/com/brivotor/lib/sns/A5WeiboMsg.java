package com.brivotor.lib.sns;

public class A5WeiboMsg extends A5SnsMsg {
	/**
	 * Static, so every message shares one picture URL, and the last constructor or setter call
	 * wins.
	 */
	static String pic_url = null;
	
	public A5WeiboMsg() {
		super();
	}
	
	public A5WeiboMsg(String text) {
		super(text);
	}
	
	public A5WeiboMsg(String text,String pic_url) {
		super(text);
		A5WeiboMsg.pic_url = pic_url;
		// Throws on null. An empty string is stored as null, meaning no picture.
		if(pic_url.equals("") ) {
			A5WeiboMsg.pic_url = null;
		}
	}
	
	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		A5WeiboMsg.pic_url = pic_url;
	}
}
