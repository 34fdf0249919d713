package com.meituan.epassport.thirdparty.unbindnationauth;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Success callback for unBindNationAuth. It forwards each emitted item to the presenter and holds
 * a strong reference to it until the subscription is cleared.
 */
public final class EPassportUnBindNationAuthPresenter$$Lambda$0 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportUnBindNationAuthPresenter presenter;

    public EPassportUnBindNationAuthPresenter$$Lambda$0(EPassportUnBindNationAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "0e6b0434b781c44236431a6cf7c6df82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "0e6b0434b781c44236431a6cf7c6df82");
        } else {
            // Any item that is not an EPassportApiResponse throws ClassCastException here.
            this.presenter.handleUnBindNationAuthResponse((EPassportApiResponse) obj);
        }
    }
}
