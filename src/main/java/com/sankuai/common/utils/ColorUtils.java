/*
 * Parses a color string with Color.parseColor and returns a default supplied by the caller for
 * null, empty or unparsable input instead of throwing.
 */
package com.sankuai.common.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ColorUtils {

    public static int parseColorOrDefault(final String colorStr, final int defaultColor) {
        if (PatchProxy.isSupport(new Object[]{colorStr, defaultColor}, null, changeQuickRedirect, true, "a7e63a05a0da1bf0a373c8901c7882e5", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{colorStr, defaultColor}, null, changeQuickRedirect, true, "a7e63a05a0da1bf0a373c8901c7882e5");
        }
        // Null and "" both return the default without attempting a parse.
        if (TextUtils.isEmpty(colorStr)) {
            return defaultColor;
        }
        // parseColor throws on malformed text such as "#12"; any exception is swallowed, so
        // control falls through to the default.
        try {
            return Color.parseColor(colorStr);
        } catch (final Exception e) {
            // ignore
        }
        return defaultColor;
    }

    /**
     * Patch redirect checked at the start of parseColorOrDefault.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
