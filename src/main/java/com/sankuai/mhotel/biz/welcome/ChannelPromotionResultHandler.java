/*
 * Casts each item to APIResult and hands it to a static activity method, so no reference to a
 * screen is held.
 */
package com.sankuai.mhotel.biz.welcome;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.functions.Action1;

/**
 * Stateless shared handler with no activity reference. Each APIResult goes to the static
 * ChannelPromotionActivity.onUploadSuccess.
 */
public final class ChannelPromotionResultHandler implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One instance is enough, because call reads only its argument and the static patch hook.
     */
    public static final Action1 instance = new ChannelPromotionResultHandler();

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = ChannelPromotionResultHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "36de14af55bc6374aa7367dbcaccc5a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "36de14af55bc6374aa7367dbcaccc5a6");
        } else {
            // An item that is not an APIResult throws ClassCastException at this cast, and the
            // generic parameters of APIResult are not checked.
            ChannelPromotionActivity.onUploadSuccess((APIResult) obj);
        }
    }
}
