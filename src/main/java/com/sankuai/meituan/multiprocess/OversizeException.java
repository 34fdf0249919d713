package com.sankuai.meituan.multiprocess;

/**
 * A bundle too large to send over the binder.
 */
public class OversizeException extends RuntimeException {

    public OversizeException(String message) {
        super(message);
    }
}
