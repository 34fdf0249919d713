/*
 * Wraps the arguments of one base package preload in a Runnable so BasePackageCacheManager.preload
 * can queue it on its executor; run passes them unchanged to the static doPreload.
 */
package com.meituan.msc.common.utils;

import java.util.HashSet;

public final class BasePreloadTask implements Runnable {
    private final BasePackageCacheManager cacheManager;
    /**
     * A raw set; doPreload casts each element to String.
     */
    private final HashSet files;
    private final String packagePath;

    public BasePreloadTask(BasePackageCacheManager cacheManager, HashSet files, String packagePath) {
        this.cacheManager = cacheManager;
        this.files = files;
        this.packagePath = packagePath;
    }

    public static Runnable create(BasePackageCacheManager cacheManager, HashSet files, String packagePath) {
        return new BasePreloadTask(cacheManager, files, packagePath);
    }

    @Override
    public void run() {
        BasePackageCacheManager.doPreload(cacheManager, files, packagePath);
    }
}
