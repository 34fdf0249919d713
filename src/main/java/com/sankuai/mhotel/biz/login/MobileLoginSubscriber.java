/*
 * Acts as an RxJava Action1 on a Void stream. For each emitted item it calls onLoginButtonClick on
 * the fragment given at construction, passing the Void value along.
 */
package com.sankuai.mhotel.biz.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class MobileLoginSubscriber
        implements Action1<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportMobileLoginFragment mobileFragment;

    public MobileLoginSubscriber(EPassportMobileLoginFragment mobileFragment) {
        this.mobileFragment = mobileFragment;
    }

    @Override
    public void call(Void result) {
        // Robust hot-patch hook
        Object[] args = {result};
        ChangeQuickRedirect redirect = MobileLoginSubscriber.changeQuickRedirect;
        // A Void item can only be null, so the array holds one null; an accepted redirect consumes
        // the emission instead of the fragment.
        if (PatchProxy.isSupport(args, this, redirect, false, "8d87878b91a866d177e1fd163ed6e0b0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8d87878b91a866d177e1fd163ed6e0b0");
            return;
        }
        this.mobileFragment.onLoginButtonClick(result);
    }
}
