// Stand-in for com.dianping.cache (the maker's legacy key/value cache, not served): values kept per channel in SharedPreferences, each with the time it was written.
package com.dianping.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * 按 channel 分区的键值缓存；读取时超过 lifetime（毫秒）的值视为不存在。
 * Parcelable 值以 Parcel 字节的 Base64 形式保存。
 */
public class CacheManager {
    private static final String PREFS_PREFIX = "dpcache_";
    private static final String TIME_SUFFIX = "#time";

    private static volatile CacheManager instance;
    private final Context context;

    private CacheManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CacheManager.init(context) has not been called");
        }
        return instance;
    }

    private SharedPreferences prefs(String channel) {
        return context.getSharedPreferences(PREFS_PREFIX + channel, Context.MODE_PRIVATE);
    }

    /**
     * @param sync true 时同步写盘
     */
    public boolean put(String key, String channel, String value, long lifetime, boolean sync) {
        SharedPreferences.Editor editor = prefs(channel).edit()
                .putString(key, value)
                .putLong(key + TIME_SUFFIX, System.currentTimeMillis());
        if (sync) {
            return editor.commit();
        }
        editor.apply();
        return true;
    }

    /**
     * @param refresh true 时读到的值重新计时
     */
    public String getString(String key, String channel, long lifetime, boolean refresh) {
        SharedPreferences prefs = prefs(channel);
        if (!isAlive(prefs, key, lifetime)) {
            return null;
        }
        if (refresh) {
            prefs.edit().putLong(key + TIME_SUFFIX, System.currentTimeMillis()).apply();
        }
        return prefs.getString(key, null);
    }

    public <T> T get(String key, String channel, long lifetime, Parcelable.Creator<T> creator) {
        SharedPreferences prefs = prefs(channel);
        if (!isAlive(prefs, key, lifetime)) {
            return null;
        }
        String encoded = prefs.getString(key, null);
        if (encoded == null || creator == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /** 让 key 立即过期 */
    public void expire(String key, String channel, long lifetime) {
        prefs(channel).edit().remove(key).remove(key + TIME_SUFFIX).apply();
    }

    public void clear(String channel) {
        prefs(channel).edit().clear().apply();
    }

    private static boolean isAlive(SharedPreferences prefs, String key, long lifetime) {
        if (!prefs.contains(key)) {
            return false;
        }
        long time = prefs.getLong(key + TIME_SUFFIX, 0L);
        return lifetime <= 0 || System.currentTimeMillis() - time <= lifetime;
    }
}
