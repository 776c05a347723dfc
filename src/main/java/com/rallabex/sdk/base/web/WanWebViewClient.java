/*
 * Keeps http and https navigation inside the WebView and hands any other scheme to the system as
 * an ACTION_VIEW intent.
 */
package com.rallabex.sdk.base.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallabex.sdk.base.utils.LogUtil;

/**
 * 网页内 http(s) 在本 WebView 打开，其它协议（微信、支付宝、QQ 等）交给系统
 */
public class WanWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the page itself; a null URL is also left to it.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the intent start from the WebView's context even when that context is
            // not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("open url error: " + url);
        }
        // Returns true even when no app handles the scheme, so the WebView never tries to load it.
        return true;
    }
}
