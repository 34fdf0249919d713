/*
 * An RxJava Func1 that fixes one Observable at construction, then casts each incoming value to an
 * Android Pair and returns what RxBaseActivity.resumeOrStartObservable gives for that Observable
 * and Pair. Unlike a stateless mapper, each instance is bound to its own Observable.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func1;

public final class ObservablePairMapper implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is set once in the constructor and read on every call; the constructor does not check
     * it for null.
     */
    private final Observable observable;

    public ObservablePairMapper(Observable observable) {
        this.observable = observable;
    }

    @Override
    public Object call(Object param) {
        Object[] os = {param};
        ChangeQuickRedirect changeQuickRedirect = ObservablePairMapper.changeQuickRedirect;
        // Robust hotfix hook: a loaded patch replaces this method body
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f38337b455677ac40082c15f6aae3196",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "f38337b455677ac40082c15f6aae3196");
        }
        // An input that is not a Pair throws ClassCastException here, before the helper is
        // reached.
        return RxBaseActivity.resumeOrStartObservable(observable, (Pair) param);
    }
}
