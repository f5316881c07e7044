/*
 * Shared base for an Android event library. init records the activity and screen size and prepares
 * a UIGlobal used to resize dialog views. It then loads a region id, a signature, the app's
 * version code and a user id into fields that have public getters. alert shows a full-screen
 * dialog that closes only through its button, which grows while pressed and dismisses the dialog
 * when released inside it. Resources are found by name through findRes, and subclasses receive the
 * results of asynchronous HTTP tasks through three abstract callbacks.
 */
package com.raldador.lib.opevents;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public abstract class LibOpEventsBase {
	/**
	 * Run after alert's dialog is dismissed by its button.
	 */
	public interface AlertDialogClosedListener {
		public void postJob();
	}

	protected Activity activity;

	protected String uid, version;

	protected int regionId;
	protected String signature;

	protected int screenWidth;
	protected int screenHeight;

	private UIGlobal uiGlobal;
	/**
	 * Set on a button release and cleared 500 ms later, so releases within that window are
	 * ignored.
	 */
	private boolean buttonStatus = false;

	/**
	 * Must run before alert, findRes or the file helpers, since they all use activity, and alert
	 * also needs uiGlobal.
	 */
	protected void init(Activity activity) {
		this.activity = activity;

		// Get screen size
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth(); // deprecated
		screenHeight = display.getHeight(); // deprecated

		// Calculate values
		uiGlobal = new UIGlobal();
		// setData runs before calculateValues, which takes the screen size read above.
		uiGlobal.setData();
		uiGlobal.calculateValues(screenWidth, screenHeight);

		initLibOpEventConfig();
	}

	/**
	 * Each setting starts as "0" and keeps it when its resource is missing, as findRes then
	 * returns 0. An exception, such as a region id that parseInt rejects, is logged and leaves
	 * every later field at its default.
	 */
	protected void initLibOpEventConfig() {
		try {
			String strRegionId = "0";

			// The a5_user_record_info_game_id string takes priority over libopevent_regionId.
			if (this.findRes("string", "a5_user_record_info_game_id") != 0)
				strRegionId = activity.getString(this.findRes("string",
						"a5_user_record_info_game_id"));
			else if (this.findRes("string", "libopevent_regionId") != 0)
				strRegionId = activity.getString(this.findRes("string",
						"libopevent_regionId"));

			setRegionId(Integer.parseInt(strRegionId));

			String strSignature = "0";

			if (this.findRes("string", "libopevent_signature") != 0)
				strSignature = activity.getString(this.findRes("string",
						"libopevent_signature"));

			setSignature(strSignature);

			String strVersion = "0";

			// Flags 0 asks for the basic package info; versionCode is stored as a decimal string.
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);

			if (pinfo != null) {
				strVersion = Integer.toString(pinfo.versionCode);
			}

			setVersion(strVersion);

			String strUserId = getLocalMacAddress();

			setUserId(strUserId);

		} catch (Exception e) {
			Log.e("LipOpEventBase", e.getMessage());
		}
	}

	/**
	 * Reads the id from a local file through LibUtils. Only when that gives null does it take the
	 * id from LibUtils.getMacAddress and save it.
	 */
	public String getLocalMacAddress() {
		String mac = LibUtils.readLocalMacFile(activity);

		if (mac == null) {
			mac = LibUtils.getMacAddress(activity);
			LibUtils.saveLocalMacFile(activity, mac);
		}

		return mac;
	}

	public void log(String msg) {
		Log.d("LibOpEventsBase", msg);
	}

	public void alert(String msg, String okButtonTitle) {
		alert(msg, okButtonTitle, null);
	}

	/**
	 * altListener may be null; it runs only after a release inside the button dismisses the
	 * dialog.
	 */
	public void alert(String msg, String okButtonTitle, final AlertDialogClosedListener altListener) {
		// Create dialog
		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The views below are found by resource name, so this layout must define each id used
		// here.
		dialog.setContentView(this.findRes("layout", "libfortunewheel_contact"));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;

		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Neither back nor a touch outside closes it; only the button does.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		final Button libfortunewheel_contact_querenbtn = (Button) dialog
				.findViewById(this.findRes("id",
						"libfortunewheel_contact_querenbtn"));
		uiGlobal.resize("libfortunewheel_contact_querenbtn",
				libfortunewheel_contact_querenbtn);
		libfortunewheel_contact_querenbtn.setText(okButtonTitle);
		libfortunewheel_contact_querenbtn.setShadowLayer(1, 1, 1, Color.BLACK);
		libfortunewheel_contact_querenbtn
				.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// A press grows the button to 1.2 times its size; a release shrinks it
						// back.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							scaleAnim(libfortunewheel_contact_querenbtn);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							stopAnim(libfortunewheel_contact_querenbtn);
							
							if ( !buttonStatus ) {
								buttonStatus = true;
								
								// A Handler made here is tied to the looper of the thread handling
								// the touch, so the flag is cleared on that thread.
								Handler delay = new Handler();
								
								delay.postDelayed(
									new Runnable() {
										public void run() {
											buttonStatus = false;
										}
									}
								, 500);

								// Coordinates are relative to the button, so a release dragged off
								// it, or exactly on its left or top edge, only plays the shrink
								// animation.
								if ((event.getX() < v.getWidth())
										&& (event.getX() > 0)
										&& (event.getY() < v.getHeight())
										&& (event.getY() > 0)) {
									dialog.dismiss();
									
									if ( altListener != null )
										altListener.postJob();
								}
							}
						}
						// Returning true consumes every event, so the button's own click handling
						// does not run.
						return true;
					}
				});

		// Content
		TextView libfortunewheel_contact_msg = (TextView) dialog
				.findViewById(this.findRes("id", "libfortunewheel_contact_msg"));
		uiGlobal.resize("libfortunewheel_contact_msg", libfortunewheel_contact_msg);
		// The message is parsed as HTML, so markup in it is rendered rather than shown.
		libfortunewheel_contact_msg.setText(Html.fromHtml(msg));
		libfortunewheel_contact_msg.setGravity(Gravity.CENTER);

		// Dialog image
		ImageView libfortunewheel_contact_htiao = (ImageView) dialog
				.findViewById(this.findRes("id",
						"libfortunewheel_contact_htiao"));
		uiGlobal.resize("libfortunewheel_contact_htiao",
				libfortunewheel_contact_htiao);

		// Dialog border image
		ImageView libfortunewheel_contact_backpicoutside = (ImageView) dialog
				.findViewById(this.findRes("id",
						"libfortunewheel_contact_backpicoutside"));
		uiGlobal.resize("libfortunewheel_contact_backpicoutside",
				libfortunewheel_contact_backpicoutside);

		// Dialog content image
		ImageView libfortunewheel_contact_backpicinside = (ImageView) dialog
				.findViewById(this.findRes("id",
						"libfortunewheel_contact_backpicinside"));
		uiGlobal.resize("libfortunewheel_contact_backpicinside",
				libfortunewheel_contact_backpicinside);

		// Show dialog
		dialog.show();
	}

	/**
	 * Both names are trimmed; the result is 0 when no resource matches, which callers use as a
	 * missing test.
	 */
	public int findRes(String resType, String resName) {
		String pkg = activity.getPackageName();
		return activity.getResources().getIdentifier(resName.trim(),
				resType.trim(), pkg);
	}

	public void scaleAnim(View image) {
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		// Fill-after keeps the button at 1.2 times until stopAnim plays the reverse; both scale
		// about the view's center over 100 ms.
		scaleAnim.setFillAfter(true);
		scaleAnim.setDuration(100);
		scaleAnim.setInterpolator(new LinearInterpolator());
		image.startAnimation(scaleAnim);
	}

	public void stopAnim(View image) {
		ScaleAnimation scaleAnim = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		scaleAnim.setFillAfter(true);
		scaleAnim.setDuration(100);
		scaleAnim.setInterpolator(new LinearInterpolator());
		image.startAnimation(scaleAnim);
	}

	public static String getImageFileNameFromURL(String url) {
		// Replaces ':' with '_' and '/' with '-', so "x:y/z" becomes "x_y-z".
		return url.replace(':', '_').replace('/', '-');
	}

	public boolean fileExists(String fileName) {
		File file = activity.getFileStreamPath(fileName);

		return file.exists();
	}

	public void setImageFromFile(ImageView imageView, String fileName) {
		File file = activity.getFileStreamPath(fileName);

		imageView.setImageDrawable(Drawable.createFromPath(file.toString()));

		log("set prize image");
	}

	private void setUserId(String uid) {
		this.uid = uid;
	}

	public String getUserId() {
		return this.uid;
	}

	private void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public int getRegionId() {
		return this.regionId;
	}

	private void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return this.version;
	}

	private void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return this.signature;
	}

	/**
	 * Results of asynchronous tasks reach subclasses here, keyed by the task id.
	 */
	public abstract void onAsyncHttpJsonTaskFinished(int taskId, String json);

	public abstract void onAsyncHttpImageTaskFinished(int taskId, Bitmap bitmap);

	public abstract void onAsyncHttpImageSavedTaskFinished(int taskId, boolean success);
}
