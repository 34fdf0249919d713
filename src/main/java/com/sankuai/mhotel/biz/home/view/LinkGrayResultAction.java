/*
 * Success callback for the link request: it casts each emitted item to LinkGrayResult and passes
 * it to AccountUpdateFloatingLayer.onLinkGrayResult, which shows a toast unless the result reports
 * success.
 */
package com.sankuai.mhotel.biz.home.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.LinkGrayResult;

import rx.functions.Action1;

public final class LinkGrayResultAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This shared instance is the one passed to subscribe in linkAccount.
     */
    public static final Action1 handler = new LinkGrayResultAction();

    @Override
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "cb97f5c2ffa5eeda790571aa1b5734ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "cb97f5c2ffa5eeda790571aa1b5734ad");
            return;
        }
        // A null item passes the cast and onLinkGrayResult treats it as a failure.
        AccountUpdateFloatingLayer.onLinkGrayResult((LinkGrayResult) obj);
    }
}
