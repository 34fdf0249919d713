/*
 * Abstract request tag that stores the key given at construction and returns it both from getKey
 * and from toString, so the tag prints as its key. Through TagHolder's default method, the same
 * key also serves as its identifier.
 */
package com.dianping.dataservice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 持有Key的请求标识
 */
public abstract class RequestTag implements TagHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String key;

    public RequestTag(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, false, "6973a8c12be05a203c334babb0644d87", 4611686018427387904L)) {
            // A null key is stored as is, so getKey and toString then return null.
            this.key = key;
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "6973a8c12be05a203c334babb0644d87");
        }
    }

    /**
     * 获取Key
     */
    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String toString() {
        return this.key;
    }
}
