/*
 * Wraps String.format but returns the format text untouched when there is nothing to substitute.
 */
package com.sankuai.waimai.ugc.creator.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatString(String format, Object... formatArgs) {
        if (PatchProxy.isSupport(new Object[]{format, formatArgs}, null, changeQuickRedirect, true, "1ded6e0e4530d9ca1918aee20f9c6de7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{format, formatArgs}, null, changeQuickRedirect, true, "1ded6e0e4530d9ca1918aee20f9c6de7");
        }

        // Null or zero-length args skip formatting, so "%d" comes back as "%d" instead of throwing
        // MissingFormatArgumentException.
        if (formatArgs == null || formatArgs.length == 0) {
            return format;
        }
        return String.format(format, formatArgs);
    }
}
