/*
 * Sends app lifecycle, account, payment and role events to several tracking helpers, and chooses
 * at application start which helper to initialise from the type string returned by
 * MetaManager.getSdkType(). Only applicationOnCreate initialises anything, so it has to run before
 * the other calls; GDTHelper, for one, ignores every call until its init has succeeded. register
 * and setPurchase notify all four helpers whatever type is configured, which leaves each helper to
 * decide whether to act. Every method logs through setLog first.
 */
package com.rallabex.sdk.base.othersdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.rallabex.sdk.base.bean.LoginParam;
import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.config.MetaManager;
import com.rallabex.sdk.base.impl.RoleImpl;
import com.rallabex.sdk.base.utils.LogUtil;

/**
 * 统计类
 */
public class EventCountUtil {

    /**
     * These values are matched against getSdkType() with case-sensitive equals, so a value such as
     * "GDT" matches none of them.
     */
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_GDT = "gdt";
    public static final String TYPE_JRTT = "jrtt";
    public static final String TYPE_UC = "uc";
    public static final String TYPE_KS = "ks";

    /**
     * sdk初始化统计类型{@link MetaManager#getSdkType()}
     *
     * @param application
     */
    public static void applicationOnCreate(Application application) {
        setLog("count -- application onCreate");

        LogUtil.i("获取sdk统计类型");
        String typeCurrent = MetaManager.instance().getSdkType();
        LogUtil.i("sdk统计类型：" + typeCurrent);

        // An empty type or "normal" selects no specific helper. JRTTHelper is still initialised
        // when a JRTT app id is configured. Any unrecognised type falls through every branch and
        // initialises nothing.
        if (TextUtils.isEmpty(typeCurrent) || typeCurrent.equals(TYPE_NORMAL)) {
            //未配置或不统计时，若有头条appId仍初始化头条
            LogUtil.i("sdk统计为空或不统计");

            String ttAppId = MetaManager.instance().getJrttAppId();
            if (!TextUtils.isEmpty(ttAppId)) {
                LogUtil.i("头条母包：" + ttAppId);
                JRTTHelper.init(application);
            }

        } else if (typeCurrent.equals(TYPE_GDT)) {
            GDTHelper.init(application);

        } else if (typeCurrent.equals(TYPE_JRTT)) {
            JRTTHelper.init(application);

        } else if (typeCurrent.equals(TYPE_UC)) {
            UCHelper.init(application);

        } else if (typeCurrent.equals(TYPE_KS)) {
            KSHelper.init(application);

        }
    }

    public static void onCreate(Activity activity) {
        setLog("onCreate");
        // Only KSHelper is told about activity creation here, while resume goes only to GDTHelper.
        KSHelper.startApp();
    }

    public static void onResume(Activity activity) {
        setLog("onResume");
        // GDTHelper logs START_APP on every resume, including the first one after creation.
        GDTHelper.startApp();
    }

    public static void onPause(Activity activity) {
        // Only logs; no helper receives pause.
        setLog("onPause");
    }

    /**
     * 登录统计
     *
     * @param userInfo
     */
    public static void login(LoginParam userInfo) {
        setLog("count Login");
        //头条
        JRTTHelper.setUserUniqueId(String.valueOf(userInfo.getUserid()));
    }

    /**
     * 注销统计
     */
    public static void logout() {
        setLog("count Logout");
        //头条
        JRTTHelper.clearUserUniqueId();
    }

    /**
     * 注册统计
     *
     * @param userInfo
     */
    public static void register(LoginParam userInfo) {
        setLog("count Register");
        // The id is converted once and shared by the JRTT and GDT calls. The UC and KS register
        // calls take no id.
        String uid = String.valueOf(userInfo.getUserid());
        //头条
        JRTTHelper.setRegister(uid);
        //广点通
        GDTHelper.register(uid);
        //UC
        UCHelper.register();
        //快手
        KSHelper.register();
    }

    /**
     * 支付统计
     *
     * @param payInfo
     */
    public static void setPurchase(PayInfo payInfo) {
        setLog("count Purchase");
        // All four helpers share one try, so an exception in one of them skips the helpers after
        // it. A null payInfo is caught here too.
        try {
            // The amount is passed unchanged. GDTHelper.pay treats it as whole yuan and multiplies
            // it by 100.
            int amount = payInfo.getAmount();
            //头条
            JRTTHelper.setPurchase(amount);
            //广点通
            GDTHelper.pay(amount);
            //uc
            UCHelper.pay(amount);
            //快手
            KSHelper.pay(amount);
        } catch (Exception e) {
            setLog("count Purchase Exception:" + e.getMessage());
        }
    }

    /**
     * 上报角色信息
     *
     * @param type
     * @param roleInfo
     */
    public static void setRoleInfo(String type, RoleInfo roleInfo) {
        setLog("setRoleInfo");
        // type must be non-null, because equals is called on it. Types other than create and
        // level-up are ignored.
        if (type.equals(RoleImpl.TYPE_ROLE_CREATE)) { //创角
            //UC 创建角色统计
            UCHelper.roleCreate();

        } else if (type.equals(RoleImpl.TYPE_ROLE_LEVEL_UP)) { //等级变化
            if (roleInfo != null) {
                try {
                    // If the level cannot be converted, Integer.valueOf throws, the Throwable
                    // catch logs it, and the UC call is skipped.
                    int level = Integer.valueOf(roleInfo.getRoleLevel());
                    //UC 等级提升统计
                    UCHelper.roleLevelUp(level);
                } catch (Throwable e) {
                    LogUtil.e("等级信息有误：" + e.getMessage());
                }
            }
        }
    }

    public static void exit() {
        // Only UCHelper receives exit.
        setLog("exit");
        //UC 退出游戏调用
        UCHelper.exit();
    }


    /**
     * Prints a separator line and then the message with a class prefix.
     */
    private static void setLog(String msg) {
        LogUtil.showLine();
        LogUtil.i("EventCountUtil：" + msg);
    }
}
