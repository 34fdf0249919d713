/*
 * Binds a cache key to a bitmap-load callback. The owning ChannelPromotionCallbacks instance and
 * the key are fixed at construction, and each loaded bitmap is handed back to that owner's
 * cacheBitmap under that key.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CacheBitmapCallback implements ChannelPromotionCallbacks.BitmapCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ChannelPromotionCallbacks cache;
    private final String key;

    public CacheBitmapCallback(ChannelPromotionCallbacks cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Object[] args = {bitmap};
        ChangeQuickRedirect redirect = CacheBitmapCallback.changeQuickRedirect;
        // If the patch proxy reports a replacement for this method, the replacement gets the
        // bitmap and cacheBitmap is not called.
        if (PatchProxy.isSupport(args, this, redirect, false, "296691352b9f98c8c56712d4fbd647a9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "296691352b9f98c8c56712d4fbd647a9");
            return;
        }
        cache.cacheBitmap(key, bitmap);
    }

}
