/*
 * Runnable that, when run on an executor, makes the given LiveConfigImpl load its config through
 * initAsyncConfig.
 */
package com.kwai.video.waynelive.config;

public class AsyncConfigInitTask implements Runnable {
    private final LiveConfigImpl liveConfigImpl;

    public AsyncConfigInitTask(LiveConfigImpl liveConfigImpl) {
        this.liveConfigImpl = liveConfigImpl;
    }

    @Override
    public void run() {
        liveConfigImpl.initAsyncConfig();
    }

}
