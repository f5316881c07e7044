/*
 * Holds a shared message's text; subclasses such as A5WeChatMsg add fields.
 */
package com.brivotor.lib.sns;

public class A5SnsMsg {
	private String text = "";

	public A5SnsMsg() {
	}

	public A5SnsMsg(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
