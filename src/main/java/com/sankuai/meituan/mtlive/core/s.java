package com.sankuai.meituan.mtlive.core;

/**
 * 直播 SDK 的初始化配置，由 s.a_2 构建。
 */
public class s {
    final boolean debug;
    final o provider;

    s(boolean debug, o provider) {
        this.debug = debug;
        this.provider = provider;
    }

    public static class a_2 {
        private boolean debug;
        private o provider;

        /** 是否调试模式 */
        public a_2 a(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** 宿主信息提供方 */
        public a_2 a(o provider) {
            this.provider = provider;
            return this;
        }

        public s a() {
            return new s(debug, provider);
        }
    }
}
