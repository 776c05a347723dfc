// Stand-in for the Kuaishou Turbo SDK's TurboConfig (com.kwai.monitor.log.TurboConfig).
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    String appId;
    String appName;
    String appChannel;
    OAIDProxy oaidProxy;

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) { return new TurboConfigBuilder(); }

        public TurboConfigBuilder setAppId(String appId) { config.appId = appId; return this; }
        public TurboConfigBuilder setAppName(String appName) { config.appName = appName; return this; }
        public TurboConfigBuilder setAppChannel(String appChannel) { config.appChannel = appChannel; return this; }
        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) { config.oaidProxy = proxy; return this; }
        public TurboConfigBuilder setEnableDebug(boolean enableDebug) { return this; }
        public TurboConfig build() { return config; }
    }
}
