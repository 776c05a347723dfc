// Stand-in for the ByteDance AppLog SDK (com.bytedance.applog.AppLog): sends nothing, records the calls it
// received in `calls` ("init <appId> <channel>", "setUserUniqueID <id>"; GameReportHelper adds its events).
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void setEnableLog(boolean enableLog) {
    }

    public static void init(Context context, InitConfig config) {
        calls.add("init " + config.getAid() + " " + config.getChannel());
    }

    public static void setUserUniqueID(String id) {
        calls.add("setUserUniqueID " + id);
    }
}
