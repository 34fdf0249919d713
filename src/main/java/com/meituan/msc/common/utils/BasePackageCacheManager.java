/*
 * Keeps an in-memory map from file path to file bytes for files of a base package, filled in the
 * background and read back by script URI. preloadPackage or preload hands a file set and a package
 * path to a BasePreloadTask on a single-thread executor, which calls doPreload. doPreload reads
 * each file through preloadFile, and putCache stores only non-empty contents. The volatile
 * preloading flag is set before a task is queued and cleared in doPreload's finally block; while
 * it is set, further preload requests are logged and dropped. getBytes only reads the map and
 * returns null for anything not yet loaded.
 */
package com.meituan.msc.common.utils;

import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.sankuai.android.jarvis.Jarvis;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class BasePackageCacheManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully constructed instance.
     */
    private static volatile BasePackageCacheManager instance;
    /**
     * Keys are DioFile paths built in preloadFile; values are never empty because putCache rejects
     * empty arrays.
     */
    private ConcurrentHashMap<String, byte[]> cache;
    private volatile boolean preloading;
    /**
     * A single thread means queued preload tasks run one after another, never in parallel.
     */
    private static final ExecutorService preloadExecutor = Jarvis.newSingleThreadExecutor("msc-view-source-base-preload");

    // 白名单文件列表，这些文件会预加载
    private static final Set<String> preloadFiles = new HashSet<>(Arrays.asList(
        "page-bootstrap.js",
        "pageframe.js",
        "comps/style.css",
        "comps/view.js",
        "comps/view.service.js",
        "comps/text.js",
        "comps/text.service.js",
        "comps/rich-text.service.js",
        "comps/rich-text.js",
        "comps/video.service.js",
        "comps/video.js",
        "comps/image.js",
        "comps/image.service.js",
        "comps/scroll-view.js",
        "comps/scroll-view.service.js",
        "comps/navigator.service.js",
        "comps/navigator.js",
        "comps/swiper.js",
        "comps/swiper.service.js",
        "comps/swiper-item.js",
        "comps/swiper-item.service.js",
        "comps/button.js",
        "comps/button.service.js",
        "comps/input.js",
        "comps/input.service.js",
        "comps/canvas.service.js",
        "comps/canvas.js"
    ));

    public BasePackageCacheManager() {
        cache = new ConcurrentHashMap<>();
        preloading = false;
    }

    public static BasePackageCacheManager getInstance() {
        if (instance == null) {
            synchronized (BasePackageCacheManager.class) {
                if (instance == null) {
                    instance = new BasePackageCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once, because the reads happen later on the executor thread; an empty path is
     * rejected here so no task is queued.
     */
    public void preload(String packagePath, HashSet<String> files) {
        if (TextUtils.isEmpty(packagePath)) {
            ErrorReporter.logError("BasePackageCacheManager", "预加载失败：包路径为空");
            return;
        }

        if (preloading) {
            ErrorReporter.logInfo("BasePackageCacheManager", "基础库预加载任务已在进行中，忽略此次请求");
            return;
        }

        // Set before queuing so a second call arriving while the task runs is ignored; doPreload
        // clears it.
        preloading = true;
        preloadExecutor.execute(BasePreloadTask.create(this, files, packagePath));
    }

    /**
     * Runs on the preload thread. A null or empty set still reaches the finally block, logging 0/0
     * and clearing the flag.
     */
    public static void doPreload(BasePackageCacheManager cacheManager, HashSet files, String path) {
        final long startTime = SystemClock.elapsedRealtime();
        final int totalFiles = files != null ? files.size() : 0;

        try {
            int successCount = 0;
            if (files != null && !files.isEmpty()) {
                for (Object obj : files) {
                    // A non-String element throws ClassCastException here; the outer catch logs
                    // it, and the loop ends early.
                    String file = (String) obj;
                    if (cacheManager.preloadFile(path, file)) {
                        successCount++;
                    }
                }
            }

            final long loadTime = SystemClock.elapsedRealtime() - startTime;
            ErrorReporter.logInfo("BasePackageCacheManager", "基础库预加载完成，成功加载 " + successCount + "/" + totalFiles + " 个文件，耗时 " + loadTime + "ms");
        } catch (Exception e) {
            ErrorReporter.logException("BasePackageCacheManager", "基础库预加载过程发生异常", e);
        } finally {
            // Clearing in finally lets later preload calls through even after an exception.
            cacheManager.preloading = false;
        }
    }

    /**
     * Returns true when the path is already cached or was read with at least one byte; returns
     * false for a missing entry, a non-file, empty content or a read error.
     */
    private boolean preloadFile(String packagePath, String fileName) {
        try {
            DioFile file = new DioFile(packagePath, fileName);
            String key = file.getPath();
            // Skipping keys already in the map means repeat preloads of the same package do not
            // reread files.
            if (containsCache(key)) {
                return true;
            }

            if (!file.exists() || !file.isFile()) {
                return false;
            }

            try {
                byte[] content = DiskCacheFactory.readBytes(file);
                if (content != null && content.length > 0) {
                    putCache(key, content);
                    return true;
                }
            } catch (IOException e) {
                ErrorReporter.logException("BasePackageCacheManager", "基础库读取文件内容失败: " + key, e);
            }
            return false;
        } catch (Exception e) {
            ErrorReporter.logException("BasePackageCacheManager", "基础库预加载文件失败: " + fileName, e);
            return false;
        }
    }

    @Nullable
    public byte[] getBytes(String scriptUri) {
        if (TextUtils.isEmpty(scriptUri)) {
            return null;
        }
        byte[] content = findCached(scriptUri);
        if (content != null) {
            return content;
        }
        // As a fallback, every ".dio" is removed and the lookup retried, so "pkg.dio/pageframe.js"
        // matches a key "pkg/pageframe.js".
        if (scriptUri.contains(".dio")) {
            return findCached(scriptUri.replace(".dio", ""));
        }
        return null;
    }

    @Nullable
    private byte[] findCached(String scriptUri) {
        return cache.get(scriptUri);
    }

    private void putCache(String key, byte[] content) {
        // Empty keys and empty contents are never stored, so every cached entry holds data.
        if (TextUtils.isEmpty(key) || content == null || content.length == 0) {
            return;
        }
        cache.put(key, content);
    }

    /**
     * Drops all entries; getBytes then returns null until another preload fills the map.
     */
    public void clearCache() {
        cache.clear();
    }

    public boolean containsCache(String key) {
        return cache.containsKey(key);
    }

    /**
     * 预加载基础库包
     * @param pkg 包信息
     */
    public void preloadPackage(PackageInfoWrapper pkg) {
        if (pkg == null) {
            ErrorReporter.logError("BasePackageCacheManager", "预加载失败：包信息为空");
            return;
        }

        try {
            String packagePath = pkg.getPackagePath();
            if (TextUtils.isEmpty(packagePath)) {
                ErrorReporter.logError("BasePackageCacheManager", "预加载失败：包路径为空");
                return;
            }

            // 预加载所有白名单文件
            preload(packagePath, new HashSet<>(preloadFiles));
        } catch (Exception e) {
            ErrorReporter.logException("BasePackageCacheManager", "预加载包文件过程发生异常", e);
        }
    }
}
