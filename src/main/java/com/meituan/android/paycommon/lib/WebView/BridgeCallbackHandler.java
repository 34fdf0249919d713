/*
 * Connects the web view's JavaScript bridge to a WebViewFragmentWithJsBridge. Each message the
 * bridge hands to handle goes, with its reply callback, to the fragment's static
 * dispatchJsMessage. The fragment is fixed at construction.
 */
package com.meituan.android.paycommon.lib.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.webview.MessageHandler;
import com.sankuai.android.webview.ResponseCallback;

public final class BridgeCallbackHandler implements MessageHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WebViewFragmentWithJsBridge fragment;

    public BridgeCallbackHandler(WebViewFragmentWithJsBridge fragment) {
        this.fragment = fragment;
    }

    /**
     * Use this instead of the constructor. When PatchProxy reports a patch for this method, the
     * patch supplies the handler; otherwise a new instance wrapping the given fragment is
     * returned.
     */
    public static MessageHandler create(WebViewFragmentWithJsBridge fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2eaf21f1b987ef70b16dc1b77639c090", 4611686018427387904L)) {
            return (MessageHandler) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2eaf21f1b987ef70b16dc1b77639c090");
        }
        return new BridgeCallbackHandler(fragment);
    }

    @Override // com.sankuai.android.webview.MessageHandler
    public void handle(String params, ResponseCallback callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9025301d7da22fa40ccd5cd2489c660", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9025301d7da22fa40ccd5cd2489c660");
        } else {
            // Params and callback are passed on unchanged, so any reply to the page depends on
            // what dispatchJsMessage does with the callback.
            WebViewFragmentWithJsBridge.dispatchJsMessage(this.fragment, params, callback);
        }
    }
}
