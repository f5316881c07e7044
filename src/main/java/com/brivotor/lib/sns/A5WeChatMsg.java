package com.brivotor.lib.sns;

import android.graphics.Bitmap;

/**
 * A web page shared to WeChat: its link, title, description and an optional thumbnail.
 */
public class A5WeChatMsg extends A5SnsMsg {
	private String url;
	private String title;
	private Bitmap image;

	/**
	 * The text becomes the description; the image may be null when no thumbnail is sent.
	 */
	public A5WeChatMsg(String title, String text, String url, Bitmap image) {
		super(text);
		this.title = title;
		this.url = url;
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public Bitmap getImage() {
		return image;
	}
}
