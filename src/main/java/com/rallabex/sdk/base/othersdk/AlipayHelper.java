/*
 * Launches an Alipay payment on a new worker thread and reports the outcome back on the UI thread.
 * The caller's order info and signature are joined into one payment string, `PayTask.pay` runs
 * with it off the main thread, and the returned text is parsed with `PayResult`. Status "9000" or
 * "8000" calls `onSuccess`; any other status calls `onError` with the result text.
 */
package com.rallabex.sdk.base.othersdk;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.swiftfintech.pay.activity.PayResult;
import com.rallabex.sdk.base.callback.PayCallback;

public class AlipayHelper {

    public static void pay(final Activity context,
                           final String info,
                           String sign,
                           final PayCallback payCallback) {
        // Appends the signature and a fixed RSA sign type to the order info, e.g. info `a=1` and
        // sign `xyz` give `a=1&sign="xyz"&sign_type="RSA"`.
        final String payInfo = info + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";


        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // `pay` returns the result text to this thread, so the whole call must stay on the
                // worker thread started below.
                String result = alipay.pay(payInfo);

                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                final String resultInfo = payResult.getResult();

                // Only these two statuses count as success; every other status, including an empty
                // one, goes to `onError`.
                if (TextUtils.equals(resultStatus, "9000") ||
                        TextUtils.equals(resultStatus, "8000")) {
                    if (payCallback != null) {
                        // Posting to the UI thread lets the callback touch views even though the
                        // result arrived on the worker thread.
                        context.runOnUiThread(new Runnable() {
                            public void run() {
                                payCallback.onSuccess();
                            }
                        });
                    }

                } else {
                    if (payCallback != null) {
                        context.runOnUiThread(new Runnable() {
                            public void run() {
                                payCallback.onError(resultInfo);
                            }
                        });
                    }
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
