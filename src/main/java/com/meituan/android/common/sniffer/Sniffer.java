package com.meituan.android.common.sniffer;

import android.content.Context;

import java.util.Map;

/**
 * 业务埋点入口：normal 记录正常流程，smell 记录异常流程，都交给 SnifferProxy
 */
public class Sniffer {
    private static volatile boolean inited;

    /**
     * The config describes the user for the reports, which go to no server here.
     */
    public static void init(Context context, SnifferConfig snifferConfig) {
        SnifferProxy.init(context);
        inited = true;
    }

    public static boolean hasInited() {
        return inited;
    }

    public static void normal(String business, String module, String type) {
        SnifferProxy.getSnifferM().normal(business, module, type);
    }

    public static void normal(String business, String module, String type, String log) {
        SnifferProxy.getSnifferM().normal(business, module, type, log);
    }

    public static void normal(String business, String module, String type, String log, long weight, Map<String, String> customFieldMap) {
        SnifferProxy.getSnifferM().normal(business, module, type, log, weight, customFieldMap);
    }

    public static void smell(String business, String module, String type, String describe, String log) {
        SnifferProxy.getSnifferM().smell(business, module, type, describe, log);
    }

    public static void smell(String business, String module, String type, String describe, String log, long weight, Map<String, String> customFieldMap) {
        SnifferProxy.getSnifferM().smell(business, module, type, describe, log, weight, customFieldMap);
    }
}
