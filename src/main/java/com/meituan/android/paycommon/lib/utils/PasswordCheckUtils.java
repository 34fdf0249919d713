package com.meituan.android.paycommon.lib.utils;

import android.text.TextUtils;

/**
 * Checks of a new 6-digit pay password.
 */
public final class PasswordCheckUtils {

    private static final int PASSWORD_LENGTH = 6;

    private PasswordCheckUtils() {
    }

    /**
     * Not exactly six digits.
     */
    public static boolean isInvalidPassword(String password) {
        return TextUtils.isEmpty(password) || password.length() != PASSWORD_LENGTH || !TextUtils.isDigitsOnly(password);
    }

    /**
     * All digits the same (111111) or one run up or down (123456, 654321).
     */
    public static boolean isWeakPassword(String password) {
        if (isInvalidPassword(password)) {
            return false;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            int diff = password.charAt(i) - password.charAt(i - 1);
            same &= diff == 0;
            up &= diff == 1;
            down &= diff == -1;
        }
        return same || up || down;
    }
}
