/*
 * Holds an ordered list of thirteen short key strings, shared through one public static array.
 */
package com.meituan.msc.performance;

import com.meituan.robust.ChangeQuickRedirect;

public final class TraceKeys {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] keys = {"s", "cv", "uv", "mc", "sc", "bdc", "la", "ca", "llbi", "cp", "lp", "lsv", "hf"};
}
