/*
 * Provides a shared, stateless RxJava Action1 that casts each emitted value to Boolean and passes
 * it to PrivacyAgreementDialog.onPrivacyResult, so a subscription can use it as its onNext
 * callback.
 */
package com.sankuai.mhotel.biz.home.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class BooleanResultAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 instance = new BooleanResultAction();

    @Override
    public void call(Object spec) {
        if (PatchProxy.isSupport(new Object[]{spec}, this, changeQuickRedirect, false, "5483090f9a742405a718278eebd81468", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{spec}, this, changeQuickRedirect, false, "5483090f9a742405a718278eebd81468");
            return;
        }
        // A non-Boolean emission throws ClassCastException here.
        PrivacyAgreementDialog.onPrivacyResult((Boolean) spec);
    }
}
