/*
 * Turns a color string into an Android color int. A missing leading "#" is added, and
 * Integer.MAX_VALUE is returned when the input is empty or cannot be parsed.
 */
package com.dianping.picassomodule.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColorParser {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static int parseColor(String color) {
        if (PatchProxy.isSupport(new Object[]{color}, null, changeQuickRedirect, true, "8bd08642289ff3f03681829aade66ec6", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{color}, null, changeQuickRedirect, true, "8bd08642289ff3f03681829aade66ec6");
        }
        if (TextUtils.isEmpty(color)) {
            return Integer.MAX_VALUE;
        }
        if (!color.startsWith("#")) {
            // For example, "ff0000" becomes "#ff0000" and parses to 0xFFFF0000.
            color = "#" + color;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            // Any parse failure, such as "#zz" or a wrong digit count, gives the same
            // Integer.MAX_VALUE as empty input.
            return Integer.MAX_VALUE;
        }
    }

}
