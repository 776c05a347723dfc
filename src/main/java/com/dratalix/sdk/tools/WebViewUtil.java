/*
 * Opens a URL in a fresh WebView inside a full-screen dialog with no title bar, with JavaScript
 * and DOM storage enabled.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 手趣 H5 收银台：全屏对话框中的 WebView
 */
public class WebViewUtil {

    public static void load(String url, Activity context) {
        SqLog.d("打开H5支付：" + url);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(url);
    }
}
