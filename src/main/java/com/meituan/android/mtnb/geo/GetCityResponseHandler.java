/*
 * Forwards each result message to the web page through the bridge's response callback, without
 * checking its status or webview, unless a hot patch takes over.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.JsMessage;

/**
 * Sends the message data back to the web page.
 */
public class GetCityResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GetCityResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void onHanderResult(JsMessage message) {
        // A registered hot patch handles the call in place of the callback below; this uses
        // if/else instead of an early return, with the same effect.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 10033)) {
            PatchProxy.accessDispatchVoid(new Object[]{message}, this, changeQuickRedirect, false, 10033);
        } else {
            // 传递数据给web
            jsBridge.jsResponseCallback(getDataString(message));
        }
    }
}
