/*
 * Reads typed values from a React Native ReadableMap without letting bad input throw. A null map,
 * an empty key, an absent key or a failing typed read each fall back to a default: false, 0, a
 * caller-given value, or null for strings. The two-argument overloads only pick that default and
 * delegate to the three-argument forms. Each method first lets the Robust PatchProxy take over the
 * call before running its own body.
 */
package com.meituan.android.mrn.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReadableMapUtil {
    // Set by the Robust hotfix framework to redirect methods to a patch.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates with false as the default, so a missing or unreadable key reads as false.
     */
    public static boolean getBoolean(ReadableMap readableMap, String key) {
        Object[] objArr = {readableMap, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch claims this call, its boxed result is unboxed and returned, and the body
        // below never runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "171f3bc5d3df1eaacead56635cb1e98b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "171f3bc5d3df1eaacead56635cb1e98b")).booleanValue();
        }
        return getBoolean(readableMap, key, false);
    }

    public static boolean getBoolean(ReadableMap readableMap, String key, boolean defaultValue) {
        // The flag is boxed as a Byte, 1 for true and 0 for false, to fit in the patch argument
        // array.
        Object[] objArr = {readableMap, key, new Byte(defaultValue ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5cd7646c03263418303f4bd364668297", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5cd7646c03263418303f4bd364668297")).booleanValue();
        } else if (readableMap == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        } else {
            if (!readableMap.hasKey(key)) {
                return defaultValue;
            }
            // getBoolean throws when the key holds another type, such as the string "true". The
            // exception is printed and the default is returned instead of propagating.
            try {
                return readableMap.getBoolean(key);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
    }

    public static long getLong(ReadableMap readableMap, String key) {
        Object[] objArr = {readableMap, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bd3c4dbbfc64bd2b5dbb60f7f66351f0", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bd3c4dbbfc64bd2b5dbb60f7f66351f0")).longValue();
        }
        // Delegates with 0 as the default, so callers cannot tell a stored 0 from a missing key.
        return getLong(readableMap, key, 0);
    }

    public static long getLong(ReadableMap readableMap, String key, long defaultValue) {
        Object[] objArr = {readableMap, key, new Long(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "00faa66edc019c2854c4b2cda76fce64", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "00faa66edc019c2854c4b2cda76fce64")).longValue();
        } else if (readableMap == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        } else {
            if (!readableMap.hasKey(key)) {
                return defaultValue;
            }
            try {
                // The value is read as a double and cast. The cast truncates toward zero, so 3.9
                // gives 3 and -3.9 gives -3; NaN gives 0, and values out of range clamp to
                // Long.MAX_VALUE or Long.MIN_VALUE.
                return (long) readableMap.getDouble(key);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
    }

    public static String getString(ReadableMap readableMap, String key) {
        Object[] objArr = {readableMap, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4d26d8e1d99b57e97630a03892c83283", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4d26d8e1d99b57e97630a03892c83283");
        } else if (readableMap == null || TextUtils.isEmpty(key)) {
            return null;
        } else {
            if (!readableMap.hasKey(key)) {
                return null;
            }
            try {
                return readableMap.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static boolean toBoolean(String string) {
        Object[] objArr = {string};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f3215c2574e0d93276065e906c926120", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f3215c2574e0d93276065e906c926120")).booleanValue();
        } else if ("false".equals(string) || "0".equals(string)) {
            return false;
        } else {
            return true;
        }
    }
}
