/*
 * Wraps the Kuaishou TurboAgent SDK to report app activation, registration and payment events.
 * `init` reads the app id and name from `MetaManager` and sets up the SDK with a fixed channel and
 * an OAID source from `MdidHelper`. After that it sets a static flag; every event method checks
 * this flag and does nothing when it is false.
 */
package com.rallabex.sdk.base.othersdk;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.utils.LogUtil;

/**
 * 快手统计
 */
public class KSHelper {

    /**
     * Set only after `TurboAgent.init` returns without throwing, so a failed init also leaves
     * every event method inactive.
     */
    private static boolean isKSTinit = false;


    /**
     * 快手初始化
     *
     * @param context
     */
    public static void init(Context context) {
        String appId = MetaManager.instance().getKsAppId();
        String appName = MetaManager.instance().getKsAppName();

        setLog("******** 快手 *********");
        setLog("KS appId: " + appId);
        setLog("KS appName: " + appName);

        // Both values are required; if either is missing, init is skipped and the flag stays
        // false.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
            setLog("KS params error!");
            return;
        }
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                .setAppId(appId)//appId
                .setAppName(appName)
                .setAppChannel("kuaishou")//appChannel
                .setOAIDProxy(new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        // Returns whatever `MdidHelper` holds when the SDK asks. This can be null
                        // or empty if the MDID lookup has not run or has not finished.
                        return MdidHelper.getOaid();
                    }
                })
                .setEnableDebug(true)
                .build());
        isKSTinit = true;
    }

    /**
     * 应用活跃事件
     */
    public static void startApp() {
        if (!isKSTinit) {
            return;
        }
        setLog("KS onAppActive: 应⽤活跃事件");
        TurboAgent.onAppActive();
    }

    /**
     * 注册
     */
    public static void register() {
        if (!isKSTinit) {
            return;
        }
        setLog("KS register: 注册账号事件");
        TurboAgent.onRegister();
    }

    /**
     * 内购
     *
     * @param amount 计费价格
     */
    public static void pay(int amount) {
        if (!isKSTinit) {
            return;
        }
        setLog("KS pay: 付费事件" + amount + "元");
        // The log text treats the amount as whole yuan, and it is passed through as an int.
        TurboAgent.onPay(amount);
    }


    private static void setLog(String msg) {
        LogUtil.i(msg);
    }
}
