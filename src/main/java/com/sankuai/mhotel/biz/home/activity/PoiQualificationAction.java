/*
 * Receives a PoiQualificationStatus from an RxJava stream and hands it to
 * MainActivity.handlePoiQualification on the activity bound at construction.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.PoiQualificationStatus;

import rx.functions.Action1;

public final class PoiQualificationAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public PoiQualificationAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object poiQualificationStatus) {
        // If PatchProxy reports a replacement for this method, the status is dispatched to that
        // replacement instead and the activity handler is skipped.
        if (PatchProxy.isSupport(new Object[]{poiQualificationStatus}, this, changeQuickRedirect, false, "36b5ec8ffa14572484dd01b173fe53cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiQualificationStatus}, this, changeQuickRedirect, false, "36b5ec8ffa14572484dd01b173fe53cc");
            return;
        }
        // A null status is passed on as null, since casting null does not throw.
        this.activity.handlePoiQualification((PoiQualificationStatus) poiQualificationStatus);
    }
}
