/*
 * Runs one background thread that drains a queue of trace batches into the trace database. After
 * storing a batch, it may release a crash latch or notify a task, depending on the batch's task
 * type. dispatch enqueues a batch and wakes the thread. The thread waits on lock while the queue
 * is empty and tracing runs, and exits once TraceDelegate reports tracing has stopped. isWaiting
 * lets objNotify skip the lock unless the thread has said it may be waiting.
 */
package com.meituan.android.common.holmes.trace;

import android.os.Process;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.bean.TraceLog;
import com.meituan.android.common.holmes.db.TraceDBManager;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Trace数据的消费者，负责数据的存储
 */
public class Consumer {

    private volatile ConcurrentLinkedQueue<ConsumerData> consumerQueue;

    private Object lock;
    /**
     * Set by the consumer before it checks the queue and waits, and cleared by whichever notifier
     * wins the compareAndSet.
     */
    private AtomicBoolean isWaiting;

    public Consumer() {

        consumerQueue = new ConcurrentLinkedQueue<>();
        lock = new Object();
        isWaiting = new AtomicBoolean(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                while (true) {
                    if (consumerQueue.isEmpty()) {
                        synchronized (lock) {
                            try {
                                if (Holmes.isDebug())
                                    System.out.println("[holmes -- Consumer] 没活干了，休息一会 ^-^ ");
                                isWaiting.set(true);
                                // The recheck after setting isWaiting prevents a lost wakeup. An
                                // offer made before this check is seen here. An offer made after
                                // it sees isWaiting true, and its notify needs the lock, which
                                // wait releases.
                                if (consumerQueue.isEmpty() && TraceDelegate.getInstance().isRun()) {
                                    lock.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // quit clears the queue and wakes the thread; if tracing has stopped, the
                    // thread ends here.
                    if (!TraceDelegate.getInstance().isRun()) {
                        return;
                    }
                    ConsumerData consumerData = consumerQueue.poll();
                    // poll may return null after a wakeup that brought no data, so the loop goes
                    // back to waiting.
                    if (consumerData == null) {
                        continue;
                    }
                    Collection<TraceLog> traceLogs = consumerData.getTraceLogs();
                    TraceDBManager.getInstance().insert(traceLogs);

                    // Type 2 releases the crash latch and type 3 notifies the task by id, each
                    // only after the batch is inserted. The default type 0 only stores the batch.
                    switch (consumerData.getTaskType()) {
                        case 2: {
                            TraceDelegate.getInstance().notifyCrashCountDownLatch();
                        }
                        break;
                        case 3: {
                            TraceDBManager.getInstance().notifyTask(consumerData.getTaskId());
                        }
                        break;
                    }
                }
            }
        }, "Trace-Consumer").start();
    }

    /**
     * 调度数据
     *
     * @param traceLogs
     */
    public void dispatch(Collection<TraceLog> traceLogs, TraceLog traceLogForTask) {
        ConsumerData consumerData = new ConsumerData(traceLogs);
        // Without a task entry the type and id stay 0, which the consumer's switch ignores.
        if (traceLogForTask != null) {
            consumerData.setTaskType(traceLogForTask.taskType);
            consumerData.setTaskId(traceLogForTask.taskId);
        }
        consumerQueue.offer(consumerData);
        objNotify();
    }

    /**
     * 退出
     */
    public void quit() {
        // Pending batches are discarded, not stored, and the thread is woken to check whether
        // tracing still runs.
        consumerQueue.clear();
        objNotify();
    }

    private void objNotify() {
        if (isWaiting.compareAndSet(true, false)) {
            synchronized (lock) {
                lock.notify();
                if (Holmes.isDebug())
                    System.out.println("[holmes -- Consumer] 别懒了，来活了....");
            }
        }
    }

    /**
     * One queued batch, plus the task type and id copied from the entry that triggered it.
     */
    public static class ConsumerData {
        private Collection<TraceLog> traceLogs;
        private int taskType;
        private int taskId;

        public ConsumerData(Collection<TraceLog> traceLogs) {
            this.traceLogs = traceLogs;
        }

        public Collection<TraceLog> getTraceLogs() {
            return traceLogs;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getTaskId() {
            return taskId;
        }
    }
}
