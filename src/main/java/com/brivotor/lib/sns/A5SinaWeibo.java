/*
 * Posts a text status, or a status with a picture, to Sina Weibo, and runs an OAuth2 login in a
 * web dialog when the saved token has lapsed. send either posts at once or stores the message and
 * calls auth. The dialog's redirect reaches onComplete, which trades the code for a token under
 * tag 1. onHttpFinish turns each reply into a handler message. handleMessage saves the token,
 * sends the stored message again and reports to the callback.
 */
package com.brivotor.lib.sns;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.brivotor.lib.A5Lib;
import com.brivotor.lib.util.CommUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class A5SinaWeibo extends A5WeiboBase implements
		A5WebViewListener, A5WeiboHttpListener {
	/**
	 * Message held while login runs; handleMessage sends it again once a token arrives, and clears
	 * it on success or failure.
	 */
	private A5WeiboMsg msg = null;
	/**
	 * Static, so all instances share it; the picture file goes to the cache directory of the
	 * activity passed to the instance constructed last.
	 */
	private static Activity xlactivity;

	public A5SinaWeibo(Activity activity) {
		super(activity);

		xlactivity = activity;
		// Key, secret and redirect URI come from string resources whose names end in _2; the token
		// and its expiry are read back from the keys that handleMessage writes.
		this.data.client_id = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "appkey_2"));
		this.data.client_secret = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "appsecret_2"));
		this.data.redirect_uri = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "redirect_url_2"));
		SharedPreferences dm = A5Lib.A5Sns.getPreference();
		data
				.setAccess_token(dm.getString(
						"access_token_2", null));
		data.setExpires_in(dm.getString("expires_in_2",
				null));
	}

	/**
	 * True only when expires_in holds a time in epoch seconds later than now, and an empty string
	 * gives false; for example, a stored 1003600 gives true at 1003000 and false at 1003600.
	 */
	@Override
	public boolean isPass() {
		boolean ret = false;
		if (this.data.expires_in.length() > 0) {
			long currentTime = System.currentTimeMillis() / 1000;
			long token_limit = Long.parseLong(this.data.expires_in);
			if (token_limit > currentTime) {
				ret = true;
			} else {
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Opens the authorize page in mobile display; the dialog watches for redirect_uri, then calls
	 * onComplete or onCancel.
	 */
	@Override
	public void auth(A5SnsCallback callback) {
		this.callback = callback;
		A5WebViewDialog dialog = new A5WebViewDialog(
				activity,
				"https://api.weibo.com/oauth2/authorize?client_id="
						+ this.data.client_id + "&redirect_uri="
						+ this.data.redirect_uri + "&display=mobile",
				this.data.redirect_uri, this);
		dialog.show();
	}

	@Override
	public void send(A5SnsMsg msg, A5SnsCallback callback) {
		this.callback = callback;

		// A wrong message type fails at once with the raw flag value as the code, without the mask
		// that handleMessage applies.
		if (!(msg instanceof A5WeiboMsg)) {
			callback.onFail(0x8000000,
					"参数类型错误");
		} else if (isPass() == true) {

			A5WeiboMsg msg1 = (A5WeiboMsg) msg;

			// A picture is sent when this msg has one.
			if (msg1.pic_url != null) {
				Bitmap bitmap = BitmapFactory
						.decodeFile(((A5WeiboMsg) msg).getPic_url());
				if (bitmap != null) {
					// Scaling to the bitmap's own width and height keeps its size; the result is
					// encoded as PNG and written to the cache directory, replacing any earlier
					// file of that name.
					Bitmap bmp = Bitmap.createScaledBitmap(bitmap, bitmap
							.getWidth(), bitmap.getHeight(), true);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					BufferedOutputStream bos = null;
					FileOutputStream fos = null;
					File file = new File(xlactivity.getCacheDir()
							+ "/hcpicture.png");
					try {
						fos = new FileOutputStream(file);
						bos = new BufferedOutputStream(fos);
						bos.write(baos.toByteArray());
						bos.flush();
					} catch (IOException e) {
						// A write or close failure nulls file, so the code below reports a picture
						// error instead of uploading.
						file = null;
					} finally {
						try {
							baos.close();
							fos.close();
							bos.close();
						} catch (Exception e) {
							file = null;
						}
					}
					// The picture is sent as a multipart upload; tag 2 tells onHttpFinish to read
					// the reply as a status post.
					MultipartEntity entity = new MultipartEntity();

					if (file != null) {
						try {
							entity.addPart("access_token", new StringBody(this.data.access_token, Charset.forName("UTF-8")));
							entity.addPart("status", new StringBody(((A5WeiboMsg) msg).getText(), Charset.forName("UTF-8")));
							entity.addPart("pic", new FileBody(file));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						A5WeiboHttpHelper.post2(
								"https://upload.api.weibo.com/2/statuses/upload.json",
								entity, this, 2);
					} else {
						callback.onFail(2, "读取图片出错");
					}
				} else {
					callback.onFail(2, "无法读取图片");
				}
			} else {
				// Text-only posts send form fields to the update endpoint, also with tag 2.
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("access_token",
						this.data.access_token));
				list.add(new BasicNameValuePair("status", ((A5WeiboMsg) msg)
						.getText()));
				A5WeiboHttpHelper.post(
						"https://api.weibo.com/2/statuses/update.json", list,
						this, 2);
			}
		} else {
			// With no valid token, the message is kept so handleMessage can send it once login
			// succeeds.
			A5SnsMsg msg1 = (A5WeiboMsg) msg;
			this.msg = (A5WeiboMsg) msg1;
			this.auth(callback);
		}
	}

	@Override
	public void onCancel() {
		// 0x8000001 is the failure bit plus tag 1, so the callback gets onFail(1, null).
		handler.sendEmptyMessage(0x8000001);
	}

	@Override
	public void onComplete(String url) {
		// Reads the redirect URL's query pairs. A pair with no value gets an empty value.
		String[] params = url.substring(url.indexOf("?") + 1, url.length())
				.split("&");
		for (String kv : params) {
			String key = kv.split("=")[0];
			String value = kv.split("=").length > 1 ? kv.split("=")[1] : "";
			// The first code pair starts the exchange and returns; for example, ?code=abc&state=x
			// posts code abc. A URL with no code pair ends as a login failure.
			if (key.equals("code")) {
				this.data.code = value;

				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("client_id",
						this.data.client_id));
				list.add(new BasicNameValuePair("redirect_uri",
						this.data.redirect_uri));
				list.add(new BasicNameValuePair("client_secret",
						this.data.client_secret));
				list.add(new BasicNameValuePair("grant_type",
						this.data.grant_type));
				list.add(new BasicNameValuePair("code", value));
				A5WeiboHttpHelper.post(
						"https://api.weibo.com/oauth2/access_token", list,
						this, 1);

				return;
			}
		}
		handler.sendEmptyMessage(0x8000001);
	}

	@Override
	public void onHttpFinish(HttpResponse response, int tag) {
		// Failure codes OR the tag into bit 0x8000000: a failed post (tag 2) becomes 0x8000002,
		// which handleMessage masks back to 2.
		if (response == null) {
			handler.sendEmptyMessage(0x8000000 | tag);
		} else {
			try {
				String jsonStr = readHttpResponse(response);
				if (tag == 1) {
					JSONObject json = new JSONObject(jsonStr);
					// A reply carrying error_code is reported with the text of its error field.
					if (json.has("error_code")) {
						String error = json.getString("error");
						Message msg = new Message();
						msg.what = 0x8000000 | tag;
						msg.obj = error;
						handler.sendMessage(msg);
						return;
					} else if (json.has("access_token")) {
						this.data.access_token = json.getString("access_token");
					}
					// expires_in arrives as a lifetime in seconds and is stored as an absolute
					// time: 3600 at now 1000000 becomes 1003600, which isPass compares with the
					// clock.
					if (json.has("expires_in")) {
						long expires_in = json.getLong("expires_in")
								+ (System.currentTimeMillis() / 1000);
						this.data.expires_in = String.valueOf(expires_in);
					}
					// Without a usable token, or when parsing throws, control falls through to the
					// generic failure below.
					if (this.isPass()) {
						handler.sendEmptyMessage(1);
						return;
					}
				} else if (tag == 2) {
					JSONObject json = new JSONObject(jsonStr);
					if (json.has("error_code")) {
						String error = json.getString("error");
						Message msg = new Message();
						msg.what = 0x8000000 | tag;
						msg.obj = error;
						handler.sendMessage(msg);
						return;
					} else {
						handler.sendEmptyMessage(2);
						return;
					}
				}
			} catch (Exception e) {

			}
			handler.sendEmptyMessage(0x8000000 | tag);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Failure messages drop the pending message; obj holds the error text, or null for empty
		// messages.
		if ((msg.what & 0x8000000) != 0) {
			String err = (String) msg.obj;
			this.msg = null;
			if (this.callback != null) {
				this.callback.onFail(msg.what & 0x7ffffff, err);
			}
		} else {
			boolean ret = false;
			// Code 1 saves the new token so the constructor can restore it, then sends a pending
			// message or reports login success.
			if (msg.what == 1) {
				SharedPreferences.Editor editor = A5Lib.A5Sns.getPreference()
						.edit();
				editor
						.putString("access_token_2",
								this.data.access_token);
				editor.putString("expires_in_2",
						this.data.expires_in);
				editor.commit(); // 提交修改
				if (this.msg != null) {
					this.send(this.msg, this.callback);
				} else if (this.callback != null) {
					this.callback.onSuccess(msg.what);
				}
			} else if (msg.what == 2) {
				this.msg = null;
				if (this.callback != null) {
					this.callback.onSuccess(msg.what);
				}
			}
			// Codes 1, 2 and any other code without the failure bit return false; failure codes
			// return true.
			return ret;
		}
		return true;
	}

}
