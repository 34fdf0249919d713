/*
 * Holds one PreloadExecutor given at construction and returns it unchanged.
 */
package com.meituan.msc.modules.preload.executor;

public class PreloadExecutorHolder {

    private PreloadExecutor executor;

    public PreloadExecutorHolder(PreloadExecutor executor) {
        this.executor = executor;
    }

    public PreloadExecutor getExecutor() {
        return executor;
    }
}
