/*
 * Unchecked exception built from a detail message or a wrapped cause, so callers need not declare
 * it.
 */
package com.meituan.msc.exception;

import com.meituan.robust.ChangeQuickRedirect;

public class MSCException extends RuntimeException {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MSCException(String detailMessage) {
        super(detailMessage);
    }

    public MSCException(Throwable cause) {
        super(cause);
    }
}
