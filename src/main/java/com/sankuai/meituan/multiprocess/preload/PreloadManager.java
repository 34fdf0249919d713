/*
 * Keeps one lazily created, process-wide map from bundle name to lists of preload JS bundles.
 * Callers read and fill the map directly through getBundles, while removeBundle posts the deletion
 * to TaskExecutor instead of doing it at once, so a lookup right after the call may still find the
 * entry. Every method first asks PatchProxy and, if a patch applies, delegates to it and returns.
 */
package com.sankuai.meituan.multiprocess.preload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.thread.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared mutable map that getBundles hands out as is; entries are only removed here by the
     * task that removeBundle schedules.
     */
    private Map<String, List<PreloadJsBundle>> bundles;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile PreloadManager instance = null;

    public PreloadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5d9f21324f33cccb5224115c3558703", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5d9f21324f33cccb5224115c3558703");
            return;
        }
        bundles = new HashMap<>();
    }

    public static PreloadManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0a0ef967b7b667d2337d48662d059974", 4611686018427387904L)) {
            return (PreloadManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0a0ef967b7b667d2337d48662d059974");
        }
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating a manager.
        if (null == instance) {
            synchronized (PreloadManager.class) {
                if (null == instance) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live map rather than a copy, so any change through it is seen by every holder of
     * the singleton.
     */
    public Map<String, List<PreloadJsBundle>> getBundles() {
        return bundles;
    }

    /**
     * 删除该Bundle的预加载信息
     *
     * @param bundleName
     */
    public void removeBundle(final String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "b7e5c8321aa12082c37fbc22cc9572c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "b7e5c8321aa12082c37fbc22cc9572c8");
            return;
        }
        // Null or empty names return right away without scheduling a task.
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72dbf7233fb04a07c03a9fc378f084fc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72dbf7233fb04a07c03a9fc378f084fc");
                    return;
                }
                // Runs whenever TaskExecutor executes the task; removing a key that is absent
                // changes nothing.
                bundles.remove(bundleName);
            }
        });
    }
}
