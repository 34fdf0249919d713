/*
 * Runtime exception carrying a numeric error code, widened from short to int, with a message of
 * the form "errCode:7 errMsg: hint"; a null hint prints as "null".
 */
package com.meituan.android.cipstorage;

@SuppressWarnings({"SameParameterValue", "WeakerAccess", "unused"})
public final class ErrCodeException extends RuntimeException {
    public final int errCode;

    public ErrCodeException(short errCode) {
        this(errCode, null, null);
    }

    public ErrCodeException(short errCode, String hintMsg) {
        this(errCode, hintMsg, null);
    }

    public ErrCodeException(short errCode, Throwable cause) {
        this(errCode, null, cause);
    }

    public ErrCodeException(short errCode, String hintMsg, Throwable cause) {
        super("errCode:" + errCode + " errMsg: " + hintMsg, cause);
        this.errCode = errCode;
    }
}
