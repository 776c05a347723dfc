// Stand-in for the UC Gism SDK (com.gism.sdk.GismSDK): sends nothing, records the calls it received in
// `calls` ("init <appId> <channel>", the event lines of GismEventBuilder, "launch", "exit").
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GismSDK {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void init(GismConfig config) {
        calls.add("init " + config.appId + " " + config.appChannel);
    }

    public static void onEvent(IGismEvent event) {
        calls.add(String.valueOf(event));
    }

    public static void onLaunchApp() {
        calls.add("launch");
    }

    public static void onExitApp() {
        calls.add("exit");
    }
}
