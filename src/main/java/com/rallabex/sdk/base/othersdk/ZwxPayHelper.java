/*
 * Runs a web-based WeChat payment in two steps that share instance state. `pay` stores the
 * activity, callback, prepay id and URL, then opens the payment page in a web view. When the host
 * activity resumes, `onResume` queries the order state, calls `onSuccess` or `onError` on the UI
 * thread, and then clears the stored id and URL. The same instance must receive both calls, in
 * that order.
 */
package com.rallabex.sdk.base.othersdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ulopay.android.h5_library.manager.CheckOderManager;
import com.ulopay.android.h5_library.manager.WebViewManager;
import com.rallabex.sdk.base.callback.PayCallback;

public class ZwxPayHelper {
    private Activity context;
    private PayCallback payCallback;
    private String payId;
    private String payUrl;

    /**
     * Every call creates a new helper, so the caller must keep the one used for `pay` and call
     * `onResume` on it.
     */
    public static ZwxPayHelper getInstance() {
        return new ZwxPayHelper();
    }

    private ZwxPayHelper() {

    }

    public void pay(Activity context,
                    String prepayId,
                    String prepayUrl,
                    PayCallback payCallback) {
        this.payCallback = payCallback;
        this.context = context;
        this.payId = prepayId;
        // Adds the platform marker to the URL, e.g. `a=1` becomes `a=1&type=android`. This same
        // URL is later used for the status query.
        this.payUrl = prepayUrl + "&type=android";

        new WebViewManager(context, true).showWeiXinView(payUrl);
    }

    public void onResume() {
        // With no pending payment, for example before `pay` or after a result was delivered, no
        // query is made.
        if (TextUtils.isEmpty(payId) || TextUtils.isEmpty(payUrl)) return;
        new CheckOderManager().checkState(context, payUrl, payId, new CheckOderManager.QueryPayListener() {
            @Override
            public void getPayState(final String payState) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a state equal to "SUCCESS", in any letter case, counts as success;
                        // any other state is passed to `onError`.
                        if ("SUCCESS".equalsIgnoreCase(payState)) {
                            if(payCallback != null){
                                payCallback.onSuccess();
                            }
                        } else {
                            if(payCallback != null){
                                payCallback.onError(payState);
                            }
                        }
                        // Clearing these fields makes later resumes skip the query, so each
                        // payment result is delivered once.
                        payId = null;
                        payUrl = null;
                    }
                });

            }
        });
    }
}
