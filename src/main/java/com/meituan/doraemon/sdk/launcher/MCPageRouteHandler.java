/*
 * Registers a chained route handler for the mini-app page URL. The router matches incoming URIs,
 * with their query ignored, against the one URL returned by CommonUtils.getDefaultMiniAppPageUrl.
 * A matched intent is passed through CommonUtils.verifyIntent and then handed to the base chained
 * handler. Each method first offers its call to the Robust PatchProxy, and an installed patch runs
 * in place of the method body.
 */
package com.meituan.doraemon.sdk.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.router.RouteRegistrar;

/**
 * 小程序跳转路由处理器
 */
public final class MCPageRouteHandler extends RouteRegistrar.ChainedRouteHandler {
    /**
     * Patch hook read by each PatchProxy.isSupport check in this class; when isSupport returns
     * false, the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The default constructor delegates with -2, so the superclass always receives -2. The patch
     * check here runs only after super has already been called.
     */
    public MCPageRouteHandler() {
        this(-2);
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "66d7516f89f04f75943dc3d0875b4a78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "66d7516f89f04f75943dc3d0875b4a78");
            return;
        }
    }

    public MCPageRouteHandler(int i) {
        super(i);
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a844d9a610478aa7c4c9ae3fceaed8d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a844d9a610478aa7c4c9ae3fceaed8d5");
            return;
        }
    }

    @Override // com.sankuai.meituan.router.RouteRegistrar.ChainedRouteHandler
    public String[] uriWithoutQueryFilter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e199efe919d2cf70c289ab946f0ad316", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(args, this, redirect, false, "e199efe919d2cf70c289ab946f0ad316");
        }
        // A one-element array, so exactly one URI (without its query part) is claimed by this
        // handler. A new array is built on each call.
        return new String[]{CommonUtils.getDefaultMiniAppPageUrl()};
    }

    @Override // com.sankuai.meituan.router.RouteRegistrar.ChainedRouteHandler
    public boolean processIntent(Context context, Intent intent, int i, Bundle bundle) {
        Object[] args = {context, intent, new Integer(i), bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0d0112542bdbe7ae57f569e3eeaf00de", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "0d0112542bdbe7ae57f569e3eeaf00de")).booleanValue();
        }
        // Verification runs first, with the same context, i and intent that the base handler then
        // receives. Any value it returns is discarded, so only its side effects can matter before
        // super.processIntent runs.
        CommonUtils.verifyIntent(context, i, intent);
        return super.processIntent(context, intent, i, bundle);
    }
}
