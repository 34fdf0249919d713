package com.meituan.android.common.horn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Remote config by type. The config server can't be reached here, so a type answers from the
 * config saved on the device. A registered callback is told the type's config at once: the one saved on
 * the device (saveHornConfig) with enable true, or enable false and an empty result when there is
 * none. Saving a config tells the type's registered callbacks again.
 */
public class Horn {

    private static final String CACHE_NAME = "horn_config_cache";

    private static volatile Context sContext;
    private static volatile HornConfiguration sConfiguration;
    private static volatile boolean sMock;
    private static volatile boolean sDebugAll;
    private static volatile boolean sControlPeriod;
    private static final Map<String, String> memoryCache = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> debugTypes = new ConcurrentHashMap<>();
    private static final Map<String, List<HornCallback>> callbacks = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> registerParams = new ConcurrentHashMap<>();

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, HornConfiguration configuration) {
        if (context != null && sContext == null) {
            Context applicationContext = context.getApplicationContext();
            sContext = applicationContext != null ? applicationContext : context;
        }
        if (configuration != null) {
            sConfiguration = configuration;
        }
    }

    public static void register(String type, HornCallback callback) {
        register(type, callback, null);
    }

    /**
     * params are the query the config would be asked with; kept with the type.
     */
    public static void register(String type, HornCallback callback, Map<String, Object> params) {
        if (TextUtils.isEmpty(type) || callback == null) {
            return;
        }
        List<HornCallback> list = callbacks.get(type);
        if (list == null) {
            synchronized (callbacks) {
                list = callbacks.get(type);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    callbacks.put(type, list);
                }
            }
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
        if (params != null) {
            registerParams.put(type, new HashMap<>(params));
        }
        deliver(type, callback);
    }

    public static boolean isTypeRegistered(String type) {
        List<HornCallback> list = type == null ? null : callbacks.get(type);
        return list != null && !list.isEmpty();
    }

    /**
     * The type's config saved on the device; null when there is none.
     */
    public static String accessCache(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        String cached = memoryCache.get(type);
        if (cached != null) {
            return cached;
        }
        SharedPreferences preferences = preferences();
        cached = preferences == null ? null : preferences.getString(type, null);
        if (cached != null) {
            memoryCache.put(type, cached);
        }
        return cached;
    }

    /**
     * Tells callback the saved config, without registering it.
     */
    public static void accessCache(String type, HornCallback callback) {
        if (callback != null) {
            deliver(type, callback);
        }
    }

    /**
     * Keeps config as the type's config and tells the type's registered callbacks.
     */
    public static void saveHornConfig(String type, String config) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (config == null) {
            memoryCache.remove(type);
        } else {
            memoryCache.put(type, config);
        }
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            if (config == null) {
                preferences.edit().remove(type).apply();
            } else {
                preferences.edit().putString(type, config).apply();
            }
        }
        List<HornCallback> list = callbacks.get(type);
        if (list != null) {
            for (HornCallback callback : list) {
                deliver(type, callback);
            }
        }
    }

    /**
     * Nothing is fetched here, so preloading a type only reads its saved config.
     */
    public static void preload(String type) {
        accessCache(type);
    }

    /**
     * Asks the type's config from the test environment; kept, as no server is asked here.
     */
    public static void debug(Context context, String type, boolean debug) {
        init(context);
        if (!TextUtils.isEmpty(type)) {
            debugTypes.put(type, debug);
        }
    }

    public static void debug(Context context, boolean debug) {
        init(context);
        sDebugAll = debug;
    }

    public static void mock(Context context, boolean mock) {
        init(context);
        sMock = mock;
    }

    /**
     * Whether fetches are held back for a while; there are none here, so it is only kept.
     */
    public static void setControlPeriod(boolean controlPeriod) {
        sControlPeriod = controlPeriod;
    }

    private static void deliver(String type, HornCallback callback) {
        String config = accessCache(type);
        if (config != null) {
            callback.onChanged(true, config);
        } else {
            callback.onChanged(false, "");
        }
    }

    private static SharedPreferences preferences() {
        Context context = sContext;
        return context == null ? null : context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }
}
