/*
 * A web view activity built on BaseKNBWebViewActivity that, once the base activity has been
 * created, passes the inherited mKnbWebCompat to WebViewBridgeRuntimeLimit.hookWebViewBridge.
 */
package com.meituan.doraemon.process;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.WebViewBridgeRuntimeLimit;
import com.sankuai.meituan.android.knb.base.BaseKNBWebViewActivity;

public class MCWebViewUI extends BaseKNBWebViewActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] params = {savedInstanceState};
        ChangeQuickRedirect redirect = MCWebViewUI.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "c73a34f48c031848c9a6972e30c5488e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "c73a34f48c031848c9a6972e30c5488e");
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the hook sees mKnbWebCompat as the base activity's
        // onCreate left it.
        WebViewBridgeRuntimeLimit.hookWebViewBridge(mKnbWebCompat);
    }
}
