/*
 * Keeps a one-time "guide already shown" flag in the private SharedPreferences file
 * "enhanced_video" under the key poi_video_has_show_guide. isGuideShown reads it with a default of
 * false, and setGuideShown writes true. A null context makes the read return false and the write
 * do nothing. The generic put and get helpers use the same file and need a non-null context.
 */
package com.meituan.poi.video.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuidePrefs {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isGuideShown(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = GuidePrefs.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "e7fb1b86ab1ff04fcfe8946c354bfa5e",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "e7fb1b86ab1ff04fcfe8946c354bfa5e");
        }
        // A null context counts as "not shown", so the caller would show the guide again.
        if (context == null) {
            return false;
        }
        return getPreference(context, "poi_video_has_show_guide", false);
    }

    public static void setGuideShown(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = GuidePrefs.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "01852014d45ff84b36739ab42c5d342d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "01852014d45ff84b36739ab42c5d342d");
            return;
        }
        if (context == null) {
            return;
        }
        putPreference(context, "poi_video_has_show_guide", true);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getPreference in the same process sees the new value. A null value fails when it
     * is unboxed for putBoolean.
     */
    public static void putPreference(Context context, String key, Boolean value) {
        Object[] os = {context, key, value};
        ChangeQuickRedirect changeQuickRedirect = GuidePrefs.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "5df7f5eb5c3c6f22bcd73932db5f91c9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "5df7f5eb5c3c6f22bcd73932db5f91c9");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("enhanced_video", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns value when the key is absent. A null default fails when it is unboxed for
     * getBoolean.
     */
    public static Boolean getPreference(Context context, String key, Boolean value) {
        Object[] os = {context, key, value};
        ChangeQuickRedirect changeQuickRedirect = GuidePrefs.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "5068aa56813dfed3e565df3f9069599f",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "5068aa56813dfed3e565df3f9069599f");
        }
        SharedPreferences sp = context.getSharedPreferences("enhanced_video", Context.MODE_PRIVATE);
        return sp.getBoolean(key, value);
    }
}
