package com.meituan.epassport.thirdparty.unbindnationauth;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Error callback for unBindNationAuth. It holds the presenter until the subscription is cleared or
 * the error has been delivered.
 */
public final class EPassportUnBindNationAuthPresenter$$Lambda$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportUnBindNationAuthPresenter presenter;

    public EPassportUnBindNationAuthPresenter$$Lambda$1(EPassportUnBindNationAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "3817b4d2db871408c0d23cded35b6afc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "3817b4d2db871408c0d23cded35b6afc");
        } else {
            // The cast cannot fail for an error emitted by the request.
            this.presenter.handleUnBindNationAuthError((Throwable) obj);
        }
    }
}
