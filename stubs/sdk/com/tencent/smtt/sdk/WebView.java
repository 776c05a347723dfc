// Stand-in for the Tencent X5 WebView (com.tencent.smtt.sdk.WebView): the system android.webkit.WebView
// renders; there is no X5 extension.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** X5 extension object; null because the system WebView is used. */
    public Object getX5WebViewExtension() {
        return null;
    }
}
