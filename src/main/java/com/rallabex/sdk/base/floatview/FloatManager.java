/*
 * Keeps at most one floating view in a static field. createLogoFloatView fetches menu data over
 * HTTP, and show then replaces any existing view with a new one built from that JSON. The public
 * remove and show calls made from other threads are posted to the main looper, while hideFloatView
 * runs on the caller's thread.
 */
package com.rallabex.sdk.base.floatview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.rallabex.sdk.base.bean.FloatInfo;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.InitImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.utils.LogUtil;

/**
 * 管理唯一的悬浮窗（可在任意线程调用）
 */
public class FloatManager {

    private static FloatView floatView;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs inline and takes effect before the call returns; other
        // threads have it posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * 显示悬浮窗，菜单信息取自用户个人消息接口，失败时用初始化参数
     */
    public static void createLogoFloatView(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            LogUtil.e("create float view fail: activity is null or finishing");
            return;
        }
        // WanRequest 在主线程回调，show 不必再切线程
        WanRequestHelper.getPersonalMessage(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                show(activity, data);
            }

            @Override
            public void onHttpError(String err) {
                LogUtil.e("get personal message error: " + err);
                // On error, the init parameters are serialized with Gson so that FloatInfo still
                // receives a JSON string.
                show(activity, new Gson().toJson(InitImpl.getInstance().getInitParam()));
            }
        });
    }

    private static void show(Activity activity, String json) {
        // Checked again because the response arrives later, and by then the Activity may have
        // finished or the user may have logged out.
        if (activity.isFinishing() || !LoginImpl.getInstance().isLogin()) {
            return;
        }
        // Removing first keeps only one view in the window when the new one is created.
        removeView();
        floatView = new FloatView(activity, new FloatInfo(json));
    }

    public static void removeLogoFloatView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removeView();
            }
        });
    }

    private static void removeView() {
        if (floatView != null) {
            try {
                floatView.remove();
            } catch (Exception e) {
                LogUtil.e("remove float view error: " + e.getMessage());
            }
            // The reference is cleared even when removal throws, so a later call does not try to
            // remove the same view again.
            floatView = null;
        }
    }

    public static void showFloatView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (floatView != null) {
                    floatView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    static void hideFloatView() {
        if (floatView != null) {
            // The menu is removed before hiding; unlike the public methods, this one does not
            // switch to the main thread.
            floatView.removeMenu();
            floatView.setVisibility(View.GONE);
        }
    }

    /** 当前悬浮窗，没有时为 null */
    public static FloatView getFloatView() {
        return floatView;
    }
}
