package com.sankuai.mhotel.biz.welcome;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Bound to the activity given at construction, so each subscription needs its own instance. Each
 * emitted Long goes to that activity's onCountdownTick.
 */
public final class ChannelPromotionIdHandler implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ChannelPromotionActivity activity;

    public ChannelPromotionIdHandler(ChannelPromotionActivity channelPromotionActivity) {
        this.activity = channelPromotionActivity;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = ChannelPromotionIdHandler.changeQuickRedirect;
        // When PatchProxy reports support, the dispatched call runs instead of the activity
        // handler, never both.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f8a0161ca439df0d7192c7d6c1f9d69e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f8a0161ca439df0d7192c7d6c1f9d69e");
        } else {
            this.activity.onCountdownTick((Long) obj);
        }
    }
}
