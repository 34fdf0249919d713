/*
 * Base subscriber that routes each emitted item to onSuccess and turns every error into a
 * BizApiException passed to onFailure. Completion does nothing.
 */
package com.meituan.epassport.network;

import android.content.Context;

import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;

import rx.Subscriber;

/**
 * rx的plugin万一出错的时候，最外层不能有异常抛出
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    private Context mContext;

    public RxSubscriber(Context Context) {
        mContext = Context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable exception) {
        // If the handler itself throws, the original throwable is wrapped with code 1000 and a
        // fixed user message, so onFailure still receives exactly one failure and nothing escapes.
        try {
            onFailure(BizExceptionHandler.handleException(exception));
        } catch (Throwable t) {
            BizApiException bizException = new BizApiException(exception, 1000);
            bizException.setShowMessage("系统内部出现未知错误");
            onFailure(bizException);
        }
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    /**
     * 返回成功的处理
     *
     * @param data
     */
    public abstract void onSuccess(T data);

    /**
     * 返回失败的处理
     *
     * @param exeception
     */
    public abstract void onFailure(BizApiException exeception);
}
