/*
 * Lazily loads one JSON object from the assets file on the first instance call and serves string
 * fields from it. A failed read leaves an empty object, so every getter then returns an empty
 * string.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * 手趣配置：读取 assets/SqConfig.json（packageId、appKey、subSdkVersion）
 */
public class SqConfig {
    private static final String CONFIG_FILE = "SqConfig.json";
    private static SqConfig instance;
    private JSONObject config = new JSONObject();

    private SqConfig(Activity context) {
        try (InputStream is = context.getAssets().open(CONFIG_FILE)) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token; an empty
            // file throws here and is caught below.
            config = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            SqLog.d(CONFIG_FILE + " 读取失败：" + e);
        }
    }

    public static SqConfig instance(Activity context) {
        if (instance == null) {
            instance = new SqConfig(context);
        }
        return instance;
    }

    public String getAppID() {
        return config.optString("packageId");
    }

    public String getAppKey() {
        return config.optString("appKey");
    }

    public String getSubSdkVerion() {
        return config.optString("subSdkVersion");
    }
}
