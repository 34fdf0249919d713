/*
 * Exception for an API error reply, carrying the server's numeric code and message. Being a
 * RetrofitIOException, and so an IOException, it can be thrown from a converter's convert method,
 * and getMessage reports the stored message field.
 */
package com.sankuai.mhotel.egg.service.net.retrofit.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiErrorException extends RetrofitIOException {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private String message;

    public ApiErrorException(int code, String message) {
        super(message);
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "e8a8f0d7a0d0e287fb8d7903f9731cfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "e8a8f0d7a0d0e287fb8d7903f9731cfd");
            return;
        }
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
