/*
 * Adapts Picasso to BannerView.BitmapLoader so the banner view can fetch images. Each loadBitmap
 * call goes through BannerHelper.loadBitmap with the Picasso instance fixed at construction.
 */
package com.meituan.android.cashier.base.utils;

import android.graphics.Bitmap;

import com.meituan.android.cashier.base.view.BannerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public final class PicassoImageLoader implements BannerView.BitmapLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared Picasso instance used for every image this loader fetches.
     */
    private final Picasso picasso;

    public PicassoImageLoader(final Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * Factory that BannerHelper.showBanner uses to build the loader it passes to the banner view.
     */
    public static BannerView.BitmapLoader create(Picasso picasso){
        if (PatchProxy.isSupport(new Object[]{picasso}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (BannerView.BitmapLoader) PatchProxy.accessDispatch(new Object[]{picasso}, null, changeQuickRedirect, true, "");
        }
        return new PicassoImageLoader(picasso);
    }

    @Override
    public Bitmap loadBitmap(String imageUrl) {
        if (PatchProxy.isSupport(new Object[]{imageUrl}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{imageUrl}, this, changeQuickRedirect, false, "");
        }
        // Returns null for an empty URL or a failed load; Picasso's synchronous get() means this
        // must not run on the main thread.
        return BannerHelper.loadBitmap(picasso, imageUrl);
    }
}
