/*
 * Empty openFileChooser overloads with the signatures that older WebView versions call by name for
 * file inputs; WebChromeClient does not declare them, so subclasses override these to receive the
 * callback.
 */
package com.rallabex.sdk.base.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 声明旧版 WebView 的文件选择回调（Android 3.0 / 4.0 / 4.1），供子类覆盖
 */
public class WanWebChromeClient extends WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
    }

    @SuppressWarnings("rawtypes")
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }
}
