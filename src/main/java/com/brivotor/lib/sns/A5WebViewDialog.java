/*
 * A dialog holding a full-size WebView. It loads a start URL and shows a spinner that the back key
 * cannot close while pages load. It closes once navigation reaches a target URL, handing that URL
 * to a listener. onCreate builds the spinner and the window, then setUpWebView clears all cookies,
 * installs the client and starts loading before the content view is set. The inner client checks
 * each page start against the target with the scheme stripped, and either ends the flow or shows
 * the spinner until onPageFinished hides it.
 */
package com.brivotor.lib.sns;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class A5WebViewDialog extends Dialog {
	private static final String TAG = "WebView";
	
	/**
	 * Created in onCreate before the WebView client is installed, so every client callback finds
	 * it ready.
	 */
	private ProgressDialog mSpinner; 
	private Context mContext;
	private WebView mWebView = null;
	private RelativeLayout webViewContainer;
	private RelativeLayout mContent;
	private String url;
	/**
	 * Prefix that each starting page URL is compared against, both with the scheme removed, to
	 * detect the page that ends the dialog.
	 */
	private String mTargetUrl;
	
	A5WebViewListener listener = null;
	
	public A5WebViewDialog(Context context,String url,String targetUrl,A5WebViewListener listener) {
	    super(context);
	    this.url = url;
	    mContext = context;
	    mTargetUrl = targetUrl;
	    this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The spinner swallows the back key so it cannot be dismissed mid-load; all other keys go
		// through normally.
		mSpinner = new ProgressDialog(getContext()) {
			public boolean dispatchKeyEvent(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return super.dispatchKeyEvent(event);
				}
			}
	    };
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		// requestWindowFeature has to come before setContentView, which is why the content view is
		// set last.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		mContent = new RelativeLayout(getContext());
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 控制键盘弹出
		// setUpWebView adds into mContent, so mContent must be created before this call.
		setUpWebView();
		this.setContentView(mContent,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)); //以LayoutParam的形式往上添加
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {
		webViewContainer = new RelativeLayout(getContext()); 
		// Requesting focus on every touch lets the page inside the WebView receive key input after
		// it is tapped.
		mWebView = new WebView(getContext()){  
			public boolean onTouchEvent(MotionEvent event){  
				this.requestFocus();  
				return super.onTouchEvent(event);  
			}};  
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setSaveFormData(false);
			mWebView.setWebViewClient(new A5WeiboWebViewClient());
			// Cookies are wiped before the first load, so the page opens with no stored session.
			synCookies(mContext,url);
			mWebView.loadUrl(url);
			mWebView.requestFocus();
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
			mWebView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			mContent.setBackgroundColor(0);
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			float density = dm.density;
			webViewContainer.setBackgroundResource(0);
			webViewContainer.addView(mWebView, lp0);
			webViewContainer.setGravity(Gravity.CENTER);
			mContent.addView(webViewContainer, lp);
	}
	
	  /**
	   * createInstance must run before getInstance below. Session cookies and then all cookies are
	   * removed through the shared CookieManager, and sync flushes that state.
	   */
	  public static void synCookies(Context context, String url) {
		   CookieSyncManager.createInstance(context);  
		   CookieManager cookieManager = CookieManager.getInstance();  
		   cookieManager.setAcceptCookie(true); 
		   cookieManager.removeSessionCookie();// 移除
		   cookieManager.removeAllCookie();// 移除
		   CookieSyncManager.getInstance().sync();
		 }
	  
	  
	  class A5WeiboWebViewClient extends WebViewClient {
			 public boolean shouldOverrideUrlLoading(WebView view,String url){
				 return super.shouldOverrideUrlLoading(view, url);
			 }
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				String cache = url.replaceAll("http[s\\:\\/\\/]+", "");
				if (cache.startsWith(mTargetUrl.replaceFirst("http[s\\:\\/\\/]+", ""))) {	
					// On a match the spinner and dialog close and loading stops before the
					// listener gets the full URL, query included.
					mSpinner.dismiss();
					dismiss();
					view.stopLoading();
					if(listener != null) {
						listener.onComplete(url);
					}
					// the redirect carries the authorization result in its query/fragment
					Log.e(TAG, url.replaceAll("[?#].*$", ""));
					return;
				}
				super.onPageStarted(view, url, favicon);
				// Runs for every page start except the target redirect. onPageFinished
				// dismisses it again.
				mSpinner.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mSpinner.dismiss();
			}
	  }  

}
