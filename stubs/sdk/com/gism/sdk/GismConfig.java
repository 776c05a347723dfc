// Stand-in for the UC Gism SDK's GismConfig (com.gism.sdk.GismConfig).
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    String appId;
    String appName;
    String appChannel;

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder appChannel(String appChannel) { config.appChannel = appChannel; return this; }
        public GismConfig build() { return config; }
    }
}
