/*
 * Records UI-thread timing marks on spans of the current OnlineTrace as the UI operation queue
 * reports each batch's stages. Each callback fetches the trace from the supplier and writes
 * nothing when there is no trace or no span for pendingCount. onPendingSpan posts a
 * TraceCommitTask so that dispatchedTime is stamped later on the executor, while the other
 * callbacks store start, snapshot, finish and dispatch points. onFinishSpan copies firstPoint from
 * the snapshot that onEndSpan saved, so that copy happens only if onEndSpan ran first for the same
 * pendingCount.
 */
package com.meituan.msc.performance;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.support.java.util.function.Supplier;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UiOperationTraceListener implements UIViewOperationQueue.TraceListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;
    private Supplier<OnlineTrace> traceSupplier;

    /**
     * The supplier is queried on every callback rather than once, so the listener follows
     * whichever trace it currently returns and tolerates a null one.
     */
    public UiOperationTraceListener(@NonNull Supplier<OnlineTrace> traceSupplier, boolean enabled) {
        Object[] o = {traceSupplier, new Byte(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = UiOperationTraceListener.changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, false, "04ee378e85c38e006497f4c7cba75126", 4611686018427387904L)) {
            PatchProxy.accessDispatch(o, this, changeQuickRedirect, false, "04ee378e85c38e006497f4c7cba75126");
        } else {
            this.traceSupplier = traceSupplier;
            this.enabled = enabled;
        }
    }

    @Override
    public void onStartSpan(int pendingCount, @Nullable PerfSpan.TimePoint point) {
        Object[] o = {pendingCount, point};
        ChangeQuickRedirect changeQuickRedirect = UiOperationTraceListener.changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, false, "c6ea09a2663b1ac72b95cb3cd3ba9c90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(o, this, changeQuickRedirect, false, "c6ea09a2663b1ac72b95cb3cd3ba9c90");
            return;
        }

        OnlineTrace trace = traceSupplier.get();
        if (trace == null) {
            return;
        }

        // The lookup with the extra true argument is tried first, and the plain lookup by
        // pendingCount is the fallback; onFinishSpan chooses its dispatch span the same way.
        OnlineTrace.TraceSpan traceSpan = trace.findSpan(OnlineTrace.TraceThreadType.UI, true, pendingCount);
        if (traceSpan == null) {
            traceSpan = trace.findSpan(OnlineTrace.TraceThreadType.UI, pendingCount);
        }
        // A null point or a non-positive wallMillis leaves the span untouched, so a later valid
        // call can still set the marks; startPoint keeps the caller's point, while startTime is
        // the current moment.
        if (traceSpan != null && point != null && point.wallMillis > 0) {
            traceSpan.marks.startPoint = point;
            traceSpan.marks.startTime = PerfSpan.TimeStamp.create().toTimePoint();
        }
    }

    @Override
    public void onEndSpan(int pendingCount, @Nullable PerfSpan stamp, String snapshotLog) {
        Object[] o = {pendingCount, stamp, snapshotLog};
        ChangeQuickRedirect changeQuickRedirect = UiOperationTraceListener.changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, false, "8e4f6aa32063e7f99b2f5a0fbd3c8e41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(o, this, changeQuickRedirect, false, "8e4f6aa32063e7f99b2f5a0fbd3c8e41");
            return;
        }
        if (stamp != null && stamp.firstPoint != null) {
            long traceTime = stamp.firstPoint.nanos;
            long spanStartTime = stamp.startStamp.nanos;
        }

        OnlineTrace trace = traceSupplier.get();
        if (trace == null) {
            return;
        }
        // Only the snapshot of stamp is kept, and onFinishSpan later reads its firstPoint.
        OnlineTrace.TraceSpan traceSpan = trace.findSpan(OnlineTrace.TraceThreadType.UI, pendingCount);
        if (traceSpan != null && stamp != null) {
            traceSpan.marks.snapshot = stamp.snapshot();
        }
    }

    @Override
    public void onFinishSpan(int pendingCount, PerfSpan.TimePoint point, PerfSpan.TimeStamp stamp) {
        Object[] o = {pendingCount, point, stamp};
        ChangeQuickRedirect changeQuickRedirect = UiOperationTraceListener.changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, false, "324a651b1dd0c1a33e5ad9aaee853acd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(o, this, changeQuickRedirect, false, "324a651b1dd0c1a33e5ad9aaee853acd");
            return;
        }
        OnlineTrace trace = traceSupplier.get();
        if (trace == null) {
            return;
        }
        final OnlineTrace.TraceSpan traceSpan = trace.findSpan(OnlineTrace.TraceThreadType.UI, pendingCount);
        if (traceSpan == null) {
            return;
        }
        // A null stamp means the finish is taken as the current time.
        PerfSpan.TimeStamp finishStamp = stamp;
        if (finishStamp == null) {
            finishStamp = PerfSpan.TimeStamp.create();
        }
        traceSpan.marks.finishPoint = finishStamp.toTimePoint();
        // firstPoint is copied only when onEndSpan stored a snapshot that carries one; otherwise
        // any earlier value stays.
        if (traceSpan.marks.snapshot != null && traceSpan.marks.snapshot.firstPoint != null) {
            traceSpan.marks.firstPoint = traceSpan.marks.snapshot.firstPoint;
        }
        OnlineTrace.TraceSpan shadowSpan = trace.findSpan(OnlineTrace.TraceThreadType.UI, true, pendingCount);
        if (shadowSpan == null) {
            shadowSpan = trace.findSpan(OnlineTrace.TraceThreadType.UI, pendingCount);
            if (shadowSpan == null) {
                return;
            }
        }
        // dispatchPoint holds the point passed in, while dispatchTime is the moment this callback
        // runs.
        shadowSpan.marks.dispatchPoint = point;
        shadowSpan.marks.dispatchTime = PerfSpan.TimeStamp.create().toTimePoint();
    }

    @Override
    public void onPendingSpan(int pendingCount, String snapshotLog, @Nullable PerfSpan stamp) {
        Object[] o = {pendingCount, snapshotLog, stamp};
        ChangeQuickRedirect changeQuickRedirect = UiOperationTraceListener.changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, false, "d2c1435a06dee93dc8b555027d1c0696", 4611686018427387904L)) {
            PatchProxy.accessDispatch(o, this, changeQuickRedirect, false, "d2c1435a06dee93dc8b555027d1c0696");
            return;
        }

        OnlineTrace trace = traceSupplier.get();
        if (trace == null) {
            return;
        }
        // This lookup passes false and has no fallback, unlike onStartSpan and onFinishSpan; if no
        // span is found, neither the dispatch task nor the pending snapshot is recorded.
        OnlineTrace.TraceSpan traceSpan = trace.findSpan(OnlineTrace.TraceThreadType.UI, false, pendingCount);
        if (traceSpan == null) {
            return;
        }
        // the posted task records the dispatched time once it runs
        MSCExecutors.get().postAtFrontOfQueue(TraceCommitTask.of(traceSpan));

        // pendingSnapshot is set only for a non-null stamp, while the dispatch task above is
        // posted either way.
        if (stamp != null) {
            traceSpan.marks.pendingSnapshot = stamp.snapshot();
        }
    }

    public static void markDispatched(OnlineTrace.TraceSpan traceSpan) {
        Object[] o = {traceSpan};
        ChangeQuickRedirect changeQuickRedirect = UiOperationTraceListener.changeQuickRedirect;
        if (PatchProxy.isSupport(o, null, changeQuickRedirect, true, "4ba4b61b5ae4e1f64ef561138fdbbe40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(o, null, changeQuickRedirect, true, "4ba4b61b5ae4e1f64ef561138fdbbe40");
            return;
        }

        // The time taken here is when the posted task runs, so comparing it with the pending
        // callback shows how long the task waited in the queue.
        traceSpan.marks.dispatchedTime = PerfSpan.TimeStamp.create().toTimePoint();
    }
}
