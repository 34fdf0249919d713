/*
 * Typed key-value cache over a per-channel storage object created from the app context, the
 * channel name and a single- or multi-process mode. Values are turned into strings by the inner
 * serializer: Strings pass through, byte arrays map through ISO-8859-1, and everything else goes
 * through a shared Gson instance. The runtime class of the value or default passed in decides how
 * stored text is decoded. A manager built with a null channel has no storage object; every
 * operation then returns false, null, 0 or the given default. genKey makes process-tagged unique
 * key strings from a shared counter.
 */
package com.meituan.doraemon.storage.cache;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.cipstorage.j;
import com.meituan.android.cipstorage.x;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.storage.file.MCFileOperate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class MCCacheManager {
    private static final String DEFAULT_CHANNEL_NAME = "doraemon";
    private static final String TAG = "MCCacheManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Seeded with the class-load time in milliseconds and shared by all threads, so genKey never
     * repeats a counter value within one process.
     */
    private static final AtomicLong atomicInteger = new AtomicLong(System.currentTimeMillis());
    /**
     * Volatile so the double-checked locking in getDefaultInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile MCCacheManager defaultCache = null;
    /**
     * One Gson built once and reused by every serializer of every manager.
     */
    private static Gson gson = new GsonBuilder().create();
    /**
     * Read once when the class loads; genKey puts it in each key so keys made in different
     * processes differ.
     */
    private static final int myPid = android.os.Process.myPid();
    private String channelName;
    /**
     * Only created when channelName is non-null; checkValide gates every storage call on it.
     */
    private j storageCenter;

    public MCCacheManager(String channelName) {
        // Delegates to the two-argument constructor in single-process mode; that constructor's
        // patch check and field setup run before this one's patch check.
        this(channelName, false);
        Object[] args = {channelName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "01855aaf6543e7f6db093abd5131865a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "01855aaf6543e7f6db093abd5131865a");
        }
    }

    public MCCacheManager(String channelName, boolean multiProcess) {
        Object[] args = {channelName, Byte.valueOf(multiProcess ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8b7d27187b1b62f21726c18914b0e834", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8b7d27187b1b62f21726c18914b0e834");
            return;
        }
        this.channelName = channelName;
        // With a null channel no storage object is built, so checkValide stays false for the life
        // of this manager.
        if (channelName != null) {
            // storage mode: 2 when the flag is set, 1 otherwise
            this.storageCenter = j.a(MCEnviroment.getAppContext(), channelName, multiProcess ? 2 : 1);
        }
    }

    /**
     * Builds a new single-process manager on every call; nothing is cached, unlike
     * getDefaultInstance.
     */
    public static MCCacheManager instance(@NonNull String channelName) {
        Object[] args = {channelName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d12afae7765e771e8e2d08439754163f", 4611686018427387904L)) {
            return (MCCacheManager) PatchProxy.accessDispatch(args, null, redirect, true, "d12afae7765e771e8e2d08439754163f");
        }
        return new MCCacheManager(channelName);
    }

    /**
     * Lazily creates one shared multi-process manager for the "doraemon" channel.
     */
    public static MCCacheManager getDefaultInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "71c3cfbc853085dacada9f787e952859", 4611686018427387904L)) {
            return (MCCacheManager) PatchProxy.accessDispatch(args, null, redirect, true, "71c3cfbc853085dacada9f787e952859");
        }
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (defaultCache == null) {
            synchronized (MCCacheManager.class) {
                if (defaultCache == null) {
                    defaultCache = new MCCacheManager("doraemon", true);
                }
            }
        }
        return defaultCache;
    }

    /**
     * Stores value as a string, encoded according to value's own runtime class; returns false
     * without writing when the manager is invalid or value is null.
     */
    public <T> boolean setStorage(@NonNull String key, @NonNull T value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "faee6ac8393e2b2b8d77151986076076", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "faee6ac8393e2b2b8d77151986076076")).booleanValue();
        } else if (!checkValide() || value == null) {
            return false;
        } else {
            // The value itself supplies the type for the serializer, e.g. "abc" is stored as-is,
            // the byte array {65} as "A", and the Integer 5 as the JSON text "5".
            boolean success = this.storageCenter.a(key, new InternalICIPSerializer<T>(value).serializeAsString(value));
            if (!success) {
                // The log carries only the value's class name, not its content.
                MCLog.codeLog(TAG, new Throwable("setStorage " + value.getClass().toString()));
            }
            return success;
        }
    }

    public boolean removeStorage(@NonNull String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9b72e0ae0e61f71e4c1268f544066ddb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "9b72e0ae0e61f71e4c1268f544066ddb")).booleanValue();
        }
        // Short-circuit order: the second storage call runs only if checkValide and the first call
        // both succeed, and the result is true only when all three hold.
        return checkValide() && this.storageCenter.a(key) && this.storageCenter.b(key);
    }

    public boolean contains(@NonNull String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "73eedcbc7aca7a39b5b1b52138e63831", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "73eedcbc7aca7a39b5b1b52138e63831")).booleanValue();
        }
        // Returns the storage object's a(key) result, or false when the manager is invalid.
        return checkValide() && this.storageCenter.a(key);
    }

    public boolean clearStorage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "56db45069bba80467177675b6e57f644", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "56db45069bba80467177675b6e57f644")).booleanValue();
        } else if (!checkValide()) {
            return false;
        } else {
            // The call's outcome is not inspected; true is returned whenever the manager is valid
            // and the call does not throw.
            this.storageCenter.f();
            return true;
        }
    }

    public List<String> getAllKeys() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d6da3dd6af313c1993aa92f0b5885e64", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "d6da3dd6af313c1993aa92f0b5885e64");
        } else if (!checkValide()) {
            return null;
        } else {
            ArrayList keys = new ArrayList();
            Map all = this.storageCenter.a();
            // A null or empty map yields an empty list; otherwise the keys are copied into a new
            // list, so later changes to that list do not touch the map.
            if (all != null && all.size() > 0) {
                keys.addAll(all.keySet());
            }
            return keys;
        }
    }

    /**
     * Reads key and decodes it into defaultValue's runtime class; defaultValue is also the
     * fallback for every failure path.
     */
    public <T> T getStorage(@NonNull String key, @NonNull T defaultValue) {
        Object[] args = {key, defaultValue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e1269311768dc908e07356ced2476f6a", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, false, "e1269311768dc908e07356ced2476f6a");
        } else if (!checkValide() || !this.storageCenter.a(key) || defaultValue == null) {
            return defaultValue;
        } else {
            String data = this.storageCenter.b(key, (String) null);
            // Decoding uses only the raw class of defaultValue, e.g. stored "5" with default
            // Integer 0 gives Integer 5; generic type arguments are not known to Gson here.
            T value = new InternalICIPSerializer<T>(defaultValue).deserializeFromString(data);
            if (value == null) {
                MCLog.codeLog(TAG, new Throwable("getStorage: key = " + key + "  data:" + data));
            }
            // A null result, such as the null data that the String path returns unchanged or the
            // null Gson returns for null input, is logged and replaced by defaultValue.
            return value != null ? value : defaultValue;
        }
    }

    /**
     * Builds "ShareDataKey:<pid>:<counter>"; with pid 1234 and a counter seeded at 1000, the first
     * two calls give "ShareDataKey:1234:1002" and then "ShareDataKey:1234:1004".
     */
    public static String genKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "0761b2abdd70ef1a5a06737a8f6b0c07", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "0761b2abdd70ef1a5a06737a8f6b0c07");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ShareDataKey:");
        sb.append(myPid);
        sb.append(":");
        // addAndGet is atomic, so concurrent callers each receive a distinct value.
        sb.append(atomicInteger.addAndGet(2L));
        return sb.toString();
    }

    /**
     * Returns the on-disk size of this channel's storage directory as reported by MCFileOperate,
     * or 0 when the manager is invalid.
     */
    public int getAllStorageSize() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f640b7c2140dba7e8a79584f6c367959", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "f640b7c2140dba7e8a79584f6c367959")).intValue();
        } else if (!checkValide()) {
            return 0;
        } else {
            // The path is derived from the channel name, e.g. channel "doraemon" maps to
            // <filesDir>/cips/common/doraemon.
            return MCFileOperate.getFileSize(new File(MCEnviroment.getAppContext().getFilesDir(), "cips/common" + File.separator + this.channelName));
        }
    }

    private Gson getGson() {
        return gson;
    }

    private boolean checkValide() {
        // Both fields must be non-null; the public methods check this before touching
        // storageCenter.
        return (this.channelName == null || this.storageCenter == null) ? false : true;
    }

    /**
     * Non-static inner class so it can reach the outer manager's shared Gson; one is created per
     * set or get call and holds the value whose class drives encoding.
     */
    private class InternalICIPSerializer<T> implements x<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private T defaultValue;

        public InternalICIPSerializer(@NonNull T defaultValue) {
            Object[] args = {MCCacheManager.this, defaultValue};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "318701357666d03406672022e4c35185", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "318701357666d03406672022e4c35185");
                return;
            }
            this.defaultValue = defaultValue;
        }

        /**
         * The runtime class of the held value, not the declared type T, so exact class matches
         * below decide the encoding branch.
         */
        private Class getTType() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "29175ae2421e112473ad9a5d5a7afa0e", 4611686018427387904L)) {
                return (Class) PatchProxy.accessDispatch(args, this, redirect, false, "29175ae2421e112473ad9a5d5a7afa0e");
            }
            return this.defaultValue.getClass();
        }

        @Override // com.meituan.android.cipstorage.x
        public T deserializeFromString(String data) {
            Object[] args = {data};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "e960cfc15dc826ecd32a4cb8d9635e9b", 4611686018427387904L)) {
                return (T) PatchProxy.accessDispatch(args, this, redirect, false, "e960cfc15dc826ecd32a4cb8d9635e9b");
            }
            // Strings are stored verbatim, so no JSON quotes are added or removed.
            if (getTType() == String.class) {
                return (T) data;
            }
            if (getTType() == byte[].class) {
                try {
                    // ISO-8859-1 maps each byte 0–255 to exactly one char and back, so a byte
                    // array written by serializeAsString decodes to the same bytes.
                    return (T) data.getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException unused) {
                    return this.defaultValue;
                }
            } else {
                try {
                    // Any Gson failure, such as malformed JSON for the target class, is logged and
                    // the held default is returned instead.
                    return (T) MCCacheManager.this.getGson().fromJson(data, getTType());
                } catch (Exception e) {
                    MCLog.codeLog(MCCacheManager.TAG, e);
                    return this.defaultValue;
                }
            }
        }

        @Override // com.meituan.android.cipstorage.x
        public String serializeAsString(T value) {
            Object[] args = {value};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "c1c04da176abff2ca1bf6779a58311c1", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, false, "c1c04da176abff2ca1bf6779a58311c1");
            }
            if (getTType() == String.class) {
                return (String) value;
            }
            if (getTType() == byte[].class) {
                try {
                    // Each byte becomes one char in the 0–255 range, the inverse of the decoding
                    // in deserializeFromString; if the charset is rejected the empty string is
                    // stored.
                    return new String((byte[]) value, "ISO-8859-1");
                } catch (UnsupportedEncodingException unused) {
                    return "";
                }
            } else {
                // Every type other than String and byte[] is written as JSON through the shared
                // Gson.
                return MCCacheManager.this.getGson().toJson(value);
            }
        }
    }
}
