/*
 * Pairs an HTTP status code with the failure message, both kept in fields and read back through
 * the getters.
 */
package com.sankuai.mhotel.egg.service.net.retrofit.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HttpResponseException extends ClientProtocolException {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int statusCode;
    private String message;

    public HttpResponseException(int statusCode, String message) {
        super(message);
        Object[] objArr = {new Integer(statusCode), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8a8f0d7a0d0e287fb8d7903f9731cfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8a8f0d7a0d0e287fb8d7903f9731cfd");
            return;
        }
        // If the patch branch returns first, statusCode stays 0 and getMessage returns null, even
        // though super already received the message.
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
