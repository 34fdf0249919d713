/*
 * Carries a RequestHandler fixed at construction and readable through getHandler, plus a public
 * tag field that any holder may set. RequestListenerFacade.wrapRequest returns such wrappers from
 * the registered listener.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 请求包装类
 */
public class RequestWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tag;

    /**
     * 请求处理器
     */
    private RequestHandler handler;


    public RequestWrapper(RequestHandler handler) {
        Object[] objArr = {handler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb670bd669baae92d97ef5d43c5f1930", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb670bd669baae92d97ef5d43c5f1930");
            return;
        }
        // There is no setter, so the handler stays the one given here.
        this.handler = handler;
    }


    public RequestHandler getHandler() {
        return handler;
    }

}
