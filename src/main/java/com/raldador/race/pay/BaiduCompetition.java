package com.raldador.race.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 百度争霸赛 (Duoku "starcraft" SDK, set up in TarApplication). The SDK's own windows are not to
 * be had: where it would show its competition window, a plain dialog lets the player start the
 * competition, which runs the action set in showWindowSuccess; an upload is taken at once. The
 * SDK's rank and event pages are not shown.
 */
public class BaiduCompetition {
	private static BaiduCompetition instance = null;
	private boolean has_sdk = false;
	private Runnable callbackAction = null;

	public static synchronized BaiduCompetition getInstance() {
		if (instance == null)
			instance = new BaiduCompetition();
		return instance;
	}

	public void init(Activity activity) {
		try {
			// The SDK counts as present only if this class loads; nothing in it is called.
			Class.forName("com.duoku.starcraft.DKZBSPlatform");
			has_sdk = true;
		} catch (Exception e) {
			// A missing class leaves the competition closed.
			has_sdk = false;
		}
	}

	/** Whether the competition is open. */
	public boolean isCombat() {
		return has_sdk;
	}

	public void setCallbackAction(Runnable action) {
		callbackAction = action;
	}

	public void showWindow(final Activity activity, final BaiduCompetitionCallback callback) {
		if (!has_sdk) {
			// Without the SDK the caller is told at once, on the calling thread.
			callback.closeUpload();
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Built on the UI thread, as Android dialogs must be.
				new AlertDialog.Builder(activity).setTitle("百度争霸赛").setMessage("争霸赛进行中，马上参赛？")
						.setPositiveButton("开始比赛", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Read at the moment of the tap, so the action set most recently
								// before the tap is the one that runs.
								Runnable action = callbackAction;
								if (action != null)
									action.run();
							}
						}).setNegativeButton("关闭", null).show();
				// Reported as soon as the dialog shows, before the player chooses; Close runs
				// nothing.
				callback.showWindowSuccess();
			}
		});
	}

	/** The SDK's event page. */
	public void showDKactive() {
	}

	/** The SDK's rank page. */
	public void showRank() {
	}

	/** Tells the SDK that a competition race starts. */
	public void setMenuToBaiduStart() {
	}

	public void upload(BaiduCompetitionCallback callback) {
		// Nothing is sent; the score counts as taken whenever the SDK is present.
		if (has_sdk)
			callback.showWindowSuccess();
		else
			callback.closeUpload();
	}
}
