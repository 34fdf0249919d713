/*
 * Maps a color resource name to its id and builds a ColorStateList from it, caching each
 * name-to-id result in a map owned by the instance. getResourceColorStateList delegates to
 * getResourceColorStateListId, which lowercases the name and turns hyphens into underscores. On a
 * cache miss it queries Resources for the color type, then falls back to a reflective read of the
 * app's R$color class. Hits, misses and 0 results all stay cached until clear(), and the map is
 * only touched while holding the instance monitor.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class ResourceColorStateListIdHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read without a lock in getInstance; volatile makes the published instance visible complete
     * to other threads.
     */
    private static volatile ResourceColorStateListIdHelper sResourceColorStateListIdHelper;
    /**
     * Holds normalized name to id. A stored 0 marks a name that could not be resolved, and it
     * stays until clear().
     */
    private Map<String, Integer> mResourceColorStateListIdMap;

    public ResourceColorStateListIdHelper() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport claims this call, accessDispatch handles it and the
        // constructor body below does not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff4d82d08cf7bb5e014d8f02b2f57a05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff4d82d08cf7bb5e014d8f02b2f57a05");
            return;
        }
        mResourceColorStateListIdMap = new HashMap<>();
    }

    public static ResourceColorStateListIdHelper getInstance() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b5d6683249a5061327baeb1dbc1a69fb", 4611686018427387904L)) {
            return (ResourceColorStateListIdHelper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b5d6683249a5061327baeb1dbc1a69fb");
        } else if (sResourceColorStateListIdHelper == null) {
            // Rechecked under the class lock so that racing first callers share one instance.
            synchronized (ResourceColorStateListIdHelper.class) {
                if (sResourceColorStateListIdHelper == null) {
                    sResourceColorStateListIdHelper = new ResourceColorStateListIdHelper();
                }
            }
        }
        return sResourceColorStateListIdHelper;
    }

    /**
     * Uses the instance monitor, the same lock held around the lookup, so emptying the map never
     * overlaps a read-then-put.
     */
    public synchronized void clear() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5f07a367d1e0e4cd76c1749c868b216", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5f07a367d1e0e4cd76c1749c868b216");
            return;
        }
        mResourceColorStateListIdMap.clear();
    }

    /**
     * Example: "Text-Primary" is normalized to "text_primary". The first call resolves it and
     * stores the id, and later calls read it back from the map.
     */
    public int getResourceColorStateListId(Context context, @Nullable String resourceName) {
        Object[] objArr = {context, resourceName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2b4ccd542b49db54a0c3a9ab38f8028", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2b4ccd542b49db54a0c3a9ab38f8028")).intValue();
        } else if (resourceName == null || resourceName.isEmpty()) {
            return 0;
        } else {
            // ColorStateList name should be all lower-case and "-"(hyphen) in the names should be replaced by "_"(underline) becasue:
            // Resource names must only contain lowercase a-z, 0-9, or underscore
            String resourceNameUnderline = resourceName.toLowerCase().replace("-", "_");

            // Get colorStateListId.
            int colorStateListId = 0;
            synchronized (this) {
                // containsKey distinguishes a cached 0 from an absent key, so known misses return
                // 0 at once.
                if (mResourceColorStateListIdMap.containsKey(resourceNameUnderline)) {
                    colorStateListId = mResourceColorStateListIdMap.get(resourceNameUnderline);
                } else {
                    // getIdentifier returns 0 when no color resource with this name exists in the
                    // app package, which triggers the reflective fallback.
                    colorStateListId = context.getResources().getIdentifier(resourceNameUnderline, "color", context.getPackageName());
                    // Fall back to reading the id from the generated R$color class by reflection
                    if (colorStateListId == 0) {
                        try {
                            // The class name is the package plus ".R$color", e.g.
                            // com.example.app.R$color. The field is static, so get is called with
                            // null.
                            Class<?> rBayDrawableClass = Class.forName(String.format("%s.R$color", context.getPackageName()));
                            Field field = rBayDrawableClass.getDeclaredField(resourceNameUnderline);
                            field.setAccessible(true);
                            colorStateListId = (int) field.get(null);
                        } catch (Exception e) {
                            // Any failure, such as a missing class or field, is printed and leaves
                            // the id at 0, which is then cached.
                            e.printStackTrace();
                        }
                    }
                    mResourceColorStateListIdMap.put(resourceNameUnderline, colorStateListId);
                }
            }
            return colorStateListId;
        }
    }

    /**
     * Returns null for a 0 id, covering null, empty and unresolved names.
     */
    @Nullable
    public ColorStateList getResourceColorStateList(Context context, @Nullable String resourceName) {
        Object[] objArr = {context, resourceName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "979b9b7762aa70509a391e25bff5c712", 4611686018427387904L)) {
            return (ColorStateList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "979b9b7762aa70509a391e25bff5c712");
        }
        int colorStateListId = getResourceColorStateListId(context, resourceName);
        // From API 23 the theme-aware overload is used, so theme attributes referenced by the
        // color state list resolve against the context's theme. Older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            return colorStateListId > 0 ? context.getResources().getColorStateList(colorStateListId, context.getTheme()) : null;
        } else {
            return colorStateListId > 0 ? context.getResources().getColorStateList(colorStateListId) : null;
        }
    }

}
