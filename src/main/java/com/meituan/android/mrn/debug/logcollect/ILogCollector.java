/*
 * A worker that also exposes its collected log, typed by T.
 */
package com.meituan.android.mrn.debug.logcollect;

public interface ILogCollector<T> extends IWorker {

    T getLog();
}
