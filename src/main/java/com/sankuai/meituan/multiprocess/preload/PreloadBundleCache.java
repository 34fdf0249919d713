/*
 * Keeps a single process-wide map from bundle name to a list of PreloadJsBundle. getInstance
 * creates the map lazily, and getBundles hands out the live map for callers to read and fill.
 * removeBundle drops an entry by posting the removal to the main thread instead of removing it on
 * the caller's thread.
 */
package com.sankuai.meituan.multiprocess.preload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.thread.ThreadHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadBundleCache {

    private volatile static PreloadBundleCache instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, List<PreloadJsBundle>> bundles;

    public PreloadBundleCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5d9f21324f33cccb5224115c3558703", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5d9f21324f33cccb5224115c3558703");
            return;
        }
        bundles = new HashMap<>();
    }

    public static PreloadBundleCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0a0ef967b7b667d2337d48662d059974", 4611686018427387904L)) {
            return ((PreloadBundleCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0a0ef967b7b667d2337d48662d059974"));
        }
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the second null check stops two threads that both passed the first
        // check from each creating one.
        if (instance == null) {
            synchronized (PreloadBundleCache.class) {
                if (instance == null) {
                    instance = new PreloadBundleCache();
                }
            }
        }
        return instance;
    }

    public Map<String, List<PreloadJsBundle>> getBundles() {
        return bundles;
    }

    public void removeBundle(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "b7e5c8321aa12082c37fbc22cc9572c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "b7e5c8321aa12082c37fbc22cc9572c8");
            return;
        }
        // Null or empty names are ignored. The removal goes through ThreadHelper.runOnMainThread,
        // so the entry may still be present when this method returns.
        if (!TextUtils.isEmpty(bundleName)) {
            ThreadHelper.runOnMainThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72dbf7233fb04a07c03a9fc378f084fc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72dbf7233fb04a07c03a9fc378f084fc");
                        return;
                    }
                    bundles.remove(bundleName);
                }
            });

        }
    }


}
