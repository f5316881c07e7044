// Stand-in for the China Telecom egame pay SDK: every payment fails, more games does nothing, and exit
// asks the player before it confirms.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class EgamePay {

	static final int NOT_PAID = -1;

	public static void init(Activity activity) {
	}

	/** Answers on the main thread with a copy of the parameters, which the caller reuses. */
	public static void pay(Activity activity, Map<String, String> params, final EgamePayListener listener) {
		final Map<String, String> copy = new HashMap<String, String>(params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.payFailed(copy, NOT_PAID);
			}
		});
	}

	public static void moreGame(Activity activity) {
	}

	/** Asks the player on the main thread, as the SDK's own exit dialog would. */
	public static void exit(final Activity activity, final EgameExitListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("是否退出游戏?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.exit();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.cancel();
							}
						}).show();
			}
		});
	}
}
