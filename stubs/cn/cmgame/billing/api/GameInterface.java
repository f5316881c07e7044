// Stand-in for the China Mobile game billing SDK (game base): billing always answers unpaid, more games
// does nothing, and exit asks the player before it confirms.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {

	/** Only a test sets this; billing then answers paid. */
	public static boolean testPaid = false;

	public interface IPayCallback {
		/** resultCode: 1 paid, 2 failed, anything else cancelled. */
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onCancelExit();

		void onConfirmExit();
	}

	public static void initializeApp(Activity activity) {
	}

	/** Answers on the main thread after the call returns, as a billing screen would. */
	public static void doBilling(Activity activity, boolean useSms, boolean isRepeat, final String billingIndex,
			String cpParam, final IPayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(testPaid ? 1 : 2, billingIndex, null);
			}
		});
	}

	public static void viewMoreGames(Context context) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/** Asks the player on the main thread, as the SDK's own exit dialog would. */
	public static void exit(final Activity activity, final GameExitCallback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("是否退出游戏?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.onConfirmExit();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.onCancelExit();
							}
						}).show();
			}
		});
	}
}
