/*
 * Holds an ordered list of eleven short key strings, shared through one public static array.
 */
package com.meituan.msc.performance;

import com.meituan.robust.ChangeQuickRedirect;

public class TraceAbbrevKeys {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] keys = {"u", "cv", "uv", "mc", "sc", "ul", "ue", "lrb", "lrbb", "rb", "hf"};
}
