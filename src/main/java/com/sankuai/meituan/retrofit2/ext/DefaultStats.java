/*
 * Supplies fixed fallback values: each of the seven accessors returns -1 as a double, so a caller
 * reading any of them gets the same sentinel.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;

public class DefaultStats {
    /**
     * Static patch hook, null until something assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public double defaultValueA() {
        return -1;
    }

    public double defaultValueB() {
        return -1;
    }

    public double defaultValueC() {
        return -1;
    }

    public double defaultValueD() {
        return -1;
    }

    public double defaultValueE() {
        return -1;
    }

    public double defaultValueF() {
        return -1;
    }

    public double defaultValueG() {
        return -1;
    }
}
