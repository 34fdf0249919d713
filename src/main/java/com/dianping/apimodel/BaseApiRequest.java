/*
 * Holds the settings shared by API request builders: the cache factory, the cache naming fields,
 * the protocol type, and the security and filter flags. createRequest is left to subclasses, which
 * read these fields when they build the request.
 */
package com.dianping.apimodel;

import android.text.TextUtils;

import com.dianping.archive.InstanceFactory;
import com.dianping.dataservice.mapi.MapiRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseApiRequest<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected InstanceFactory<T> cache;
    protected boolean cacheEnabled;
    public String cacheKey;
    public String cacheName;
    public String[] cacheTags;
    protected int protocolType;
    protected boolean secure;
    protected boolean useRequestFilter;

    public abstract MapiRequest createRequest();

    public boolean hasParams() {
        boolean z = false;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseApiRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a345b3ad2d781d63ba326791cd7c7cbf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a345b3ad2d781d63ba326791cd7c7cbf")).booleanValue();
        }
        // Returns false only when cacheName and cacheKey are both null or empty and cacheTags is
        // null. For example, an empty name, a null key and a zero-length tags array give true,
        // because the array is not null.
        if (!(TextUtils.isEmpty(this.cacheName) && TextUtils.isEmpty(this.cacheKey) && this.cacheTags == null)) {
            z = true;
        }
        return z;
    }
}
