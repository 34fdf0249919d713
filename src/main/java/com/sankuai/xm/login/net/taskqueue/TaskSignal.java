/*
 * Implements a counting wake-up signal: signal bumps a pending count and wakes one waiter, while
 * awaitSignal blocks until signalled or timed out. Both sides synchronize on one private lock, so
 * a signal sent before the wait is not lost. Each method first offers its call to the patch proxy
 * and skips its own body when the proxy handles it.
 */
package com.sankuai.xm.login.net.taskqueue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskSignal {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Object lock;
    /**
     * Signals received since the last awaitSignal; a nonzero value makes the next awaitSignal
     * return without waiting.
     */
    private long signalCount;

    public TaskSignal() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d5a213c17c600a19a2d3859ca1fa5e9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d5a213c17c600a19a2d3859ca1fa5e9f");
            return;
        }
        lock = new Object();
        signalCount = 0;
    }

    public void signal() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3a0ebb76d2e970a0fd3d736c39fd3165", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3a0ebb76d2e970a0fd3d736c39fd3165");
            return;
        }
        synchronized (lock) {
            signalCount++;
            // notify, not notifyAll, so each signal wakes at most one thread waiting on the lock.
            lock.notify();
        }
    }

    // Waits up to the timeout unless a signal is already pending, then clears pending signals.
    public void awaitSignal(long timeoutMillis) {
        Object[] args = {new Long(timeoutMillis)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bdc580433e95c7174d0b48abe46ab0cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bdc580433e95c7174d0b48abe46ab0cb");
            return;
        }
        synchronized (lock) {
            if (signalCount == 0) {
                waitTimeout(timeoutMillis);
            }
            // Reset covers both paths: three signals queued before the call collapse into one
            // return, and a timeout with no signal also leaves zero.
            signalCount = 0;
        }
    }

    private void waitTimeout(long timeoutMillis) {
        Object[] args = {new Long(timeoutMillis)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7e7f1ec4be8e09d70fc28e31c78623aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7e7f1ec4be8e09d70fc28e31c78623aa");
            return;
        }
        // The guard matters because wait(0) blocks indefinitely; a timeout of 0 or less returns at
        // once.
        if (timeoutMillis > 0) {
            try {
                lock.wait(timeoutMillis);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
