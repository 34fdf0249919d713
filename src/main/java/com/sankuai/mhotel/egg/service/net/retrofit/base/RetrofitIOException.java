/*
 * Base IOException for the Retrofit layer; ApiErrorException builds on it through the message
 * constructor, which hands the detail text to IOException.
 */
package com.sankuai.mhotel.egg.service.net.retrofit.base;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.IOException;

public class RetrofitIOException extends IOException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RetrofitIOException() {
        throw new RuntimeException("Stub!");
    }

    public RetrofitIOException(String detailMessage) {
        super(detailMessage);
    }
}
