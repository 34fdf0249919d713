/*
 * Holds one static IShell reference shared process-wide, which stays null until some code assigns
 * it.
 */
package com.meituan.android.common.weaver.impl;

import com.meituan.robust.ChangeQuickRedirect;

public class Inner {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static IShell shell;
}
