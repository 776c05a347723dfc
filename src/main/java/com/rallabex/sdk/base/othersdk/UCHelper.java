/*
 * Wraps the UC Gism SDK to report launch, exit, registration, payment, role creation and level-up
 * events. `init` reads the app id and name from `MetaManager` and sets a static flag before
 * initializing the SDK with a fixed channel. Every public method returns early while that flag is
 * false. The four event reporters build a Gism event and send it through `eventCount`, which
 * catches SDK exceptions. Launch and exit call `GismSDK` directly, outside that catch.
 */
package com.rallabex.sdk.base.othersdk;

import android.app.Application;
import android.text.TextUtils;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.event.IGismEvent;
import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.utils.LogUtil;

/**
 * UC统计
 */
public class UCHelper {


    /**
     * Set to true before `GismSDK.init` is called, so it is already true if that call throws.
     */
    private static boolean isInit = false;

    /**
     * uc初始化
     *
     * @param context
     */
    public static void init(Application context) {
        String appId = MetaManager.instance().getUcAppId();
        String appName = MetaManager.instance().getUcAppName();
        setLog("******** UC *********");
        setLog("uc appId: " + appId);
        setLog("uc appName: " + appName);
        // Both values are required. If either is missing, the flag stays false and every later
        // call does nothing.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
            setLog("UC params error!");
            return;
        }
        String appChannel = EventCountUtil.TYPE_UC;

        isInit = true;
        GismSDK.init(GismConfig.newBuilder(context)
                .appID(appId)//appID
                .appName(appName)//appName
                .appChannel(appChannel)//appChannel
                .build());

    }


    /**
     * 注册统计
     */
    public static void register() {
        if (!isInit) {
            return;
        }
        setLog("uc register");
        // Always reports a successful registration with method "platform".
        eventCount(GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true)
                .registerType("platform") //注册方式
                .build());
    }

    /**
     * 支付
     *
     * @param amount 充值金额(元)
     */
    public static void pay(float amount) {
        if (!isInit) {
            return;
        }
        setLog("uc pay: " + amount);
        // Always reports a successful payment. The amount is a float in yuan, so 6.5 means six and
        // a half yuan.
        eventCount(GismEventBuilder.onPayEvent()
                .isPaySuccess(true)
                .payAmount(amount) //充值金额
                .build());
    }

    /**
     * 创建角色
     */
    public static void roleCreate() {
        if (!isInit) {
            return;
        }
        setLog("uc roleCreate");
        eventCount(GismEventBuilder.onRoleEVent().build());
    }

    /**
     * 角色等级升级上报
     * 只能是int型
     *
     * @param level
     */
    public static void roleLevelUp(int level) {

        if (!isInit) {
            return;
        }
        setLog("uc roleLevelUp : " + level);
        // The Gism upgrade event takes the level only as an int, so fractional levels cannot be
        // expressed.
        eventCount(GismEventBuilder.onUpgradeEvent()
                .level(level)
                .build());
    }

    /**
     * 事件统计
     *
     * @param gismEvent
     */
    private static void eventCount(IGismEvent gismEvent) {
        if (!isInit) {
            setLog("uc not init, return.");
            return;
        }
        setLog("uc event count!");
        // Failures from the SDK are logged and swallowed, so a reporting error never reaches the
        // caller.
        try {
            GismSDK.onEvent(gismEvent);
        } catch (Throwable e) {
            setLog("uc event count error: " + e.getMessage());
        }

    }

    /**
     * 启动应用程序
     */
    public static void onLaunchApp() {
        if (!isInit) {
            return;
        }
        setLog("uc onLaunchApp!");
        // Not routed through `eventCount`, so an exception here is not caught by this class.
        GismSDK.onLaunchApp();
    }

    /**
     * 游戏结束
     */
    public static void exit() {
        if (!isInit) {
            return;
        }
        setLog("uc exit!");
        GismSDK.onExitApp();
    }


    private static void setLog(String msg) {
        LogUtil.i(msg);
    }


}
