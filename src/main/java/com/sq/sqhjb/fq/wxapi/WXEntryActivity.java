/*
 * A WeChat callback activity that closes at once and, when MainApplication.MINI_PROGRAM_TAG is
 * set, passes itself to UnifiedPay.sendTag.
 */
package com.sq.sqhjb.fq.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.UnifiedPay;

public class WXEntryActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only schedules closing, so sendTag below still runs.
        finish();
        if (MainApplication.MINI_PROGRAM_TAG) {
            UnifiedPay.sendTag(this);
        }
    }
}
