/*
 * Helpers for drawing and typeface lookup: bitmap factories that turn creation failures into null
 * or a placeholder, a resolver that walks a comma-separated font family list against the MSI
 * typeface provider, and a canvas clip with rounded top corners. Every method first asks
 * PatchProxy whether a replacement is registered on changeQuickRedirect and, if so, returns that
 * dispatch result instead of running its own body.
 */
package com.meituan.msc.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msi.MsiApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nullable;

public class GraphicsUtils {
    /**
     * Cached name of the platform default family, filled lazily by initSystemFontFamily and read
     * by findTypeface; volatile so a value written on one thread is visible to others.
     */
    private static volatile String systemFontFamily;
    /**
     * Patch hook consulted at the top of every method; while it holds no matching redirect, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap nonNullBitmap(Bitmap bitmap) {
        Object[] args = {bitmap};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        // A null input becomes a 1x1 ALPHA_8 bitmap, a minimal allocation, so callers can draw or
        // measure without a null check; any non-null bitmap is passed through unchanged.
        return PatchProxy.isSupport(args, null, patchRedirect, true, "8c47475f0ea3a9b453dd5c0e10ec8c1d", 4611686018427387904L) ? (Bitmap) PatchProxy.accessDispatch(args, null, patchRedirect, true, "8c47475f0ea3a9b453dd5c0e10ec8c1d") : bitmap == null ? Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8) : bitmap;
    }

    @Nullable
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
        Object[] args = {new Integer(width), new Integer(height), config};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "2b45deb70a5be427e4708ddcfbe90e60", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, patchRedirect, true, "2b45deb70a5be427e4708ddcfbe90e60");
        }
        // Invalid arguments such as a zero or negative width make createBitmap throw, which is
        // logged and turned into null; OutOfMemoryError is an Error, not an Exception, so it needs
        // its own catch and returns null without a report.
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (Exception e) {
            ErrorReporter.logException("createBitmapSafely", e);
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Nullable
    public static Bitmap createScaledBitmapSafely(Bitmap bitmap, int width, int height, boolean filter) {
        Object[] args = {bitmap, new Integer(width), new Integer(height), new Byte(filter ? (byte) 1 : 0)};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "7d74a1b96dcd50774e18cef0631831d6", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, patchRedirect, true, "7d74a1b96dcd50774e18cef0631831d6");
        }
        // Same failure handling as createBitmapSafely; a non-positive target size ends in the
        // logged-exception branch.
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, filter);
        } catch (Exception e) {
            ErrorReporter.logException("createScaledBitmapSafely", e);
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Typeface findTypeface(String fontFamilies, Context context, AppEngine appEngine) {
        Object[] args = {fontFamilies, context, appEngine};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "8c1462791b07968ec43b10cb9e0e2ab0", 4611686018427387904L)) {
            return (Typeface) PatchProxy.accessDispatch(args, null, patchRedirect, true, "8c1462791b07968ec43b10cb9e0e2ab0");
        } else if (!TextUtils.isEmpty(fontFamilies) && appEngine != null && context != null) {
            AssetManager assets = context.getAssets();
            LaunchInfo launchInfo = appEngine.getModule(LaunchInfo.class);
            IFontfaceModule fontfaceModule = appEngine.getModule(IFontfaceModule.class);
            // Without a fontface module or asset manager no family is tried and the result is
            // null.
            if (fontfaceModule == null || assets == null) {
                return null;
            }
            // Families are tried left to right and the first acceptable match wins; for " Foo ,
            // sans-serif", "Foo" is tried first, and if the provider returns only Typeface.DEFAULT
            // for it, the loop moves on to "sans-serif", whose DEFAULT result is accepted when
            // that name equals systemFontFamily.
            for (String family : fontFamilies.split(",")) {
                String trimmedFamily = family.trim();
                if (!TextUtils.isEmpty(trimmedFamily)) {
                    // Must run before the comparison below, which dereferences systemFontFamily;
                    // once the cache is filled it returns at once.
                    initSystemFontFamily();
                    // Style 0 requests the normal face, neither bold nor italic.
                    Typeface typefaceFromModule = getTypefaceFromModule(launchInfo, fontfaceModule, trimmedFamily, 0, assets);
                    // the default typeface only counts as a match when the system default family was requested
                    if (typefaceFromModule != null && (Typeface.DEFAULT != typefaceFromModule || systemFontFamily.equals(trimmedFamily))) {
                        return typefaceFromModule;
                    }
                }
            }
            // Every listed family was blank, unresolved or resolved only to the default face.
            return null;
        } else {
            return null;
        }
    }

    private static void initSystemFontFamily() {
        Object[] args = new Object[0];
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "9006f956bd523b4265a79f278ec10f18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, patchRedirect, true, "9006f956bd523b4265a79f278ec10f18");
        } else if (TextUtils.isEmpty(systemFontFamily)) {
            try {
                // Reads the private family name stored on Typeface.DEFAULT; if the field is absent
                // or inaccessible the exception is logged and the fallback below applies.
                systemFontFamily = (String) ReflectionUtils.getFieldValue(Typeface.class, Typeface.DEFAULT, "mSystemFontFamilyName");
            } catch (Exception e) {
                ErrorReporter.logException("getTypeFace Typeface.DEFAULT_FAMILY error:", e);
            }
            if (TextUtils.isEmpty(systemFontFamily)) {
                // Guarantees a non-empty value, so findTypeface can compare against it without a
                // null check.
                systemFontFamily = "sans-serif";
            }
        }
    }

    public static Typeface getTypefaceFromModule(LaunchInfo launchInfo, IFontfaceModule fontfaceModule, String fontFamily, int style, AssetManager assetManager) {
        Object[] args = {launchInfo, fontfaceModule, fontFamily, new Integer(style), assetManager};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        // The family name and style are passed to the typeface provider held by MsiApp, and its
        // result is returned as is.
        return PatchProxy.isSupport(args, null, patchRedirect, true, "2ff55a22fda6fb736d86e4d285b84612", 4611686018427387904L) ? (Typeface) PatchProxy.accessDispatch(args, null, patchRedirect, true, "2ff55a22fda6fb736d86e4d285b84612") : MsiApp.getTypefaceProvider().getTypeface(fontFamily, style);
    }

    /**
     * Clips the canvas to a rectangle whose top corners are rounded.
     */
    public static void clipRoundRect(Canvas canvas, int width, int height) {
        Object[] args = {canvas, new Integer(width), new Integer(height)};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "d4ae31c18b122f3c1fc8325aa7de43a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, patchRedirect, true, "d4ae31c18b122f3c1fc8325aa7de43a7");
            return;
        }
        Path path = new Path();
        // The 20dp radius is converted to pixels so the rounding looks the same on screens of any
        // density.
        float radius = ScreenUtils.dpToPx(20.0f);
        // The radii array holds x,y pairs for top-left, top-right, bottom-right and bottom-left in
        // that order, so the first four values round the top corners and the zero pairs leave the
        // bottom corners square; the rect spans from the canvas origin to width by height.
        path.addRoundRect(new RectF(0.0f, 0.0f, width, height), new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f}, Path.Direction.CW);
        // clipPath intersects with the current clip and stays in effect for later draws on this
        // canvas until the caller restores a saved state.
        canvas.clipPath(path);
    }
}
