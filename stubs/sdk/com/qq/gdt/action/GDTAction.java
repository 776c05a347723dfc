// Stand-in for the Tencent GDT user-action SDK (com.qq.gdt.action.GDTAction): sends nothing, records the
// calls it received in `calls` ("init <setId>", "<actionType> <params json>").
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        calls.add("init " + userActionSetId);
    }

    public static void logAction(String actionType, JSONObject params) {
        calls.add(actionType + " " + params);
    }
}
