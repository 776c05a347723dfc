// Stand-in for the Kuaishou Turbo SDK's TurboConfig (com.kwai.monitor.log.TurboConfig).
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {

    public static class TurboConfigBuilder {

        public static TurboConfigBuilder create(Context context) { return new TurboConfigBuilder(); }

        /**
         * Setters drop values and build gives an empty config, unlike the SDK.
         */
        public TurboConfigBuilder setAppId(String appId) { return this; }
        public TurboConfigBuilder setAppName(String appName) { return this; }
        public TurboConfigBuilder setAppChannel(String appChannel) { return this; }
        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) { return this; }
        public TurboConfigBuilder setEnableDebug(boolean enableDebug) { return this; }
        public TurboConfig build() { return new TurboConfig(); }
    }
}
