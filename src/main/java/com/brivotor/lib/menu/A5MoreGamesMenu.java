/*
 * Menu entry whose icon is read once from assets/a5res/a5_menu_more_games.png when it is
 * constructed. getResource returns that same bitmap on every call. Its command's action() forwards
 * to gotoMoreGames() on the A5Community passed to the constructor.
 */
package com.brivotor.lib.menu;

import android.app.Activity;
import android.graphics.Bitmap;

import com.brivotor.lib.cmd.A5Cmd;
import com.brivotor.lib.community.A5Community;
import com.brivotor.lib.util.CommUtils;

public class A5MoreGamesMenu implements A5Menu {
	private String resPath;
	private Bitmap res;
	private Activity activity;
	private A5Cmd cmd;
	private A5Community a5Community;
	
	public A5MoreGamesMenu(Activity activity, A5Community a5Community){
		this.activity = activity;
		this.a5Community = a5Community;
		resPath = "a5res/a5_menu_more_games.png";
		res = CommUtils.getBitmapFromAssetsByName(this.activity, resPath);
		// The anonymous command captures the constructor parameter directly rather than reading
		// the field.
		cmd = new A5Cmd() {
			
			@Override
			public void action() {
				a5Community.gotoMoreGames();
			}
		};
	}

	@Override
	public Bitmap getResource() {
		return res;
	}

	@Override
	public A5Cmd getCmd() {
		return cmd;
	}

	@Override
	public String getResPath() {
		return resPath;
	}

}
