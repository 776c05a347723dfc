/*
 * Shows toasts with the application context. On the main thread it shows them at once; from any
 * other thread it posts them to a handler on the main looper, since a Toast needs a thread with a
 * Looper.
 */
package com.rallabex.sdk.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast，可在任意线程调用（如网页 JS 线程）
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getContext(), msg, duration).show();
            }
        };
        // A main-thread call runs inline; any other thread posts, so the toast appears once the
        // main queue reaches it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            handler.post(toast);
        }
    }
}
