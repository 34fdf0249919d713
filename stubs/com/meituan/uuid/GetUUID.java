// Stand-in for the device uuid SDK (not served here): the uuid server can't be reached, so the device's uuid is made once on the device and kept there.
package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The install's uuid: 64 hex characters, made from a random UUID the first time it is asked for
 * and kept in the app's preferences.
 */
public class GetUUID {

    private static final String STORE = "mtplatform_uuid";
    private static final String KEY = "uuid";
    private static final GetUUID INSTANCE = new GetUUID();

    private volatile String uuid;
    private final List<UUIDChangedListener> changedListeners = new CopyOnWriteArrayList<>();
    private final List<UUIDListener> listeners = new CopyOnWriteArrayList<>();

    public static GetUUID getInstance() {
        return INSTANCE;
    }

    /**
     * Told the uuid when it is made (getUUID with a context).
     */
    public void registerUUIDListener(UUIDListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The kept uuid, made now if there is none yet.
     */
    public String getUUID(Context context) {
        String current = uuid;
        if (!TextUtils.isEmpty(current)) {
            return current;
        }
        synchronized (this) {
            if (TextUtils.isEmpty(uuid)) {
                String kept = loadUUIDFromSelfCache(context);
                if (TextUtils.isEmpty(kept) && context != null) {
                    kept = newUUID();
                    store(context).edit().putString(KEY, kept).apply();
                    for (UUIDChangedListener listener : changedListeners) {
                        listener.notifyChanged("", kept);
                    }
                    for (UUIDListener listener : listeners) {
                        listener.notify(context, kept);
                    }
                }
                uuid = kept;
            }
            return uuid;
        }
    }

    /**
     * As getUUID, then tells the listener (when there is one) on the calling thread.
     */
    public String getSyncUUID(Context context, UUIDListener listener) {
        String value = getUUID(context);
        if (listener != null) {
            listener.notify(context, value);
        }
        return value;
    }

    /**
     * The uuid kept on the device; empty when none was made yet.
     */
    public String loadUUIDFromSelfCache(Context context) {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        if (context == null) {
            return "";
        }
        String kept = store(context).getString(KEY, "");
        return kept == null ? "" : kept;
    }

    /**
     * As loadUUIDFromSelfCache; the listener is told when the uuid is made.
     */
    public String loadUUIDFromSelfCache(Context context, UUIDChangedListener listener) {
        if (listener != null && !changedListeners.contains(listener)) {
            changedListeners.add(listener);
        }
        return loadUUIDFromSelfCache(context);
    }

    public String loadUUIDFromLocalCacheInstant(Context context) {
        return loadUUIDFromSelfCache(context);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static String newUUID() {
        String hex = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        return hex.toUpperCase();
    }
}
