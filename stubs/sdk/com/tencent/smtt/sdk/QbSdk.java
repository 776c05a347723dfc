// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk.QbSdk). No X5 core here: init
// reports that the core step finished and that the X5 view is not used (false = system WebView).
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
