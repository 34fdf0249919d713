package com.sankuai.meituan.mtlive.core;

/**
 * 直播 SDK 的初始化配置，由 LiveSDKConfig.Builder 构建。
 */
public class LiveSDKConfig {
    final boolean debug;
    final HostInfoProvider provider;

    LiveSDKConfig(boolean debug, HostInfoProvider provider) {
        this.debug = debug;
        this.provider = provider;
    }

    public static class Builder {
        private boolean debug;
        private HostInfoProvider provider;

        /** 是否调试模式 */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** 宿主信息提供方 */
        public Builder setProvider(HostInfoProvider provider) {
            this.provider = provider;
            return this;
        }

        public LiveSDKConfig build() {
            return new LiveSDKConfig(debug, provider);
        }
    }
}
