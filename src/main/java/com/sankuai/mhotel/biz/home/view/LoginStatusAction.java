/*
 * Wraps a Context as an RxJava Action1 that casts each emitted value to HomeLoginStatusModel and
 * hands it, with that context, to PrivacyAgreementDialog.showPrivacyIfNeeded.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.sync.HomeLoginStatusModel;

import rx.functions.Action1;

public final class LoginStatusAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;

    public LoginStatusAction(Context ctx) {
        context = ctx;
    }

    @Override
    public void call(Object spec) {
        if (PatchProxy.isSupport(new Object[]{spec}, this, changeQuickRedirect, false, "076a72a549de1f73e1be1cd1247c7a76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{spec}, this, changeQuickRedirect, false, "076a72a549de1f73e1be1cd1247c7a76");
        } else {
            // An emission of any other type throws ClassCastException at this cast.
            PrivacyAgreementDialog.showPrivacyIfNeeded(context, (HomeLoginStatusModel) spec);
        }
    }
}
