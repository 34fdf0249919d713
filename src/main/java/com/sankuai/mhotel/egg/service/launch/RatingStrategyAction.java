/*
 * Success callback for the rating-strategy request. It casts the emitted value to JsonElement and
 * hands it to LaunchHelper.saveRatingStrategy, which stores it unless it is null. One shared
 * instance is exposed as SUCCESS_HANDLER and passed to subscribe.
 */
package com.sankuai.mhotel.egg.service.launch;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class RatingStrategyAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 SUCCESS_HANDLER = new RatingStrategyAction();

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "85c41feb4bee84d4443ceccb9e5502f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "85c41feb4bee84d4443ceccb9e5502f3");
        } else {
            // The cast expects queryDefaultFeedbackShowSwitch to emit JsonElement values, and any
            // other type would throw ClassCastException here.
            LaunchHelper.saveRatingStrategy((JsonElement) obj);
        }
    }
}
