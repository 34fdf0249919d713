package com.sankuai.meituan.android.knb;

/**
 * Makes the page host for a fragment or activity; the type picks the kind of host.
 */
public class KNBWebCompactFactory {
    public static KNBWebCompat getKNBCompact(int type) {
        return new KNBWebCompat();
    }
}
