/*
 * Runs once per process before any activity. It passes the Application to three SDK helpers, with
 * AppUtils.init first, ahead of statistics and device-id setup.
 */
package com.wan160;

import android.app.Application;

import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.base.othersdk.MdidHelper;
import com.rallabex.sdk.base.utils.AppUtils;

/**
 * 风趣 SDK 的 Application：先设置 Context（配置读取依赖它），再启动统计与 OAID
 */
public class FqApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        EventCountUtil.applicationOnCreate(this);
        MdidHelper.init(this);
    }
}
