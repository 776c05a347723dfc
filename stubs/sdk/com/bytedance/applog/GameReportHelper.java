// Stand-in for the ByteDance AppLog SDK's GameReportHelper: records the events in AppLog.calls.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.calls.add("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.calls.add("purchase " + amount + " " + isSuccess);
    }
}
