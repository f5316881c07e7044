/*
 * Posts a text status, or a status with a picture, to Tencent Weibo, and runs an OAuth2 login in a
 * web dialog when the saved token has lapsed. send posts at once or keeps the message and calls
 * auth. The dialog's redirect goes to onComplete, which needs both a code and an openid to request
 * a token under tag 1. onHttpFinish turns replies into handler messages. handleMessage saves the
 * token, openid and expiry, then sends the kept message again or reports to the callback.
 */
package com.brivotor.lib.sns;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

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

public class A5TencentWeibo extends A5WeiboBase implements A5WebViewListener,
		A5WeiboHttpListener {
	/**
	 * Message waiting for login; handleMessage sends it after the token arrives and clears it on
	 * success or failure.
	 */
	private A5WeiboMsg msg = null;
	/**
	 * Static and shared by all instances, so the picture file uses the cache directory of the
	 * activity passed to the instance constructed last.
	 */
	private static Activity txactivity;

	public A5TencentWeibo(Activity activity) {
		super(activity);

		txactivity = activity;
		// Settings come from string resources ending in _1; the token, expiry and openid saved by
		// handleMessage are restored here.
		this.data.client_id = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "appkey_1"));
		this.data.client_secret = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "appsecret_1"));
		this.data.redirect_uri = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "redirect_url_1"));
		SharedPreferences dm = A5Lib.A5Sns.getPreference();
		data
				.setAccess_token(dm.getString(
						"access_token_1", null));
		data.setExpires_in(dm.getString("expires_in_1",
				null));
		data.setOpenid(dm.getString("openid_1", null));
	}

	/**
	 * True only when expires_in is an epoch-seconds time later than now; an empty string gives
	 * false, for example 1003600 is valid at 1003000 but not at 1003600.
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
	 * Requests an authorization code; the dialog watches for redirect_uri and then calls
	 * onComplete or onCancel.
	 */
	@Override
	public void auth(A5SnsCallback callback) {
		this.callback = callback;
		A5WebViewDialog dialog = new A5WebViewDialog(
				activity,
				"https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id="
						+ this.data.client_id + "&redirect_uri="
						+ this.data.redirect_uri + "&response_type=code",
				this.data.redirect_uri, this);
		dialog.show();
	}

	@Override
	public void send(A5SnsMsg msg, A5SnsCallback callback) {
		this.callback = callback;

		// A wrong message type fails at once with the unmasked flag value as the code and sends
		// nothing.
		if (!(msg instanceof A5WeiboMsg)) {
			callback.onFail(0x8000000,
					"参数类型错误");
			return;
		}
		if (this.isPass() == true) {
			A5WeiboMsg msg1 = (A5WeiboMsg) msg;
			
			// A picture is sent when this msg has one.
			if(msg1.pic_url!=null){
				Bitmap bitmap = BitmapFactory
						.decodeFile(((A5WeiboMsg) msg).getPic_url());
				if (bitmap != null) {
					// Scaling to its own width and height keeps the size; the PNG result replaces
					// any earlier file of that name in the cache directory.
					Bitmap bmp = Bitmap.createScaledBitmap(bitmap, bitmap
							.getWidth(), bitmap.getHeight(), true);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					BufferedOutputStream bos = null;
					FileOutputStream fos = null;
					File file = new File(txactivity.getCacheDir()
							+ "/hcpicture.png");
					try {
						fos = new FileOutputStream(file);
						bos = new BufferedOutputStream(fos);
						bos.write(baos.toByteArray());
						bos.flush();
					} catch (IOException e) {
						// A write or close failure nulls file, so a picture error is reported
						// instead of an upload.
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
					// The multipart form carries the token, content, json format, consumer key,
					// protocol version, openid and picture; tag 2 marks it as a post for
					// onHttpFinish.
					MultipartEntity entity = new MultipartEntity();

					if(file != null){						
						try {
							entity.addPart("access_token", new StringBody(this.data.access_token, Charset.forName("UTF-8")));
							entity.addPart("content", new StringBody(((A5WeiboMsg) msg).getText(), Charset.forName("UTF-8")));
							entity.addPart("format", new StringBody("json", Charset.forName("UTF-8")));
							entity.addPart("oauth_consumer_key", new StringBody(this.data.client_id, Charset.forName("UTF-8")));
							entity.addPart("oauth_version", new StringBody("2.a", Charset.forName("UTF-8")));
							entity.addPart("openid", new StringBody(this.data.openid, Charset.forName("UTF-8")));
							entity.addPart("pic", new FileBody(file));
						}catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						A5WeiboHttpHelper.post2(
								"https://open.t.qq.com/api/t/add_pic", entity,
								this, 2);
					}else{
						callback.onFail(2, "读取图片出错");
					}
				}else{
					callback.onFail(2, "无法读取图片");
				}
			}else{
				// Text-only posts send the same fields, minus the picture, as form pairs.
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("access_token",
						this.data.access_token));
				list.add(new BasicNameValuePair("content", ((A5WeiboMsg) msg)
						.getText()));
				list.add(new BasicNameValuePair("format", "json"));
				list.add(new BasicNameValuePair("oauth_consumer_key",
						this.data.client_id));
				list.add(new BasicNameValuePair("oauth_version", "2.a"));
				list.add(new BasicNameValuePair("openid", this.data.openid));				
				A5WeiboHttpHelper.post("https://open.t.qq.com/api/t/add", list,
						this, 2);
			}
		} else {
			// With no valid token, the message is kept so handleMessage can send it after login.
			A5SnsMsg msg1 = (A5WeiboMsg) msg;
			this.msg = (A5WeiboMsg) msg1;
			this.auth(callback);
		}
	}

	@Override
	public void onCancel() {
		// Failure bit plus tag 1, so the callback receives onFail(1, null).
		handler.sendEmptyMessage(0x8000001);
	}

	@Override
	public void onComplete(String url) {
		String[] params = url.substring(url.indexOf("?") + 1, url.length())
				.split("&");

		// Every pair is read so that both code and openid can be taken; a repeated key keeps its
		// last value.
		for (String kv : params) {
			String[] k_v = kv.split("=");
			String key = k_v[0];
			String value = "";
			if (k_v.length > 1)
				value = k_v[1];
			if (key.equals("code"))
				this.data.code = value;
			if (key.equals("openid"))
				this.data.openid = value;
		}
		// The exchange starts only when openid and code are both non-empty; otherwise login fails
		// with code 1.
		if (this.data.openid.length() > 0 && this.data.code.length() > 0) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("client_id",
					this.data.client_id));
			list.add(new BasicNameValuePair("redirect_uri",
					this.data.redirect_uri));
			list.add(new BasicNameValuePair("client_secret",
					this.data.client_secret));
			list.add(new BasicNameValuePair("grant_type",
					this.data.grant_type));
			list.add(new BasicNameValuePair("code", this.data.code));
			A5WeiboHttpHelper.post(
					"https://open.t.qq.com/cgi-bin/oauth2/access_token",
					list, this, 1);
			return;
		}
		handler.sendEmptyMessage(0x8000001);
	}

	@Override
	public void onHttpFinish(HttpResponse response, int tag) {
		// A missing response becomes the failure bit ORed with the tag, for example 0x8000002 for
		// a post, which handleMessage masks back to 2.
		if (response == null) {
			handler.sendEmptyMessage(0x8000000 | tag);
		} else {
			try {
				if (tag == 1) {
					// The token reply is parsed as key=value pairs joined by &, not as JSON;
					// expires_in is a lifetime turned into an absolute time, so 3600 at now
					// 1000000 gives 1003600.
					String body = readHttpResponse(response);
					String[] params = body.split("&");
					for (String kv : params) {
						String[] k_v = kv.split("=");
						String key = k_v[0];
						String value = "";
						if (k_v.length > 1)
							value = k_v[1];
						if (key.equals("access_token"))
							this.data.access_token = value;
						if (key.equals("expires_in"))
							this.data.expires_in = String.valueOf(Long
									.parseLong(value)
									+ (System.currentTimeMillis() / 1000));
					}
					// With no valid token, or when parsing throws, control falls through to the
					// generic failure below.
					if (this.isPass()) {
						handler
								.sendEmptyMessage(1);
						return;
					}
				} else if (tag == 2) {
					String jsonStr = readHttpResponse(response);
					// Logs the raw reply body.
					Log.d("A5SNS_TENCENT", jsonStr);
					JSONObject json = new JSONObject(jsonStr);
					// A positive ret marks a failed post, reported with the text of msg; a zero or
					// missing ret counts as success.
					if (json.has("ret") && json.getInt("ret") > 0) {
						String error = json.getString("msg");
						Message msg = new Message();
						msg.what = 0x8000000 | tag;
						msg.obj = error;
						handler.sendMessage(msg);
						return;
					} else {
						handler
								.sendEmptyMessage(2);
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
		// Failure codes drop the pending message and pass the masked tag with obj as the error
		// text, which is null for empty messages.
		if ((msg.what & 0x8000000) > 0) {
			String err = (String) msg.obj;
			this.msg = null;
			if (this.callback != null) {
				this.callback.onFail(msg.what & 0x7ffffff, err);
			}
		} else {
			boolean ret = false;
			// Code 1 saves the token, openid and expiry for the constructor to restore, then sends
			// the pending message or reports login success.
			if (msg.what == 1) {
				SharedPreferences.Editor editor = A5Lib.A5Sns.getPreference()
						.edit();
				editor
						.putString("access_token_1",
								this.data.access_token);
				editor.putString("openid_1",
						this.data.openid);
				editor.putString("expires_in_1",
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
			return ret;
		}
		return true;
	}
}
