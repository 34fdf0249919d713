package com.meituan.epassport.thirdparty.unbindapple;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Success callback for unBindApple. It forwards each emitted item to the presenter and holds a
 * strong reference to it until the subscription is cleared.
 */
public final class EpassportUnBindApplePresenter$$Lambda$0 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EpassportUnBindApplePresenter presenter;

    public EpassportUnBindApplePresenter$$Lambda$0(EpassportUnBindApplePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "dfb3ac7505171e78d5813b71769888d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "dfb3ac7505171e78d5813b71769888d7");
        } else {
            // Any item that is not an EPassportApiResponse throws ClassCastException here.
            this.presenter.handleUnBindAppleResponse((EPassportApiResponse) obj);
        }
    }
}
