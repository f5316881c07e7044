/*
 * Sends one command to a URL on its own thread for each call, then reports the outcome through a
 * callback. post and get pack the command's content and JSON body into a two-entry parameter map,
 * then build and start a transfer thread. run picks a POST or GET request, adds each map entry as
 * a parameter, waits for the response within the timeout, and hands the response data or an error
 * to the callback.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.net.A5HttpCallback;
import com.brivotor.lib.util.http.A5GetRequest;
import com.brivotor.lib.util.http.A5HttpParameter;
import com.brivotor.lib.util.http.A5HttpRequest;
import com.brivotor.lib.util.http.A5HttpResponse;
import com.brivotor.lib.util.http.A5PostRequest;

import java.util.HashMap;
import java.util.Set;

/**
 * http请求类
 *
 */
public class A5CmdTransfer extends Thread implements Runnable {
	public static final int GET = 0;
	public static final int POST = 1;
	/**
	 * Any value other than POST, including GET itself, makes run send a GET request.
	 */
	private int method = GET;
	private A5HttpCallback callback = null;
	private String url = "";
	private HashMap<String, String> param = null;
	/**
	 * Passed as is to doRequest, which decides its unit.
	 */
	private int timeout = 3000;

	/**
	 * Private, so instances come only from httpTransfer, which starts each one at once.
	 */
	private A5CmdTransfer(String url, int method, HashMap<String, String> param,
			A5HttpCallback callback) {
		super();
		this.method = method;
		this.url = url;
		this.param = param;
		this.callback = callback;
	}

	@Override
	public void run() {
		A5HttpRequest request;
		if (method == POST) {
			request = new A5PostRequest(url);
		} else {
			request = new A5GetRequest(url);
		}
		// The map is null when httpTransfer got a null command; the request then goes out with no
		// parameters.
		if (param != null) {
			Set<String> keys = param.keySet();
			for (String key : keys) {
				request.addParameter(new A5HttpParameter(key, param.get(key)));
			}
		}

		A5HttpResponse response = request.doRequest(timeout);
		// The callback runs on this worker thread, not on the thread that called post or get.
		if (callback != null) {
			if (response.isSuccess()) {
				callback.onFinished(response.getData());
			} else {
				// Failures carry a null message, so callbacks must accept null.
				callback.onError(null);
			}
		}
	}

	/**
	 * 上传数据，返回结果json
	 * @param url
	 * @param data
	 * @param callback
	 */
	public static void post(String url, A5UpCmd data, A5HttpCallback callback) {
		httpTransfer(url, data, POST, callback);
	}

	/**
	 * 上传数据，返回结果json
	 * @param url
	 * @param data
	 * @param callback
	 */
	public static void get(String url, A5UpCmd data, A5HttpCallback callback) {
		httpTransfer(url, data, GET, callback);
	}

	private static void httpTransfer(String url, A5UpCmd data, int method,
			A5HttpCallback callback) {

		HashMap<String, String> param = null;
		if (data != null) {
			param = new HashMap<String, String>();
			param.put("data", data.getContent());
			param.put("jsonData", data.getJsonData());
		}
		A5CmdTransfer transfer = new A5CmdTransfer(url, method, param,
				callback);
		// Returns at once; the result arrives later through the callback.
		transfer.start();
	}
}
