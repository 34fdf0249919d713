/*
 * Progress callback with integer updates and then completion; it is not a ContainerPlugin.
 */
package com.meituan.doraemonpluginframework.sdk.contract;

/**
 * 进度监听契约
 */
public interface ProgressListeners {
    interface ProgressListener {
        void onProgress(int progress);
        void onComplete();
    }
}
