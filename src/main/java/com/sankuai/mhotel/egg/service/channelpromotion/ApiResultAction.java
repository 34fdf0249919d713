/*
 * Adapts a static result handler to an RxJava Action1, so one shared, stateless instance can be
 * passed to subscribe calls. Each emitted value is cast to APIResult and forwarded to
 * ChannelPromotionCallbacks.handleApiResult.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.functions.Action1;

public final class ApiResultAction implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ApiResultAction();

    @Override
    public void call(Object object) {
        Object[] args = {object};
        ChangeQuickRedirect redirect = ApiResultAction.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4e5c4a76b5fc0a537a143279e733454d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4e5c4a76b5fc0a537a143279e733454d");
            return;
        }
        // A value that is not an APIResult fails here with a ClassCastException.
        ChannelPromotionCallbacks.handleApiResult((APIResult) object);
    }
}
