/*
 * Holds one WeChat SDK API object for the whole process. getWxApi creates it on the first call
 * that has a context and returns the same object on every later call.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.content.Context;

import com.meituan.android.paycommon.lib.config.PayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatApiHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until getWxApi succeeds with a non-null context. From then on it is shared by all
     * callers and never reset.
     */
    private static IWXAPI wxApi;

    // Lazily creates and registers the shared WeChat API instance
    public static IWXAPI getWxApi(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A Robust hot patch takes over when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "91dcbbd8ff22fb89463c643c5a5582a9", 4611686018427387904L)) {
            return (IWXAPI) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "91dcbbd8ff22fb89463c643c5a5582a9");
        }
        // The app id is read from the PayConfig provider on every call, even when the cached
        // object is returned. A different id seen later does not rebuild or re-register the cached
        // object.
        String appId = PayConfig.getProvider().getWechatAppId();
        if (wxApi == null) {
            // With no cached object and a null context, the method returns null and leaves the
            // cache empty, so a later call that has a context can still create it.
            if (context == null) {
                return null;
            }
            // The application context is used rather than the caller's context, so the long-lived
            // cached object does not keep the caller alive. Registration with the same app id
            // happens only here, once, when the object is created.
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }
}
