/*
 * Gives thread pools one shared rejection handler that passes each rejected task and its pool to
 * NetworkExecutor.handleRejected.
 */
package com.sankuai.meituan.mtlive.core.network;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 当任务被线程池拒绝
 */
public final class RejectedTaskHandler implements RejectedExecutionHandler {
    public static final RejectedExecutionHandler INSTANCE = new RejectedTaskHandler();

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        NetworkExecutor.handleRejected(r, executor);
    }
}
