/*
 * Keeps one process-wide IOpenApi for QQ pay. createOpenApi builds it from the application context
 * and stores it, and getOpenApi returns that stored instance. createOpenApi has to run first;
 * until then getOpenApi returns null.
 */
package com.meituan.android.cashier.qqpay;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

public final class QQOpenApiHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced on each createOpenApi call that gets a context. A null context leaves the previous
     * value in place.
     */
    private static IOpenApi openApi;

    public static IOpenApi createOpenApi(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3b59fbf77bdcdc8596d853aae317d0ba", 4611686018427387904L)) {
            return (IOpenApi) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3b59fbf77bdcdc8596d853aae317d0ba");
        } else if (context == null) {
            return null;
        } else {
            // The application context is used so that this static instance does not keep an
            // activity alive.
            openApi = OpenApiFactory.getInstance(context.getApplicationContext(), str);
            return openApi;
        }
    }

    public static IOpenApi getOpenApi() {
        return openApi;
    }
}
