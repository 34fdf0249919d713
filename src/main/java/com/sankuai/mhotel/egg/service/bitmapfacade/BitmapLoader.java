/*
 * Single entry point for loading images. getInstance lazily creates one shared loader. Its
 * constructor obtains an ImageRequestFactory from StrategyConfig and binds it to a context. Each
 * load method hands its source and lifecycle objects straight to that factory and returns the
 * RequestBuilder it produces. Callers then set options on that builder and pick a target.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BitmapLoader {
    /**
     * volatile lets the unlocked null check in getInstance see a fully built loader published by
     * another thread.
     */
    private static volatile BitmapLoader instance;
    /**
     * Static, so each constructor call overwrites the context shared by the class.
     */
    private static Context context;
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageRequestFactory requestFactory;

    public BitmapLoader(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a32e4ce31c0a200577ee11b706a6f661", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "a32e4ce31c0a200577ee11b706a6f661");
            return;
        }
        BitmapLoader.context = context;
        // The factory is bound with with(context) before any load call can reach it; the factory
        // that with returns is not kept.
        this.requestFactory = StrategyConfig.IMAGE_LOAD_LIB.create();
        this.requestFactory.with(BitmapLoader.context);
    }

    public static BitmapLoader getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "b09336dc69a93cf24f1ad2a4fd718565", 4611686018427387904L)) {
            return (BitmapLoader) PatchProxy.accessDispatch(objArr, null, redirect, true, "b09336dc69a93cf24f1ad2a4fd718565");
        }
        // Only the context from the first call that builds the loader is used; later calls return
        // the existing loader and ignore their argument.
        if (instance == null) {
            synchronized (BitmapLoader.class) {
                // Rechecked under the lock so two threads that both saw null do not each build a
                // loader.
                if (instance == null) {
                    instance = new BitmapLoader(context);
                }
            }
        }

        return instance;
    }

    public RequestBuilder loadFromString(@NonNull String urlNotification, Object... lifecycles) {
        Object[] objArr = {urlNotification, lifecycles};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "de823bc383d3aac17fb04adc51c70192", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(objArr, this, redirect, false, "de823bc383d3aac17fb04adc51c70192");
        }
        // Source and lifecycle objects pass through unchanged, as in the Uri and resource variants
        // below.
        return this.requestFactory.loadFromString(urlNotification, lifecycles);
    }

    public RequestBuilder loadFromUri(@NonNull Uri uri, Object... lifecycles) {
        Object[] objArr = {uri, lifecycles};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "334fd8c5dabc31e6edb4f14dc8747f9f", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(objArr, this, redirect, false, "334fd8c5dabc31e6edb4f14dc8747f9f");
        }
        return this.requestFactory.loadFromUri(uri, lifecycles);
    }

    public RequestBuilder loadFromResource(int id, Object... lifecycles) {
        Object[] objArr = {new Integer(id), lifecycles};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "bc33450bb30c206515fad6a73f2d20ce", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(objArr, this, redirect, false, "bc33450bb30c206515fad6a73f2d20ce");
        }
        return this.requestFactory.loadFromResource(id, lifecycles);
    }
}
