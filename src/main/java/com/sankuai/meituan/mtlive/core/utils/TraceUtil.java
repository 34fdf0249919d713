/*
 * Wraps android.os.Trace sections with a "MTLIVE_Trace_TAG::" prefix. They work only after
 * initTraceEnabled has matched the internal-test device UUID.
 */
package com.sankuai.meituan.mtlive.core.utils;

import android.os.Trace;
import android.support.annotation.NonNull;

/**
 * Trace工具类
 */
public class TraceUtil {
    public static volatile boolean isTraceEnabled;

    /**
     * 判断当前包是否为内测包。
     */
    public static void initTraceEnabled() {
        if ("meituaninternaltest".equals(com.meituan.android.base.CommonParams.deviceUuid)) {
            isTraceEnabled = true;
        } else {
            isTraceEnabled = false;
        }
    }
    
    /**
     * 在线程上开始一个跟踪运行。
     *
     * @param sectionName 跟踪的名称
     */
    public static void beginTrace(@NonNull String sectionName) {
        // Each beginTrace needs a matching endTrace on the same thread; if the flag changes in
        // between, the calls no longer pair up.
        if (isTraceEnabled) {
            Trace.beginSection("MTLIVE_Trace_TAG::" + sectionName);
        }
    }
    
    /**
     * 结束线程上当前的跟踪运行。
     */
    public static void endTrace() {
        if (isTraceEnabled) {
            Trace.endSection();
        }
    }
}
