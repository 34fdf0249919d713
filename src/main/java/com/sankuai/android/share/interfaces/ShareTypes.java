package com.sankuai.android.share.interfaces;

public class ShareTypes {

    /**
     * 分享渠道；value 是分享面板条目用的渠道码（ShareUtils 里 new ShareItem 的第一个参数）
     */
    public enum ShareType {
        QQ(512), QZONE(2), WEIXIN_FRIEDN(128), WEIXIN_CIRCLE(256), SINA_WEIBO(1), MORE_SHARE(1024), COPY(2048), EMAIL(4), SMS(8),
        PASSWORD(4096), POSTER(8192), CUSTOM(262144), FEEDBACK(16384), MICAR(32768), REPORT(65536), SCREENSHOT_DOWNLOAD(524288);

        private final int value;

        ShareType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 渠道码对应的渠道；不认识的码返回 null
         */
        public static ShareType fromValue(int value) {
            for (ShareType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
