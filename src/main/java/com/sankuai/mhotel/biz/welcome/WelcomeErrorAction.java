/*
 * Turns an RxJava error item into a call on a static activity method, so the same callback can be
 * reused across subscriptions.
 */
package com.sankuai.mhotel.biz.welcome;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Stateless shared action that keeps no activity reference. Account identity errors go to the
 * static WelcomeActivity.onLoadError.
 */
public final class WelcomeErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This instance is shared, and because the class keeps no fields besides the patch hook, reuse
     * needs no setup.
     */
    public static final Action1 instance = new WelcomeErrorAction();

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = WelcomeErrorAction.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d0d90167ecdfdd92fb9628fc7cd0d989", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d0d90167ecdfdd92fb9628fc7cd0d989");
        } else {
            // An item that is not a Throwable throws ClassCastException here.
            WelcomeActivity.onLoadError((Throwable) obj);
        }
    }
}
