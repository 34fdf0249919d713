/*
 * Runs posted tasks on one background thread named loc_worker, shared through a lazily created
 * singleton. The constructor starts the thread and binds a Handler to its looper. post,
 * postDelayed and removeCallbacks forward to that Handler, while getLooper and isCurrentThread
 * read the thread field. stop quits the thread and clears both fields and the singleton reference,
 * so afterwards this object drops posts and returns a null looper, while the next getInstance
 * builds a fresh thread. Every method except getThreadName first offers the call to PatchProxy and
 * returns the dispatched result when a patch is reported.
 */
package com.sankuai.meituan.location.core.thread;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.threadcenter.ChartItem;

public class WorkThread {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String THREAD_NAME = "loc_worker";
    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance. stop resets it to null.
     */
    private static volatile WorkThread instance = null;
    /**
     * Worker thread, null after stop.
     */
    private ChartItem handlerThread;
    /**
     * Handler bound to the worker's looper. It is null after stop, which turns the posting methods
     * into no-ops.
     */
    private Handler handler;

    public WorkThread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98dcc7d10f3c44ade39c9ec2f74bb195", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98dcc7d10f3c44ade39c9ec2f74bb195");
            return;
        }
        // The thread is started before its looper is requested for the Handler below.
        this.handlerThread = new ChartItem(THREAD_NAME);
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.obtainLooper());
    }

    public static WorkThread getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6b622f1d19e793d7e298fd3e3ea2829e", 4611686018427387904L)) {
            return (WorkThread) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6b622f1d19e793d7e298fd3e3ea2829e");
        }
        // Double-checked locking. The unlocked check skips the lock once an instance exists, and
        // the second check inside the lock stops two racing callers from each starting a thread.
        if (instance == null) {
            synchronized (WorkThread.class) {
                if (instance == null) {
                    instance = new WorkThread();
                }
            }
        }
        return instance;
    }

    public synchronized void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e920680041731b3e2b8824fc2824058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e920680041731b3e2b8824fc2824058");
            return;
        }
        // Quits the worker through quitThread and drops the reference, so a second stop call skips
        // this block.
        if (this.handlerThread != null) {
            this.handlerThread.quitThread();
            this.handlerThread = null;
        }
        this.handler = null;
        // Clears the shared singleton whichever instance stop was called on, so the next
        // getInstance starts a new worker thread.
        instance = null;
    }

    /**
     * Queues the task on the worker thread. A null task or a stopped instance drops it without
     * error.
     */
    public void post(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ac422ed4c178f9e3b6450cf9d7614a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ac422ed4c178f9e3b6450cf9d7614a7");
        } else if (runnable != null) {
            // Reads the field once into a local, so a concurrent stop cannot null it between the
            // check and the post.
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(runnable);
            }
        }
    }

    /**
     * j is the delay in milliseconds handed to Handler.postDelayed. For example, postDelayed(task,
     * 500) runs task on loc_worker about 500 ms later unless removeCallbacks removes it first.
     */
    public void postDelayed(Runnable runnable, long j) {
        Object[] objArr = {runnable, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9947f5d4a235a6a8238d3dbeef79c354", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9947f5d4a235a6a8238d3dbeef79c354");
        } else if (runnable != null) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.postDelayed(runnable, j);
            }
        }
    }

    /**
     * Removes still-queued posts of this exact Runnable instance. A task that is already running
     * is not interrupted.
     */
    public void removeCallbacks(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "368542a13b509d51adae57f7321ac326", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "368542a13b509d51adae57f7321ac326");
        } else {
            Handler handler = this.handler;
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * Returns the worker's looper, or null once stop has cleared the thread.
     */
    public Looper getLooper() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6c0e2b743c878e151d14270727db64b", 4611686018427387904L)) {
            return (Looper) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6c0e2b743c878e151d14270727db64b");
        }
        ChartItem handlerThread = this.handlerThread;
        if (handlerThread != null) {
            return handlerThread.obtainLooper();
        } else {
            return null;
        }
    }

    public boolean isCurrentThread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "159eb20282d572ef1064ffda840381c2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "159eb20282d572ef1064ffda840381c2")).booleanValue();
        }
        // True only when called from the thread held in handlerThread. After stop the field is
        // null, so the result is false.
        return Thread.currentThread() == this.handlerThread;
    }

    /**
     * Returns the constant name without the patch check that the other methods make.
     */
    public String getThreadName() {
        return THREAD_NAME;
    }
}
