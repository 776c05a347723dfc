// Stand-in for the SwiftPass (WFT) pay SDK's UnifiedPay: the mini-program return tag; the stand-in's
// PayPlugin already answered, so there is nothing to send.
package com.swiftfintech.pay.activity;

import android.app.Activity;

public class UnifiedPay {
    public static void sendTag(Activity activity) {
    }
}
