/*
 * Immutable name and value pair for one HTTP header, with no setters. RequestWrapper copies each
 * request header into one, and StsAuthInterceptor adds the security token as one before signing.
 */
package com.meituan.android.mss.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HttpHeader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private String value;

    /**
     * Neither value is checked, so a null name or value is stored as given.
     */
    public HttpHeader(String name, String value) {
        Object[] objArr = {name, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3711c317fa13e22143eaec9e2e29831", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3711c317fa13e22143eaec9e2e29831");
            return;
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
