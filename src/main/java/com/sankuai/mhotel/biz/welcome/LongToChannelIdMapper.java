/*
 * Maps stream values through a static activity method and passes that result downstream, or the
 * patched result when a Robust patch is active.
 */
package com.sankuai.mhotel.biz.welcome;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

/**
 * Stateless, so the one shared instance serves every subscription. Each emitted Long goes to
 * ChannelPromotionActivity.remainingSeconds.
 */
public final class LongToChannelIdMapper implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Func1 instance = new LongToChannelIdMapper();

    @Override
    public Object call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = LongToChannelIdMapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b9bcdc24e234c818f5d0457d449d813c", 4611686018427387904L)) {
            // With a patch registered, its return value replaces the mapped value entirely.
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b9bcdc24e234c818f5d0457d449d813c");
        }
        // A null Long passes the cast, and a non-Long item throws ClassCastException.
        return ChannelPromotionActivity.remainingSeconds((Long) obj);
    }
}
