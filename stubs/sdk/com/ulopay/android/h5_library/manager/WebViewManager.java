// Stand-in for the Ulopay H5 pay SDK's WebViewManager (opens the WeChat H5 pay page). Nothing is opened;
// the URL is kept so a test can see it.
package com.ulopay.android.h5_library.manager;

import android.app.Activity;

public class WebViewManager {

    public static volatile String lastUrl;

    public WebViewManager(Activity activity, boolean flag) {
    }

    public void showWeiXinView(String url) {
        lastUrl = url;
    }
}
