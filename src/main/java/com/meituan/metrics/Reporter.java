package com.meituan.metrics;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.Map;

/**
 * 启动防护的事件上报，经 Babel 记录。
 */
public class Reporter {

    public static void report(String eventName, int type, Map<String, String> params) {
        Babel.logRT(new Log.Builder(null).tag(eventName).value(type).optional(params).build());
    }
}
