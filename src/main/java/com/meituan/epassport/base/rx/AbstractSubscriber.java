/*
 * Base RxJava subscriber that ignores completion and makes subclasses handle every item and error
 * themselves.
 */
package com.meituan.epassport.base.rx;

import com.meituan.robust.ChangeQuickRedirect;

import rx.Subscriber;

public abstract class AbstractSubscriber<T> extends Subscriber<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Completion is a no-op, so subclasses need not override it.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public abstract void onError(Throwable e);

    /**
     * @param t 收到的泛型本体
     */
    @Override
    public abstract void onNext(T t);
}
