/*
 * Caches one SharedPreferences per channel name and offers typed string, int, boolean and long
 * reads and writes over it. Each accessor first offers the call to PatchProxy and, when a patch is
 * reported, returns the dispatched result instead of running its own body. Otherwise the accessor
 * gets the channel's preferences through getSharedPreferences, which opens them once under the
 * CHANNEL prefix and serves later calls from spMap. Writes go through an editor with apply, and
 * reads fall back to the caller's default when no preferences object is available.
 */
package com.sankuai.meituan.location.core.storage;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.mapfoundation.base.ContextProvider2;
import com.sankuai.meituan.mapfoundation.storage.ChartItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationStorage {

    /**
     * Static patch hook passed to PatchProxy at the top of every method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Prefix joined to each channel to form the preferences name, so channel "config" opens
     * "map_locate_config". It is public and not final, and entries already in spMap keep the name
     * they were opened with.
     */
    public static String CHANNEL = "map_locate_";
    /**
     * Cache keyed by the unprefixed channel name. ConcurrentHashMap lets several threads read and
     * add entries, and a null channel throws NullPointerException on lookup.
     */
    private static Map<String, SharedPreferences> spMap = new ConcurrentHashMap<>();

    public static SharedPreferences getSharedPreferences(String channel) {
        Object[] objArr = {channel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this call, its dispatched value is returned and the
        // cache is left untouched.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f545f45a941afa0ec18c3fcd7ea11a48", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f545f45a941afa0ec18c3fcd7ea11a48");
        }
        // A cache hit returns the stored object without touching the context providers.
        if (spMap.containsKey(channel)) {
            return spMap.get(channel);
        }
        // Runs on each cache miss, before the preferences are opened, and hands the context from
        // ContextProvider to ContextProvider2.
        ContextProvider2.init(ContextProvider.getContext());
        // Opened by the prefixed name with mode 2. The object is then stored under the bare
        // channel, so later calls for the same channel skip this step.
        SharedPreferences sharedPreferences = ChartItem.getSharedPreferences(CHANNEL + channel, 2);
        spMap.put(channel, sharedPreferences);
        return sharedPreferences;
    }

    /**
     * Writes one string into the channel's preferences. apply updates the in-memory copy at once
     * and writes to disk in the background, so no result or error reaches the caller. A null
     * preferences object or editor drops the write silently.
     */
    private static void putString(String channel, String key, String value) {
        Object[] objArr = {channel, key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "700f8825a4d4fb1457c9fd02569cf048", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "700f8825a4d4fb1457c9fd02569cf048");
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(channel);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    /**
     * Returns the stored string, or defValue when the key is absent or no preferences object could
     * be obtained.
     */
    private static String getString(String channel, String key, String defValue) {
        Object[] objArr = {channel, key, defValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dea846911f03118f289e1272736e847f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dea846911f03118f289e1272736e847f");
        }
        SharedPreferences sharedPreferences = getSharedPreferences(channel);
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, defValue);
        }
        return defValue;
    }

    private static void putInt(String channel, String key, int value) {
        // The int is boxed into the patch argument array before the patch check, then written
        // through the same editor-and-apply path as putString.
        Object[] objArr = {channel, key, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fe42c8dffc38fb62795bf899657d5692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fe42c8dffc38fb62795bf899657d5692");
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(channel);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putInt(key, value);
                editor.apply();
            }
        }
    }

    /**
     * Reads an int with defValue as the fallback. SharedPreferences throws ClassCastException if
     * the key holds another type, such as a string written by putString.
     */
    private static int getInt(String channel, String key, int defValue) {
        Object[] objArr = {channel, key, new Integer(defValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "630aea09605207e90bb51e8f57fe7e31", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "630aea09605207e90bb51e8f57fe7e31")).intValue();
        }
        SharedPreferences sharedPreferences = getSharedPreferences(channel);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key, defValue);
        }
        return defValue;
    }

    private static void putBoolean(String channel, String key, boolean value) {
        // The flag goes to the patch dispatcher as a Byte, 1 for true and 0 for false, not as a
        // Boolean.
        Object[] objArr = {channel, key, new Byte(value ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d563495a98d66acc99901cb7067b30fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d563495a98d66acc99901cb7067b30fb");
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(channel);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putBoolean(key, value);
                editor.apply();
            }
        }
    }

    /**
     * Returns defValue both for a missing key and when no preferences object could be obtained.
     */
    private static boolean getBoolean(String channel, String key, boolean defValue) {
        Object[] objArr = {channel, key, new Byte(defValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "55f03fbe7b357e6410a6242f1633d2fb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "55f03fbe7b357e6410a6242f1633d2fb")).booleanValue();
        }
        SharedPreferences sharedPreferences = getSharedPreferences(channel);
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, defValue);
        }
        return defValue;
    }

    /**
     * Stores a long through the same editor-and-apply path as the other writers.
     */
    private static void putLong(String channel, String key, long value) {
        Object[] objArr = {channel, key, new Long(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "381cf761b537ad69b08f8b941f5259cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "381cf761b537ad69b08f8b941f5259cf");
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(channel);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putLong(key, value);
                editor.apply();
            }
        }
    }

    /**
     * A value stored by putInt under the same key is not widened. Reading it here throws
     * ClassCastException instead.
     */
    private static long getLong(String channel, String key, long defValue) {
        Object[] objArr = {channel, key, new Long(defValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0a5ec865a1818d2ae6f8b90ef0f0f070", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0a5ec865a1818d2ae6f8b90ef0f0f070")).longValue();
        }
        SharedPreferences sharedPreferences = getSharedPreferences(channel);
        if (sharedPreferences != null) {
            return sharedPreferences.getLong(key, defValue);
        }
        return defValue;
    }
}
