/*
 * Holds the state shared by the request builders: decoder, cacheable flag, protocol type, logging
 * and gzip switches, and the query string, body and header names that hasParams inspects.
 */
package com.dianping.apimodel;

import android.text.TextUtils;

import com.dianping.archive.Decoder;
import com.dianping.dataservice.mapi.MApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ApiRequestSupport<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Decoder<T> cache;
    protected boolean cacheable;
    protected int protocolType;
    public String[] headerNames;
    protected boolean loggingEnabled;
    public String queryString;
    public String requestBody;
    protected boolean gzipEnabled;

    public abstract MApiResponse createRequest();

    public ApiRequestSupport() {
    }

    public boolean hasParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a345b3ad2d781d63ba326791cd7c7cbf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a345b3ad2d781d63ba326791cd7c7cbf")).booleanValue();
        } else if (!TextUtils.isEmpty(this.queryString) || !TextUtils.isEmpty(this.requestBody) || this.headerNames != null) {
            return true;
        } else {
            return false;
        }
    }
}
