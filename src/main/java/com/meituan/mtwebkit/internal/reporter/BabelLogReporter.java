/*
 * Implements Reporter as a thin, stateless pass-through. Runtime metrics and kitefly logs go to
 * Babel, warnings go to Logan, and exceptions go to CrashReporter.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.dianping.networklog.Logan;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.metrics.lifecycle.MetricsLifecycle;

import java.util.Map;

public class BabelLogReporter implements Reporter {

    @Override
    public void reportRT(String name, Map<String, Object> data) {
        Babel.logRT(name, null, data);
    }

    @Override
    public void logWarning(String tag, int status, String[] log) {
        Logan.w(tag, status, log);
    }

    @Override
    public void reportLog(Log log) {
        Babel.logRT(log);
    }

    @Override
    public void reportCrash(Throwable error) {
        // Any Throwable from the crash reporter is swallowed, so a failure while reporting a crash
        // never reaches the caller.
        try {
            CrashReporter.reportException(error, 1, MetricsLifecycle.state, false);
        } catch (Throwable ignored) {

        }
    }
}
