/*
 * Unchecked exception for requests judged too frequent; the no-argument constructor supplies a
 * fixed default message.
 */
package com.sankuai.meituan.trafficcontroller.exception;

import com.meituan.robust.ChangeQuickRedirect;

public class RequestTooFrequentException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RequestTooFrequentException() {
        this("Requests are too frequent");
    }

    public RequestTooFrequentException(String str) {
        super(str);
    }
}
