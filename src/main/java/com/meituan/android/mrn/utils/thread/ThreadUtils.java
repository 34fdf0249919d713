/*
 * Runs background tasks on one shared, lazily created cached thread pool and lets callers stop it;
 * both methods lock the class, so they never race on the pool field, and a submit after shutdown
 * builds a fresh pool.
 */
package com.meituan.android.mrn.utils.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 后台线程调度管理类，提供给 RN 使用的线程池
 *
 * <p>
 *
 * <h3>使用示例</h3>
 *
 * <p>
 *
 * <pre>
 * ThreadUtils.submit(new Runnable() {
 *     &#064;Override
 *     public void run() {
 *         // your code here ...
 *     }
 * });
 * </pre>
 */
public class ThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first submit and replaced once shut down.
     */
    private static ExecutorService executors;


    /**
     * 在后台线程中执行一定的任务，线程池在首次调用时创建。
     *
     * @param r 任务的 Runnable 对象
     */
    synchronized public static void submit(Runnable r) {
        // When a patch redirect is active, the call goes to it and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{r}, null, changeQuickRedirect, true, "666358107ba665e36c2684c3030dc357", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{r}, null, changeQuickRedirect, true, "666358107ba665e36c2684c3030dc357");
            return;
        }
        // Recreating a shut-down pool keeps later submits from being rejected.
        if (executors == null || executors.isShutdown()) {
            executors = Jarvis.newCachedThreadPool("RN");
        }
        executors.submit(r);
    }

    synchronized public static List<Runnable> shutDownNow() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "141706ef78dac73c99e7c3d3c19c631a", 4611686018427387904L)) {
            return (List<Runnable>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "141706ef78dac73c99e7c3d3c19c631a");
        }
        // Null, not an empty list, when nothing was ever submitted.
        if (executors == null) {
            return null;
        }
        // Tasks still queued come back unrun, and the stopped pool stays in the field until the
        // next submit replaces it.
        return executors.shutdownNow();
    }
}
