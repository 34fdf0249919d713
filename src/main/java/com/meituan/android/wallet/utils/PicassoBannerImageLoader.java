/*
 * Adapts a Picasso instance to BannerView's BitmapLoader interface. The view passes an image
 * string to loadBitmap, which delegates to BannerHelper.fetchBitmap and returns that bitmap. It
 * returns null for an empty string or a failed load.
 */
package com.meituan.android.wallet.utils;

import android.graphics.Bitmap;

import com.meituan.android.cashier.base.view.BannerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public final class PicassoBannerImageLoader implements BannerView.BitmapLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Picasso picasso;

    public PicassoBannerImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * BannerHelper.loadBanners uses this factory. It returns a new loader unless PatchProxy takes
     * the call.
     */
    public static BannerView.BitmapLoader of(Picasso picasso) {
        if (PatchProxy.isSupport(new Object[]{picasso}, null, changeQuickRedirect, true, "f7dd32fe95b2590d5ee67cf810f43a46", 4611686018427387904L)) {
            return (BannerView.BitmapLoader) PatchProxy.accessDispatch(new Object[]{picasso}, null, changeQuickRedirect, true, "f7dd32fe95b2590d5ee67cf810f43a46");
        }
        return new PicassoBannerImageLoader(picasso);
    }

    @Override // com.meituan.android.cashier.base.view.BannerView.BitmapLoader
    public Bitmap loadBitmap(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "7bd21e410cf440febcd97b4ca31679a0", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "7bd21e410cf440febcd97b4ca31679a0");
        }
        // The load runs synchronously on whatever thread the view calls from, because fetchBitmap
        // uses Picasso's blocking get().
        return BannerHelper.fetchBitmap(this.picasso, str);
    }
}
