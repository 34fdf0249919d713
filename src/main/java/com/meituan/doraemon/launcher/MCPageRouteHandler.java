/*
 * Lets the router hand the default mini-app page URL to this handler. uriWithoutQueryFilter
 * declares that URL as the one the handler claims. processIntent runs CommonUtils.verifyIntent on
 * each matched intent and then passes it to the base handler.
 */
package com.meituan.doraemon.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.doraemon.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.router.Router;

public class MCPageRouteHandler extends Router.RouteHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String[] uriWithoutQueryFilter() {

        // When PatchProxy reports support for this call, its dispatched result is returned in
        // place of the single-URL array built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7a9992f11ecfa2fa0f0f78874660349", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7a9992f11ecfa2fa0f0f78874660349");
        }
        return new String[]{CommonUtils.getDefaultMiniAppPageUrl()};
    }

    @Override
    public boolean processIntent(Context context, Intent intent, int requestCode, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{context, intent, new Integer(requestCode), bundle}, this, changeQuickRedirect, false, "a30d5e148a66ca9c6d6e5663277eb63f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, intent, new Integer(requestCode), bundle}, this, changeQuickRedirect, false, "a30d5e148a66ca9c6d6e5663277eb63f");
        }
        // Verification runs before the base handler sees the intent. Its result is not checked, so
        // this call on its own does not stop the route.
        CommonUtils.verifyIntent(context, requestCode, intent);
        return super.processIntent(context, intent, requestCode, bundle);
    }
}
