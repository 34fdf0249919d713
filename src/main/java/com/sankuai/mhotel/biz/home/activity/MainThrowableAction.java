/*
 * Stateless error action that passes each Throwable to the static MainActivity.logMainThrowable.
 * It needs no activity reference, so it is shared through one INSTANCE.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class MainThrowableAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Singleton that can be reused across subscriptions, since the class keeps no per-instance
     * state.
     */
    public static final Action1 INSTANCE = new MainThrowableAction();

    @Override
    public void call(Object throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d6cbaa6d35110413bfa2068d82ff2ee8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d6cbaa6d35110413bfa2068d82ff2ee8");
            return;
        }
        MainActivity.logMainThrowable((Throwable) throwable);
    }
}
