/*
 * Holds a request and its callback as a Runnable, so that a thread pool can later run them through
 * NetworkExecutor.runTask.
 */
package com.sankuai.meituan.mtlive.core.network;

public final class NetworkTask implements Runnable {

    private final NetworkExecutor.RequestTask task;
    private final NetworkExecutor.ResponseCallback callback;

    public NetworkTask(NetworkExecutor.RequestTask task, NetworkExecutor.ResponseCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override 
    public void run() {
        NetworkExecutor.runTask(task, callback);
    }
}
