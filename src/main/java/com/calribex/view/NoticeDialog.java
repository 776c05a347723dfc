/*
 * Dialog with a WebView that loads the URL given at construction, plus a close control that
 * dismisses it.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calribex.app.lib.Rxmw;

/**
 * 公告框：显示 /clients/announcement 下发的公告页面。
 */
public class NoticeDialog extends Dialog {

    private final String url;

    public NoticeDialog(Context context, String url) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Rxmw.layout.notice_dialog);
        // The id here is webView, not the webview used by the other dialogs, so this layout must
        // use exactly this id.
        WebView webView = (WebView) findViewById(Rxmw.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // The layout's in_close view must exist; if it is missing, findViewById returns null and
        // this call throws. The back key still cancels the dialog by Dialog's default.
        findViewById(Rxmw.id.in_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
