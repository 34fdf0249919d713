package com.sankuai.android.jarvis;

import java.util.concurrent.Executor;

/**
 * What JarvisManager.init needs: the executor that shared pools run on, and which pools share it.
 */
public interface JarvisConfig {

    Executor onCreateSharedThreadPoolExecutor();

    boolean isThreadShareEnable(String poolName);
}
