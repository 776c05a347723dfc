// Stand-in for the SwiftPass (WFT) pay SDK: trade-type constants and the mini-program flag.
package com.swiftfintech.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
    public static final String PAY_MINI_PROGRAM = "pay.weixin.miniprogram";
    public static boolean MINI_PROGRAM_TAG = false;
}
