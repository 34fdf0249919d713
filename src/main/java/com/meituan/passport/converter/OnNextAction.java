/*
 * Wraps a Subscriber as an Action1 whose call passes each value to the subscriber's onNext,
 * letting a Subscriber stand in where a single-argument callback is expected. Both the factory and
 * call check for a patched version first.
 */
package com.meituan.passport.converter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;
import rx.functions.Action1;

public final class OnNextAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Subscriber subscriber;

    public OnNextAction(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static Action1 create(Subscriber subscriber) {
        Object[] objArr = {subscriber};
        ChangeQuickRedirect changeQuickRedirect = OnNextAction.changeQuickRedirect;
        // Robust hot-patch dispatch
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a0d5eef215cf0ab76d0c431b308669c3", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a0d5eef215cf0ab76d0c431b308669c3") : new OnNextAction(subscriber);
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = OnNextAction.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5408274ea4f3364f2c38eb532b22e4a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5408274ea4f3364f2c38eb532b22e4a5");
        } else {
            // The value is forwarded unchanged and without a type check. The wrapper keeps no
            // state besides the subscriber, so each call emits one item.
            this.subscriber.onNext(obj);
        }
    }
}
