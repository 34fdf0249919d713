/*
 * Unchecked exception with an optional message, so callers need not declare it.
 */
package com.meituan.doraemon.process.ipc;

public class MCTransactionTooLargeException extends RuntimeException {
    public MCTransactionTooLargeException() {
    }

    public MCTransactionTooLargeException(String msg) {
        super(msg);
    }
}
