/*
 * Trace calls are filtered through Checker and queued as TraceLog entries, and a background thread
 * started by the constructor takes them one at a time into handle. Ordinary entries get a sequence
 * number and timestamp and are buffered, and the buffer goes to Consumer once it holds more than
 * 600. Entries with taskType above zero flush the current buffer together with themselves. Type 4
 * entries also write the last up to five buffered traces, plus themselves, through logLocal. The
 * thread keeps taking while TraceDelegate reports it is running.
 */
package com.meituan.android.common.holmes.trace;

import android.os.Process;
import android.support.annotation.NonNull;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.bean.TraceLog;
import com.meituan.android.common.holmes.db.ProducerPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Turns trace calls into TraceLog batches. trace, setTaskType and log only enqueue, and all
 * batching in handle runs on the single "Trace-producer" thread, and clear locks against it.
 */
public class Producer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 带上前面5条trace信息
     */
    private static final int LOG_ATTACH_COUNT = 5;
    /**
     * Static, so sequence numbers rise across all Producer instances; they are assigned when
     * handle runs, not when an entry is queued.
     */
    private static AtomicLong INDEX_GENERATOR = new AtomicLong();
    /**
     * The open batch; after each dispatch it is replaced, not cleared, because Consumer is given
     * the list object itself.
     */
    private List<TraceLog> traceLogList; // 存本地日志需要的列表
    /**
     * Scratch list for type 4 entries, created lazily on first use and cleared after each logLocal
     * call so it can be reused.
     */
    private List<TraceLog> logTempList; // 附加前5条数据的列表
    /**
     * Bounded at 6000 by the constructor; when full, trace drops entries and setTaskType and log
     * return false.
     */
    private LinkedQueue<TraceLog> productQueue; // 该队列存放需要处理的数据
    private Consumer consumer;
    private Checker checker;

    public Producer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f985d83d2d9e6426105926f113a0dded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f985d83d2d9e6426105926f113a0dded");
            return;
        }
        this.traceLogList = null;
        this.logTempList = null;
        this.checker = new Checker();
        this.productQueue = new LinkedQueue<>(6000);
        this.traceLogList = new LinkedList();
        this.consumer = new Consumer();
        // Starts the draining thread last, after the queue, buffer, checker and consumer are
        // assigned.
        make();
    }

    private void make() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ffe1ab7b7ddbdd93e2a436c0330198b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ffe1ab7b7ddbdd93e2a436c0330198b3");
            return;
        }
        new Thread(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5033231c1465f78ac6204f0401d9420", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5033231c1465f78ac6204f0401d9420");
                    return;
                }
                // Priority 10 is Android's background thread priority.
                Process.setThreadPriority(10);
                // The running state is read only between takes, so the loop can sit blocked in
                // take until another entry arrives.
                while (TraceDelegate.getInstance().isRun()) {
                    TraceLog traceLog = null;
                    try {
                        // take can return null after a wakeup, and any error, including
                        // interruption, is reported without stopping the loop.
                        traceLog = (TraceLog) Producer.this.productQueue.take();
                    } catch (Throwable e) {
                        TraceDelegate.getInstance().error(e, false);
                    }
                    if (traceLog != null) {
                        Producer.this.handle(traceLog);
                    }
                }
            }
        }, "Trace-producer").start();
    }

    /**
     * Synchronized so clear() cannot empty traceLogList while an entry is being added or flushed.
     */
    private synchronized void handle(TraceLog traceLog) {
        Object[] objArr = {traceLog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd340be62a04591dec70bef0eb95ff52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd340be62a04591dec70bef0eb95ff52");
            return;
        }
        // Entries with taskType above zero control batching; they skip the checker and are never
        // added to traceLogList.
        if (traceLog.taskType > 0) {
            if (traceLog.taskType == 4) {
                if (this.logTempList == null) {
                    this.logTempList = new ArrayList();
                }
                int size = this.traceLogList.size();
                if (size > 0) {
                    // With 8 buffered entries, indices 3 through 7 are copied, which is five
                    // entries; with 3 buffered, all three are copied.
                    if (size > LOG_ATTACH_COUNT) {
                        for (int i = size - LOG_ATTACH_COUNT; i < size; i++) {
                            this.logTempList.add(this.traceLogList.get(i));
                        }
                    } else {
                        this.logTempList.addAll(this.traceLogList);
                    }
                }
                // Type 4 entries are stamped here because they return before the stamping below.
                traceLog.seq = INDEX_GENERATOR.incrementAndGet();
                traceLog.time = System.currentTimeMillis();
                this.logTempList.add(traceLog);
                TraceDelegate.getInstance().logLocal(traceLog.tag, this.logTempList);
                this.logTempList.clear();
            }
            // The whole open batch goes out with the control entry, and a new LinkedList starts
            // the next batch.
            dispatch(this.traceLogList, traceLog);
            this.traceLogList = new LinkedList();
            return;
        }
        traceLog.seq = INDEX_GENERATOR.incrementAndGet();
        traceLog.time = System.currentTimeMillis();
        // The checker sees entries only when the current strategy turns it on.
        if (Holmes.getStrategy().useChecker()) {
            this.checker.add(traceLog);
        }
        this.traceLogList.add(traceLog);
        // The flush happens when the 601st entry is added; the next batch is an ArrayList sized
        // 600.
        if (this.traceLogList.size() > 600) {
            dispatch(this.traceLogList);
            this.traceLogList = new ArrayList(600);
        }
    }

    private void dispatch(Collection<TraceLog> collection) {
        Object[] objArr = {collection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "966e33c95612268733c6fe00766f600f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "966e33c95612268733c6fe00766f600f");
            return;
        }
        // Size-triggered flushes pass null as the control entry.
        this.consumer.dispatch(collection, null);
    }

    private void dispatch(Collection<TraceLog> collection, TraceLog traceLog) {
        Object[] objArr = {collection, traceLog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd656d4e65d198942f69101e4b1f1e3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd656d4e65d198942f69101e4b1f1e3e");
            return;
        }
        this.consumer.dispatch(collection, traceLog);
    }

    public void trace(@NonNull String method, Thread thread, String info) {
        Object[] objArr = {method, thread, info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c413ba6a97ba19053755be6ba073373", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c413ba6a97ba19053755be6ba073373");
            return;
        }
        // The entry is skipped when tracing is off or the checker flags the method or the thread
        // name; thread must be non-null because its name is read.
        if (TraceDelegate.getInstance().isRun() && !this.checker.checkMethod(method) && !this.checker.checkThread(thread.getName())) {
            // Entries come from ProducerPool rather than being created directly.
            TraceLog fetchTraceLog = ProducerPool.getInstance().fetchTraceLog(method, thread, info);
            // A full queue drops the entry, and the drop is printed only in debug mode.
            if (!this.productQueue.offer(fetchTraceLog) && Holmes.isDebug()) {
                System.err.println("[holmes -- Producer] 丢数据了.............. ");
            }
        }
    }

    public Set<String> getBlackSet() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51c330eb0fb21ec5b5184349685bdcbf", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51c330eb0fb21ec5b5184349685bdcbf");
        } else if (this.checker != null) {
            // Null when there is no checker.
            return this.checker.getBlackSet();
        } else {
            return null;
        }
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c4a7c1775d55e3f967bfa4074c3fd50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c4a7c1775d55e3f967bfa4074c3fd50");
            return;
        }
        // Shuts down the consumer first, then empties the buffer under the same lock handle uses,
        // then stops the checker and clears the pool.
        if (this.consumer != null) {
            this.consumer.quit();
        }
        synchronized (this) {
            if (this.traceLogList != null) {
                this.traceLogList.clear();
            }
        }
        if (this.checker != null) {
            this.checker.shutDown();
        }
        ProducerPool.getInstance().clear();
    }

    public boolean setTaskType(int taskType) {
        Object[] objArr = {new Integer(taskType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ab51497e882f521d234460c9ca19c99", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ab51497e882f521d234460c9ca19c99")).booleanValue();
        }
        // A taskId of -1 means no specific task.
        return setTaskType(-1, taskType);
    }

    public boolean setTaskType(int taskId, int taskType) {
        Object[] objArr = {new Integer(taskId), new Integer(taskType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fac1015aeea94f8718447c358460ee56", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fac1015aeea94f8718447c358460ee56")).booleanValue();
        }
        // A control entry with empty strings and -1 process and thread ids; only taskId and
        // taskType matter to handle.
        TraceLog traceLog = new TraceLog("", "", -1, -1L, "");
        traceLog.taskId = taskId;
        traceLog.taskType = taskType;
        return this.productQueue.offer(traceLog);
    }

    public boolean log(String tag, String method, String info, Thread thread) {
        Object[] objArr = {tag, method, info, thread};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "856da268a3d5cf5080d74a026accf909", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "856da268a3d5cf5080d74a026accf909")).booleanValue();
        }
        // Built directly from the current process id and the given thread, without the running
        // check or checker filtering that trace applies.
        TraceLog traceLog = new TraceLog(method, info, Process.myPid(), thread.getId(), thread.getName());
        traceLog.taskId = -1;
        // taskType 4 sends this entry down the local-log path in handle.
        traceLog.taskType = 4;
        traceLog.tag = tag;
        return this.productQueue.offer(traceLog);
    }
}
