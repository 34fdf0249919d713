/*
 * Wraps a preloader for one url and cache key. The constructor creates the preloader for the
 * business id, using "" when it is null or empty, and stores the url and key. preload sends them
 * with the caller's cache size, and cancel stops by the current url. The setters can change url
 * and key later, so cancel after setUrl targets the new url, not the one preloaded.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;
import com.sankuai.meituan.player.vodlibrary.preload.VodPreloader;

public class VodPreloadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private VodPreloader preLoader;
    private String url;
    private String cacheKey;

    public VodPreloadTask(Context context, String url, String cacheKey, String businessId) {
        Object[] objArr = new Object[]{context, url, cacheKey, businessId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68a12d9aad05ef7bb1289635d2a06c49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68a12d9aad05ef7bb1289635d2a06c49");
            return;
        }
        this.preLoader = PlayerFactory.createPreload(context, TextUtils.isEmpty(businessId) ? "" : businessId);
        this.url = url;
        this.cacheKey = cacheKey;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * cacheSize goes through unchanged, with no fallback for zero or negative values; a null
     * preloader makes this a no-op.
     */
    public void preload(int cacheSize, PreloadCallback preloadCallback) {
        Object[] objArr = {new Integer(cacheSize), preloadCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78c54452d107c2f17e4e0541984db8b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78c54452d107c2f17e4e0541984db8b2");
        } else if (this.preLoader != null) {
            this.preLoader.preloadWithKey(this.url, this.cacheKey, cacheSize, -1L, preloadCallback);
        }
    }

    /**
     * Uses the url held now, which setUrl may have changed since preload ran.
     */
    public void cancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c90f30107b824ea045ccd1986ecf6451", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c90f30107b824ea045ccd1986ecf6451");
        } else if (this.preLoader != null) {
            this.preLoader.cancel(this.url);
        }
    }
}
