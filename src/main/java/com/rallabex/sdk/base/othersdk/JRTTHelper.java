/*
 * Wraps the ByteDance AppLog SDK for game analytics: it initializes AppLog, sets and clears the
 * user id, and reports registration and purchase events. A static flag set by `init` gates every
 * reporting method, so all calls silently do nothing until `init` has found a non-empty app id.
 * Purchase reporting reads an amount threshold and a percentage from `MetaManager` and decides per
 * call whether to send the event.
 */
package com.rallabex.sdk.base.othersdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.utils.LogUtil;

import java.util.Random;

/**
 * 头条统计
 */
public class JRTTHelper {


    /**
     * Shared by every reporting method and set only after the app id check in `init` passes.
     */
    private static boolean isJrttInit = false;

    public static void init(Context context) {
        String appId = MetaManager.instance().getJrttAppId();
        String appChannel = EventCountUtil.TYPE_JRTT;
        setLog("******* JRTT **********");
        setLog("appId: " + appId);
        // Returning here leaves the flag false, so every later report from this class is skipped.
        if (TextUtils.isEmpty(appId)) {
            setLog("JRTT params error!");
            return;
        }
        isJrttInit = true;
        InitConfig config = new InitConfig(appId, appChannel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.setEnableLog(false);

        AppLog.init(context, config);

        setLog("JRTT init success!");
    }

    /**
     * 设置头条用户id
     * 登录成功后：使用账号id设置UserUniqueID，如果是快速注册则需要在注册时重新设置
     * 退出登录时：清空UserUniqueID
     *
     * @param uid
     */
    public static void setUserUniqueId(String uid) {
        //没有init
        if (!isJrttInit) {
            return;
        }
        AppLog.setUserUniqueID(uid);
        setLog("JRTT setUserUniqueID: " + uid);
    }


    public static void clearUserUniqueId() {
        //没有init
        if (!isJrttInit) {
            return;
        }
        // Passing null clears the id so later events are not tied to the previous account.
        AppLog.setUserUniqueID(null);
        setLog("JRTT clear UserUniqueID");
    }


    /**
     * 注册统计
     *
     * @param uid
     */
    public static void setRegister(String uid) {
        //没有init
        if (!isJrttInit) {
            return;
        }
        // Reports a successful registration with method "platform", then binds the new uid so
        // later events belong to it.
        GameReportHelper.onEventRegister("platform", true);
        //设置当前uid
        AppLog.setUserUniqueID(uid);
        setLog("JRTT Register: " + uid);
    }

    /**
     * 设置内购统计
     *
     * @param currencyAmount
     */
    public static void setPurchase(int currencyAmount) {
        //没有init
        if (!isJrttInit) {
            return;
        }
        setLog("JRTT pay ,amount: " + currencyAmount);

        int amountLimit = MetaManager.instance().getJrttAmountLimit();
        int percentage = MetaManager.instance().getJrttAmountPercentage();


        setLog("amount ->" + amountLimit);
        setLog("percentage ->" + percentage);

        // When both settings are negative, every purchase is reported. Otherwise purchases at or
        // below the limit are dropped, and larger ones are sampled by the percentage below.
        if (amountLimit < 0 && percentage < 0) {
            purchace(currencyAmount);
        } else {
            if (currencyAmount <= amountLimit) {
                setLog("JRTT pay ,amount<=amountLimit");
            } else {
                Random random = new Random();
                // Draws a value from 1 to 100. With percentage 30, draws 1–30 report the purchase
                // and 31–100 skip it, so about 30% of purchases above the limit are sent.
                int randomm = random.nextInt(100) + 1;
                setLog("randommm：" + randomm);
                if (randomm > percentage) {
                    setLog("JRTT pay ,amount: " + currencyAmount + " ：" + randomm + "," + percentage + "%");
                } else {
                    purchace(currencyAmount);
                }
            }
        }


    }

    private static void purchace(int currencyAmount) {
        // Only the success flag and the amount are filled in; the count is fixed at 1 and the
        // other item fields are left null.
        GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, currencyAmount);
        setLog("JRTT pay ,amount: " + currencyAmount);
    }


    /**
     * 设置打印
     *
     * @param msg
     */
    private static void setLog(String msg) {
        LogUtil.i(msg);
    }


}
