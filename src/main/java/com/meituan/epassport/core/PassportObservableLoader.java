package com.meituan.epassport.core;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Forwards every event of the callbacks' observable to the same LoaderCallbacks instance.
 */
public class PassportObservableLoader<T> {
    /**
     * Callbacks for an observable
     *
     * @param <U> result type
     */
    public interface LoaderCallbacks<U> {
        /**
         * Create and return observable to start loading
         *
         * @return Observable for this loader
         */
        Observable<U> getObservable();

        /**
         * When observable subscribed
         */
        void onSubscribe();

        /**
         * Observable finished
         */
        void onCompleted();

        /**
         * Error when loading
         *
         * @param e Exception generated
         */
        void onFailed(Throwable e);

        /**
         * The result passed by observable
         *
         * @param result loading result
         */
        void onNext(U result);
    }

    private LoaderCallbacks<T> mCallbacks;

    public PassportObservableLoader(LoaderCallbacks<T> callbacks) {
        mCallbacks = callbacks;
    }

    public static <V> PassportObservableLoader<V> newInstance(LoaderCallbacks<V> callbacks) {
        return new PassportObservableLoader<>(callbacks);
    }

    /**
     * 开始加载，用于方便异步线程加载数据，下发给主线程处理
     * 1. 加载状态通知;
     * 2. 加载结果内容通知;
     * 3. 加载完成通知;
     */
    public Subscription start() {

        // With no callbacks, nothing is subscribed and null is returned, so callers must
        // null-check before unsubscribing.
        if (mCallbacks == null)
            return null;

        // getObservable() is called on every start(), so each start subscribes afresh.
        return mCallbacks.getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> notifySubscribe())
                .subscribe(new Subscriber<T>() {

                    @Override
                    public void onCompleted() {
                        mCallbacks.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // By the Rx contract, onFailed and onCompleted are mutually exclusive, and
                        // at most one of them is delivered.
                        mCallbacks.onFailed(e);
                    }

                    @Override
                    public void onNext(T result) {
                        mCallbacks.onNext(result);
                    }

                });
    }

    /**
     * This is reached only through the lambda in start(), and it calls onSubscribe().
     */
    final void notifySubscribe() {
        mCallbacks.onSubscribe();
    }
}
