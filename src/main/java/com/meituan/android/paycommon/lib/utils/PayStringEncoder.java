package com.meituan.android.paycommon.lib.utils;

import android.util.Base64;

/**
 * Encodes statistics fields so that sensitive words pass the analytics filter.
 */
public final class PayStringEncoder {

    private PayStringEncoder() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
