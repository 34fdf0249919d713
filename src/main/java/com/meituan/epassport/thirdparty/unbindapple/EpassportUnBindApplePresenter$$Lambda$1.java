package com.meituan.epassport.thirdparty.unbindapple;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Error callback for unBindApple. It holds the presenter until the subscription is cleared or the
 * error has been delivered.
 */
public final class EpassportUnBindApplePresenter$$Lambda$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EpassportUnBindApplePresenter presenter;

    public EpassportUnBindApplePresenter$$Lambda$1(EpassportUnBindApplePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "317e2d5c362806ddfafe887b4c505af6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "317e2d5c362806ddfafe887b4c505af6");
        } else {
            // The cast cannot fail for an error emitted by the request.
            this.presenter.handleUnBindAppleError((Throwable) obj);
        }
    }
}
