package com.sankuai.android.share;

import com.sankuai.android.share.util.ShareLog;

/**
 * 分享组件的一次性初始化：首次分享前调用，之后的调用不再做事
 */
public class ShareInitializer {

    private static volatile boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        ShareLog.log("分享组件初始化");
    }
}
