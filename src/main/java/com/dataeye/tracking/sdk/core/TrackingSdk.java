/*
 * Starts and drives event tracking. init stores the application context and app ids, records the
 * session start, saves an optional upload host, prepares logging and storage, starts periodic
 * uploads, and listens for connectivity changes to resend history. onPause hands uploading to a
 * background thread, and onResume restarts the periodic scheduler. Duration uses elapsed realtime
 * while the start stamp uses wall-clock seconds, so device clock changes do not skew getDuration.
 */
package com.dataeye.tracking.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dataeye.tracking.sdk.core.util.ConfigStore;
import com.dataeye.tracking.sdk.core.util.NetworkUtil;
import com.dataeye.tracking.sdk.internal.BackgroundUploadThread;
import com.dataeye.tracking.sdk.internal.DataUploader;
import com.dataeye.tracking.sdk.internal.LogStore;
import com.dataeye.tracking.sdk.internal.Logger;
import com.dataeye.tracking.sdk.internal.LoopScheduler;
import com.dataeye.tracking.sdk.internal.TaskQueue;

/**
 * DataEye 统计 SDK 入口。init 之后用 EventTracker.trackEvent 记录事件：事件存入 SQLite，
 * 由定期上报（LoopScheduler）或切到后台时（onPause）上报；上报失败的数据在网络变化时重传。
 */
public class TrackingSdk {
    public static boolean sdkInitialized = false;
    public static boolean xTrackingEnabled = false;
    public static boolean useProxy = false;
    public static boolean deviceIdDisabled = false;
    public static boolean onlineTrackingEnabled = false;
    public static long lastTrackOnlineTime = 0;
    public static long lastUploadTime = 0;
    public static int uploadInterval = 60000;

    private static Context context;
    private static long sessionStart;
    private static long sessionTime;

    /** uploadHost：上报地址（host[:port]），为空时用已保存的或默认地址 */
    public static void init(Context ctx, String appId, String channelId, String uploadHost) {
        // Must run first, because ConfigStore below reads this field to reach SharedPreferences.
        // Keeping the application context also avoids holding the caller's Activity in a static
        // field.
        context = ctx.getApplicationContext();
        AppInfo.appId = appId;
        AppInfo.channelId = channelId;
        sessionStart = SystemClock.elapsedRealtime();
        sessionTime = System.currentTimeMillis() / 1000;
        // An empty or null host leaves the previously saved value untouched.
        if (!TextUtils.isEmpty(uploadHost)) {
            ConfigStore.putString("DC_CURRENT_HOST", uploadHost);
        }
        Logger.checkLogFile();
        LogStore.init(context);
        // Set before LoopScheduler.start, so the flag is already true when the scheduler begins.
        sdkInitialized = true;
        LoopScheduler.start();
        //网络改变时上报历史数据
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context c, Intent intent) {
                if (NetworkUtil.isNetworkAvailable(c)) {
                    // Reacts only when a network is available, and defers the history upload to
                    // the TaskQueue handler instead of doing it inside onReceive.
                    TaskQueue.getHandler().post(() -> DataUploader.uploadHistoryOnNetworkChange(c));
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** 应用切到后台：停止定期上报，并上报已记录的事件 */
    public static void onPause(Context ctx) {
        BackgroundUploadThread.create(ctx.getApplicationContext()).start();
    }

    /** 回到前台：恢复定期上报 */
    public static void onResume() {
        LoopScheduler.start();
    }

    public static Context getContext() {
        return context;
    }

    /** 本次会话的时长（秒） */
    public static long getDuration() {
        // Whole seconds, truncated: 125400 ms since init gives 125.
        return (SystemClock.elapsedRealtime() - sessionStart) / 1000;
    }

    /** 本次会话开始的时间（秒） */
    public static long getSessionTime() {
        return sessionTime;
    }
}
