/*
 * Static shortcuts over SpManager.getInstance() that read and write the "mhotel" preferences file.
 * Reads fill in fixed defaults: getString yields an empty string for a missing key, and the
 * one-argument getBoolean yields true. getBooleanWithContext goes through getInstance(Context),
 * which uses the given Context only if no SpManager exists yet, so the first call to reach
 * SpManager fixes the Context used by every method here. Each method first asks
 * PatchProxy.isSupport and returns the dispatch result instead when it reports support.
 */
package com.sankuai.mhotel.egg.service.sphelper;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SpUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Goes to SpManager's two-argument putString, which stores under the "mhotel" file through
     * apply.
     */
    public static void putString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3b075d8513d8099fbd62352070adf1d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3b075d8513d8099fbd62352070adf1d6");
        } else {
            SpManager.getInstance().putString(key, value);
        }
    }

    /**
     * A missing key comes back as "", not null, so callers cannot tell an absent key from a stored
     * empty string.
     */
    public static String getString(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1a37036a0bbb6fab9f648b73fe5f9aba", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1a37036a0bbb6fab9f648b73fe5f9aba");
        }
        return SpManager.getInstance().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        // The boolean rides in the PatchProxy argument array as a Byte of 1 or 0.
        Object[] objArr = {key, new Byte(value ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a04012f1133171efa91152a651b702ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a04012f1133171efa91152a651b702ce");
        } else {
            SpManager.getInstance().putBoolean(key, value);
        }
    }

    /**
     * Defaults to true. Example: on a fresh install with nothing stored, getBoolean("x") returns
     * true, while getBoolean("x", false) returns false.
     */
    public static boolean getBoolean(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "28d8a0c90f34b195b1c2925f4a4f5dcd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "28d8a0c90f34b195b1c2925f4a4f5dcd")).booleanValue();
        }
        return SpManager.getInstance().getBoolean(key, true);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Object[] objArr = {key, new Byte(defaultValue ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aa2441be01ac60f0cbf10609320875a8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aa2441be01ac60f0cbf10609320875a8")).booleanValue();
        }
        return SpManager.getInstance().getBoolean(key, defaultValue);
    }

    /**
     * The context only matters if SpManager has not been created yet; otherwise the stored Context
     * is used and this argument is ignored.
     */
    public static boolean getBooleanWithContext(String key, boolean defaultValue, Context context) {
        Object[] objArr = {key, new Byte(defaultValue ? (byte) 1 : 0), context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5b0c11f278f61dc97a6f49a93aee4fa6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5b0c11f278f61dc97a6f49a93aee4fa6")).booleanValue();
        }
        return SpManager.getInstance(context).getBoolean(key, defaultValue);
    }

    /**
     * Removes every key in "mhotel", including all values written through putString and putBoolean
     * in this class.
     */
    public static void clearDefault() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a8417ba0772642016e1f8f623fa7f9b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a8417ba0772642016e1f8f623fa7f9b1");
        } else {
            SpManager.getInstance().clearDefault();
        }
    }
}
