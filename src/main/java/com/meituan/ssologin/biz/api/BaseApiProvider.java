/*
 * Supplies subclasses with a NetService for either of two base URLs, each resolved at call time
 * from SsoConfig.getCurrent() and handed to RetrofitManager.getInstance(). Both methods first let
 * PatchProxy substitute their result, and no service is kept in a field.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.SsoConfig;
import com.meituan.ssologin.retrofit.NetService;
import com.meituan.ssologin.retrofit.RetrofitManager;

public class BaseApiProvider {

    /**
     * Each subclass declares its own static field of this name, which hides this one, so
     * PatchProxy checks in subclass methods read the subclass's field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetService getDefaultService() {
        if (PatchProxy.isSupport(new Object[0],
                this,
                changeQuickRedirect,
                false,
                "0d943ff97723d07a958ee0d5fd9bc67b",4611686018427387904L)) {
            return (NetService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d943ff97723d07a958ee0d5fd9bc67b");
        }
        return RetrofitManager.getInstance().getService(SsoConfig.getCurrent().getDefaultBaseUrl());
    }

    /**
     * Final, unlike getDefaultService, so subclasses cannot change which URL this returns.
     */
    public final NetService getAltService() {
        if (PatchProxy.isSupport(new Object[0],
                this,
                changeQuickRedirect,
                false,
                "b1201bf4fffd96e2ebc51788d280f36f",4611686018427387904L)) {
            return (NetService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1201bf4fffd96e2ebc51788d280f36f");
        }
        return RetrofitManager.getInstance().getService(SsoConfig.getCurrent().getAltBaseUrl());
    }

}
