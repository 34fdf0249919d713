/*
 * Wraps one UI trace span in a Runnable so that its dispatch time is stamped later, when an
 * executor actually runs the task. Running it calls UiOperationTraceListener.markDispatched on the
 * held span, which sets dispatchedTime to the moment of execution rather than the moment of
 * creation. UiOperationTraceListener.onPendingSpan builds the task through of and posts it at the
 * front of the shared executor queue.
 */
package com.meituan.msc.performance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TraceCommitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final OnlineTrace.TraceSpan trace;

    public static Runnable of(OnlineTrace.TraceSpan traceSpan) {
        Object[] o = {traceSpan};
        ChangeQuickRedirect changeQuickRedirect = TraceCommitTask.changeQuickRedirect;
        if (PatchProxy.isSupport(o, null, changeQuickRedirect, true, "03549997a173e534782fcdf5dfe4e727", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(o, null, changeQuickRedirect, true, "03549997a173e534782fcdf5dfe4e727");
        }

        return new TraceCommitTask(traceSpan);
    }

    public TraceCommitTask(OnlineTrace.TraceSpan trace) {
        this.trace = trace;
    }

    @Override
    public void run() {
        Object[] o = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TraceCommitTask.changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, false, "391b45e7cbc27d614474d6fd200dbd43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(o, this, changeQuickRedirect, false, "391b45e7cbc27d614474d6fd200dbd43");
            return;
        }

        // The held span must be non-null, because markDispatched writes straight into its marks.
        UiOperationTraceListener.markDispatched(trace);
    }
}
