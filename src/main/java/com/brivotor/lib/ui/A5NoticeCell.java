/*
 * One segment of a scrolling notice: a text and the color it is drawn in.
 */
package com.brivotor.lib.ui;

public class A5NoticeCell {
	public int color;
	public String text;
	public A5NoticeCell(int color, String text) {
		super();
		this.color = color;
		this.text = text;
	}


}
