/*
 * Dialog that hosts a WebView and loads the URL given to the constructor when the dialog is first
 * created.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calribex.app.lib.Rxmw;

/**
 * H5 支付框：在对话框里打开订单的 H5 支付页。
 */
public class H5PayDialog extends Dialog {

    private final String url;

    public H5PayDialog(Context context, String url) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content has been set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Rxmw.layout.h5_pay_dialog);
        WebView webView = (WebView) findViewById(Rxmw.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage lets the page use localStorage. Setting a WebViewClient keeps link
        // navigation inside this WebView instead of handing it to an external app.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
