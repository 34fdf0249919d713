/*
 * Holds a response body as raw bytes together with its okhttp3 headers, both set once in the
 * constructor; only the body has a getter here.
 */
package com.dianping.picassoclient.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okhttp3.Headers;

public class CachedResponse {

    public static ChangeQuickRedirect changeQuickRedirect;
    private byte[] body;
    private Headers headers;

    public CachedResponse(byte[] body, Headers headers) {
        Object[] objArr = {body, headers};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, the call is handed to it and
        // neither field is assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8f999a00c2d893eae203f9b81f5d1d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8f999a00c2d893eae203f9b81f5d1d3");
        } else {
            this.body = body;
            this.headers = headers;
        }
    }

    public byte[] getBody() {
        return this.body;
    }
}
