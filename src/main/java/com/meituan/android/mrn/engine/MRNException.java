package com.meituan.android.mrn.engine;

import com.meituan.android.mrn.config.MRNErrorType;

/**
 * MRN 引擎/容器的异常，可带一个 MRNErrorType。
 */
public class MRNException extends RuntimeException {
    private MRNErrorType errorType;

    public MRNException(String message) {
        super(message);
    }

    public MRNException(String message, Throwable cause) {
        super(message, cause);
    }

    public MRNException(MRNErrorType errorType, String message, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
    }

    public MRNErrorType getErrorType() {
        return errorType;
    }
}
