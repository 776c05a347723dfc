// Stand-in for the UC Gism SDK (com.gism.sdk.GismSDK): takes the calls, sends nothing.
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

public class GismSDK {

    public static void init(GismConfig config) {
    }

    public static void onEvent(IGismEvent event) {
    }

    public static void onLaunchApp() {
    }

    public static void onExitApp() {
    }
}
