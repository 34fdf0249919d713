/*
 * Keeps one observer per Horn key and passes each Horn change notification on to every MSI
 * dispatcher that registered for that key. register finds or creates the key's HornKeyObserver in
 * a shared map, and the observer then records the caller's dispatcher and registers itself with
 * Horn. When Horn calls onChanged, the observer copies its dispatchers and sends an
 * onMSIDefaultHornValueChange event to each one. The key map and each listener set are guarded by
 * their owner's monitor.
 */
package com.meituan.msi.api.horn;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

public class HornRegistry {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HornRegistry instance;

    public static HornRegistry getInstance() {
        if (instance == null) {
            synchronized (HornRegistry.class) {
                if (instance == null) {
                    instance = new HornRegistry();
                }
            }
        }
        return instance;
    }

    @GuardedBy("this")
    private Map<String, HornKeyObserver> observers;

    /**
     * Public so tests can build a separate registry, while other callers share the one from
     * getInstance.
     */
    @VisibleForTesting
    public HornRegistry() {
        observers = new HashMap<>();
    }

    public void register(@NonNull String hornKey, @NonNull ApiContext context, @Nullable Map<String, Object> params) {

        HornKeyObserver keyObserver;
        // The first lookup holds the lock only for the read. The second check under the lock stops
        // two threads that both saw null from creating two observers for the same key.
        synchronized (this) {
            keyObserver = observers.get(hornKey);
        }
        if (keyObserver == null) {
            synchronized (this) {
                keyObserver = observers.get(hornKey);
                if (keyObserver == null) {
                    keyObserver = new HornKeyObserver(hornKey);
                    observers.put(hornKey, keyObserver);
                }
            }
        }
        // Runs outside the registry lock, so registering with Horn does not hold up lookups for
        // other keys.
        keyObserver.register(context, params);
    }


    public static class HornKeyObserver implements HornCallback {

        /**
         * Weak keys let a dispatcher be garbage collected without unregistering. The Boolean value
         * carries nothing and only makes the map act as a set, so a repeat registration from the
         * same dispatcher adds no duplicate.
         */
        @GuardedBy("this")
        public WeakHashMap<EventDispatcher2, Boolean> listeners;

        @NonNull
        public String hornKey;

        public HornKeyObserver(@NonNull String hornKey) {
            listeners = new WeakHashMap<>();
            this.hornKey = hornKey;
        }

        public void register(@NonNull ApiContext context, @Nullable Map<String, Object> params) {
            synchronized (this) {
                listeners.put(context.getMsiDispatcher(), true);
            }
            // Runs on every register call and passes this same observer each time, together with
            // that call's params.
            Horn.register(hornKey, this, params);
        }

        @Override
        public void onChanged(boolean isDefault, String latest) {
            LinkedList<EventDispatcher2> listeners;
            synchronized (this) {
                // The dispatchers are copied under the lock and the events are sent after it is
                // released. This lets new listeners be added while events are going out without
                // disturbing the loop.
                listeners = new LinkedList<>(this.listeners.keySet());
            }
            OnMSIDefaultHornValueChange event = new OnMSIDefaultHornValueChange();
            event.type = hornKey;
            event.content = latest;
            // Horn's isDefault flag is sent as the event's enable field, and latest is sent as its
            // content.
            event.enable = isDefault;
            for (EventDispatcher2 dispatcher : listeners) {
                dispatcher.dispatch("default", "onMSIDefaultHornValueChange", event);
            }
        }
    }
}
