// Stand-in for the agent framework's key/value event bus (com.dianping.agentsdk, not served here; its obfuscated name is kept).
package com.dianping.agentsdk.framework;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Values posted under a key reach everyone subscribed to that key's stream at the time.
 */
public class ar {
    private final Map<String, Subject<Object, Object>> subjects = new HashMap<>();

    private synchronized Subject<Object, Object> subject(String key) {
        Subject<Object, Object> subject = subjects.get(key);
        if (subject == null) {
            subject = new SerializedSubject<>(PublishSubject.create());
            subjects.put(key, subject);
        }
        return subject;
    }

    /**
     * The stream of values posted under key from now on.
     */
    public Observable<Object> b(String key) {
        return subject(key).asObservable();
    }

    public void post(String key, Object value) {
        if (key != null) {
            subject(key).onNext(value);
        }
    }
}
