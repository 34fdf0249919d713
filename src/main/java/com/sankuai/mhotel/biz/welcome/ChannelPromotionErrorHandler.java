/*
 * Casts each item to Throwable and passes it to a static activity method, skipping that call when
 * a Robust patch handles it instead.
 */
package com.sankuai.mhotel.biz.welcome;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Stateless shared instance that holds no activity reference. Each error goes to the static
 * ChannelPromotionActivity.printError.
 */
public final class ChannelPromotionErrorHandler implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This instance is shared across subscriptions, and since it keeps no per-call state one
     * instance can serve every caller.
     */
    public static final Action1 instance = new ChannelPromotionErrorHandler();

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = ChannelPromotionErrorHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "99effdd02ecb429b7ff4d271bd06fd8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "99effdd02ecb429b7ff4d271bd06fd8d");
        } else {
            // A null item reaches printError as null, and a non-Throwable item throws
            // ClassCastException.
            ChannelPromotionActivity.printError((Throwable) obj);
        }
    }
}
