/*
 * Shared RxJava error callback for the link request, which passes each error on to
 * AccountUpdateFloatingLayer.onLinkError.
 */
package com.sankuai.mhotel.biz.home.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One stateless instance serves every subscription.
     */
    public static final Action1 handler = new ErrorAction();

    @Override
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "23af7c63cc1e2debfa22386cd3c8f95a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "23af7c63cc1e2debfa22386cd3c8f95a");
            return;
        }
        // The cast holds because RxJava passes only Throwables to an error callback.
        AccountUpdateFloatingLayer.onLinkError((Throwable) obj);
    }
}
