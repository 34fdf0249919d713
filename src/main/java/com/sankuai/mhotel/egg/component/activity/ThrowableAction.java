/*
 * Adapter that lets a BaseManagerActivity's onError serve as the error callback of an Rx
 * subscription.
 */
package com.sankuai.mhotel.egg.component.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Error callback that forwards to onError. The argument must be a Throwable or
 * null; anything else throws ClassCastException.
 */
public final class ThrowableAction implements Action1 {
    /**
     * PatchProxy consults this hook on each call. If it reports support, accessDispatch handles
     * the error and onError is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The action holds this reference for its whole lifetime, so any subscription holding the
     * action also keeps the activity reachable.
     */
    private final BaseManagerActivity activity;

    public ThrowableAction(BaseManagerActivity baseManagerActivity) {
        this.activity = baseManagerActivity;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe7cc204cca58500043b599a4f1363a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe7cc204cca58500043b599a4f1363a4");
        } else {
            this.activity.onError((Throwable) obj);
        }
    }
}
