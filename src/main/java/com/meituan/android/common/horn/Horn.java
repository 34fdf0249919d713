package com.meituan.android.common.horn;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVMockManager;
import com.dianping.sharkpush.SharkPush;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Remote config by type. A registered callback is told the type's config at once: the one saved on
 * the device (saveHornConfig) with enable true, or enable false and an empty result when there is
 * none. The config server tells the device of a changed config over shark push (command
 * horn_config_change, {"type": ...}); a registered type, or a preloaded one, is then asked from it
 * (GET /horn/v1/config?type=, at the app's mock server when the app's network is pointed at one); a
 * config it answers that differs from the saved one is saved and told to the type's callbacks on the
 * main thread.
 */
public class Horn {

    private static final String CACHE_NAME = "horn_config_cache";
    private static final String CONFIG_SERVER = "https://horn-config.example";
    private static final String SYNC_COMMAND = "horn_config_change";
    private static volatile boolean sSyncRegistered;
    private static final ExecutorService fetcher = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "horn-fetch");
        t.setDaemon(true);
        return t;
    });

    private static volatile Context sContext;
    private static volatile HornConfiguration sConfiguration;
    private static volatile boolean sMock;
    private static volatile boolean sDebugAll;
    private static volatile boolean sControlPeriod;
    private static final Map<String, String> memoryCache = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> debugTypes = new ConcurrentHashMap<>();
    private static final Map<String, List<HornCallback>> callbacks = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> registerParams = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> preloadedTypes = new ConcurrentHashMap<>();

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
        if (!sSyncRegistered) {
            sSyncRegistered = true;
            SharkPush.register(SYNC_COMMAND, (cmd, data) -> {
                try {
                    String type = new JSONObject(new String(data, "UTF-8")).optString("type");
                    if (isTypeRegistered(type) || preloadedTypes.containsKey(type)) {
                        fetch(type);
                    }
                } catch (Exception ignored) {
                }
            });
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
     * Reads the type's saved config and asks the server for it.
     */
    public static void preload(String type) {
        if (!TextUtils.isEmpty(type)) {
            preloadedTypes.put(type, Boolean.TRUE);
        }
        accessCache(type);
        fetch(type);
    }

    /**
     * Asks the config server for the type off the main thread; an unreachable server or a type it
     * has no config for leaves the saved config as it is.
     */
    private static void fetch(final String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        fetcher.execute(() -> {
            String origin = CONFIG_SERVER + "/horn/v1/config?type=" + Uri.encode(type);
            NVMockManager mock = NVMockManager.getInstance();
            String url = origin;
            if (mock.isMockEnabled()) {
                Uri base = Uri.parse(mock.getMockUrl());
                url = Uri.parse(origin).buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setRequestProperty("MKOriginHost", Uri.parse(CONFIG_SERVER).getEncodedAuthority());
                conn.setRequestProperty("MKScheme", "https");
                if (conn.getResponseCode() != 200) {
                    conn.disconnect();
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                }
                conn.disconnect();
                final String config = new JSONObject(out.toString("UTF-8")).optString("config", null);
                if (config != null && !config.equals(accessCache(type))) {
                    new Handler(Looper.getMainLooper()).post(() -> saveHornConfig(type, config));
                }
            } catch (Exception ignored) {
                // no network or a bad answer: the saved config stays
            }
        });
    }

    /**
     * Asks the type's config from the test environment; kept, as the one config server answers either way.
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
     * Whether fetches are held back for a while; only kept, fetches are not held back here.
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
