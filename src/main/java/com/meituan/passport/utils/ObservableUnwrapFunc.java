/*
 * Stateless Func1 that passes each incoming Observable to ObservableUtils.unwrap and returns
 * whatever it yields, shared through INSTANCE so one object can serve every operator chain.
 */
package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func1;

public final class ObservableUnwrapFunc implements Func1 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Func1 INSTANCE = new ObservableUnwrapFunc();

    @Override
    public Object call(Object responseObservable) {
        Object[] args = {responseObservable};
        ChangeQuickRedirect redirect = ObservableUnwrapFunc.changeQuickRedirect;
        // A supporting patch redirect replaces the result entirely.
        if (PatchProxy.isSupport(args, this, redirect, false, "46b083208bccef099a9e45e8bb222376",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(args, this, redirect, false,
                    "46b083208bccef099a9e45e8bb222376");
        }
        // Input that is not an Observable throws ClassCastException here; null passes the cast
        // unchanged.
        return ObservableUtils.unwrap((Observable) responseObservable);
    }
}
