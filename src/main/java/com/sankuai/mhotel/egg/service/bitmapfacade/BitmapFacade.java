/*
 * Process-wide entry point for image loading: getInstance lazily builds one instance, which gets
 * an ImageLoader2 from ImageLoaderLib.IMAGE_LOAD_LIB and initialises it with the given context.
 * Each load overload then hands its source and placeholders to that loader and returns the
 * ImageRequestBuilder for the caller to configure. Every method first asks PatchProxy.isSupport;
 * when that reports a redirect, PatchProxy.accessDispatch runs instead and the normal body is
 * skipped.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BitmapFacade {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only under the class lock in getInstance; volatile, so the unlocked first check sees
     * a fully built object.
     */
    private static volatile BitmapFacade instance;
    /**
     * Static, so every constructor call overwrites it with whatever context it was given.
     */
    private static Context appContext;
    private ImageLoader2 imageLoader;

    /**
     * init runs before any load can use the loader; if this constructor is redirected, imageLoader
     * stays null.
     */
    public BitmapFacade(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a32e4ce31c0a200577ee11b706a6f661", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a32e4ce31c0a200577ee11b706a6f661");
        } else {
            appContext = context;
            this.imageLoader = ImageLoaderLib.IMAGE_LOAD_LIB.create();
            imageLoader.init(appContext);
        }
    }

    /**
     * Double-checked locking: only the context of the call that creates the instance is used;
     * later calls return the same object and ignore theirs.
     */
    public static BitmapFacade getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b09336dc69a93cf24f1ad2a4fd718565", 4611686018427387904L)) {
            return (BitmapFacade) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b09336dc69a93cf24f1ad2a4fd718565");
        }

        if (instance == null) {
            synchronized (BitmapFacade.class) {
                if (instance == null) {
                    instance = new BitmapFacade(context);
                }
            }
        }
        return instance;
    }

    public ImageRequestBuilder load(@NonNull String url, Object... placeholders) {
        if (PatchProxy.isSupport(new Object[]{url, placeholders}, this, changeQuickRedirect, false, "de823bc383d3aac17fb04adc51c70192", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{url, placeholders}, this, changeQuickRedirect, false, "de823bc383d3aac17fb04adc51c70192");
        }

        return imageLoader.load(url, placeholders);
    }

    public ImageRequestBuilder load(@NonNull Uri fileUri, Object... placeholders) {
        if (PatchProxy.isSupport(new Object[]{fileUri, placeholders}, this, changeQuickRedirect, false, "334fd8c5dabc31e6edb4f14dc8747f9f", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{fileUri, placeholders}, this, changeQuickRedirect, false, "334fd8c5dabc31e6edb4f14dc8747f9f");
        }

        return imageLoader.load(fileUri, placeholders);
    }

    public ImageRequestBuilder load(int resourceId, Object... placeholders) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId), placeholders}, this, changeQuickRedirect, false, "bc33450bb30c206515fad6a73f2d20ce", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(resourceId), placeholders}, this, changeQuickRedirect, false, "bc33450bb30c206515fad6a73f2d20ce");
        }

        return imageLoader.load(resourceId, placeholders);
    }
}
