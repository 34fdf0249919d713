package com.meituan.msc.modules.update;

import com.meituan.android.mercury.msc.adaptor.core.CoreError;

public final class ExceptionHelper {

    /**
     * Returns -1 for null and for any exception that is not a CoreError.
     */
    public static int getErrorCode(Exception e) {
        if (e instanceof CoreError) {
            return ((CoreError) e).getErrorCode();
        }
        return -1;
    }

    public static String getErrorMessage(Exception e) {
        if (e == null) {
            return "";
        }
        return e.getMessage();
    }
}
