/*
 * Holds one ad and its shared context until the ad's image has loaded. It then passes the ad, the
 * shown flags, the ad list and the bitmap to the owner's showStartUpAd in a single call.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;

import java.util.List;

public final class StartUpAdBitmapCallback implements ChannelPromotionCallbacks.BitmapCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ChannelPromotionCallbacks cache;
    private final StartUpAdModule ad;
    /**
     * Kept by reference, not copied, so callbacks built with the same array see each other's
     * writes to it.
     */
    private final boolean[] shown;
    private final List ads;

    public StartUpAdBitmapCallback(ChannelPromotionCallbacks cache, StartUpAdModule ad, boolean[] shown, List ads) {
        this.cache = cache;
        this.ad = ad;
        this.shown = shown;
        this.ads = ads;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Object[] args = {bitmap};
        ChangeQuickRedirect redirect = StartUpAdBitmapCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "44be985a8b8559420f56a3d54ba58bd3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "44be985a8b8559420f56a3d54ba58bd3");
            return;
        }
        // The bitmap is only known at load time, while the other three values were captured when
        // the callback was created.
        cache.showStartUpAd(ad, shown, ads, bitmap);
    }
}
