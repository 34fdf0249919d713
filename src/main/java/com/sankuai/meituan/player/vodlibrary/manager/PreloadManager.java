/*
 * Reads the last cached video URL and ID from the "MT-VOD" store on a background single-thread
 * executor and hands the URL to a registered PreloadCallback. One shared instance comes from
 * getInstance. preload does its work at most once per instance, because the started flag is set
 * under a lock and nothing here clears it. getCacheIdFromStorage serves the ID from memory once
 * known, while readCacheUrl reads the store every time.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class PreloadManager {
    
    /**
     * Keys in the store named by storeName; readCacheUrl and readCacheId read them.
     */
    private static String cacheUrlKey = "KEY_VOD_LAST_CACHE_URL";
    private static String downloadResultKey = "KEY_VOD_LAST_CACHE_DOWNLOAD_RESULT";
    private static String cacheIdKey = "KEY_VOD_LAST_CACHE_ID";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String storeName = "MT-VOD";
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PreloadManager instance;
    private ExecutorService executor;
    private String cacheUrl;
    private String cacheId;
    /**
     * volatile, and only changed inside the lock in preload, so just one caller gets past that
     * check.
     */
    private volatile boolean started;
    private boolean preloadEnabled;
    private boolean silentMode;
    private PreloadCallback callback;

    /**
     * These static helpers read or write the given instance's field directly, without any lock,
     * and each setter returns the value it assigned.
     */
    public static String getCacheUrl(PreloadManager obj) {
        return obj.cacheUrl;
    }

    public static String setCacheUrl(PreloadManager obj, String obj1) {
        obj.cacheUrl = obj1;
        return obj1;
    }

    public static String getCacheId(PreloadManager obj) {
        return obj.cacheId;
    }

    public static String setCacheId(PreloadManager obj, String obj1) {
        obj.cacheId = obj1;
        return obj1;
    }

    public static PreloadCallback getCallback(PreloadManager obj) {
        return obj.callback;
    }

    public PreloadManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d9de16eb3766c558384fa22104f011b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d9de16eb3766c558384fa22104f011b2");
            return;
        }
        // Both values start empty, so preload and getCacheIdFromStorage treat them as not yet
        // loaded and go to storage.
        this.cacheId = "";
        this.cacheUrl = "";
        this.started = false;
    }

    // 单例模式，双重检查锁
    public static PreloadManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2ab3d71369f487215cf3005ed35907d9", 4611686018427387904L)) {
            return (PreloadManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2ab3d71369f487215cf3005ed35907d9");
        }
        // The second check inside the lock stops two racing first callers from both constructing
        // an instance.
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance =  new PreloadManager();
                }
            }
        }
        return instance;
    }

    // 🎯 设置回调
    public void setCallback(PreloadCallback callback) {
        // The background task in preload reads this field only after its storage reads finish, so
        // a callback set shortly after preload starts can still be used.
        this.callback = callback;
    }

    public void setFlags(boolean enabled, boolean silent) {
        this.preloadEnabled = enabled;
        this.silentMode = silent;
    }
    
    // 启动预加载，读取上次缓存的 cacheUrl 与 cacheId，回复给回调
    public void preload(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9057f5aa0027d4692f5a397d0a4b1d72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9057f5aa0027d4692f5a397d0a4b1d72");
            return;
        }
        
        // Only the first call proceeds. Later calls return even when the first one stopped early
        // below or its read found nothing.
        synchronized (this) {
            if (this.started) return;
            this.started = true;
        }

        // 内存中已有 cacheUrl 时不再读取
        if (!TextUtils.isEmpty(this.cacheUrl)) {
            // started is already set, so preload will not read storage for this instance
            // afterwards.
            return;
        }
        // 在后台线程读取存储
        getExecutor().execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39589d820714c243c0ff369e55e52e85", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39589d820714c243c0ff369e55e52e85");
                    return;
                }
                // Both fields are written on the executor thread without a lock;
                // getCacheIdFromStorage keeps an ID already in memory instead of reading the
                // store.
                cacheUrl = readCacheUrl(context);
                cacheId = getCacheIdFromStorage(context);
                
                // 有缓存 URL 或 ID 时通知回调
                if (!TextUtils.isEmpty(cacheUrl) || !TextUtils.isEmpty(cacheId)) {
                    if (callback != null) {
                        callback.onCacheUrl(cacheUrl);
                    }
                }
            }
        });
    }
    
    // 读取本地缓存的 URL
    public String readCacheUrl(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "20aa72edcfb0ced809e86b3246742f6b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "20aa72edcfb0ced809e86b3246742f6b");
        }
        // The store is read on every call, with an empty default when the key is absent; this
        // method does not update the cacheUrl field.
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(context, storeName);
        return storageCenter.getString(cacheUrlKey, "");
    }


    private String readCacheId(Context context) {
        // 使用CIP存储中心获取存储实例，参数为存储键与默认值
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3e46bfdc5670b9f2e28deead2fff930a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3e46bfdc5670b9f2e28deead2fff930a");
        }
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(context, storeName);
        return storageCenter.getString(cacheIdKey, "");
    }
    
    // 从存储中获取缓存 ID
    public String getCacheIdFromStorage(Context context) {
        // 首先尝试从内存获取，如果没有则从存储读取
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "86f5230918c89c088e37ebf1b280c063", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "86f5230918c89c088e37ebf1b280c063");
        }
        // Once cacheId is non-empty the store is not read again; while the stored ID is empty,
        // every call reads it again.
        if (TextUtils.isEmpty(this.cacheId)) {
            this.cacheId = readCacheId(context);
        }
        return this.cacheId;
    }
    
    private ExecutorService getExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PreloadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1b4a446c17ed5ec52f482093fcffa3b0", 4611686018427387904L)) {
            return (ExecutorService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1b4a446c17ed5ec52f482093fcffa3b0");
        }
        // Created on first use. preload is the only caller and reaches this at most once per
        // instance because of the started guard, so no lock is taken here.
        if (this.executor == null) {
            this.executor = Jarvis.newSingleThreadExecutor("SilencePreloadManager");
        }
        return this.executor;
    }
    
    // 🎯 预加载回调接口
    public interface PreloadCallback {
        /**
         * Called from the background executor with the URL restored from storage, which may be
         * empty.
         */
        void onCacheUrl(String cacheUrl);
    }
}
