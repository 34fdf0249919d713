/*
 * Defers caching of the home lottery images. It is an RxJava Action0 holding a
 * ChannelPromotionCallbacks, a HomeLotteryModel and a one-element flag array, and its call hands
 * the model and flag to cacheLotteryImages on whatever thread the scheduler runs it. When
 * PatchProxy.isSupport reports a replacement for call, accessDispatch runs instead and nothing is
 * cached here.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;

import rx.functions.Action0;

public final class CacheLotteryTask implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ChannelPromotionCallbacks callbacks;
    private final HomeLotteryModel model;
    private final boolean[] shown;

    public CacheLotteryTask(ChannelPromotionCallbacks channelPromotionCallbacks, HomeLotteryModel homeLotteryModel, boolean[] zArr) {
        this.callbacks = channelPromotionCallbacks;
        this.model = homeLotteryModel;
        this.shown = zArr;
    }

    @Override
    public void call() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34bd89f98a640a211fad92f08224ed2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34bd89f98a640a211fad92f08224ed2d");
        } else {
            this.callbacks.cacheLotteryImages(this.model, this.shown);
        }
    }
}
