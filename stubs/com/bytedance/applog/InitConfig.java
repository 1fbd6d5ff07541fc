// Stand-in for the ad-attribution SDK's InitConfig (no registry serves it): only the members this project calls.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    String getAid() {
        return aid;
    }

    String getChannel() {
        return channel;
    }
}
