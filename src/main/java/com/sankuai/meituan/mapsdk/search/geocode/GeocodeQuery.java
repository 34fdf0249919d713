/*
 * Describes one geocoding request: the search key, the address to resolve, an optional city limit
 * and callback name, plus biz and searchPlatform assigned into fields inherited from BaseQuery.
 * The two-argument constructor fills biz with an empty string and searchPlatform with null. The
 * address, city and callback setters return the query so calls can be chained, while setKey
 * returns nothing.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.BaseQuery;
import com.sankuai.meituan.mapsdk.search.core.SearchPlatform;

/**
 * 地理/逆地理编码查询对象，表示一次查询请求
 */
public final class GeocodeQuery extends BaseQuery {
    /**
     * Read by the constructors' PatchProxy checks to decide whether a redirect replaces their
     * code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 地理/逆地理编码搜索的Key
     */
    private String key;

    /**
     * 待解析的地址
     */
    private String address;

    /**
     * 限制调用结果的城市范围
     */
    private String city;

    /**
     * 回调函数
     */
    private String callback;

    /**
     * Java requires this(...) first, so by the time this PatchProxy check runs the four-argument
     * constructor has already assigned all fields.
     */
    public GeocodeQuery(@NonNull String key, @NonNull String address) {
        this(key, address, "", null);
        if (PatchProxy.isSupport(new Object[]{key, address}, this, changeQuickRedirect, false, "4da2236474337a87c9db2ee1e6665f7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, address}, this, changeQuickRedirect, false, "4da2236474337a87c9db2ee1e6665f7e");
            return;
        }
    }

    /**
     * city and callback are left null here and are only set through their setters.
     */
    public GeocodeQuery(@NonNull String key, @NonNull String address, String biz, SearchPlatform searchPlatform) {
        if (PatchProxy.isSupport(new Object[]{key, address, biz, searchPlatform}, this, changeQuickRedirect, false, "24204a3417be88a08395f18002758fcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, address, biz, searchPlatform}, this, changeQuickRedirect, false, "24204a3417be88a08395f18002758fcf");
            return;
        }
        this.key = key;
        this.address = address;
        // biz and searchPlatform are not declared in this class, so these assignments fill the
        // fields inherited from BaseQuery.
        this.biz = biz;
        this.searchPlatform = searchPlatform;
    }

    public String getKey() {
        return key;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a chain of calls.
     */
    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public String getAddress() {
        return address;
    }

    public GeocodeQuery setAddress(@NonNull String address) {
        this.address = address;
        return this;
    }

    public String getCity() {
        return city;
    }

    /**
     * Not marked NonNull, so null is accepted and simply stored.
     */
    public GeocodeQuery setCity(String city) {
        this.city = city;
        return this;
    }

    public String getCallback() {
        return callback;
    }

    public GeocodeQuery setCallback(String callback) {
        this.callback = callback;
        return this;
    }
}
