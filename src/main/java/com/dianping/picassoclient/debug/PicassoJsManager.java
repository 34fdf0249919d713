/*
 * Singleton helper that answers debug lookups about JS files and downloads a bundle from the CDN
 * into the Picasso cache. Lookups read jsInfoMap, whose values pack a path and a version as
 * "path;;version". While that map is null, every lookup returns an empty string or false.
 * fetchPicassoJs does not use the map: it builds a request, passes it to PicassoCdnLoader and
 * saves each emitted result as a non-preload CacheEntry.
 */
package com.dianping.picassoclient.debug;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.picassocache.CacheEntry;
import com.dianping.picassocache.PicassoCacheManager;
import com.dianping.picassoclient.model.LoadState;
import com.dianping.picassoclient.model.PicassoJS;
import com.dianping.picassoclient.module.PicassoCdnLoader;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;

public class PicassoJsManager {

    private Context context = null;
    private OkHttpClient okHttpClient = null;
    private PicassoCacheManager picassoCache = PicassoCacheManager.INSTANCE;
    /**
     * Maps a JS name to "path;;version"; it stays null until something assigns it, and every
     * lookup checks for that.
     */
    private ConcurrentHashMap<String, String> jsInfoMap = null;
    private JsCacheListener listener = null;
    // 判断是否初始化
    private boolean initialized = false;

    /**
     * volatile lets getInstance's unlocked first check see a fully built instance.
     */
    private static volatile PicassoJsManager instance = null;

    public PicassoJsManager() {
    }

    public static PicassoJsManager getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the inner
        // check stops two threads from both creating one.
        if (instance == null) {
            synchronized (PicassoJsManager.class) {
                if (instance == null) {
                    instance = new PicassoJsManager();
                }
            }
        }
        return instance;
    }

    //通过js名称获取此js的路径
    //jsInfoMap的key为js名称，value为js的路径 + ";;" + js的版本号
    public String getJsPath(@NotNull String name) {
        if (jsInfoMap != null && jsInfoMap.containsKey(name)) {
            String jsInfoWithVersionStr = jsInfoMap.get(name);
            if (jsInfoWithVersionStr != null) {
                // Limit 2 splits only at the first ";;": "a/b.js;;3" gives path "a/b.js", and
                // "p;;v;;x" gives path "p".
                String[] jsInfoWithVersion = jsInfoWithVersionStr.split(";;", 2);
                return jsInfoWithVersion[0];
            }
        }
        return "";
    }

    public String getJsVersion(@NotNull String name) {
        if (jsInfoMap != null && jsInfoMap.containsKey(name)) {
            String jsInfoWithVersionStr = jsInfoMap.get(name);
            if (jsInfoWithVersionStr != null) {
                String[] jsInfoWithVersion = jsInfoWithVersionStr.split(";;", 2);
                // With the same limit, "p;;v;;x" yields version "v;;x", so later separators stay
                // in the version.
                return jsInfoWithVersion[1];
            }
        }
        return "";
    }

    public boolean isLiveLoad(@NotNull String name) {
        if (jsInfoMap == null) {
            return false;
        }
        String jsPath = getJsPath(name);
        // The stored path "__LIVELOAD__" is the marker that makes this return true.
        if (jsPath.equals("__LIVELOAD__")) {
            return true;
        }
        return false;
    }

    public boolean isInitialized() {
        return initialized;
    }


    /**
     * Builds a request marked as needing its JS loaded and hands it to the CDN loader. Every
     * result emitted is also written to the cache.
     */
    public rx.Observable<PicassoJS> fetchPicassoJs(@NotNull String bundleName, @NonNull final String divaBundleVersion, @NonNull String divaBundleUrl) {
        PicassoJS jsItem = new PicassoJS();
        jsItem.name = bundleName;
        jsItem.divaBundleVersion = divaBundleVersion;
        jsItem.picassoUrl = divaBundleUrl;
        // needLoadJs and the SUCCESS_QUERY_REMOTE state are set before the request goes to
        // PicassoCdnLoader.loadJs.
        jsItem.needLoadJs = true;
        jsItem.loadState = LoadState.SUCCESS_QUERY_REMOTE;

        //加载js后写入缓存
        return PicassoCdnLoader.Companion.getInstance().loadJs(jsItem)
                .doOnNext(new Action1<PicassoJS>() {
                    @Override
                    public void call(PicassoJS picassoJS) {
                        CacheEntry cacheEntry = new CacheEntry();
                        cacheEntry.name = picassoJS.name;
                        cacheEntry.hashCode = picassoJS.hashcode;
                        cacheEntry.bundleVersion = picassoJS.content;
                        // The update version is the save time in milliseconds as a string, so each
                        // save writes a new value.
                        cacheEntry.jsUpdateVersion = String.valueOf(System.currentTimeMillis());
                        // Marked non-preload, so the detail screen lists these entries with type
                        // "normal".
                        cacheEntry.isPreLoadCache = false;
                        cacheEntry.divaBundleName = picassoJS.divaBundleName;
                        cacheEntry.divaBundleVersion = picassoJS.divaBundleVersion;
                        picassoCache.saveCacheItem(cacheEntry);
                    }
                });
    }
}
