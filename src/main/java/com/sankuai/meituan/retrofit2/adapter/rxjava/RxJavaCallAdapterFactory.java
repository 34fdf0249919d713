package com.sankuai.meituan.retrofit2.adapter.rxjava;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.exception.RetrofitException;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Lets service methods return rx.Observable: Observable&lt;T&gt; emits the converted body of a 2xx
 * response (anything else is a RetrofitException), Observable&lt;Response&lt;T&gt;&gt; emits every
 * response. The call runs when subscribed to, on the given scheduler if there is one.
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {
    private final Scheduler scheduler;

    private RxJavaCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory(null);
    }

    public static RxJavaCallAdapterFactory createWithScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return new RxJavaCallAdapterFactory(scheduler);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = rawType(returnType);
        if (rawType != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo> or Observable<? extends Foo>");
        }
        Type observableType = upperBound(((ParameterizedType) returnType).getActualTypeArguments()[0]);
        if (rawType(observableType) == Response.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized as Response<Foo> or Response<? extends Foo>");
            }
            return new Adapter(upperBound(((ParameterizedType) observableType).getActualTypeArguments()[0]), scheduler, true);
        }
        return new Adapter(observableType, scheduler, false);
    }

    private static Type upperBound(Type type) {
        if (type instanceof java.lang.reflect.WildcardType) {
            return ((java.lang.reflect.WildcardType) type).getUpperBounds()[0];
        }
        return type;
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    static final class Adapter implements CallAdapter<Object, Observable<?>> {
        private final Type responseType;
        private final Scheduler scheduler;
        private final boolean wantsResponse;

        Adapter(Type responseType, Scheduler scheduler, boolean wantsResponse) {
            this.responseType = responseType;
            this.scheduler = scheduler;
            this.wantsResponse = wantsResponse;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Observable<?> adapt(final Call<Object> call) {
            Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    final Call<Object> running = call.clone();
                    subscriber.add(Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            running.cancel();
                        }
                    }));
                    Response<Object> response;
                    try {
                        response = running.execute();
                    } catch (Throwable t) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(t);
                        }
                        return;
                    }
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    if (wantsResponse) {
                        subscriber.onNext(response);
                    } else if (response.isSuccessful()) {
                        subscriber.onNext(response.body());
                    } else {
                        subscriber.onError(new RetrofitException(response.code(), response.message()));
                        return;
                    }
                    subscriber.onCompleted();
                }
            });
            return scheduler != null ? observable.subscribeOn(scheduler) : observable;
        }
    }
}
