/*
 * Builds a kitefly Log tagged with the log type, carrying the value and the tags as optional data,
 * with general channel status turned on.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.meituan.android.common.kitefly.Log;

import java.util.Map;

public final class ReportLogFactory {
    public static Log buildLog(String logType, long value, Map<String,Object> tags) {
        return new Log.Builder(null).generalChannelStatus(true).tag(logType).optional(tags).value(value).build();
    }
}
