package com.sankuai.meituan.multiprocess.thread;

/**
 * Background work of the multi-process code, on ThreadHelper's shared pool.
 */
public interface TaskExecutor {

    static void execute(Runnable runnable) {
        ThreadHelper.execute(runnable);
    }
}
