/*
 * Declares an IOException subtype for client-side protocol failures; the message-only constructor
 * passes its text to IOException, and HttpResponseException builds on this type through that
 * constructor.
 */
package com.sankuai.mhotel.egg.service.net.retrofit.base;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.IOException;

public class ClientProtocolException extends IOException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ClientProtocolException() {
        throw new RuntimeException("Stub!");
    }

    public ClientProtocolException(String msg) {
        super(msg);
    }

    public ClientProtocolException(Throwable cause) {
        throw new RuntimeException("Stub!");
    }

    public ClientProtocolException(String msg, Throwable cause) {
        throw new RuntimeException("Stub!");
    }
}
