// Stand-in for the Ulopay H5 pay SDK's CheckOderManager (asks the pay state of an order). Answers "NOTPAY"
// on a worker thread through the listener, unless a test calls setPaid(true) ("SUCCESS").
package com.ulopay.android.h5_library.manager;

import android.app.Activity;

public class CheckOderManager {

    private static volatile boolean paid = false;

    /** For tests only: makes the following checks answer "SUCCESS". */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public interface QueryPayListener {
        void getPayState(String payState);
    }

    public void checkState(Activity activity, String payUrl, String payId, final QueryPayListener listener) {
        final String state = paid ? "SUCCESS" : "NOTPAY";
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.getPayState(state);
            }
        }).start();
    }
}
