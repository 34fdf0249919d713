/*
 * Adapts an RxJava Observable to a support Loader by acting as its own Observer, so each value the
 * source emits is cached and passed to deliverResult. onStartLoading subscribes on the first
 * start, redelivers the cached value on later starts, and subscribes again only after an error.
 * onAbandon drops the subscription so the next start subscribes afresh; result, error and
 * subscription carry this state between callbacks.
 */
package com.sankuai.mhotel.egg.service.net.retrofit;

import android.content.Context;
import android.support.v4.content.Loader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class ObservableLoader<D> extends Loader<D> implements Observer<D> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Observable<D> source;
    private Subscription subscription;
    private D result;
    private Exception error;

    protected ObservableLoader() {
        super(null);

    }

    public ObservableLoader(Context context, Observable<D> source) {
        super(context);
        this.source = source;
    }

    @Override
    public void onNext(D data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered redirect, the call is dispatched to it and the
        // caching below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aaf6d01cccdf8fd25c47ea8245616085", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aaf6d01cccdf8fd25c47ea8245616085");
            return;
        }
        // Clearing error makes a later start redeliver this value instead of subscribing again.
        error = null;
        result = data;
        deliverResult(result);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onStartLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a7a410391b8ecae871b56962a42137a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a7a410391b8ecae871b56962a42137a");
        } else if (subscription == null) {
            subscription = source.subscribe(this);
        } else if (result != null) {
            deliverResult(result);
        } else if (error != null) {
            // After a failure, a restart clears the error and subscribes again, retrying the
            // source.
            error = null;
            subscription = source.subscribe(this);
        }
    }

    @Override
    public void onError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ecafe9da98d91f097e9f5c3158239cf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ecafe9da98d91f097e9f5c3158239cf4");
        } else if (th instanceof Exception) {
            // Result is cleared so that a later start takes the error branch and retries rather
            // than redelivering a stale value.
            result = null;
            error = (Exception) th;
            deliverResult(result);
        }
    }

    @Override
    public void onAbandon() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20be37d4d670e7e9d065bde1ffcdc9da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20be37d4d670e7e9d065bde1ffcdc9da");
        } else if (subscription != null) {
            subscription.unsubscribe();
            // Nulling the field makes the next onStartLoading subscribe anew.
            subscription = null;
        }
    }
}
