/*
 * Defers caching of start-up advert images to a scheduler. It is an RxJava Action0 that keeps a
 * ChannelPromotionCallbacks, the ad list and a one-element flag array, and its call passes the
 * list and flag to cacheStartUpAdImages. The array is held by reference, so a flag set by one
 * image callback is seen by the others.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.functions.Action0;

public final class CacheAdsTask implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ChannelPromotionCallbacks callbacks;
    private final List ads;
    private final boolean[] shown;

    public CacheAdsTask(ChannelPromotionCallbacks channelPromotionCallbacks, List list, boolean[] zArr) {
        this.callbacks = channelPromotionCallbacks;
        this.ads = list;
        this.shown = zArr;
    }

    @Override
    public void call() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d4ff5ca54267a904f00718967d4923d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d4ff5ca54267a904f00718967d4923d");
        } else {
            this.callbacks.cacheStartUpAdImages(this.ads, this.shown);
        }
    }
}
