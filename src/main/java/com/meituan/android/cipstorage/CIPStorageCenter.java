package com.meituan.android.cipstorage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Key-value storage and directories of one channel (a business's own space). Values are kept in
 * SharedPreferences, one store per channel and config (see {@link StorageConstants}); user-related
 * configs are kept per logged-in user (see {@link #updateUserId}). Directories lie under the app's
 * files or cache dir: cips/common/channel or cips/user/uid/channel.
 */
public class CIPStorageCenter {

    public static final int MODE_PRIVATE = 1;
    public static final int MODE_MULTI_PROCESS = 2;

    private static final String STORE_PREFIX = "cips_";
    private static final String DIR_ROOT = "cips";
    private static final String DEFAULT_USER = "default";
    private static final String DEFAULT_CHANNEL = "default";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final Map<String, CIPStorageCenter> centers = new ConcurrentHashMap<>();
    private static final Map<String, List<Object>> listeners = new ConcurrentHashMap<>();
    private static volatile String userId = DEFAULT_USER;

    protected final Context context;
    protected final String channel;
    protected final int mode;
    private volatile int limitKB;
    private volatile SizeLimitCallback sizeCallback;

    protected CIPStorageCenter(Context context, String channel, int mode) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
        this.channel = TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
        this.mode = mode;
    }

    public static CIPStorageCenter instance(Context context, String channel) {
        return instance(context, channel, MODE_PRIVATE);
    }

    /**
     * One center per channel and mode; mode 2 ({@link #MODE_MULTI_PROCESS}) is read afresh by every
     * process.
     */
    public static CIPStorageCenter instance(Context context, String channel, int mode) {
        if (context == null) {
            return null;
        }
        String key = (TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel) + "#" + mode;
        CIPStorageCenter center = centers.get(key);
        if (center == null) {
            synchronized (centers) {
                center = centers.get(key);
                if (center == null) {
                    center = new CIPStorageCenter(context, channel, mode);
                    centers.put(key, center);
                }
            }
        }
        return center;
    }

    /**
     * As instance(context, channel, mode), and callback is told when the channel's key-value data
     * is over limitKB.
     */
    public static CIPStorageCenter instance(Context context, String channel, int mode, int limitKB, SizeLimitCallback callback) {
        CIPStorageCenter center = instance(context, channel, mode);
        if (center != null) {
            center.limitKB = limitKB;
            center.sizeCallback = callback;
            int used = center.usedKB();
            if (callback != null && limitKB > 0 && used > limitKB) {
                callback.onOverLimitWhenOpened(center, used, limitKB);
            }
        }
        return center;
    }

    public static CIPStorageCenter getDefaultStorageCenter(Context context) {
        return instance(context, DEFAULT_CHANNEL);
    }

    /**
     * Switches user-related data to this user's; null or empty (logged out) goes back to the
     * shared default user.
     */
    public static void updateUserId(String newUserId, Context context) {
        userId = TextUtils.isEmpty(newUserId) ? DEFAULT_USER : newUserId;
    }

    public String getChannel() {
        return channel;
    }

    // ---- key-value data ----

    protected SharedPreferences store(StorageConstants config) {
        if (config == null) {
            config = StorageConstants.DEFAULT;
        }
        String name = STORE_PREFIX + channel + "_" + config.storeSuffix(userId);
        return context.getSharedPreferences(name, mode == MODE_MULTI_PROCESS ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    private boolean commit(SharedPreferences.Editor editor, StorageConstants config, String key) {
        editor.apply();
        notifyChanged(config, key);
        checkSize();
        return true;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue, StorageConstants.DEFAULT);
    }

    public boolean getBoolean(String key, boolean defaultValue, StorageConstants config) {
        try {
            return store(config).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setBoolean(String key, boolean value) {
        return setBoolean(key, value, StorageConstants.DEFAULT);
    }

    public boolean setBoolean(String key, boolean value, StorageConstants config) {
        return commit(store(config).edit().putBoolean(key, value), config, key);
    }

    public int getInteger(String key, int defaultValue) {
        return getInteger(key, defaultValue, StorageConstants.DEFAULT);
    }

    public int getInteger(String key, int defaultValue, StorageConstants config) {
        try {
            return store(config).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setInteger(String key, int value) {
        return setInteger(key, value, StorageConstants.DEFAULT);
    }

    public boolean setInteger(String key, int value, StorageConstants config) {
        return commit(store(config).edit().putInt(key, value), config, key);
    }

    public long getLong(String key, long defaultValue) {
        return getLong(key, defaultValue, StorageConstants.DEFAULT);
    }

    public long getLong(String key, long defaultValue, StorageConstants config) {
        try {
            return store(config).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setLong(String key, long value) {
        return setLong(key, value, StorageConstants.DEFAULT);
    }

    public boolean setLong(String key, long value, StorageConstants config) {
        return commit(store(config).edit().putLong(key, value), config, key);
    }

    public float getFloat(String key, float defaultValue) {
        return getFloat(key, defaultValue, StorageConstants.DEFAULT);
    }

    public float getFloat(String key, float defaultValue, StorageConstants config) {
        try {
            return store(config).getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setFloat(String key, float value) {
        return setFloat(key, value, StorageConstants.DEFAULT);
    }

    public boolean setFloat(String key, float value, StorageConstants config) {
        return commit(store(config).edit().putFloat(key, value), config, key);
    }

    /**
     * Doubles are kept as the long of their bits, so no precision is lost.
     */
    public double getDouble(String key, double defaultValue) {
        return getDouble(key, defaultValue, StorageConstants.DEFAULT);
    }

    public double getDouble(String key, double defaultValue, StorageConstants config) {
        SharedPreferences store = store(config);
        if (!store.contains(key)) {
            return defaultValue;
        }
        try {
            return Double.longBitsToDouble(store.getLong(key, 0L));
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setDouble(String key, double value) {
        return setDouble(key, value, StorageConstants.DEFAULT);
    }

    public boolean setDouble(String key, double value, StorageConstants config) {
        return commit(store(config).edit().putLong(key, Double.doubleToRawLongBits(value)), config, key);
    }

    public String getString(String key, String defaultValue) {
        return getString(key, defaultValue, StorageConstants.DEFAULT);
    }

    public String getString(String key, String defaultValue, StorageConstants config) {
        try {
            return store(config).getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setString(String key, String value) {
        return setString(key, value, StorageConstants.DEFAULT);
    }

    public boolean setString(String key, String value, StorageConstants config) {
        return commit(store(config).edit().putString(key, value), config, key);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return getStringSet(key, defaultValue, StorageConstants.DEFAULT);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue, StorageConstants config) {
        try {
            Set<String> value = store(config).getStringSet(key, null);
            return value == null ? defaultValue : new HashSet<>(value);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean setStringSet(String key, Set<String> value) {
        return setStringSet(key, value, StorageConstants.DEFAULT);
    }

    public boolean setStringSet(String key, Set<String> value, StorageConstants config) {
        return commit(store(config).edit().putStringSet(key, value), config, key);
    }

    /**
     * Bytes are kept as Base64 text.
     */
    public byte[] getBytes(String key, byte[] defaultValue) {
        return getBytes(key, defaultValue, StorageConstants.DEFAULT);
    }

    public byte[] getBytes(String key, byte[] defaultValue, StorageConstants config) {
        String value = getString(key, null, config);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public boolean setBytes(String key, byte[] value) {
        return setBytes(key, value, StorageConstants.DEFAULT);
    }

    public boolean setBytes(String key, byte[] value, StorageConstants config) {
        if (value == null) {
            return remove(key, config);
        }
        return setString(key, Base64.encodeToString(value, Base64.NO_WRAP), config);
    }

    public <T> T getObject(String key, RenderChild<T> serializer, T defaultValue) {
        return getObject(key, serializer, StorageConstants.DEFAULT, defaultValue);
    }

    /**
     * The stored string turned back by the serializer; defaultValue when nothing is stored or the
     * serializer can't read it.
     */
    public <T> T getObject(String key, RenderChild<T> serializer, StorageConstants config, T defaultValue) {
        String value = getString(key, null, config);
        if (value == null || serializer == null) {
            return defaultValue;
        }
        try {
            T object = serializer.deserializeFromString(value);
            return object == null ? defaultValue : object;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public <T> boolean setObject(String key, T value, RenderChild<T> serializer) {
        return setObject(key, value, serializer, StorageConstants.DEFAULT);
    }

    public <T> boolean setObject(String key, T value, RenderChild<T> serializer, StorageConstants config) {
        if (serializer == null) {
            return false;
        }
        String string = serializer.serializeAsString(value);
        if (string == null) {
            return remove(key, config);
        }
        return setString(key, string, config);
    }

    /**
     * The stored Parcel bytes read back by the creator; null when nothing is stored or the bytes
     * don't read.
     */
    public <T> T getParcelable(String key, Parcelable.Creator<T> creator, StorageConstants config) {
        byte[] bytes = getBytes(key, null, config);
        if (bytes == null || creator == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public boolean setParcelable(String key, Parcelable value, StorageConstants config) {
        if (value == null) {
            return remove(key, config);
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return setBytes(key, parcel.marshall(), config);
        } finally {
            parcel.recycle();
        }
    }

    public Map<String, ?> getAll() {
        return getAll(StorageConstants.DEFAULT);
    }

    public Map<String, ?> getAll(StorageConstants config) {
        return new HashMap<>(store(config).getAll());
    }

    public boolean isExist(String key) {
        return isExist(key, StorageConstants.DEFAULT);
    }

    public boolean isExist(String key, StorageConstants config) {
        return key != null && store(config).contains(key);
    }

    public boolean remove(String key) {
        return remove(key, StorageConstants.DEFAULT);
    }

    public boolean remove(String key, StorageConstants config) {
        store(config).edit().remove(key).apply();
        notifyChanged(config, key);
        return true;
    }

    private boolean clear(StorageConstants... configs) {
        for (StorageConstants config : configs) {
            store(config).edit().clear().apply();
            notifyAllRemoved(config);
        }
        return true;
    }

    /**
     * Everything the channel keeps under the current user and the shared configs, cache and
     * storage; persistent data stays.
     */
    public boolean removeChannelObject() {
        return clear(StorageConstants.DEFAULT, StorageConstants.CACHE, StorageConstants.USER, StorageConstants.USER_CACHE);
    }

    public boolean removeCacheObject() {
        return clear(StorageConstants.CACHE, StorageConstants.USER_CACHE);
    }

    public boolean removeStorageObject() {
        return clear(StorageConstants.DEFAULT, StorageConstants.USER);
    }

    public boolean removeNonUserObject() {
        return clear(StorageConstants.DEFAULT, StorageConstants.CACHE);
    }

    public boolean removeUserObject() {
        return clear(StorageConstants.USER, StorageConstants.USER_CACHE);
    }

    /**
     * Drops cache data when the channel is over its size limit.
     */
    public void trim() {
        if (limitKB > 0 && usedKB() > limitKB) {
            removeCacheObject();
        }
    }

    /**
     * Bytes of key-value data the channel holds (keys and values as UTF-8 text).
     */
    public long getKVFileUsedSize() {
        long size = 0;
        for (StorageConstants config : new StorageConstants[]{StorageConstants.DEFAULT, StorageConstants.CACHE,
                StorageConstants.USER, StorageConstants.USER_CACHE, StorageConstants.PERSISTENT_CONFIG}) {
            size += sizeOf(store(config));
        }
        return size;
    }

    private static long sizeOf(SharedPreferences store) {
        long size = 0;
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            size += entry.getKey().getBytes(UTF8).length;
            size += String.valueOf(entry.getValue()).getBytes(UTF8).length;
        }
        return size;
    }

    private int usedKB() {
        return (int) (getKVFileUsedSize() / 1024);
    }

    private void checkSize() {
        SizeLimitCallback callback = sizeCallback;
        if (callback != null && limitKB > 0) {
            int used = usedKB();
            if (used > limitKB) {
                callback.onOverLimitAfterWrite(this, used, limitKB);
            }
        }
    }

    // ---- listeners ----

    public void registerCIPStorageChangeListener(CIPStorageChangeListener listener) {
        addListener(listener);
    }

    public void registerCIPStorageChangeListener(ah listener) {
        addListener(listener);
    }

    public void unregisterCIPStorageChangeListener(CIPStorageChangeListener listener) {
        removeListener(listener);
    }

    public void unregisterCIPStorageChangeListener(ah listener) {
        removeListener(listener);
    }

    private void addListener(Object listener) {
        if (listener == null) {
            return;
        }
        List<Object> list = listeners.get(channel);
        if (list == null) {
            synchronized (listeners) {
                list = listeners.get(channel);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    listeners.put(channel, list);
                }
            }
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    private void removeListener(Object listener) {
        List<Object> list = listeners.get(channel);
        if (list != null) {
            list.remove(listener);
        }
    }

    private void notifyChanged(StorageConstants config, String key) {
        List<Object> list = listeners.get(channel);
        if (list == null) {
            return;
        }
        StorageConstants target = config == null ? StorageConstants.DEFAULT : config;
        for (Object listener : list) {
            if (listener instanceof CIPStorageChangeListener) {
                ((CIPStorageChangeListener) listener).onStorageChanged(channel, target, key);
            } else if (listener instanceof ah) {
                ((ah) listener).onStorageChanged(channel, t.of(target), key);
            }
        }
    }

    private void notifyAllRemoved(StorageConstants config) {
        List<Object> list = listeners.get(channel);
        if (list == null) {
            return;
        }
        for (Object listener : list) {
            if (listener instanceof CIPStorageChangeListener) {
                ((CIPStorageChangeListener) listener).onAllRemoved(channel, config);
            } else if (listener instanceof ah) {
                ((ah) listener).onAllRemoved(channel, t.of(config));
            }
        }
    }

    // ---- directories ----

    private static String currentUserDir(StorageConstants config) {
        return config != null && config.userRelated ? "user" + File.separator + userId : "common";
    }

    private static File channelDir(File base, String channel, String path, StorageConstants config) {
        if (base == null) {
            return null;
        }
        File dir = new File(new File(new File(base, DIR_ROOT), currentUserDir(config)), TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel);
        if (!TextUtils.isEmpty(path)) {
            dir = new File(dir, path);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The channel's directory (made if missing) in the app's internal files, or cache for a cache
     * config; path is a sub-directory, none when empty.
     */
    public static File requestFilePath(Context context, String channel, String path) {
        return requestFilePath(context, channel, path, StorageConstants.DEFAULT);
    }

    public static File requestFilePath(Context context, String channel, String path, StorageConstants config) {
        if (context == null) {
            return null;
        }
        boolean cache = config != null && config.cache;
        return channelDir(cache ? context.getCacheDir() : context.getFilesDir(), channel, path, config);
    }

    /**
     * As requestFilePath, on external storage; the internal one when there is none.
     */
    public static File requestExternalFilePath(Context context, String channel, String path) {
        return requestExternalFilePath(context, channel, path, StorageConstants.DEFAULT);
    }

    public static File requestExternalFilePath(Context context, String channel, String path, StorageConstants config) {
        if (context == null) {
            return null;
        }
        boolean cache = config != null && config.cache;
        File base = null;
        try {
            base = cache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        } catch (Throwable ignored) {
        }
        if (base == null) {
            return requestFilePath(context, channel, path, config);
        }
        return channelDir(base, channel, path, config);
    }

    public static File requestExternalStorageDir(Context context, String channel, String path, StorageConstants config) {
        return requestExternalFilePath(context, channel, path, config);
    }

    public static File requestInternalStorageDir(Context context, String channel, String path, StorageConstants config) {
        return requestFilePath(context, channel, path, config);
    }

    // ---- usage ----

    /**
     * Bytes each channel takes: its key-value data always, its directories when withFiles.
     */
    public static Map<String, ChannelUsage> scanChannelUsage(Context context, boolean withFiles) {
        Map<String, ChannelUsage> result = new HashMap<>();
        for (Map.Entry<String, ChannelUsageInfo> entry : scanChannelUsage(context, withFiles, true).entrySet()) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Bytes the one channel takes, its directories included.
     */
    public static ChannelUsage scanChannelUsage(Context context, String channel) {
        ChannelUsage usage = scanChannelUsage(context, true, true).get(channel);
        if (usage == null) {
            usage = new ChannelUsage();
            usage.channel = channel;
        }
        return usage;
    }

    public static Map<String, ChannelUsageInfo> scanChannelUsage(Context context, boolean withFiles, boolean withCache) {
        Map<String, ChannelUsageInfo> result = new HashMap<>();
        if (context == null) {
            return result;
        }
        for (String channel : knownChannels(context)) {
            ChannelUsageInfo usage = new ChannelUsageInfo();
            usage.channel = channel;
            CIPStorageCenter center = instance(context, channel);
            usage.docSize = sizeOf(center.store(StorageConstants.DEFAULT)) + sizeOf(center.store(StorageConstants.USER))
                    + sizeOf(center.store(StorageConstants.PERSISTENT_CONFIG));
            if (withCache) {
                usage.docCacheSize = sizeOf(center.store(StorageConstants.CACHE)) + sizeOf(center.store(StorageConstants.USER_CACHE));
            }
            if (withFiles) {
                usage.codeSize = dirSize(new File(new File(new File(context.getFilesDir(), DIR_ROOT), "common"), channel))
                        + dirSize(new File(new File(new File(context.getFilesDir(), DIR_ROOT), currentUserDir(StorageConstants.USER)), channel));
                if (withCache) {
                    usage.cacheSize = dirSize(new File(new File(new File(context.getCacheDir(), DIR_ROOT), "common"), channel))
                            + dirSize(new File(new File(new File(context.getCacheDir(), DIR_ROOT), currentUserDir(StorageConstants.USER)), channel));
                }
            }
            result.put(channel, usage);
        }
        return result;
    }

    /**
     * Channels opened in this process, and those with a directory on disk.
     */
    private static Set<String> knownChannels(Context context) {
        Set<String> channels = new HashSet<>();
        for (CIPStorageCenter center : new ArrayList<>(centers.values())) {
            channels.add(center.channel);
        }
        for (File base : new File[]{context.getFilesDir(), context.getCacheDir()}) {
            File common = new File(new File(base, DIR_ROOT), "common");
            String[] names = common.list();
            if (names != null) {
                for (String name : names) {
                    channels.add(name);
                }
            }
        }
        return channels;
    }

    private static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }
}
