/*
 * Holds baseUrl as a mutable static string, empty until assigned.
 */
package com.meituan.android.mss;

import com.meituan.robust.ChangeQuickRedirect;

public class MssConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String baseUrl = "";
}
