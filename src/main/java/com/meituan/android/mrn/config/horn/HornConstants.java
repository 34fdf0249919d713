/*
 * String constants for Horn keys, in two groups: app keys and key suffixes.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.robust.ChangeQuickRedirect;

public class HornConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String KEY_APP_MEITUAN = "group";
    public static String KEY_APP_DIANPING = "Nova";
    public static String KEY_SUFFIX_MT = "_group";
    public static String KEY_SUFFIX_DP = "_dianping";

    /**
     * KEY_SUFFIX_DIANPING holds the same value as KEY_SUFFIX_DP.
     */
    public static String KEY_SUFFIX_MEITUAN = "_meituan";
    public static String KEY_SUFFIX_DIANPING = "_dianping";
}
