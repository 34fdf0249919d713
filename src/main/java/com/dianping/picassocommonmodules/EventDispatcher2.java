/*
 * Routes events and updates by string key to one listener per key, held through a weak reference
 * so that registering does not keep the listener alive. Callers register with addListener, and
 * then sendEvent or sendUpdate look up the key and call onEvent or onUpdate on whatever listener
 * is still reachable. A shared instance comes from getInstance, though the constructor can also
 * create separate dispatchers.
 */
package com.dianping.picassocommonmodules;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.picassocontroller.vc.PicassoViewController;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/*
 * 按 key 将事件和更新分发给对应的监听器（监听器以弱引用持有）
 */

public class EventDispatcher2 {
    /**
     * Holds at most one listener per key because put replaces the old entry. Entries whose
     * listener has been collected stay in the map but are skipped on dispatch.
     */
    private HashMap<String, WeakReference<EventListener2>> listeners;
    /**
     * Declared volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile EventDispatcher2 instance;

    public EventDispatcher2() {
        listeners = new HashMap<>();
    }

    public static EventDispatcher2 getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (EventDispatcher2.class) {
                if (instance == null) {
                    instance = new EventDispatcher2();
                }
            }
        }

        return instance;
    }

    /**
     * Registers the listener for the key, replacing any listener stored for it before.
     */
    public void addListener(@NonNull String key, EventListener2 listener) {
        listeners.put(key, new WeakReference<>(listener));
    }

    public void sendEvent(@NonNull String key, PicassoViewController viewController, JSONObject object) {
        if (TextUtils.isEmpty(key))
            return;
        WeakReference<EventListener2> ref = listeners.get(key);
        if (ref == null)
            return;
        // If no listener is registered for the key, or the listener has already been
        // garbage-collected, the call does nothing and reports nothing.
        EventListener2 listener2 = ref.get();
        if (listener2 != null)
            listener2.onEvent(viewController, object);
    }

    public void sendUpdate(@NonNull String key, PicassoViewController viewController, JSONObject object) {
        if (TextUtils.isEmpty(key))
            return;
        // Uses the same lookup as sendEvent but calls onUpdate instead of onEvent.
        WeakReference<EventListener2> ref = listeners.get(key);
        if (ref == null)
            return;
        EventListener2 listener2 = ref.get();
        if (listener2 != null)
            listener2.onUpdate(viewController, object);
    }

    public interface EventListener2 {
        void onEvent(PicassoViewController viewController, JSONObject jsonObject);

        void onUpdate(PicassoViewController viewController, JSONObject jsonObject);
    }
}
