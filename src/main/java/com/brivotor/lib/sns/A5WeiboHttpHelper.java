/*
 * Runs one HTTP request with Apache HttpClient and reports the response, or null on failure, to a
 * listener along with the caller's tag. Static get, post and post2 each wrap a new helper in a new
 * thread and start it. run builds a GET, a form-encoded POST or a multipart POST from method and
 * zhongLei. The listener is called on that worker thread.
 */
package com.brivotor.lib.sns;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class A5WeiboHttpHelper implements Runnable{

	public static final int POST = 1;
	public static final int GET = 2;
	private String url;
	private int method;
	private List<NameValuePair> data;
	MultipartEntity entity = null;
	private A5WeiboHttpListener listener = null;
	/**
	 * A caller-chosen id echoed back in the callback, so one listener can tell requests apart.
	 */
	private int tag = -1;
	// 2 = multipart entity, otherwise url-encoded form data
	private int zhongLei = 0;
	
	public A5WeiboHttpHelper(int method, String url, List<NameValuePair> data, A5WeiboHttpListener listener,int tag) {
		this.url = url;
		this.method = method;
		this.data = data;
		this.listener = listener;
		this.tag = tag;
		zhongLei = 0;
		
	}
	/**
	 * kind is stored in zhongLei; post2 passes 2 so run sends this entity unchanged.
	 */
	public A5WeiboHttpHelper(int method, String url, MultipartEntity entity, A5WeiboHttpListener listener,int tag,int kind) {
		this.url = url;
		this.method = method;
		this.entity = entity;
		this.listener = listener;
		this.tag = tag;
		zhongLei = kind;
		
	}
	
	@Override
	public void run() {
		HttpUriRequest httpRequest = null;
		if (method == POST) {
			HttpPost httpPost = new HttpPost(url);
			if(zhongLei == 2) {
				httpPost.setEntity(entity);
			}else {
				try {
					// Form pairs are URL-encoded as UTF-8, a charset every Java platform supports.
					httpPost.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
				} catch (UnsupportedEncodingException e) {
				}
			}
			httpRequest = httpPost;
		} else if (method == GET) {
			HttpGet httpGet = new HttpGet(url);
			httpRequest = httpGet;
		}
		// A new client per request, so connections and cookies are not shared between calls.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (listener != null)
				listener.onHttpFinish(httpResponse, tag);
			return;
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		// Reached only when execute throws one of the caught exceptions; the listener then gets
		// null with the same tag.
		if (listener != null)
			listener.onHttpFinish(null, tag);
		
		
	}
	
	public static void get(String url, A5WeiboHttpListener listener,int tag) {
		// The cast selects the list constructor, since a bare null would match the multipart
		// constructor too.
		new Thread(new A5WeiboHttpHelper(GET, url, (List<NameValuePair>)null , listener,tag )).start();
	}
	
	public static void post(String url, List<NameValuePair> data, A5WeiboHttpListener listener,int tag) {
		new Thread(new A5WeiboHttpHelper(POST, url, data, listener,tag)).start();
	}
	
	public static void post2(String url, MultipartEntity data, A5WeiboHttpListener listener,int tag) {
		new Thread(new A5WeiboHttpHelper(POST, url, data, listener,tag,2)).start();
	}
	
	
}
