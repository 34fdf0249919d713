package com.meituan.ssologin.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口请求的观察者：开始时交出 Disposable，成功回调 onResult，出错回调 onFailure(错误描述)
 */
public abstract class KNetObserver<T> implements Observer<T> {

    public abstract void onStart(Disposable d);

    public abstract void onResult(T t);

    public abstract void onFailure(String message);

    @Override
    public void onSubscribe(Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(NetExceptionHandler.getMessage(e));
    }

    @Override
    public void onComplete() {
    }
}
