package com.meituan.robust.assistant;

/**
 * Brackets one patch run: start() before the list is fetched, end() after the last patch is applied.
 */
public interface PatchExecutorStartEndCallBack {

    void start();

    void end();
}
