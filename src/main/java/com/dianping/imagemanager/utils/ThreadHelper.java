/*
 * Creates named, non-daemon, normal-priority threads for use as a ThreadFactory, appending a
 * running sequence number to a shared base name. The factory's own AtomicInteger value is that
 * counter.
 */
package com.dianping.imagemanager.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadHelper {

    /**
     * Inheriting AtomicInteger lets getAndIncrement number threads atomically even when newThread
     * runs concurrently, with no separate counter field.
     */
    public static class ThreadFactoryImpl extends AtomicInteger implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;

        public ThreadFactoryImpl(String str) {
            Object[] objArr = new Object[]{str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ce858198e37d4f7bef8e01bd8608777", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ce858198e37d4f7bef8e01bd8608777");
                return;
            }
            this.name = str;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Object[] objArr = new Object[]{runnable};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e06f7e16f07ff903508b74f7c82e0483", 4611686018427387904L)) {
                return (Thread) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e06f7e16f07ff903508b74f7c82e0483");
            }
            // Numbers start at 0 and rise by one per thread; with the name "loader" the first two
            // threads are "loader#0" and "loader#1".
            Thread thread = new Thread(runnable, this.name + "#" + getAndIncrement());
            // A new Thread inherits daemon status and priority from the thread creating it, so
            // both are reset here; priority 5 is Thread.NORM_PRIORITY.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
            return thread;
        }
    }
}
