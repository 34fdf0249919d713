/*
 * Adapts the static ChannelPromotionCallbacks.handleError to an RxJava Action1, so one shared,
 * stateless instance can serve as the error handler in subscribe calls.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ThrowableAction implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ThrowableAction();

    @Override
    public void call(Object object) {
        Object[] args = {object};
        ChangeQuickRedirect redirect = ThrowableAction.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "795be4afa74bd4e39aeb0b32c1104b2f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "795be4afa74bd4e39aeb0b32c1104b2f");
            return;
        }
        // Every item is cast to Throwable, and anything else fails with a ClassCastException.
        ChannelPromotionCallbacks.handleError((Throwable) object);
    }
}
