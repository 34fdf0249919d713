package com.meituan.android.mrn.downgrade;

import android.support.annotation.Keep;

/**
 * 一条降级配置（Gson 解析）：activity.src 为要降级的页面地址规则。
 */
@Keep
public class ConfigData {
    public ActivityConfig activity;

    @Keep
    public static class ActivityConfig {
        public String src;
    }
}
