/*
 * Starts the X5 WebView core setup once the base application has run its own setup, passing a
 * callback that logs whether the X5 core loaded.
 */
package com.renvefen.h5.stoneage.xmw;

import android.util.Log;

import com.dratalix.sdk.SqApplication;
import com.tencent.smtt.sdk.QbSdk;

public class MyApplication extends SqApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            // isX5Core is false when the X5 core did not load and the system WebView is used
            // instead.
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
