package com.sankuai.meituan.retrofit2.exception;

import java.io.IOException;

/**
 * A call that reached the server but did not succeed: the HTTP status (or the code the layer
 * below gave) and its message.
 */
public class RetrofitException extends IOException {
    private final int code;
    private final String errorMessage;

    public RetrofitException(int code, String errorMessage) {
        super("HTTP " + code + " " + errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
