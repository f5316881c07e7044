package com.brivotor.lib.menu;

import android.graphics.Bitmap;

import com.brivotor.lib.cmd.A5Cmd;

/**
 * A menu entry: its picture, the asset path it came from, and the command it runs.
 */
public interface A5Menu {
	public Bitmap getResource();

	/**
	 * Its action() runs when this entry is chosen.
	 */
	public A5Cmd getCmd();

	public String getResPath();
}
