/*
 * Runs a dedicated thread with its own Looper and lets other threads queue Runnables onto it. The
 * constructor names and starts the thread, and run creates the Handler and then releases a
 * one-shot latch. post and postDelayed wait on that latch, so no Runnable is queued before the
 * Handler exists.
 */
package com.meituan.android.testability.debugconfig.schedule;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.testability.utils.TestabilityLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;

public class LooperThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The field is volatile so that the Handler written on the looper thread is visible to the
     * posting threads.
     */
    private volatile Handler handler;
    private CountDownLatch ready;

    public LooperThread(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "642b8ee0da25502bd5f25dd2f85f6565", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "642b8ee0da25502bd5f25dd2f85f6565");
            return;
        }
        handler = null;
        ready = new CountDownLatch(1);
        this.setName(name);
        this.start();
    }

    public void post(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "41ea9326e50ad00998872c3934168baf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "41ea9326e50ad00998872c3934168baf");
            return;
        }
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable, long delay) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delay)}, this, changeQuickRedirect, false, "183da9c1d878e370c6d57f8f0d28e1f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delay)}, this, changeQuickRedirect, false, "183da9c1d878e370c6d57f8f0d28e1f0");
            return;
        }
        try {
            // This blocks the caller until run has counted down, and every later call returns from
            // await at once. If the wait is interrupted or posting throws, the error is logged and
            // the Runnable is dropped.
            ready.await();
            if (delay <= 0) {
                handler.post(runnable);
            } else {
                handler.postDelayed(runnable, delay);
            }
        } catch (Exception e) {
            TestabilityLog.logError("tmessages", e.toString());
        }
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31398e45d6557a2d54cd8e42d1f12ae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31398e45d6557a2d54cd8e42d1f12ae5");
            return;
        }
        Looper.prepare();
        handler = new Handler();
        // This must come after the Handler assignment, or a waiting poster could be released while
        // handler is still null.
        ready.countDown();
        // Looper.loop blocks here and runs queued Runnables until the Looper is quit.
        Looper.loop();
    }
}
