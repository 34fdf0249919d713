/*
 * Unchecked exception that pairs a message, and optionally a cause, with an integer error code
 * held in the public code field.
 */
package com.sankuai.waimai.mach.exception;

import com.meituan.robust.ChangeQuickRedirect;

public class ErrorCodeException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;

    public ErrorCodeException(String s, int i) {
        super(s);
        code = i;
    }

    public ErrorCodeException(String s, Throwable throwable, int i) {
        super(s, throwable);
        code = i;
    }
}
