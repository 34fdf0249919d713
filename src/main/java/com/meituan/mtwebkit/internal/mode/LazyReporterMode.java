/*
 * Base for reporters built on first demand: subclasses override createReporter, and getReporter
 * caches its result under the inherited lock.
 */
package com.meituan.mtwebkit.internal.mode;

import com.meituan.mtwebkit.internal.ReporterBase;
import com.meituan.mtwebkit.internal.reporter.WebViewReporter.ReportData;

public abstract class LazyReporterMode extends ReporterBase {

    @Override
    public ReportData createReporter() {
        return null;
    }

    @Override
    public final ReportData getReporter() {
        ReportData instance = null;
        synchronized (lock) {
            // A null result is not cached, so createReporter runs again on every later call until
            // it returns non-null.
            if (reporter == null) {
                reporter = createReporter();
            }
            return reporter;
        }
    }
}
