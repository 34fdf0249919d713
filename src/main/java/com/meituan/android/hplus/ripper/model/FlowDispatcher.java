package com.meituan.android.hplus.ripper.model;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 按key分发数据流：register/trigger 用于视图流(create_view, update_view)，dispatch 用于数据key。
 * 同一个key只有一个流，observe 只收到订阅之后发出的值。
 */
public class FlowDispatcher {
    private final Map<String, Subject<Object, Object>> flows = new HashMap<>();

    private synchronized Subject<Object, Object> flow(String key) {
        Subject<Object, Object> subject = flows.get(key);
        if (subject == null) {
            subject = new SerializedSubject<>(PublishSubject.create());
            flows.put(key, subject);
        }
        return subject;
    }

    public void register(String key) {
        flow(key);
    }

    public void trigger(String key, Object value) {
        flow(key).onNext(value);
    }

    public void dispatch(String key, Object value) {
        flow(key).onNext(value);
    }

    public <T> Observable<T> observe(String key, final Class<T> valueType) {
        return flow(key).map(new Func1<Object, T>() {
            @Override
            public T call(Object value) {
                return valueType.cast(value);
            }
        });
    }
}
