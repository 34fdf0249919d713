/*
 * Holds the library's shared setup in one instance: the network service, the base URL, the disk
 * cache, the receive callback and the display text. init must run first, because it stores the
 * service, creates the cache directory and the DiskCache, and then registers push with the given
 * keys. Until init runs, cache is null, so clearCache does nothing and removeFromCache returns
 * false. Both ways of setting the base URL ignore null or empty input, so the constructor's host
 * stays in place.
 */
package com.dianping.parrot.parrotlib;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.parrot.parrotlib.cache.DiskCache;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.callback.TextProvider;
import com.dianping.parrot.parrotlib.push.PushRegistrar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import com.dianping.dataservice.mapi.MApiService;

public class ParrotManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "b";

    /**
     * Java initializes this holder class once, on first use, so instance is created the first time
     * getInstance reads it.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ParrotManager instance = new ParrotManager();
    }

    public static ParrotManager getInstance() {
        return InstanceHolder.instance;
    }

    public MApiService service;
    private String baseUrl;
    public DiskCache cache;
    public ReceiveCallback callback;
    public TextProvider textSupplier;
    public String defaultText;

    public ParrotManager() {
        // When PatchProxy reports support for this call, the call is dispatched through it and the
        // field setup below is skipped; the other guarded methods here open with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49396aa03ba5d46b0505d209dd167156", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49396aa03ba5d46b0505d209dd167156");
            return;
        }
        defaultText = "";
        baseUrl = "https://mapi.dianping.com";
    }

    public void setTextSupplier(TextProvider textSupplier) {
        this.textSupplier = textSupplier;
    }

    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e58e1d1e1856017b9c19d3f990927d7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e58e1d1e1856017b9c19d3f990927d7");
        }
        // A set supplier always wins; without one, the last value given to setDefaultText is
        // returned, or the constructor's value if it was never called.
        return textSupplier != null ? textSupplier.getText() : defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public MApiService getService() {
        return service;
    }

    public void init(MApiService service, String baseUrl, File cacheDir, String appKey, String appSecret, String gcmSenderId, String module) {
        if (PatchProxy.isSupport(new Object[]{service, baseUrl, cacheDir, appKey, appSecret, gcmSenderId, module}, this, changeQuickRedirect, false, "090f18754256b03923b9edac9f658765", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{service, baseUrl, cacheDir, appKey, appSecret, gcmSenderId, module}, this, changeQuickRedirect, false, "090f18754256b03923b9edac9f658765");
            return;
        }
        this.service = service;
        // A null or empty baseUrl keeps the current value, so callers can pass nothing and keep
        // the constructor's host.
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        }

        // cacheDir must be non-null, since exists() is called on it directly.
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        // Opened with version 1 and one value per entry; the size cap is 1024 * 1024 * 50 =
        // 52,428,800 bytes, or 50 MiB.
        cache = new DiskCache(cacheDir, 1, 1, 1024 * 1024 * 50);

        // Push registration runs only after the cache is set up, and the keys are passed through
        // unchanged.
        PushRegistrar.registerAll(appKey, appSecret, gcmSenderId, module);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{baseUrl}, this, changeQuickRedirect, false, "9f2dfd60de7b921a8e21ef8b1d9132f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseUrl}, this, changeQuickRedirect, false, "9f2dfd60de7b921a8e21ef8b1d9132f7");
            return;
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        }
    }

    public void setCallback(ReceiveCallback callback) {
        this.callback = callback;
    }

    public ReceiveCallback getCallback() {
        return callback;
    }

    /**
     * 删除缓存
     */
    public void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1870fcb5f9c56d200f9de916e237da27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1870fcb5f9c56d200f9de916e237da27");
            return;
        }
        // Before init, cache is null and clearing is skipped; an IOException from clearing is
        // logged, not thrown.
        if (cache != null) {
            try {
                cache.clear();
            } catch (IOException e) {
                Log.e(TAG, "clear cache error!!!");
            }
        }
    }

    public boolean removeFromCache(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "90ba0fb1044d5364506b49abf0221055", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "90ba0fb1044d5364506b49abf0221055");
        }
        // Returns false before init and when removal throws; otherwise it returns the cache's own
        // result.
        if (cache != null) {
            try {
                return cache.removeEntry(key);
            } catch (IOException e) {
                Log.e(TAG, "clear cache " + key + " error!!!");
                return false;
            }
        }
        return false;
    }
}
