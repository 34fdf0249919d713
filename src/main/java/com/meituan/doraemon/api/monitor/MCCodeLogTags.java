/*
 * Holds the two tag strings passed to MCLog.codeLog; MCAPICallMetricMonitor uses ERROR when an end
 * has no matching start.
 */
package com.meituan.doraemon.api.monitor;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 工程代码日志自动上报标签
 */
public class MCCodeLogTags {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String ERROR = "MCCodeLogError";

    public static final String USAGE = "MCCodeLogUsage";

}
