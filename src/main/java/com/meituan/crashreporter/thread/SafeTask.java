/*
 * Wraps a unit of work so that any Throwable thrown by doWork() is caught in run() and passed to
 * CrashReporter.report with the tag "safeRun", instead of propagating to the thread that runs the
 * task.
 */
package com.meituan.crashreporter.thread;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class SafeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * run() is final, so subclasses cannot bypass the catch and must put their work in doWork().
     */
    @Override
    final public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd3694525c6003073bf274ac5fa1aa78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd3694525c6003073bf274ac5fa1aa78");
            return;
        }
        try {
            doWork();
        } catch (Throwable e) {
            CrashReporter.report(e, 1, "safeRun", false);
        }
    }

    public abstract void doWork();
}
