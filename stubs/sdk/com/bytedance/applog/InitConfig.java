// Stand-in for the ByteDance AppLog SDK's InitConfig (com.bytedance.applog.InitConfig).
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    /**
     * Ignored in this stub; the SDK's InitConfig keeps this setting.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }

    public String getAid() { return aid; }
    public String getChannel() { return channel; }
}
