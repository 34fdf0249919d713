/*
 * Stateless Action1 that routes each received Throwable to ObservableUtils.handleError, shared
 * through INSTANCE so one object can be passed as an error callback.
 */
package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ThrowableConsumer implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Action1 INSTANCE = new ThrowableConsumer();

    @Override
    public void call(Object throwable) {
        Object[] args = {throwable};
        ChangeQuickRedirect redirect = ThrowableConsumer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ef3a0c8fa380c9f618d150a65fe8d075",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ef3a0c8fa380c9f618d150a65fe8d075");
            return;
        }
        // An argument that is not a Throwable throws ClassCastException before handleError runs;
        // null passes the cast.
        ObservableUtils.handleError((Throwable) throwable);
    }
}
