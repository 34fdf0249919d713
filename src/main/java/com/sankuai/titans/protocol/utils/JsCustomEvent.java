/*
 * Pairs an event action name with a payload of any type for JavaScript events. The action is set
 * only in the constructor, but data is also a public field that callers can overwrite.
 */
package com.sankuai.titans.protocol.utils;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * desc: js事件封装
 */
public class JsCustomEvent<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String action;
    public T data;

    /**
     * If PatchProxy takes over the call, neither field is assigned.
     */
    public JsCustomEvent(@NonNull String action, T data) {
        if (PatchProxy.isSupport(new Object[]{action, data},this,changeQuickRedirect,false,"b5a932868a4beaca5cba57bfd018fc14",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, data},this,changeQuickRedirect,false,"b5a932868a4beaca5cba57bfd018fc14");
            return;
        }
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
