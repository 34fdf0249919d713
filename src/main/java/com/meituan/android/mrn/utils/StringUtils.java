/*
 * Gives back the passed string unchanged, or an empty string in place of null.
 */
package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 一个String相关的小的Tool类
 */

public final class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getSafeString(String string) {
        if (string == null) return "";
        return string;
    }
}
