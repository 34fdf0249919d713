/*
 * Adapts a SourceFunc and a fixed argument into an RxJava OnSubscribe, so that each subscription
 * to the resulting Observable calls the source's emit with that argument and the subscribing
 * Subscriber.
 */
package com.meituan.passport.converter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;

public final class ConvertOnSubscribe implements Observable.OnSubscribe {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SourceFunc source;
    private final Object argument;

    public ConvertOnSubscribe(SourceFunc source, Object argument) {
        this.source = source;
        this.argument = argument;
    }

    @Override
    public void call(Object subscriber) {
        Object[] objArr = {subscriber};
        ChangeQuickRedirect changeQuickRedirect = ConvertOnSubscribe.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4e68e8867489e9eb9d9b8a2539570263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4e68e8867489e9eb9d9b8a2539570263");
        } else {
            // The raw subscriber is cast to Subscriber, so a value of another type would throw
            // ClassCastException here. The same stored argument object is passed on every
            // subscription.
            this.source.emit(this.argument, (Subscriber) subscriber);
        }
    }
}
