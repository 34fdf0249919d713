/*
 * Unchecked exception that carries any Throwable as its cause.
 */
package com.meituan.msc;

public class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
