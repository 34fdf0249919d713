/*
 * Declares routes for running a Runnable on named threads or queues, and an isIdle query.
 */
package com.meituan.msc.modules.service;

public interface ThreadExecutor {
    void execute(Runnable runnable);

    void runOnJsThread(Runnable runnable);

    void runOnSerialQueue(Runnable runnable);

    void runOnUiThread(Runnable runnable);

    void runInBackground(Runnable runnable);

    boolean isIdle();
}
