/*
 * A MessageQueueThread whose methods do nothing: queued and delayed runnables are dropped without
 * running, and every query returns false or null.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.os.Looper;

import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadPerfStats;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class NoOpMessageQueueThread implements MessageQueueThread {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void runOnQueue(Runnable runnable) {

    }

    @Override
    public <T> Future<T> callOnQueue(Callable<T> callable) {
        // The callable is never invoked and no Future is returned, so callers get null instead of
        // a result holder.
        return null;
    }

    /**
     * Both assert variants accept any thread, since no thread backs this queue.
     */
    @Override
    public void assertIsOnThread() {

    }

    @Override
    public void assertIsOnThread(String s) {

    }

    @Override
    public void runOnQueueDelay(Runnable runnable, long delayMS) {

    }

    @Override
    public void removeCallbacks(Runnable r) {

    }

    @Override
    public void removeCallbacksAndMessages(Object token) {

    }

    @Override
    public void quitSynchronous() {

    }

    @Override
    public boolean isOnThread() {
        // Reports false for every thread, so code that branches on this takes its off-thread path.
        return false;
    }

    @Override
    public Looper getLooper() {
        return null;
    }

    @Override
    public MessageQueueThreadPerfStats getPerfStats() {
        return null;
    }

    @Override
    public void resetPerfStats() {

    }
}
