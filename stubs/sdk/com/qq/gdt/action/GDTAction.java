// Stand-in for the Tencent GDT user-action SDK (com.qq.gdt.action.GDTAction): takes the calls, sends nothing.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

public class GDTAction {

    public static void init(Context context, String userActionSetId, String appSecretKey) {
    }

    public static void logAction(String actionType, JSONObject params) {
    }
}
