/*
 * Applies one shared set of WebView settings and returns the same WebView so the call can be
 * chained; the activity argument is not used.
 */
package com.rallabex.sdk.base.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 通用设置
 */
public class WebHelper {

    /** 网页调用 SDK 的 JS 对象名 */
    public static String JsName = "AndroidForJs";

    @SuppressLint("SetJavaScriptEnabled")
    public static WebView init(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Lets scripts call window.open without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Mixed content mode exists only from API 21; this setting lets https pages load http
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        return webView;
    }
}
