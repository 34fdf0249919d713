/*
 * Passes one value or error from a producer thread to a consumer thread that blocks for it.
 * success or fail stores the outcome, then unlock marks it done and notifies; getResult returns at
 * once if an outcome is already visible, otherwise it waits in lock for up to timeout
 * milliseconds.
 */
package com.meituan.android.mrn.utils;

import java.util.concurrent.TimeoutException;

public class AsyncResult<T> {
    private T result;
    private Throwable throwable;
    private Object lockMonitor;
    private long timeout;
    private volatile boolean locked;
    private boolean done;

    public AsyncResult() {
        this.lockMonitor = new Object();
        this.timeout = 10000L;
        this.locked = false;
    }

    /**
     * Timeout is in milliseconds, and zero makes Object.wait block until notified with no limit.
     */
    public AsyncResult(long timeout) {
        this.lockMonitor = new Object();
        this.timeout = 10000L;
        this.locked = false;
        this.timeout = timeout;
    }

    public T getResult() throws Throwable {
        if (this.throwable != null) {
            throw this.throwable;
        } else if (this.result != null) {
            return this.result;
        } else {
            this.lock();
            if (this.throwable != null) {
                throw this.throwable;
            } else {
                return this.result;
            }
        }
    }

    public void success(T result) {
        this.result = result;
        this.unlock();
    }

    public void fail(Throwable throwable) {
        this.throwable = throwable;
        this.unlock();
    }

    private void lock() throws InterruptedException {
        synchronized(this.lockMonitor) {
            // Checking done under the monitor keeps a consumer from waiting after unlock has
            // already run.
            if (!this.done) {
                this.locked = true;
                this.lockMonitor.wait(this.timeout);
                // unlock clears locked, so it stays true only when no unlock happened during the
                // wait, as after a timeout.
                if (this.locked) {
                    this.throwable = new TimeoutException();
                }
            }

        }
    }

    private void unlock() {
        synchronized(this.lockMonitor) {
            this.done = true;
            this.locked = false;
            this.lockMonitor.notify();
        }
    }
}
