package com.meituan.met.mercury.load.report;

import android.support.annotation.NonNull;

/**
 * Runnable report task ordered by priority, lower values first, default 5; compareTo casts, so
 * non-ReportTask arguments throw ClassCastException.
 */
public abstract class ReportTask implements Runnable, Comparable {

    public int priority = 5;
    protected String tag;
    protected String key;


    @Override
    public int compareTo(@NonNull Object o) {
        return compareByPriority((ReportTask) o);
    }

    public int compareByPriority(@NonNull ReportTask rhs) {
        return this.priority - rhs.priority;
    }
}
