/*
 * Exposes one UI-thread API, named video, whose parameters arrive as a raw Gson JsonObject; after
 * the same patch redirect check used elsewhere, it hands the call to the inherited native view
 * handling.
 */
package com.meituan.android.msi.video;

import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.view.MsiNativeViewApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseWebViewVideoApi extends MsiNativeViewApi<View, JsonObject> {
    // Hot-patch redirect; when a patch supports a method, the call is dispatched to it instead
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "video", onUiThread = true, request = JsonObject.class)
    public void handleView(JsonObject params, ApiContext context) {
        Object[] args = {params, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d527d2388d89653916e0f18c9886997c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d527d2388d89653916e0f18c9886997c");
            return;
        }
        // handleViewOperation takes the context first and the params second, the reverse of this
        // method's order.
        handleViewOperation(context, params);
    }

}
