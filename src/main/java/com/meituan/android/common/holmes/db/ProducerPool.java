/*
 * Recycles TraceLog objects so they can be reused instead of allocated anew. One shared instance
 * comes from getInstance. fetchTraceLog takes a pooled object off a lock-free queue and overwrites
 * its method, thread, process and version fields, or builds a new one when the queue is empty, and
 * recycle puts objects back. An AtomicInteger tracks how many are queued so recycle can stop
 * accepting objects once that count passes OBJECT_POOL_SIZE.
 */
package com.meituan.android.common.holmes.db;

import android.support.annotation.NonNull;

import com.meituan.android.common.holmes.bean.TraceLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class ProducerPool {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The cap is checked before adding, not after, so the queue can grow past it: with exactly
     * 1000 queued, recycling a batch of 300 is accepted and leaves 1300, while at 1001 further
     * objects are refused.
     */
    public final static int OBJECT_POOL_SIZE = 1000;
    private ConcurrentLinkedQueue<TraceLog> freeList;
    /**
     * Kept alongside freeList because ConcurrentLinkedQueue.size() traverses every node, while
     * this counter gives the cap check a constant-time read.
     */
    private AtomicInteger size;

    //process id
    private int pid;

    private static class SubHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when SubHolder is first touched, so class initialization creates it once without
         * locking, and getInstance always returns this same object; that is why no synchronization
         * is needed there.
         */
        private final static ProducerPool INSTANCE = new ProducerPool();

        public SubHolder() {
        }
    }

    public ProducerPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb5b9e06c13dc1ec8a54c95aa7465887", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb5b9e06c13dc1ec8a54c95aa7465887");
            return;
        }
        freeList = new ConcurrentLinkedQueue<>();
        size = new AtomicInteger(0);
        // Read once; every TraceLog handed out by this pool, pooled or new, carries this process
        // id.
        pid = android.os.Process.myPid();
    }

    //sync not needed
    public static ProducerPool getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "03fc8191ab2acfd039696fb51ac8a973", 4611686018427387904L)) {
            return (ProducerPool) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "03fc8191ab2acfd039696fb51ac8a973");
        }
        return SubHolder.INSTANCE;
    }

    public TraceLog fetchTraceLog(@NonNull String methodNumber, @NonNull Thread thread, String versionName) {
        if (PatchProxy.isSupport(new Object[]{methodNumber, thread, versionName}, this, changeQuickRedirect, false, "dbd87a20a4c5aa057a7a9491c880c4fa", 4611686018427387904L)) {
            return (TraceLog) PatchProxy.accessDispatch(new Object[]{methodNumber, thread, versionName}, this, changeQuickRedirect, false, "dbd87a20a4c5aa057a7a9491c880c4fa");
        }
        // Only the five fields set below are overwritten; any other state on a reused TraceLog is
        // left over from its previous use.
        TraceLog traceLog = freeList.poll();
        if (traceLog != null) {
            traceLog.methodNumber = methodNumber;
            traceLog.threadName = thread.getName();
            traceLog.threadId = thread.getId();
            traceLog.processId = pid;
            traceLog.versionName = versionName;
            // The counter drops only after poll has actually removed an object, so an empty queue
            // never lowers it.
            size.decrementAndGet();
            return traceLog;
        }
        return createObject(methodNumber, thread, versionName);
    }

    private TraceLog createObject(@NonNull String methodNumber, @NonNull Thread thread, String versionName) {
        if (PatchProxy.isSupport(new Object[]{methodNumber, thread, versionName}, this, changeQuickRedirect, false, "3298e97b3d67ff9d5a38026a77d0adec", 4611686018427387904L)) {
            return (TraceLog) PatchProxy.accessDispatch(new Object[]{methodNumber, thread, versionName}, this, changeQuickRedirect, false, "3298e97b3d67ff9d5a38026a77d0adec");
        }
        return new TraceLog(methodNumber, versionName, pid, thread.getId(), thread.getName());
    }

    public void recycle(TraceLog traceLog) {
        if (PatchProxy.isSupport(new Object[]{traceLog}, this, changeQuickRedirect, false, "5c845775f465e118d2e0361e0d68ab94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{traceLog}, this, changeQuickRedirect, false, "5c845775f465e118d2e0361e0d68ab94");
            return;
        }
        if (traceLog == null) {
            return;
        }
        if (size.get() > OBJECT_POOL_SIZE) {
            return;
        }
        size.incrementAndGet();
        freeList.add(traceLog);
    }

    public void recycle(Collection<TraceLog> traces) {
        if (PatchProxy.isSupport(new Object[]{traces}, this, changeQuickRedirect, false, "499d42f0d2546a1a378a9607780a81eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{traces}, this, changeQuickRedirect, false, "499d42f0d2546a1a378a9607780a81eb");
            return;
        }
        if (traces == null || traces.isEmpty()) {
            return;
        }
        if (size.get() > OBJECT_POOL_SIZE) {
            return;
        }
        // The counter is raised by the batch size before the objects are queued, so other threads
        // may briefly see a count above the real queue length.
        size.addAndGet(traces.size());
        freeList.addAll(traces);
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbec9ee7cd93f1033e1d0b01787d43e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fbec9ee7cd93f1033e1d0b01787d43e9");
            return;
        }
        freeList.clear();
    }
}
