/*
 * Runs the parts of a multipart upload with at most two uploading at once, and gathers each
 * finished Part into one CompleteMultipartUpload. Callers queue tasks with addTask and then call
 * startTask. Each started task is given this queue and reports back through completeTask or
 * abortTask. completeTask either reports success, once nothing is running or waiting, or starts
 * more tasks. Each method first asks PatchProxy whether to dispatch elsewhere; if it does, the
 * method returns without running its own body.
 */
package com.meituan.doraemon.api.net.upload;

import android.support.annotation.UiThread;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadMultipartTaskQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 已经开启的任务数
     */
    private AtomicInteger mCurrentRunningTaskCount;
    /**
     * 标识是否已触发中断上传分片任务
     */
    private AtomicBoolean mHasAbortUpload;
    /**
     * 最大运行的任务数
     */
    private static final int TASK_EXECUTING_MAX_SIZE = 2;
    /**
     * Tasks not yet started. startTask polls from the head, so parts begin in the order they were
     * added.
     */
    private ConcurrentLinkedQueue<UploadMultipartTask> mTaskList;
    private UploadMultipartTaskQueue.UploadMultipartListener mListener;
    /**
     * Parts are appended in the order completions arrive, not the order tasks started, and the
     * object is passed to onSuccess as it stands.
     */
    private CompleteMultipartUpload mCompleteMultipartUpload;

    public interface UploadMultipartListener {
        void onSuccess(CompleteMultipartUpload response);

        void onFailure(ClientServerError error);
    }

    public UploadMultipartTaskQueue() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = UploadMultipartTaskQueue.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1209455c8bc54b13c9952fafde2b9899",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1209455c8bc54b13c9952fafde2b9899");
            return;
        }
        mCurrentRunningTaskCount = new AtomicInteger(0);
        mHasAbortUpload = new AtomicBoolean(false);
        mCompleteMultipartUpload = new CompleteMultipartUpload();
        mTaskList = new ConcurrentLinkedQueue<>();
    }

    /**
     * Builds a new queue on every call instead of sharing one, so each upload gets its own
     * counter, abort flag and part list.
     */
    public static UploadMultipartTaskQueue getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = UploadMultipartTaskQueue.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e2967e2ba7380899d864e2cbc50b6c15",
                4611686018427387904L)) {
            return (UploadMultipartTaskQueue) PatchProxy.accessDispatch(args, null, redirect, true,
                    "e2967e2ba7380899d864e2cbc50b6c15");
        }
        return new UploadMultipartTaskQueue();
    }

    public void setListener(UploadMultipartTaskQueue.UploadMultipartListener listener) {
        mListener = listener;
    }

    public void addTask(UploadMultipartTask task) {
        Object[] args = {task};
        ChangeQuickRedirect redirect = UploadMultipartTaskQueue.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f2506d08e0b70a8a814c649e6e23de5b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f2506d08e0b70a8a814c649e6e23de5b");
            return;
        }
        // A null task is ignored and never counts toward the running total.
        if (task != null)
            mTaskList.add(task);

    }

    public void startTask() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = UploadMultipartTaskQueue.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2239dadf6fe92636a2db8700474dbe6c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2239dadf6fe92636a2db8700474dbe6c");
            return;
        }
        // 取出任务队列中的任务，并尝试运行，直到达到最大运行任务数
        while (!mTaskList.isEmpty() && mCurrentRunningTaskCount.get() < TASK_EXECUTING_MAX_SIZE) {
            // poll can still return null if another thread drained the queue after the isEmpty
            // check, which is why the result is tested.
            UploadMultipartTask task = mTaskList.poll();
            if (null != task) {
                // The task gets this queue so that it can report its result through completeTask
                // or abortTask.
                task.uploadMultipart(this);
                mCurrentRunningTaskCount.incrementAndGet();
            }
        }
    }

    /**
     * 此方法必须在主线程调用
     */
    @UiThread
    public void completeTask(Part part) {
        Object[] args = {part};
        ChangeQuickRedirect redirect = UploadMultipartTaskQueue.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5c320f83617c2651f27faebb801cdd02",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5c320f83617c2651f27faebb801cdd02");
            return;
        }
        // With two tasks running, part 2 may be added here before part 1.
        mCompleteMultipartUpload.parts.add(part);
        mCurrentRunningTaskCount.decrementAndGet();
        // With three tasks, startTask runs t1 and t2, so the count is 2. When t1 completes, the
        // count drops to 1 and t3 starts, bringing it back to 2. When t2 completes, the count is 1
        // and nothing is left to start. When t3 completes, the count is 0 and the queue is empty,
        // so onSuccess fires once.
        if (mCurrentRunningTaskCount.get() == 0 && mTaskList.isEmpty()) {
            if (null != mListener)
                mListener.onSuccess(mCompleteMultipartUpload);
        } else {
            // 否则，可以继续执行下一个任务
            startTask();
        }
    }

    public void abortTask(ClientServerError error) {
        Object[] args = {error};
        ChangeQuickRedirect redirect = UploadMultipartTaskQueue.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bfa5906dd5b3788c447b49b63baf4b41",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bfa5906dd5b3788c447b49b63baf4b41");
            return;
        }
        // Only the first abort clears the queue and notifies the listener; later failures are
        // dropped. Tasks that are already running are not cancelled here.
        if (!mHasAbortUpload.get()) {
            // 清空等待中的任务
            mTaskList.clear();
            if (null != mListener)
                mListener.onFailure(error);
            mHasAbortUpload.set(true);
        }
    }

}
