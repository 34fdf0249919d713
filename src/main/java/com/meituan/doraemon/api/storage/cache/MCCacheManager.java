/*
 * Stores values in a named CIPStorageCenter channel as strings, turning each value into a string
 * on write and back on read through the inner serializer. The runtime class of the value or
 * default value chooses the encoding: plain string, ISO-8859-1 text for byte arrays, or Gson JSON
 * for anything else. Every public operation first checks that a channel name and storage center
 * exist, and otherwise returns false, null, 0 or the default. One multi-process default instance
 * is created lazily, while instance() builds a new manager on each call.
 */
package com.meituan.doraemon.api.storage.cache;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.RenderChild;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.storage.file.MCFileOperate;
import com.meituan.doraemon.sdk.storage.file.MCFileCenter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class MCCacheManager {
    private static final String TAG = "MCCacheManager";
    public static final String DEFAULT_CHANNEL_NAME = "doraemon";
    private String channelName;
    private static volatile MCCacheManager defaultCache;
    private static Gson gson = new GsonBuilder().create();
    private CIPStorageCenter storageCenter;
    private static final int myPid = android.os.Process.myPid();
    /**
     * Seeded with the current time in milliseconds and advanced by 2 per genKey call, so one
     * process never repeats a counter value while it runs.
     */
    private static final AtomicLong atomicInteger = new AtomicLong(System.currentTimeMillis());

    public MCCacheManager(String channelName) {
        this(channelName, false);
    }

    public MCCacheManager(String channelName, boolean multiProcess) {
        this.channelName = channelName;
        // With a null channel name no storage center is created, so checkValide fails and every
        // operation below does nothing.
        if (channelName != null) {
            // The multiProcess flag becomes mode 2, otherwise mode 1.
            storageCenter = CIPStorageCenter.instance(APIEnviroment.getInstance().getAppContext(), channelName,
                    multiProcess ? 2 : 1);
        }
    }

    public static MCCacheManager instance(@NonNull String channelName) {
        return new MCCacheManager(channelName);
    }

    public static MCCacheManager getDefaultInstance() {
        // The volatile field plus the second null check under the lock make concurrent first
        // callers share a single default instance.
        if (defaultCache == null) {
            synchronized (MCCacheManager.class) {
                if (defaultCache == null) {
                    defaultCache = new MCCacheManager(DEFAULT_CHANNEL_NAME, true);
                }
            }
        }
        return defaultCache;
    }

    /**
     * Set a value to local storage.
     */
    public <T> boolean setStorage(@NonNull String key, @NonNull T value) {
        if (checkValide() && value != null) {
            // The serializer is built from the value itself, so the value's runtime class picks
            // the encoding. A failed write is logged with that class name and reported as false,
            // not thrown.
            boolean ret = storageCenter.setString(key, new InternalICIPSerializer<T>(value).serializeAsString(value));
            if (!ret) {
                MCLog.codeLog(TAG, new Throwable("setStorage " + value.getClass().toString()));
            }
            return ret;
        }
        return false;
    }

    /**
     * Remove the assigned value from the local storage.
     */
    public boolean removeStorage(@NonNull String key) {
        // Returns false both when the key is absent and when the removal itself fails.
        return !checkValide() ? false : (storageCenter.isExist(key) ? storageCenter.remove(key) : false);
    }

    public boolean contains(@NonNull String key) {
        return !checkValide() ? false : storageCenter.isExist(key);
    }
    /**
     * Clear all the non-user data of this channel.
     */
    public boolean clearStorage() {
        if (checkValide()) {
            // Reports true whenever the channel is valid, without checking what was removed.
            storageCenter.removeNonUserObject();
            return true;
        }
        return false;
    }

    /**
     * Get all the keys from the cache.
     */
    public List<String> getAllKeys() {
        if (!checkValide()) {
            // An invalid channel yields null, while a valid but empty channel yields an empty
            // list, so callers must tell these apart.
            return null;
        }
        List<String> allItems = new ArrayList<>();
        Map<String, ?> all = storageCenter.getAll();
        if (all != null && all.size() > 0) {
            allItems.addAll(all.keySet());
        }
        return allItems;
    }

    /**
     * Return the assigned value.
     * If the specified key does not exist in the local storage, the default value will be returned.
     * @param defaultValue also determines the type the stored data is read as
     */
    public <T> T getStorage(@NonNull String key, @NonNull T defaultValue) {
        if (checkValide()  && storageCenter.isExist(key) && defaultValue != null) {
            String data = storageCenter.getString(key, null);
            // The default value's runtime class selects the decoding. For example, a default of
            // Integer 0 with stored text "5" is parsed by Gson to 5.
            T ret = new InternalICIPSerializer<T>(defaultValue).deserializeFromString(data);
            if (ret == null) {
                MCLog.codeLog(TAG, new Throwable("getStorage: key = " + key + "  data:" + data));
            }
            // A null decode, such as a String default meeting null stored data, is logged and
            // replaced by the default.
            return ret != null ? ret : defaultValue;
        }
        return defaultValue;
    }

    private Gson getGson() {
        return gson;
    }

    private boolean checkValide() {
        return (channelName != null && storageCenter != null);
    }

    public static String genKey() {
        // If the counter starts at 1000, successive keys end in ":1002", ":1004", and so on, after
        // the process id.
        return "ShareDataKey" + ":" + myPid + ":" +atomicInteger.addAndGet(2);
    }

    public int getAllStorageSize() {
        if (checkValide()) {
            File file = MCFileCenter.getInstance().requestFilePathNoUserStorage(channelName, null);
            // The size covers the whole parent directory of the channel's non-user storage path,
            // not one file.
            if (file != null && file.getParentFile() != null) {
                return MCFileOperate.getFileSize(file.getParentFile()).getSize();
            }
        }
        return 0;
    }

    public class InternalICIPSerializer<T> implements RenderChild<T> {
        private T defaultValue;
        public InternalICIPSerializer(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        private Class getTType() {
            // The generic T is erased at runtime, so the sample value's class stands in for it.
            // Gson therefore decodes to that concrete class.
            return defaultValue.getClass();
        }

        @Override
        public T deserializeFromString(String data) {
            if (getTType() == String.class) {
                return (T) data;
            } else if (getTType() == byte[].class) {
                // ISO-8859-1 maps every byte to one char, so byte arrays round-trip unchanged
                try {
                    return (T) data.getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    return defaultValue;
                }
            } else {
                try {
                    // A Gson parse failure is logged and returns the default, so getStorage sees a
                    // non-null result and logs nothing more.
                    return (T) getGson().fromJson(data, getTType());
                } catch (Exception e) {
                    MCLog.codeLog(TAG, e);
                    return defaultValue;
                }
            }
        }

        @Override
        public String serializeAsString(T object) {
            if (getTType() == String.class) {
                return (String) object;
            } else if (getTType() == byte[].class) {
                try {
                    return new String((byte[])object, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    // If the encoding is unsupported, an empty string is stored in place of the
                    // bytes.
                    return "";
                }
            } else {
                return getGson().toJson(object);
            }
        }
    }
}
