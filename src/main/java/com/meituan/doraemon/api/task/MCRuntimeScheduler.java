/*
 * Routes a FunctionTask to a thread chosen by its module's schedule mode: the UI thread through
 * MCThreadUtil, this scheduler's own MCExecutor pool, or the calling thread directly. Each
 * scheduler owns one MCExecutor, created in its constructor. destory and reset act only on that
 * pool, not on UI-thread posts or inline runs. After destory the pool is shut down, so later
 * RUN_ON_SUB tasks are dropped without error, while UI and original-thread tasks still run.
 */
package com.meituan.doraemon.api.task;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.meituan.doraemon.api.thread.MCExecutor;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 按模块的调度模式，在对应的线程上调用函数
 */

public class MCRuntimeScheduler{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Mode values returned by MCBaseModule.getScheduleMode. scheduleTask treats 0 and any value
     * not listed here the same way: it runs the task on the caller's thread.
     */
    public static final int RUN_ON_ORIGINAL = 0x00;
    public static final int RUN_ON_UI = 0x01;
    public static final int RUN_ON_SUB = 0x02;

    //调用的线程调度模式
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RUN_ON_ORIGINAL, RUN_ON_SUB, RUN_ON_UI})
    public @interface ScheduleMode {
    }

    /**
     * Per-scheduler pool for RUN_ON_SUB tasks; it is not shared with other schedulers or with
     * MCExecutor.THREAD_POOL_EXECUTOR.
     */
    private MCExecutor methodExecutor;

    public MCRuntimeScheduler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9dfd293fe7f4be79a434c08608e5b885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9dfd293fe7f4be79a434c08608e5b885");
            return;
        }
        methodExecutor = new MCExecutor();
    }

    /**
     * Not a singleton: each call constructs a new scheduler, and with it a new MCExecutor pool, so
     * callers that want shared queueing must keep the returned instance.
     */
    public static MCRuntimeScheduler instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "62ab50aafc88d5d225358bf03f7c9bbe", 4611686018427387904L)) {
            return (MCRuntimeScheduler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "62ab50aafc88d5d225358bf03f7c9bbe");
        }
        return new MCRuntimeScheduler();
    }

    public void scheduleTask(@NonNull FunctionTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "ab1e048c64863e93a2ebdefa2566bc06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "ab1e048c64863e93a2ebdefa2566bc06");
            return;
        }
        // The mode is read from the module on every call. For example, a module returning 2 goes
        // to methodExecutor, while one returning 3 falls to the default branch and runs inline.
        int scheduleMode = task.baseModule.getScheduleMode();
        switch (scheduleMode) {
            case RUN_ON_UI:
                runOnUIThread(task);
                break;
            case RUN_ON_SUB:
                runOnExecutorThread(task);
                break;
            case RUN_ON_ORIGINAL:
            default:
                // Runs synchronously, so invoke has finished before scheduleTask returns, and any
                // exception it throws reaches the caller.
                runOnOriginalThread(task);
        }
    }

    /**
     * 销毁所有还未执行但是依然在队列中的任务
     */
    public void destory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a029c9db1038338547d5eaefbb46029", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a029c9db1038338547d5eaefbb46029");
            return;
        }
        // Shuts the pool down, dropping queued tasks and attempting to interrupt running ones; any
        // RUN_ON_SUB task scheduled afterwards is discarded silently.
        methodExecutor.destory();
    }

    /**
     * 重置state
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "198dcf33800c8b5e43aaec7c0043e6e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "198dcf33800c8b5e43aaec7c0043e6e4");
            return;
        }
        // Unlike destory, this leaves the pool running; see MCExecutor.reset for what it removes.
        methodExecutor.reset();
    }

    private void runOnUIThread(@NonNull Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "c8d1971b65e3c02eba969982609eeb89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "c8d1971b65e3c02eba969982609eeb89");
            return;
        }
        MCThreadUtil.executeOnUiThread(runnable);
    }

    private void runOnOriginalThread(@NonNull Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "b0f93e667a9c688a32f09d1d1b4be498", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "b0f93e667a9c688a32f09d1d1b4be498");
            return;
        }
        runnable.run();
    }

    private void runOnExecutorThread(@NonNull Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "6af71bc6941fb895908ab2b5c39d07ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "6af71bc6941fb895908ab2b5c39d07ae");
            return;
        }
        // Only work queued here is affected by destory and reset.
        methodExecutor.execute(runnable);
    }
}
