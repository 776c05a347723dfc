// Stand-in for the Kuaishou Turbo SDK (com.kwai.monitor.log.TurboAgent): takes the calls, sends nothing.
package com.kwai.monitor.log;

public class TurboAgent {

    public static void init(TurboConfig config) {
    }

    public static void onAppActive() {
    }

    public static void onRegister() {
    }

    public static void onPay(double amount) {
    }
}
