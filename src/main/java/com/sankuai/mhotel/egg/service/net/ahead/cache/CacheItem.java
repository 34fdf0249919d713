/*
 * A cached ahead response together with its request config, save and expiry times, an in-flight
 * flag and an optional order-list update time. It converts to and from JSON through the shared
 * MHotelGsonProvider Gson. isAvailable combines the expiry, flag and null checks that decide
 * whether the item may be served.
 */
package com.sankuai.mhotel.egg.service.net.ahead.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;

@NoProguard
public class CacheItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long cacheSaveTime;
    /**
     * Absolute deadline in epoch milliseconds, compared with System.currentTimeMillis in
     * isOutdate.
     */
    public long expiredTime;
    /**
     * While true, isAvailable returns false even for an item that has not expired.
     */
    public boolean isRequesting;
    /**
     * AheadCacheBaseChangeTimeManager.getMatchedItem returns this item only when this value equals
     * the requested time.
     */
    public String orderListUpdateTime;
    public RequestConfig requestConfig;
    public Response<String> response;

    @Override
    @NonNull
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cf2b35da7f1ec892f74a99b12725963", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cf2b35da7f1ec892f74a99b12725963");
        }
        // Gson writes every non-static field, the response included, so the static hook is left
        // out of the JSON.
        return MHotelGsonProvider.getInstance().get().toJson(this);
    }

    public String getData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76a418de3db4dd1a95e1d3b9d0a61cae", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76a418de3db4dd1a95e1d3b9d0a61cae");
        }
        // Needs a non-null response, which isAvailable checks.
        return this.response.body();
    }

    public boolean isOutdate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de112b9ea8e654c5e4c05784c1ad421b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de112b9ea8e654c5e4c05784c1ad421b")).booleanValue();
        }
        // Strictly greater, so with expiredTime 1000 the item is still fresh at 1000 and outdated
        // from 1001.
        return System.currentTimeMillis() > this.expiredTime;
    }

    public boolean isAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2683362af4e195cc2ea175dfe30f9c9e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2683362af4e195cc2ea175dfe30f9c9e")).booleanValue();
        }
        // All three conditions must hold: not expired, no request in flight, and a response
        // present.
        return !isOutdate() && !this.isRequesting && this.response != null;
    }

    public Response<String> getResponse() {
        return this.response;
    }

    public static CacheItem from(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "04fd59b8ec3d19a8e3a1278a90526c9a", 4611686018427387904L)) {
            return (CacheItem) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "04fd59b8ec3d19a8e3a1278a90526c9a");
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            return (CacheItem) MHotelGsonProvider.getInstance().get().fromJson(str, CacheItem.class);
        }
    }

    public RequestConfig getRequestConfig() {
        return this.requestConfig;
    }
}
