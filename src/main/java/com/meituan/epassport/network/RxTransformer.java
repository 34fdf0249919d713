/*
 * Provides RxJava transformers that unwrap BizApiResponse envelopes: a successful response
 * continues downstream, while a failed one becomes an error carrying a ServerException built from
 * the response's error code and message. handleResult emits only the payload, while
 * handleResumeResult emits the whole response and also copies verification details onto the
 * exception. Both emit successes through createData, which delivers one value and then completes.
 */
package com.meituan.epassport.network;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxTransformer {
    /**
     * 成功时取出数据，失败时抛出ServerException
     * @param <T>
     * @return
     */
    public static <T> Observable.Transformer<BizApiResponse<T>, T> handleResult() {
        return new Observable.Transformer<BizApiResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<BizApiResponse<T>> bizApiResponseObservable) {
                return bizApiResponseObservable.flatMap(new Func1<BizApiResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BizApiResponse<T> genericDataApiResponse) {
                        // flatMap lets one response become either a value or an error. For
                        // example, a failed response with error code N produces no item, only an
                        // onError holding a ServerException with code N.
                        if (genericDataApiResponse.isSuccess()) {
                            return createData(genericDataApiResponse.getData());
                        }
                        return Observable.error(new ServerException(genericDataApiResponse.getErrorCode(), genericDataApiResponse.getErrorMsg("数据加载异常")));
                    }
                });
            }
        };
    }

    /**
     * 成功时传递整个响应，失败时抛出带验证信息的ServerException
     * @param <T>
     * @return
     */
    public static <T> Observable.Transformer<BizApiResponse<T>, BizApiResponse<T>> handleResumeResult() {
        return new Observable.Transformer<BizApiResponse<T>, BizApiResponse<T>>() {
            @Override
            public Observable<BizApiResponse<T>> call(Observable<BizApiResponse<T>> bizApiResponseObservable) {
                return bizApiResponseObservable.flatMap(new Func1<BizApiResponse<T>, Observable<BizApiResponse<T>>>() {
                    @Override
                    public Observable<BizApiResponse<T>> call(BizApiResponse<T> genericDataApiResponse) {
                        if (genericDataApiResponse.isSuccess()) {
                            return createData(genericDataApiResponse);
                        }
                        // getError is dereferenced without a null check, so a failed response
                        // reaching this point must carry an error object. Its captcha token,
                        // masked mobile and request code are copied so callers can read them off
                        // the exception.
                        BizApiResponse.Error error = genericDataApiResponse.getError();
                        ServerException serverException = new ServerException(genericDataApiResponse.getErrorCode(), genericDataApiResponse.getErrorMsg("数据加载异常"));
                        serverException.setCaptchaToken(error.getCaptchaToken());
                        serverException.setMaskMobile(error.getMaskMobile());
                        serverException.setRequestCode(error.getRequestCode());
                        return Observable.error(serverException);
                    }
                });
            }
        };
    }

    /**
     * Emits data once and completes. If a downstream onNext throws, the exception is sent to
     * onError instead of escaping the subscribe call.
     */
    private static <T> Observable<T> createData(final T data) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
