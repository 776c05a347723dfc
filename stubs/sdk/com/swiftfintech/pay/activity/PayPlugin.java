// Stand-in for the SwiftPass (WFT) pay SDK's PayPlugin. Nothing is paid: the answer arrives as the real one
// does, as a result Intent (extra "resultCode") in the calling Activity's onActivityResult, with "fail"
// unless a test calls setPaid(true) ("success"), or none at all after a test's setBackedOut(true).
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.swiftfintech.pay.bean.RequestMsg;

import java.lang.reflect.Method;

public class PayPlugin {

    public static final int REQUEST_CODE = 0x5f;

    private static volatile boolean paid = false;

    /** For tests only: makes the following payments answer "success". */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static volatile boolean backedOut = false;

    /** For tests only: the user backs out of the following payments (RESULT_CANCELED, no result Intent). */
    public static void setBackedOut(boolean isBackedOut) {
        backedOut = isBackedOut;
    }

    public static void unifiedH5Pay(final Activity activity, RequestMsg msg) {
        final boolean cancelled = backedOut;
        final Intent data = cancelled ? null : new Intent().putExtra("resultCode", paid ? "success" : "fail");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, cancelled ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
