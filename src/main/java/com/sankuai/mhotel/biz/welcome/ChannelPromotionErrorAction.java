/*
 * Casts each item passed to call to Throwable and reports it through a static activity method, so
 * this handler needs no screen instance to run.
 */
package com.sankuai.mhotel.biz.welcome;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Stateless shared error action, distinct from ChannelPromotionErrorHandler. It routes to
 * onUploadError rather than printError.
 */
public final class ChannelPromotionErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This single instance is meant for reuse instead of new objects, which works because the
     * class has no fields besides the patch hook.
     */
    public static final Action1 instance = new ChannelPromotionErrorAction();

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = ChannelPromotionErrorAction.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41487058e56dd2369d3bffafbb47e86d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41487058e56dd2369d3bffafbb47e86d");
        } else {
            ChannelPromotionActivity.onUploadError((Throwable) obj);
        }
    }
}
