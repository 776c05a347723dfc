/*
 * Wraps GDTAction reporting behind a static flag. init reads an action set id and a secret from
 * MetaManager, and only when both are non-empty does it set isGDTinit and initialise GDTAction.
 * startApp, register and pay each build a JSONObject of action parameters and pass it with an
 * action type to logAction, which forwards it to GDTAction.logAction. All of them return silently
 * until init has succeeded, and JSON errors are printed rather than rethrown.
 */
package com.rallabex.sdk.base.othersdk;

import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通统计
 */
public class GDTHelper {

    /**
     * Set by a successful init and never reset to false in this class.
     */
    private static boolean isGDTinit = false;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        String userSetId = MetaManager.instance().getGdtActionId();
        String appSecret = MetaManager.instance().getGdtAppSecret();
        setLog("******* GDT **********");
        setLog("setId: " + userSetId);
        // Logs only whether a secret is present, masked as "***", never the secret itself.
        setLog("appSecret: " + (TextUtils.isEmpty(appSecret) ? "" : "***"));

        // A missing value leaves the flag false, so later calls do nothing. A later init with both
        // values can still enable reporting.
        if (TextUtils.isEmpty(userSetId) || TextUtils.isEmpty(appSecret)) {
            setLog("GDT params error!");
            return;
        }
        isGDTinit = true;

        GDTAction.init(context, userSetId, appSecret);
        setLog("GDT init success!");
    }

    /**
     * 启动统计
     */
    public static void startApp() {
        if (!isGDTinit) {
            return;
        }

        try {
            JSONObject actionParam = new JSONObject();
            // A fixed stay length of 1 is sent on each start.
            actionParam.put("length_of_stay", 1);
            logAction("START_APP", actionParam);

            setLog("GDT startApp!");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 注册统计
     *
     * @param uid
     */
    public static void register(String uid) {
        if (!isGDTinit) {
            return;
        }
        try {
            JSONObject actionParam = new JSONObject();
            // The account id is sent as outer_action_id.
            actionParam.put("outer_action_id", uid);
            logAction("REGISTER", actionParam);

            setLog("GDT register：" + uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付统计
     *
     * @param amount 元
     */
    public static void pay(int amount) {
        if (!isGDTinit) {
            return;
        }
        try {
            JSONObject actionParam = new JSONObject();
            // Converts yuan to cents, for example 6 becomes 600. This is int multiplication, so
            // amounts above 21474836 wrap around.
            int cents = amount * 100;
            actionParam.put("value", cents);
            logAction("PURCHASE", actionParam);

            setLog("GDT pay，amount(100):" + cents);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 统计
     *
     * @param actionType
     * @param params
     */
    private static void logAction(String actionType, JSONObject params) {

        if (!isGDTinit) {
            return;
        }

        // An empty action type is dropped without reporting.
        if (TextUtils.isEmpty(actionType)) {
            return;
        }

        GDTAction.logAction(actionType, params);

    }


    /**
     * Plain info log, with no separator or prefix, unlike EventCountUtil.setLog.
     */
    private static void setLog(String msg) {
        LogUtil.i(msg);
    }

}
