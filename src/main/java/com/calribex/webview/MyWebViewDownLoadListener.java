/*
 * Handles a WebView download by opening its URL with an ACTION_VIEW intent; the other download
 * details are ignored.
 */
package com.calribex.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页里的下载交给浏览器。
 */
public class MyWebViewDownLoadListener implements DownloadListener {

    private final Context context;

    public MyWebViewDownLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when context is not an Activity, because starting an activity from such a context
        // without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
