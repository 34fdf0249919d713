/*
 * Keeps a deprecated static QoS report entry point for existing callers.
 */
package com.sankuai.meituan.mtliveqos;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mtliveqos.statistic.QosReport;

import java.util.Map;

public class QosReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses none of its arguments and returns at once, so a call here reports nothing.
     */
    @Deprecated
    public static void report(Context context, QosReport qosReport, String str, String str2, Map<String, String> map) {
    }
}
