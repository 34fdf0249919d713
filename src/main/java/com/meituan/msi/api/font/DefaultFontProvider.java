/*
 * Caches Android Typeface objects by font family and style, and tells its listeners when a font is
 * registered by hand. Lookups go through getTypefaceWithStyle, which returns a cached face or
 * builds one from an asset file or the system font and caches it. registerTypeface stores a ready
 * face under the key that getCachedTypeface reads. Both key builders read MsiConfigManager's
 * fontStyleCacheEnabled flag on each call, so the flag decides whether registered fonts and styled
 * lookups share entries.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msi.MsiApp;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.MsiConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 字体管理器
 */
public class DefaultFontProvider implements FontProvider {
    /**
     * Static hook passed to each PatchProxy.isSupport guard in this class; when a guard reports
     * support, PatchProxy.accessDispatch runs and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tried in this order by createTypeface, so for a family that has both asset files the .ttf
     * one wins.
     */
    private static final String[] fontExtensions = new String[]{".ttf", ".otf"};

    /**
     * Keys come from cacheKey or styledCacheKey; ConcurrentHashMap rejects null values, so every
     * put here needs a non-null Typeface.
     */
    private Map<String, Typeface> typefaceCache;
    /**
     * Called in list order by notifyListeners; iterating the copy-on-write list walks a snapshot,
     * so list changes made during a callback don't affect the current round.
     */
    private List<FontLoadListener> listeners;

    public DefaultFontProvider() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bde9442d207110105cf21751c5eaaf90",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bde9442d207110105cf21751c5eaaf90");
            return;
        }
        typefaceCache = new ConcurrentHashMap<>();
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * 手动注册字体到typeface中
     *
     * @param family   字体的family
     */
    @Override
    public void registerTypeface(@NonNull String family, @NonNull Typeface face, @NonNull String fontPath) {
        Object[] args = {family, face, fontPath};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e179cb8582ab1b9ebdda6552984c9a88",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e179cb8582ab1b9ebdda6552984c9a88");
            return;
        }
        // A null family or face returns with no cache write and no listener call; a null face
        // would also make the ConcurrentHashMap put throw.
        if (face == null || family == null) {
            return;
        }
        // With the style flag on, cacheKey equals styledCacheKey(family, NORMAL), e.g.
        // msi_Roboto_0, so a later getTypeface for the same family returns this face instead of
        // building one.
        typefaceCache.put(cacheKey(family), face);
        notifyListeners(family, fontPath, face);
    }

    private void notifyListeners(String family, String fontPath, Typeface face) {
        Object[] args = {family, fontPath, face};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c92362f2a41873cb105135a3772f687b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c92362f2a41873cb105135a3772f687b");
            return;
        }
        // One FontInfo is built per registration and the same instance is handed to each listener.
        FontInfo fontInfo = new FontInfo();
        fontInfo.setFamily(family);
        fontInfo.setPath(fontPath);
        fontInfo.setTypeface(face);
        for (FontLoadListener li : listeners) {
            li.onFontRegistered(fontInfo);
        }
    }

    /**
     * 根据字体family获取Typeface对象
     *
     * @param family 字体的family
     */
    @NonNull
    @Override
    public Typeface getTypeface(@NonNull String family) {
        Object[] args = {family};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "01f631efae5f3685ebc036df76ab554c",
                4611686018427387904L)) {
            return (Typeface) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "01f631efae5f3685ebc036df76ab554c");
        }
        return getTypefaceWithStyle(family, Typeface.NORMAL);
    }

    /**
     * 从缓存中获取相应字体，如果缓存已经被清除，则不会自动创建
     */
    @Nullable
    @Override
    public Typeface getCachedTypeface(@NonNull String family) {
        Object[] args = {family};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "777c755ac1a9e9eb12297bc303198b53",
                4611686018427387904L)) {
            return (Typeface) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "777c755ac1a9e9eb12297bc303198b53");
        }
        // Read only: a miss returns null and nothing is built, unlike getTypefaceWithStyle.
        return typefaceCache.get(cacheKey(family));
    }

    @NonNull
    @Override
    public Typeface getTypefaceWithStyle(@NonNull String family, int style) {
        Object[] args = {family, style};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "469bd2364ba4f56126d9da0a4eae27e0",
                4611686018427387904L)) {
            return (Typeface) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "469bd2364ba4f56126d9da0a4eae27e0");
        }
        // Example with the flag on: family Roboto, style 1 looks up msi_Roboto_1; with it off
        // every style maps to msi_Roboto, so whatever face is cached for the family is returned
        // for all styles.
        Typeface typeface = typefaceCache.get(styledCacheKey(family, style));
        if (typeface == null) {
            // On a miss the built face is cached under the same key, so later calls with that
            // family and style reuse it.
            typeface = createTypeface(family, style);
            typefaceCache.put(styledCacheKey(family, style), typeface);
        }
        return typeface;
    }

    // 先依次尝试 assets/fonts 下的 .ttf、.otf 文件，失败时回退到系统字体
    @NonNull
    private static Typeface createTypeface(@NonNull String family, int style) {
        Object[] args = {family, style};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "59550110b9e266ed2a30e21f14e101db",
                4611686018427387904L)) {
            return (Typeface) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "59550110b9e266ed2a30e21f14e101db");
        }
        // A null family skips the assets; each failing asset is logged and the next extension
        // tried, e.g. fonts/Roboto.ttf and then fonts/Roboto.otf.
        if (family != null) {
            for (String ext : fontExtensions) {
                String path = "fonts/" + family + ext;
                try {
                    return Typeface.createFromAsset(MsiApp.getContext().getAssets(), path);
                } catch (RuntimeException e) {
                    MsiLog.error("MSIFontProvider createTypeface RuntimeException" + e.getMessage());
                }
            }
        }
        // Reached only when no asset loaded: the platform Typeface.create by family name and
        // style.
        return Typeface.create(family, style);
    }

    private String cacheKey(@NonNull String family) {
        Object[] args = {family};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "72246b233f81c15a55e28a46d9bfe0c2",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "72246b233f81c15a55e28a46d9bfe0c2");
        }
        // With the flag on, the unstyled key is the NORMAL styled key, so registered fonts and
        // getTypeface lookups share one entry.
        if (MsiConfigManager.getConfig().fontStyleCacheEnabled) {
            return styledCacheKey(family, Typeface.NORMAL);
        }
        return "msi_" + family;
    }

    private String styledCacheKey(@NonNull String family, int style) {
        Object[] args = {family, style};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "022f84f7c9b40d613ab02854cf4866c1",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "022f84f7c9b40d613ab02854cf4866c1");
        }
        // The style is appended only with the flag on; with it off this key is the same as
        // cacheKey's, msi_ plus the family.
        if (MsiConfigManager.getConfig().fontStyleCacheEnabled) {
            return "msi_" + family + "_" + style;
        }
        return "msi_" + family;
    }
}
