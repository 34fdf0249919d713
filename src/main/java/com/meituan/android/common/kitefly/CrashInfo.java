package com.meituan.android.common.kitefly;

import java.util.Map;

/**
 * 随异常一起上报的信息：所属模块、模块版本和附加标签。
 */
public class CrashInfo {
    public final String module;
    public final String moduleVersion;
    public final Map<String, Object> tags;

    private CrashInfo(String module, String moduleVersion, Map<String, Object> tags) {
        this.module = module;
        this.moduleVersion = moduleVersion;
        this.tags = tags;
    }

    public static CrashInfo newCrashInfo(String module, String moduleVersion, Map<String, Object> tags) {
        return new CrashInfo(module, moduleVersion, tags);
    }

    @Override
    public String toString() {
        return "CrashInfo{module=" + module + ", version=" + moduleVersion + ", tags=" + tags + "}";
    }
}
