/*
 * Carries a key to a bitmap-load callback. Once loading finishes, the bitmap goes with that key to
 * the owning ChannelPromotionCallbacks' showBitmap, and the owner and key are fixed when the
 * callback is built.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShowBitmapCallback implements ChannelPromotionCallbacks.BitmapCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ChannelPromotionCallbacks cache;
    private final String key;

    public ShowBitmapCallback(ChannelPromotionCallbacks cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Object[] args = {bitmap};
        ChangeQuickRedirect redirect = ShowBitmapCallback.changeQuickRedirect;
        // If a patch replaces this method, the patch gets the bitmap and showBitmap is not called.
        if (PatchProxy.isSupport(args, this, redirect, false, "45ebb768642db357e68c6fadd82021ae",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "45ebb768642db357e68c6fadd82021ae");
            return;
        }
        cache.showBitmap(key, bitmap);
    }

}
