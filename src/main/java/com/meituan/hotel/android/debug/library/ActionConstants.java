/*
 * Holds a shared list of action names, empty by default.
 */
package com.meituan.hotel.android.debug.library;

import com.meituan.robust.ChangeQuickRedirect;

public final class ActionConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public, static and non-final, so any code can replace the array.
     */
    public static String[] actions = new String[0];
}
