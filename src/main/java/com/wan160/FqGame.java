/*
 * Lazily created singleton over SdkManager. getInstance is synchronized so concurrent first calls
 * share one object, and the two-argument init forwards with null as the middle argument.
 */
package com.wan160;

import android.app.Activity;

import com.rallabex.sdk.base.SdkManager;
import com.rallabex.sdk.base.callback.InitCallback;

/**
 * 风趣 SDK 对外入口
 */
public class FqGame extends SdkManager {

    private static FqGame instance;

    private FqGame() {
    }

    public static synchronized FqGame getInstance() {
        if (instance == null) {
            instance = new FqGame();
        }
        return instance;
    }

    public void init(Activity activity, InitCallback initCallback) {
        init(activity, null, initCallback);
    }
}
