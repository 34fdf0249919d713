/*
 * Carries an integer error code plus an optional integer error type and an optional Throwable
 * cause.
 */
package com.meituan.android.mss.net.error;

public class ErrorInfo {

    private int errorCode;
    private int errorType;
    private Throwable cause;

    /**
     * Every constructor sets the code; a field a constructor leaves out keeps its default, 0 for
     * errorType and null for cause.
     */
    public ErrorInfo(int errorCode, Throwable cause) {
        this.errorCode = errorCode;
        this.cause = cause;
    }

    public ErrorInfo(int errorCode, int errorType) {
        this.errorCode = errorCode;
        this.errorType = errorType;
    }

    public ErrorInfo(int errorCode, int errorType, Throwable cause) {
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.cause = cause;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
