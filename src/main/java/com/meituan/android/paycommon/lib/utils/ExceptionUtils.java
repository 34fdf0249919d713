package com.meituan.android.paycommon.lib.utils;

import com.meituan.android.paycommon.lib.assist.PayException;

/**
 * Sorts request errors for the password pages.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * The server answered (PayException): the entered password was read, so the input goes. Any
     * other error (network, parsing) keeps what the user typed for a retry.
     */
    public static boolean shouldKeepInput(Exception e) {
        return e != null && !(e instanceof PayException);
    }
}
