// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask, old one-argument pay API). Answers
// "not paid" (resultStatus 6001, user cancelled) unless a test calls setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid = false;

    /** For tests only: makes the following pay() calls answer 9000 (paid). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
