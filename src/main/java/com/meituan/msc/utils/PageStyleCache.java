/*
 * Keeps built-in style sheets read from app assets in one process-wide instance. defaultStyles
 * maps each known key to an asset name. preload reads every asset not yet cached into
 * resolvedStyles through DiskCacheFactory.readAsset, and getCombinedStyle concatenates whatever
 * has been read. getCombinedStyle returns an empty string until preload has run with a non-null
 * context, so callers preload first, as CssFileUtils does.
 */
package com.meituan.msc.utils;

import android.content.Context;

import com.meituan.msc.common.utils.DiskCacheFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class PageStyleCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final PageStyleCache INSTANCE = new PageStyleCache();
    /**
     * Asset contents by key, filled on demand by cacheStyle; once a key is present its asset is
     * not read again.
     */
    private HashMap<String, String> resolvedStyles;
    /**
     * Key to asset name for every style that may be loaded; set in the constructor, and preload
     * walks exactly these keys.
     */
    private HashMap<String, String> defaultStyles;

    public PageStyleCache() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b43e8e1cd18cb29c048fca0ede2599c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b43e8e1cd18cb29c048fca0ede2599c3");
            return;
        }
        this.resolvedStyles = new HashMap<>();
        this.defaultStyles = new HashMap<>();
        this.defaultStyles.put("author", "author-style");
        this.defaultStyles.put("mt-page-container", "mt-page-container");
    }

    public static PageStyleCache getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true when the key is already cached or is a known default whose asset was just read
     * and stored; false for a null context or key, and for keys absent from defaultStyles.
     */
    private boolean cacheStyle(Context context, String key) {
        Object[] args = {context, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "de70f2748963d033f4a939a1b9106302", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "de70f2748963d033f4a939a1b9106302")).booleanValue();
        } else if (context == null || key == null) {
            return false;
        } else {
            if (this.resolvedStyles.containsKey(key)) {
                return true;
            }
            if (this.defaultStyles.containsKey(key)) {
                this.resolvedStyles.put(key, DiskCacheFactory.readAsset(context, this.defaultStyles.get(key)));
                return true;
            }
            return false;
        }
    }

    /**
     * Loads every default style; returns true whenever defaultStyles is non-empty, even when
     * context is null and nothing was loaded.
     */
    public boolean preload(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9377e2a8e711aae844d64944200b73ba", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "9377e2a8e711aae844d64944200b73ba")).booleanValue();
        } else if (this.defaultStyles.isEmpty()) {
            return false;
        } else {
            for (String key : this.defaultStyles.keySet()) {
                cacheStyle(context, key);
            }
            return true;
        }
    }

    /**
     * Appends every cached style in HashMap iteration order, which is not tied to insertion order,
     * so the two built-in sheets may come out in either order.
     */
    public String getCombinedStyle() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ada35f3b7d0c28070bf0b1b9d342fbea", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "ada35f3b7d0c28070bf0b1b9d342fbea");
        } else if (this.resolvedStyles.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String style : this.resolvedStyles.values()) {
                sb.append(style);
            }
            return sb.toString();
        }
    }
}
