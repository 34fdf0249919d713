/*
 * Forwards the messages this handler is registered for to a WebViewFragmentWithJsBridge. Each call
 * to handle passes its params and reply callback to the fragment's static dispatchFingerprint. The
 * fragment is fixed at construction.
 */
package com.meituan.android.paycommon.lib.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.webview.MessageHandler;
import com.sankuai.android.webview.ResponseCallback;

public final class BridgeEventHandler implements MessageHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WebViewFragmentWithJsBridge fragment;

    public BridgeEventHandler(WebViewFragmentWithJsBridge fragment) {
        this.fragment = fragment;
    }

    /**
     * Use this instead of the constructor. If PatchProxy reports a patch, the patch returns the
     * handler; otherwise a new one bound to the given fragment is built.
     */
    public static MessageHandler create(WebViewFragmentWithJsBridge fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a29071160ec3db8e55046818fa9f620d", 4611686018427387904L)) {
            return (MessageHandler) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a29071160ec3db8e55046818fa9f620d");
        }
        return new BridgeEventHandler(fragment);
    }

    @Override // com.sankuai.android.webview.MessageHandler
    public void handle(String params, ResponseCallback callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "835604904d575795abd96d466f2720d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "835604904d575795abd96d466f2720d0");
        } else {
            // The callback is passed on as is, so whether the page gets an answer is decided
            // inside dispatchFingerprint.
            WebViewFragmentWithJsBridge.dispatchFingerprint(this.fragment, params, callback);
        }
    }
}
