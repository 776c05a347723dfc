/*
 * Reports page loading state to a ZwkCallback and lets WebView handle every navigation itself.
 */
package com.calribex.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calribex.control.XmwLog;
import com.calribex.inface.ZwkCallback;

public class MyWebViewClient extends WebViewClient{
	public ZwkCallback call;
	public AccountActivity act; 
	
	public MyWebViewClient(ZwkCallback callback){
		this.call=callback;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets WebView load the URL in the same view with no intervention.
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    super.onPageStarted(view, url, favicon);
		XmwLog.i("----->onPageStarted");
		// The callback gets 1 when a page starts and 2 when it finishes. call must be non-null, or
		// both callbacks throw.
		call.onCall(1);
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		XmwLog.i("----->onPageFinished");
		call.onCall(2);
	}
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		XmwLog.i("----->onReceivedError");
	}
	
	
}
