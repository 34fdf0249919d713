/*
 * Static helpers that route Runnables either to the main thread, through UIThreadUtil or the main
 * Looper's idle queue, or to the background executors defined in MCExecutor. The background
 * helpers cover three cases: the shared pool for independent tasks, the serial lane for tasks that
 * must not overlap and must keep their order, and fresh single-thread executors or threads built
 * from the same MCThread factory. Most helpers ignore a null runnable; the plain executeOnUiThread
 * overloads and newThread pass it on unchecked.
 */
package com.meituan.doraemon.api.thread;

import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;

import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class MCThreadUtil {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static boolean isOnUiThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5ff46e052f6948641d0fa5f8a63afe43", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5ff46e052f6948641d0fa5f8a63afe43");
        }
        return UIThreadUtil.isOnUiThread();
    }

    public static void executeOnUiThread(Runnable mRunnable) {
        if (PatchProxy.isSupport(new Object[]{mRunnable}, null, changeQuickRedirect, true, "f864e35dc664f2b7cb1c026cc2efd61c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mRunnable}, null, changeQuickRedirect, true, "f864e35dc664f2b7cb1c026cc2efd61c");
        } else {
            UIThreadUtil.runOnUiThread(mRunnable);
        }
    }

    public static void executeOnUiThread(Runnable mRunnable, long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{mRunnable, new Long(delayMillis)}, null, changeQuickRedirect, true, "46b506c2fda12390935a773664363cc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mRunnable, new Long(delayMillis)}, null, changeQuickRedirect, true, "46b506c2fda12390935a773664363cc5");
        } else {
            UIThreadUtil.runOnUiThreadAndDelay(mRunnable, delayMillis);
        }
    }

    public static void cancelUiThreadRunnable(Runnable mRunnable) {
        if (PatchProxy.isSupport(new Object[]{mRunnable}, null, changeQuickRedirect, true, "1b17d7588626083bd78c51792c082b1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mRunnable}, null, changeQuickRedirect, true, "1b17d7588626083bd78c51792c082b1a");
            return;
        }
        // A null argument is ignored rather than passed to UIThreadUtil.
        if (mRunnable != null) {
            UIThreadUtil.removeRunnable(mRunnable);
        }
    }

    public static void executeOnUiThreadWhenIdle(final Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, "329691a8f9c42a8d5b03612c2f55d5d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, "329691a8f9c42a8d5b03612c2f55d5d2");
            return;
        }
        if (runnable != null) {
            // The MessageQueue is read through Looper.getQueue, which the platform added in API 23
            // (M); older devices take the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public boolean queueIdle() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c890616072c510ce489a51c4903f89f7", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c890616072c510ce489a51c4903f89f7");
                        }
                        runnable.run();
                        // Returning false removes the idle handler after this call, so the
                        // runnable runs once, the first time the main queue runs out of ready
                        // messages.
                        return false;
                    }
                });
            } else {
                // Below API 23 the runnable is posted at once through executeOnUiThread, without
                // waiting for the queue to go idle.
                executeOnUiThread(runnable);
            }
        }
    }

    public static void execute(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, "1f5a471a54c60f7d008e5f028056a800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, "1f5a471a54c60f7d008e5f028056a800");
            return;
        }
        if (runnable == null) {
            return;
        }
        // Shared bounded pool: the runnable may run in parallel with other tasks, and it is
        // dropped silently if the 256-slot queue is full and every thread is busy.
        MCExecutor.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    public static ExecutorService getSingleThreadExecutor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "39e76609ccca371370cedaba4c7d8818", 4611686018427387904L)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "39e76609ccca371370cedaba4c7d8818");
        }
        // Each call builds a new executor rather than returning a shared one, so tasks given to
        // different returned executors do not wait on each other.
        return Jarvis.newSingleThreadExecutor("MCThreadUtil", MCExecutor.sThreadFactory);
    }

    public static void serialExecute(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, "58413e7c01e1024cf78fae7a31397b67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, "58413e7c01e1024cf78fae7a31397b67");
            return;
        }
        if (runnable == null) {
            return;
        }
        // The runnable starts only after every runnable previously passed here has finished, and
        // it runs on a thread of the shared pool.
        MCExecutor.SERIAL_EXECUTOR.execute(runnable);
    }

    public static Thread newThread(@NonNull Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, "fed5508ac511eac9de56d6dc330b5682", 4611686018427387904L)) {
            return (Thread) PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, "fed5508ac511eac9de56d6dc330b5682");
        }
        // Gives the thread the same MCThread-N name and normal priority as pool threads.
        return MCExecutor.sThreadFactory.newThread(runnable);
    }
}
