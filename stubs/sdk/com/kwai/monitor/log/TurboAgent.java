// Stand-in for the Kuaishou Turbo SDK (com.kwai.monitor.log.TurboAgent): sends nothing, records the calls
// it received in `calls` ("init <appId> <channel>", "active", "register", "pay <amount>").
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void init(TurboConfig config) {
        calls.add("init " + config.appId + " " + config.appChannel);
    }

    public static void onAppActive() {
        calls.add("active");
    }

    public static void onRegister() {
        calls.add("register");
    }

    public static void onPay(double amount) {
        calls.add("pay " + amount);
    }
}
