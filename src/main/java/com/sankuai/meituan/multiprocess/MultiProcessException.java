/*
 * Unchecked exception type for this package, with an empty constructor and one that takes a
 * message.
 */
package com.sankuai.meituan.multiprocess;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * multiprocess 专用 Exception
 */
public class MultiProcessException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MultiProcessException() {
    }

    public MultiProcessException(String message) {
        super(message);
    }
}
