package com.sankuai.android.jarvis;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The default JarvisConfig: a cached shared pool, and no pool shares it.
 */
public class DefaultJarvisConfig implements JarvisConfig {

    @Override
    public Executor onCreateSharedThreadPoolExecutor() {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                new Jarvis.ThreadFactoryImpl("jarvis-shared"));
    }

    @Override
    public boolean isThreadShareEnable(String poolName) {
        return false;
    }
}
